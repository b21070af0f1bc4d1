/*
 * Shows one topic's full details, fetched by TopicId from the learning resource web service with
 * Volley. It also offers an Edit button that opens LearningResourceDetailsFragment in R.id.home.
 * newInstance puts the topic id in the arguments. onCreateView wires the views and toolbar and
 * sends a GET request whose reply fills the text views and resId, and onDestroyView cancels and
 * stops the queue. The request also carries ListScreenFragment's static institute and academic
 * year ids, read when the view is created.
 */
package com.learning.modelapplication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one topic. isOwn is set by the caller before it opens this screen; only then is the
 * topic offered for editing.
 */
public class ViewLearningResourceDetailsFragment extends Fragment {

    /**
     * Static, so it holds whatever value the last caller set. TopicListFragment sets it to false.
     */
    public static boolean isOwn;
    TextView tvTopic, tvTopicDetails, tvLessonNo, tvInstruction, tvLink, tvUploadFile, tvStatus, tvAllowDownload;
    Button btnEdit;
    /**
     * Filled from the reply's ResId. Until the reply arrives it keeps the int default 0, which an
     * early Edit tap would pass on.
     */
    int resId;
    /**
     * Kept as a field so onDestroyView can reach the queue created in onCreateView.
     */
    RequestQueue requestQueue;

    /**
     * Use this instead of the bare constructor. onCreateView reads TopicId from the arguments and
     * would throw without them.
     */
    public static ViewLearningResourceDetailsFragment newInstance(int topicId) {
        Bundle bundle = new Bundle();
        bundle.putInt("TopicId", topicId);
        ViewLearningResourceDetailsFragment fragment = new ViewLearningResourceDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_learning_resource_details, container, false);
        tvTopic = view.findViewById(R.id.tv_view_topic);
        tvTopicDetails = view.findViewById(R.id.tv_view_topic_details);
        tvLessonNo = view.findViewById(R.id.tv_view_lesson_no);
        tvInstruction = view.findViewById(R.id.tv_view_instruction);
        tvLink = view.findViewById(R.id.tv_view_link);
        tvUploadFile = view.findViewById(R.id.tv_view_upload_file);
        tvStatus = view.findViewById(R.id.tv_view_status);
        tvAllowDownload = view.findViewById(R.id.tv_view_allow_download);
        btnEdit = view.findViewById(R.id.btn_edit_topic);

        Toolbar toolbar = view.findViewById(R.id.toolbar_view_learning);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("Topic Details");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        final int topicId = getArguments().getInt("TopicId");
        // Checked once, when the view is built. Changing isOwn afterwards leaves this button as it
        // was.
        btnEdit.setVisibility(isOwn ? View.VISIBLE : View.GONE);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The edit screen receives the topic id as a string under TopicId but the resource
                // id as an int under RESID.
                args.putString("TopicId", "" + topicId);
                args.putInt("RESID", resId);
                LearningResourceDetailsFragment learningResourceDetailsFragment = new LearningResourceDetailsFragment();
                learningResourceDetailsFragment.setArguments(args);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.home, learningResourceDetailsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // The ids come from ListScreenFragment's static fields as they stand at this moment, not
        // from this fragment's arguments.
        String url = "http://webservices.example/learningresource/Service1.svc/GetLearningDetailsByTopicId?TopicId=" + topicId
                + "&InstituteId=" + ListScreenFragment.instituteId + "&AcademicYearId=" + ListScreenFragment.academicYearId;
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Only the first object of the array is used. An empty array throws
                    // JSONException here and ends in the "unable to load" toast, and so does any
                    // missing key below, leaving the fields set before it filled.
                    JSONObject jsonObject = response.getJSONObject(0);
                    resId = jsonObject.getInt("ResId");
                    tvTopic.setText(jsonObject.getString("Topic"));
                    tvTopicDetails.setText(jsonObject.getString("TopicDetails"));
                    tvLessonNo.setText(jsonObject.getString("LessonNumber"));
                    tvInstruction.setText(jsonObject.getString("Instruction"));
                    tvLink.setText(jsonObject.getString("Link"));
                    tvUploadFile.setText(jsonObject.getString("UploadFile"));
                    // Status is compared as the text "true", so a JSON boolean true also reads
                    // Active through getString. AllowDownload must be a real boolean or the string
                    // "true" or "false".
                    tvStatus.setText(jsonObject.getString("Status").equals("true") ? "Active" : "Inactive");
                    tvAllowDownload.setText(jsonObject.getBoolean("AllowDownload") ? "Yes" : "No");
                } catch (JSONException e) {
                    Toast.makeText(getContext(), "unable to load", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error statuses end here with only a toast, and the views
                // keep their layout text.
                Toast.makeText(getActivity(), "Not Responding--please wait", Toast.LENGTH_SHORT).show();
            }
        });
        // A new queue is created for each view, so requests from an earlier view of this fragment
        // are not in it.
        requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(request);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still to come would find no view or context: drop them and stop the view's queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}
