/*
 * Shows a student's virtual classes in one list with two row styles, one for upcoming sessions and
 * one for completed ones. getView picks the style from the item's completion value and inflates a
 * fresh layout on every call, so a recycled row is never reused. Both styles show the date,
 * subject name and topic. Completed rows also show the duration, start and end times, attendance
 * and feedback. Each item's IsHeader flag decides whether its row shows the header text.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean_extra.Model_VirtualClass;

import com.cmsbiyani.R;

import common.Common;

import java.util.List;

public class VirtualCalssSubjectWiseAdapterForStudent extends ArrayAdapter<Model_VirtualClass> {
    Context context;
    List<Model_VirtualClass> objects;
    LayoutInflater inflater;

    public VirtualCalssSubjectWiseAdapterForStudent(Context context, int resource,
            List<Model_VirtualClass> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        Model_VirtualClass obj = objects.get(position);

        // A null value or a case-insensitive "false" selects the upcoming layout; any other value,
        // including "True", selects the completed layout.
        if (obj.getIsSuccessfullComplete() == null || obj.getIsSuccessfullComplete().equalsIgnoreCase("false")) {
            convertView = inflater.inflate(R.layout.item_virtualclass_upcomming, null);
            TextView headerTextView, dateTextView,timeTextView, topicTextView,subjectTextView;
            headerTextView = (TextView) convertView.findViewById(R.id.txtHeader);
            dateTextView = (TextView) convertView.findViewById(R.id.txtDate);
            timeTextView = (TextView) convertView.findViewById(R.id.txtTime);
            subjectTextView = (TextView) convertView.findViewById(R.id.txtSubject);
            topicTextView = (TextView) convertView.findViewById(R.id.txtTopic);
            // The header is visible only on items with IsHeader set and is hidden on all others.
            if(obj.IsHeader){
                headerTextView.setVisibility(View.VISIBLE);
            }
            else {
                headerTextView.setVisibility(View.GONE);
            }
            // The formatted schedule is split at spaces: token 0 goes to the date field and token
            // 1 to the time field, so the formatted string needs at least one space.
            dateTextView.setText(Common.getDateTime(Common.parseDate(obj.getScheduleTime())).split(" ")[0]);
            timeTextView.setText(Common.getDateTime(Common.parseDate(obj.getScheduleTime())).split(" ")[1]);
            // The subject id is cast to int to look up its display name through
            // Common.getSubjectNameById with the adapter's context.
            subjectTextView.setText(Common.getSubjectNameById(context,(int)obj.getSubjectId()));
            topicTextView.setText(obj.getTopic());
        } else {

            // Any exception while filling a completed row is caught and ignored, and the row is
            // returned with whatever fields had been set before the exception.
            try {
                convertView = inflater.inflate(R.layout.item_virtualclass_completed, null);
                TextView headerTextView, dateTextView, durationTextView, subjectTextView, topicTextView;
                headerTextView = (TextView) convertView.findViewById(R.id.txtHeader);
                if(obj.IsHeader){
                    headerTextView.setVisibility(View.VISIBLE);
                }
                else {
                    headerTextView.setVisibility(View.GONE);
                }

                dateTextView = (TextView) convertView.findViewById(R.id.txtDate);
                durationTextView = (TextView) convertView.findViewById(R.id.txtDuration);
                subjectTextView = (TextView) convertView.findViewById(R.id.txtSubject);
                topicTextView = (TextView) convertView.findViewById(R.id.txtTopic);

                dateTextView.setText(Common.getDateTime(Common.parseDate(obj.getScheduleTime())).split(" ")[0]);
                durationTextView.setText(obj.getDuration() + " minutes");
                subjectTextView.setText(Common.getSubjectNameById(context, (int) obj.getSubjectId()));
                topicTextView.setText(obj.getTopic());

                TextView txtStartTime, txtEndTime, txtAttendance, txtFeedbackGiven;

                txtStartTime = (TextView) convertView.findViewById(R.id.txtStartTime);
                txtEndTime = (TextView) convertView.findViewById(R.id.txtEndTime);
                txtAttendance = (TextView) convertView.findViewById(R.id.txtAttendace);
                txtFeedbackGiven = (TextView) convertView.findViewById(R.id.txtFeedbackGiven);

                // The start and end times show only token 1 of their formatted date-time strings,
                // which is the part after the first space.
                txtStartTime.setText("Start Time:-" + Common.getDateTime(Common.parseDate(obj.getStartTime())).split(" ")[1]);
                txtEndTime.setText("End Time:-" + Common.getDateTime(Common.parseDate(obj.getEndTime())).split(" ")[1]);

                // The attendance line reads "Yes" when AttendanceStatus is true and "No "
                // otherwise.
                txtAttendance.setText("Attendance :-" + (obj.AttendanceStatus ? "Yes" : "No "));
                txtFeedbackGiven.setText("Feedback :-" + (!obj.AttendanceStatus ? "No " : "Yes"));
            }
            catch (Exception exception){
            }
        }

        return convertView;
    }
}
