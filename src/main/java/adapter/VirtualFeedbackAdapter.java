/*
 * Lists feedback entries for a virtual class, one row per GsonVirtualFeedbackModel, showing the
 * student's name, class details, remark, rating and attendance. getView inflates a new row on
 * every call and reads all values from the public list passed to the constructor.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean_extra.GsonVirtualFeedbackModel;

import com.cmsbiyani.R;

import java.util.ArrayList;

public class VirtualFeedbackAdapter extends ArrayAdapter {

    public ArrayList<GsonVirtualFeedbackModel> list;
    Context context;

    public VirtualFeedbackAdapter(Context context, ArrayList<GsonVirtualFeedbackModel> images) {
        super(context, R.id.textView1, images);
        this.list = images;
        this.context = context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_virtualfeedback, null);

        TextView txtStudent        = (TextView) view.findViewById(R.id.txtStudent);
        TextView txtDetails        = (TextView) view.findViewById(R.id.txtDetails);
        TextView txtRemark         = (TextView) view.findViewById(R.id.txtRemark);
        TextView txtRating         = (TextView) view.findViewById(R.id.txtRating);
        TextView txtAttendance     = (TextView) view.findViewById(R.id.txtAttendace);
        // Concatenating with "" turns the name into text; a null name appears as "null".
        txtStudent.setText("" + list.get(position).getStudentName());
        // For example, standard "10", division "A" and joint roll 7 give "(10,A, Roll No:-7)".
        txtDetails.setText("(" + list.get(position).getStandardName() + "," + list.get(position).getDivisionName() + ", Roll No:-" + list.get(position).getJointRollNo() + ")");
        txtRemark.setText(list.get(position).getRemark());
        txtRating.setText("Rating : "+list.get(position).getFeedback());
        // The attendance flag sets both text and colour: true gives a green (0,200,0) "Yes" and
        // false gives a red (200,0,0) "No".
        txtAttendance.setText(list.get(position).getAttendanceStatus() ? "Yes" : "No");
        txtAttendance.setTextColor(list.get(position).getAttendanceStatus() ? Color.rgb(0,200,0) : Color.rgb(200,0,0));


        return view;
    }

}
