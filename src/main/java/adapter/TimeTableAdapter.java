/*
 * Fills a list with timetable rows, each showing the time, teacher, subject and block name from
 * one TimeTableBean. getView reads the bean at the requested position from the list given to the
 * constructor, inflates a fresh row layout and writes the four texts into it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.TimeTableBean;

import com.cmsbiyani.R;

import java.util.List;

public class TimeTableAdapter extends ArrayAdapter<TimeTableBean> {
    Context context;
    List<TimeTableBean> objects;

    public TimeTableAdapter(Context context, int resource,
            List<TimeTableBean> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TimeTableBean listData = objects.get(position);

        ViewHolder hold = new ViewHolder();

        LayoutInflater vi = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so a recycled convertView offered by the list is
        // replaced, and the tag set below is not read back.
        convertView = vi.inflate(R.layout.item_timetable, null);
        hold.txtDay = ((TextView) convertView.findViewById(R.id.txtDay));
        hold.txtSubj = ((TextView) convertView.findViewById(R.id.txtSubject));
        hold.txtTech = ((TextView) convertView.findViewById(R.id.txtTeacher));
        hold.txtTime = ((TextView) convertView.findViewById(R.id.txtTime));
        convertView.setTag(hold);

        hold.txtTime.setText(listData.getTime());
        hold.txtTech.setText(listData.getTeacherName());
        hold.txtSubj.setText(listData.getSubjectName());
        // The field named for the day receives the bean's block name.
        hold.txtDay.setText(listData.getBlockName());



        return convertView;
    }

    class ViewHolder {
        TextView txtDay, txtTime, txtSubj, txtTech;
    }
}
