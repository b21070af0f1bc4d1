/*
 * Displays a list of menu entries in a RecyclerView, one row per MenuBean, showing each entry's
 * name. The RecyclerView calls onCreateViewHolder to inflate a row and cache its views in
 * MyViewHolder, then calls onBindViewHolder to fill that cached row for a position. getItemCount
 * limits those positions to the size of the list.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bean.MenuBean;

import com.cmsbiyani.R;

import java.util.List;

public class TimeModuleMenuAdapter extends RecyclerView.Adapter<TimeModuleMenuAdapter.MyViewHolder> {

    /**
     * The constructor keeps the caller's list object itself, so rows follow changes the caller
     * makes to it once the adapter is notified.
     */
    private List<MenuBean> mList;

    public TimeModuleMenuAdapter(List<MenuBean> mList) {
        this.mList = mList;
    }

    @Override
    public TimeModuleMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout parameters resolve
        // against the RecyclerView while leaving the attaching to it.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timemodulemenus, parent, false);
        return new TimeModuleMenuAdapter.MyViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(TimeModuleMenuAdapter.MyViewHolder holder, int position) {
        // Only the name is written here; the holder keeps its looked-up views, so binding does no
        // view searches.
        MenuBean menu = mList.get(position);
        holder.txt.setText(menu.getMenuName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt;
        public  ImageView img;
        public MyViewHolder(View v) {
            super(v);
            //Initialize you View elements
            txt = (TextView) v.findViewById(R.id.txt);
            img = (ImageView) v.findViewById(R.id.img);
        }
    }

}
