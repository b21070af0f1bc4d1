/*
 * Lists fee totals per institute, each row showing the institute name with its paid and pending
 * amounts. The same list goes to ArrayAdapter, which supplies getCount, and is also kept as
 * listObj. getView reads the bean at each position from listObj into a newly inflated row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.feeTotalDetailsBean;

import com.cmsbiyani.R;

import java.util.ArrayList;

public class feeTotalDetailsAdapter extends ArrayAdapter<feeTotalDetailsBean> {
    /**
     * The empty list from the initializer is replaced in the constructor, so rows come from the
     * caller's list.
     */
    ArrayList<feeTotalDetailsBean> listObj= new ArrayList<>();

    public feeTotalDetailsAdapter(Context context, int resource, ArrayList<feeTotalDetailsBean> listObj) {
        super(context, resource, listObj);
        this.listObj=listObj;
    }

    @Override
    public int getCount() {
        // Defers to ArrayAdapter, which counts the same list that getView reads.
        return super.getCount();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.fee_details_list,null);
        TextView insituteName=(TextView) view.findViewById(R.id.insituteName);
        TextView paidFee=(TextView) view.findViewById(R.id.paidFee);
        TextView pendigFee=(TextView) view.findViewById(R.id.pendingFee);

        insituteName.setText(listObj.get(position).getInstituteName());
        // Concatenating with "" hands the amount to setText as text rather than as a number.
        paidFee.setText(""+listObj.get(position).getPaidAmount());
        pendigFee.setText(""+listObj.get(position).getPendingAmount());
        return view;
    }
}
