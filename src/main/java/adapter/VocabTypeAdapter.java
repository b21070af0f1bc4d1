/*
 * Shows vocabulary types as a one-text list, one row per VocabBean, each showing its Type field.
 * getView reuses a row the list offers. It inflates a new row and tags it with a holder only when
 * no row is offered.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.VocabBean;

import com.cmsbiyani.R;

import java.util.List;

public class VocabTypeAdapter extends ArrayAdapter {
    Context context;
    List<VocabBean> list;


    public VocabTypeAdapter(Context context, int resource, List<VocabBean> list) {
        super(context, resource, list);
        this.context = context;
        this.list = list;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder hold;
        // The holder is stored as the tag before its text field is set, so a recycled row brings
        // back a holder whose field is filled only by the lookup below.
        if (convertView == null) {
            hold = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_vocab_type, null);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }

        // The text view is looked up on every call, for new and recycled rows alike.
        hold.txt = ((TextView) convertView.findViewById(R.id.txt));

        hold.txt.setText(list.get(position).Type);


        return convertView;
    }

    class ViewHolder {
        TextView txt;
    }
}
