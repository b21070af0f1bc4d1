/*
 * Binds a list of resource rows into a RecyclerView. Each row is inflated from
 * resource_master_list, filled from one ResourceMasterListModel, and given a click listener that
 * reports back through AdapterCallBack. The list is held by reference, so a caller that changes it
 * must notify the adapter.
 */
package Adapter;

import Model.ResourceMasterListModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.modelapplication.ListScreenFragment;
import com.learning.modelapplication.R;

import java.util.List;

/**
 * One row per resource: its name, number of topics and who entered it. A tap hands the resource
 * id to the callback, with whether the signed-in employee entered it.
 */
public class ResourceMasterAdapter extends RecyclerView.Adapter<ResourceMasterAdapter.MyViewHolder> {

    /**
     * Implemented by the screen that owns the list. status is true when the row's EnterById equals
     * ListScreenFragment.empId.
     */
    public interface AdapterCallBack {
        void getResult(int resID, boolean status);
    }

    List<ResourceMasterListModel> list;
    Context context;
    AdapterCallBack adapterCallBack;

    public ResourceMasterAdapter(List<ResourceMasterListModel> list, Context context, AdapterCallBack adapterCallBack) {
        this.list = list;
        this.context = context;
        this.adapterCallBack = adapterCallBack;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.resource_master_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ResourceMasterListModel item = list.get(position);
        holder.tvName.setText(item.getResName());
        // The count becomes a string first because setText(int) would treat it as a string
        // resource id.
        holder.tvTopics.setText(Integer.toString(item.getTotalNoOfTopics()));
        holder.tvEnterBy.setText(item.getEnterBy());
        // Set again on every bind because holders are recycled across positions. empId is read
        // when the row is tapped, not when it is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterCallBack.getResult(item.getResID(), item.getEnterById() == ListScreenFragment.empId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three text views once for each inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTopics, tvEnterBy;

        MyViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_displayName);
            tvTopics = v.findViewById(R.id.tv_displaytopics);
            tvEnterBy = v.findViewById(R.id.tv_displayEnterBy);
        }
    }
}
