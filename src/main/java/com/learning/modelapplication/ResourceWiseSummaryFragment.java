/*
 * Builds the summary screen. It sets the toolbar as the action bar with an up arrow that goes
 * back, parses the stored reply with Gson, and adds one resource_master_list row for each
 * MasterRecordObj to a LinearLayout. Only the name and topic count views of each row are filled,
 * so the entered-by view keeps whatever the layout gives it.
 */
package com.learning.modelapplication;

import Model.SeverModel.GetStudentResourceListById;
import Model.SeverModel.MasterRecordObj;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

/**
 * One row per resource of the subject with its number of topics, from the reply ListScreenFragment
 * kept under "STUDENTRESPONSE".
 */
public class ResourceWiseSummaryFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_resource_wise_summary, container, false);
        LinearLayout linearLayout = rootView.findViewById(R.id.ll_resource_wise_summary);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar_resource_wise_summary);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("Resource Wise Summary");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Reads the app's default preferences, not the appname_prefs file of SharedPreference, so
        // the reply must have been stored there.
        String response = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("STUDENTRESPONSE", null);
        GetStudentResourceListById getStudentResourceListById = new Gson().fromJson(response, GetStudentResourceListById.class);

        // Rows appear in the reply's order. An empty list leaves the layout empty.
        for (MasterRecordObj resource : getStudentResourceListById.getMasterRecordObj()) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the row's layout params from XML are dropped and the
            // LinearLayout applies its default sizing when the row is added.
            View rowView = layoutInflater.inflate(R.layout.resource_master_list, null);
            ((TextView) rowView.findViewById(R.id.tv_displayName)).setText(resource.getResName());
            ((TextView) rowView.findViewById(R.id.tv_displaytopics)).setText(Integer.toString(resource.getTopicCnt()));
            linearLayout.addView(rowView);
        }
        return rootView;
    }
}
