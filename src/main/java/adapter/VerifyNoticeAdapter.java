/*
 * Lists notices awaiting verification, each with a checkbox that marks it for deletion and a
 * coloured status line. getView builds a fresh row per call and writes the checkbox state into the
 * bean with setChecked, so the selection lives in the shared list. getCheckedList later collects
 * the marked beans from that list. The status words are localized through Common.getLangString.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import bean_extra.ONoticeBean;

import com.cmsbiyani.R;

import common.Common;

import java.util.ArrayList;
import java.util.List;

public class VerifyNoticeAdapter extends ArrayAdapter {
    Context context;
    List<ONoticeBean> list;
    List<ONoticeBean> deleteList;
    List<String> tokenList;
    public boolean flag = false;

    public VerifyNoticeAdapter(Context context, int resource,
                               List<ONoticeBean> objects) {
        super(context, resource, objects);
        this.context = context;
        this.list = objects;
        this.tokenList = new ArrayList<>();
        this.deleteList = new ArrayList<>();
    }

    /**
     * Asks for a redraw, then scans the whole list and returns every bean whose checked flag is
     * set. The result is the adapter's own deleteList, which is cleared at the start of each call,
     * so a caller holding it sees its contents replaced by the next call.
     */
    public List<ONoticeBean> getCheckedList() {

        flag = true;
        notifyDataSetChanged();
        deleteList.clear();
        for (ONoticeBean o : list) {
            if (o.isChecked()) deleteList.add(o);
        }
        return deleteList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hold = new ViewHolder();

        LayoutInflater vi = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = vi.inflate(R.layout.item_to_verify_notice_list, null);

        hold.txtDate = ((TextView) convertView.findViewById(R.id.NPDate));
        hold.txtMs = ((TextView) convertView.findViewById(R.id.NMsg));
        hold.txtStatus = ((TextView) convertView.findViewById(R.id.NStatus));
        hold.txtTitle = ((TextView) convertView.findViewById(R.id.NTitle));
        hold.chk = ((CheckBox) convertView.findViewById(R.id.chk));
        // This first setChecked runs before the listener is attached, so its value is not written
        // back into the bean.
        hold.chk.setChecked(list.get(position).isDeleteFromMobile);

        // The listener writes the box state into the bean at this row's position, which is
        // captured through the final parameter.
        hold.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) list.get(position).setChecked(true);
                else list.get(position).setChecked(false);
            }
        });



        convertView.setTag(hold);

        hold.txtMs.setText(list.get(position).notice);
        hold.txtTitle.setText(list.get(position).topic);
        hold.txtDate.setText(Common.getLangString("Date") + " :" + Common.convertToDate(list.get(position).publishingDate));
        String serStr = "";
        // A positive notice id shows "Saved" in green; an id of zero or below shows "Pending" in
        // red.
        if (list.get(position).noticeId > 0) {
            serStr = Common.getLangString("Saved");
            hold.txtStatus.setTextColor(Color.GREEN);
        } else {
            serStr = Common.getLangString("Pending");
            hold.txtStatus.setTextColor(Color.RED);
        }
        // A notice flagged for deletion from the device overrides that status with "Deleting ... "
        // in red and hides its checkbox, so it can no longer be toggled.
        if (list.get(position).isDeleteFromMobile) {
            hold.chk.setVisibility(View.GONE);
            serStr = Common.getLangString("Deleting") + " ... ";
            hold.txtStatus.setTextColor(Color.RED);
        }
        // The listener is attached by now; if this call changes the box, the listener writes the
        // same isChecked value back, so the bean stays as it was.
        hold.chk.setChecked(list.get(position).isChecked());
        hold.txtStatus.setText(" " + serStr);

        return convertView;
    }

    public class ViewHolder {
        CheckBox chk;
        TextView txtDate, txtMs, txtTitle, txtStatus;
    }
}
