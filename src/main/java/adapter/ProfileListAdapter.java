/*
 * Builds each list row with ArrayAdapter's own view, then replaces its text.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.StudentProfileInfo;

import java.util.List;

/**
 * One row per profile awaiting verification: the student's name and class.
 */
public class ProfileListAdapter extends ArrayAdapter<StudentProfileInfo> {

    public ProfileListAdapter(Context context, int resource, List<StudentProfileInfo> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout passed as resource must be a bare TextView, or this cast fails. For
        // studentName "N" and className "7B" the row reads "N (7B)". A null field prints as null.
        TextView view = (TextView) super.getView(position, convertView, parent);
        StudentProfileInfo info = getItem(position);
        view.setText(info.studentName + " (" + info.className + ")");
        return view;
    }
}
