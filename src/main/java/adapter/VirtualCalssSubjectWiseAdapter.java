/*
 * Shows virtual class sessions for one subject, each row with a topic, a scheduled date-time, a
 * Yes/No completion status and a duration in minutes. getView recycles rows through a holder
 * stored as the view's tag and fills them from the Model_VirtualClass at that position. The
 * schedule is formatted with Common.parseDate and Common.getDateTime.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean_extra.Model_VirtualClass;

import com.cmsbiyani.R;

import common.Common;

import java.util.List;

public class VirtualCalssSubjectWiseAdapter extends ArrayAdapter<Model_VirtualClass> {
    Context context;
    List<Model_VirtualClass> objects;
    LayoutInflater inflater;

    public VirtualCalssSubjectWiseAdapter(Context context, int resource,
            List<Model_VirtualClass> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHOlder hold;
        // A holder is created and tagged only when a new row is inflated; recycled rows get theirs
        // back from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_virtualclass_summary, null);
            hold = new ViewHOlder();
            hold.txtTopic = ((TextView) convertView.findViewById(R.id.txtTopic));
            hold.txtSchedule = ((TextView) convertView.findViewById(R.id.txtSchedule));
            hold.txtStatus = ((TextView) convertView.findViewById(R.id.txtStatus));
            hold.txtDuration = ((TextView) convertView.findViewById(R.id.txtDuration));

            convertView.setTag(hold);
        } else {
            hold = (ViewHOlder) convertView.getTag();
        }


        Model_VirtualClass obj = objects.get(position);

        hold.txtTopic.setText(obj.getTopic());
        hold.txtSchedule.setText(Common.getDateTime(Common.parseDate(obj.getScheduleTime())));
        try {
            String status = "No";
            // For a null completion value the status is first set to a red "No". The
            // equalsIgnoreCase call below then throws on the null, and the empty catch keeps that
            // red "No" while the duration line after the block still runs.
            if (obj.getIsSuccessfullComplete()==null )
            {
                status="No";
                hold.txtStatus.setText(status);
                hold.txtStatus.setTextColor(Color.rgb(200, 0, 0));
            }
            // Only a case-insensitive "True" counts as completed and gives a green "Yes"; any
            // other text, such as "false", gives a red "No".
            status=obj.getIsSuccessfullComplete()
                    .equalsIgnoreCase("True") ? "Yes" : "No";
            hold.txtStatus.setText(status);
            if (obj.getIsSuccessfullComplete()
                    .equalsIgnoreCase("True")) hold.txtStatus.setTextColor(Color.rgb(0, 200, 0));
            else hold.txtStatus.setTextColor(Color.rgb(200, 0, 0));
        } catch (Exception ex) {
        }
        // The int cast drops any fractional part of the duration before "  Minutes" is appended.
        hold.txtDuration.setText((int) obj.getDuration()+ "  Minutes");
        return convertView;
    }

    class ViewHOlder {
        TextView txtSchedule, txtTopic, txtStatus, txtDuration;

    }
}
