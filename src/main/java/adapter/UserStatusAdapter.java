/*
 * Shows each user's status in a list as a roll-number line, a student name and a live or offline
 * icon. When the list offers a recycled row, getView reads that row's cached views back from its
 * tag. Otherwise it inflates the row and stores a new holder as the tag. Either way it then fills
 * the row from the GsonAppUserStatus at that position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean_extra.GsonAppUserStatus;

import com.cmsbiyani.R;

import java.util.List;

public class UserStatusAdapter extends ArrayAdapter<GsonAppUserStatus> {
    Context context;
    List<GsonAppUserStatus> objects;
    LayoutInflater inflater;

    public UserStatusAdapter(Context context, int resource,
                             List<GsonAppUserStatus> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hold;
        // A null convertView means there is no row to reuse, so this branch is the only place a
        // holder is created and tagged.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_app_userstatus, null);
            hold = new ViewHolder();
            hold.img
                    = ((ImageView) convertView.findViewById(R.id.img));
            hold.txtSName = ((TextView) convertView.findViewById(R.id.stdName));
            hold.txtRoll = ((TextView) convertView.findViewById(R.id.txtRoll));

            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }


        GsonAppUserStatus obj = objects.get(position);
        // A user id of 0 marks a row with no user account. For example, roll 12 then reads "Roll
        // No : 12    User not created yet". A roll of 0 shows " - " in both branches, and the note
        // is then dropped.
        if (obj.getUserId() == 0) {
            hold.txtRoll.setText("Roll No : " + (obj.getRollNoNumeric() == 0
                    ? " - "
                    : obj.getRollNoNumeric() + "" + "    User not created yet"));
        } else
            hold.txtRoll.setText("Roll No : " + (obj.getRollNoNumeric() == 0
                    ? " - "
                    : "" + obj.getRollNoNumeric()));
        // The live icon needs a GCM id longer than 10 characters, which means 11 or more; a null
        // or shorter id shows the offline icon.
        if (obj.getGCMID() != null && obj.getGCMID().length() > 10) {
            hold.img
                    .setImageResource(R.drawable.live);
        } else {
            hold.img
                    .setImageResource(R.drawable.offline_g);
        }

        // A null student name is shown as " - " so a recycled row never keeps the previous user's
        // name.
        hold.txtSName
                .setText(obj.getStudentName() != null
                        ? obj.getStudentName() : " - ");


        return convertView;
    }

    class ViewHolder {
        TextView txtSName, txtRoll;
        ImageView img;

    }

}
