/*
 * Builds the topic list. The toolbar becomes the action bar, the reply passed in the arguments is
 * parsed with Gson, and each DetailsRecordObj whose ResId equals the ResId argument becomes a
 * learningdetails row with its title and details. Tapping a row opens
 * ViewLearningResourceDetailsFragment for that topic in student_framework, on the back stack, with
 * isOwn cleared so no edit button shows. The arguments must carry both ResId and STUDENTRESPONSE.
 */
package com.learning.modelapplication;

import Model.SeverModel.DetailsRecordObj;
import Model.SeverModel.GetStudentResourceListById;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

/**
 * The student's list of the topics of one resource, read from the reply of the list it was opened
 * from, which ListScreenFragment hands on under "STUDENTRESPONSE". The back arrow leaves it and
 * tells the host through clicked().
 */
public class TopicListFragment extends Fragment {

    /**
     * The host activity must implement this, because the back arrow casts getActivity() to it.
     */
    public interface Communicator {
        void clicked();
    }

    LinearLayout linearLayout;
    Toolbar toolbar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topic_list, container, false);
        linearLayout = rootView.findViewById(R.id.ll_topic_list);
        toolbar = rootView.findViewById(R.id.toolbar_topic_list);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("Topics");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is fetched before going back, and clicked() runs only after the back
                // step has been requested.
                Communicator communicator = (Communicator) getActivity();
                getActivity().onBackPressed();
                communicator.clicked();
            }
        });

        // getInt gives 0 when ResId is absent, which then matches only topics whose ResId is 0.
        int resId = getArguments().getInt("ResId");
        String response = getArguments().getString("STUDENTRESPONSE");
        GetStudentResourceListById getStudentResourceListById = new Gson().fromJson(response, GetStudentResourceListById.class);

        for (final DetailsRecordObj topic : getStudentResourceListById.getDetailsRecordObj()) {
            // For example, with ResId 5, topics belonging to resources 5, 7 and 5 give two rows,
            // in reply order.
            if (topic.getResId() != resId)
                continue;
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = layoutInflater.inflate(R.layout.learningdetails, null);
            ((TextView) rowView.findViewById(R.id.tv_ll_show_topic)).setText(topic.getTopic());
            ((TextView) rowView.findViewById(R.id.tv_ll_show_topic_Details)).setText(topic.getTopicDetails());
            linearLayout.addView(rowView);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Static and shared by every instance, so it must be set before the new
                    // fragment builds its view.
                    ViewLearningResourceDetailsFragment.isOwn = false;
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.student_framework, ViewLearningResourceDetailsFragment.newInstance(topic.getTopicId()));
                    // Added to the back stack so that back returns to this list.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }
        return rootView;
    }
}
