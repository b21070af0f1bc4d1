/*
 * Fetches one JSON array of subject chapter summaries and adds one inflated row per element to a
 * LinearLayout. It picks the endpoint from ChapterSummaryActivity's static flags and ids. Tapping
 * a row records its stream, standard and division in static fields and opens ContainerActivity
 * with a bundle of ids. A progress dialog is shown for the duration of the request. The Volley
 * queue lives from onCreateView to onDestroyView.
 */
package com.learning.modelapplication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterSummaryBySubjectListFragment extends Fragment {

    LinearLayout linearLayout;
    int instituteId, studentMainId, academicYearId;
    /**
     * Written only by a row tap, so they hold the values of the last row tapped.
     */
    public static int StreamId;
    public static int StandardId;
    public static int DividionId;
    public static String DivisionName;
    /**
     * Set in onCreateView before getSubjectListByChapters reads it.
     */
    String URL;
    RequestQueue requestQueue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_chapter_summary_by_subject_list, container, false);

        // The parent that each subject row is appended to.
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_chapter_summary);
        //initialize toolbar for chapter info
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_chapter_summary_fragment);
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle("Chapter Summary");
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The ids come from the hosting activity's intent, not from fragment arguments.
        Bundle bundle=getActivity().getIntent().getExtras();
        this.instituteId=bundle.getInt("InstituteID");
        this.studentMainId=bundle.getInt("StudentMainId");
        this.academicYearId=bundle.getInt("AcademicID");
        // Institute 2011 with a non-admin role uses the teacher-wise endpoint filtered by
        // EmployeeMainId. Admins, and every other institute, use the institute-wide summary.
        // Example: institute 2011 and role "Teacher" gives the teacher-wise request.
        if(ChapterSummaryActivity.isIdealschool){
            if(ChapterSummaryActivity.isAdmin){
                URL="http://api.campusdata.example/learningresource/Service1.svc/GetGetLearningResourceSummaryForTeacher?InstituteId="+instituteId+"&AcademicYearId="+ academicYearId;
            }else{
                URL="http://api.campusdata.example/learningresource/Service1.svc/GetTeacherwiseChapterSummaryForTeacher?InstituteId="+instituteId+"&AcademicYearId="+ academicYearId+
                        "&EmployeeMainId="+ChapterSummaryActivity.EmployeeMainId;
            }

        }else{
            URL="http://api.campusdata.example/learningresource/Service1.svc/GetGetLearningResourceSummaryForTeacher?InstituteId="+instituteId+"&AcademicYearId="+ academicYearId;
        }
        // Runs each time the view is created, so returning to a recreated view fetches the rows
        // again.
        getSubjectListByChapters();
        return view;
    }

    private void getSubjectListByChapters() {
        // A new queue is made for each view. onDestroyView cancels its requests and stops it.
        requestQueue = Volley.newRequestQueue(getContext());
        // The dialog is indeterminate and cancelable. Both the success and the error listener
        // dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "Loading", "Please wait....", true);
        JsonArrayRequest arrReq = new JsonArrayRequest(Request.Method.GET, URL,null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Dismissed before parsing, so a bad row cannot leave the dialog
                            // showing.
                            dialog.dismiss();
                            // A row missing SubjectId, StreamId, StandardId, DivisionName,
                            // SubjectName, Chapters or Topics throws. The outer catch then ends
                            // the loop with the error toast, and rows already added stay on screen.
                            for(int i=0;i<response.length();i++) {
                                final JSONObject object=response.getJSONObject(i);
                                // The row is inflated with a null parent and only attached by
                                // addView below.
                                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View addView = inflater.inflate(R.layout.chapter_summary_classwise, null);
                                TextView subjectName                =(TextView) addView.findViewById(R.id.tv_subject_name);
                                TextView chapterName                =(TextView) addView.findViewById(R.id.tv_Chapter_Name);
                                TextView topicCount                 =(TextView) addView.findViewById(R.id.tv_topic_cnt);
                                TextView streamStdDiv               =(TextView)addView.findViewById(R.id.tv_stream_std_div);
                                // These final locals are captured by the click listener. They
                                // shadow the static fields of the same name, which is why the
                                // listener qualifies those statics with the class name.
                                final int SubjectId                 =object.getInt("SubjectId");
                                final int StreamId         =object.getInt("StreamId");
                                final int StandardId       =object.getInt("StandardId");
                                final String DivisionName  =object.getString("DivisionName");
                                subjectName.setText(object.getString("SubjectName"));
                                chapterName.setText(object.getString("Chapters"));
                                topicCount.setText(object.getString("Topics"));
                                // The stream-standard-division label is optional. With names like
                                // "Science", "XI" and "A" it reads "Science-XI-A". A missing key
                                // leaves the layout's default text.
                                try{
                                    String streamName =       object.getString("StreamName");
                                    String standardName  =     object.getString("StandardName");
                                    String divisionName=       object.getString("DivisionName");
                                    streamStdDiv.setText(streamName+"-"+standardName+"-"+divisionName);
                                }catch (Exception ex){
                                }
                                linearLayout.addView(addView);
                                dialog.dismiss();
                                // Each row's listener keeps its own JSON object and ids.
                                addView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A new bundle is filled with the keys
                                        // ContainerActivity.getLogInCredentials reads. The
                                        // StudentMainId value decides which branch it takes there.
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("InstituteID", instituteId);
                                        bundle.putInt("StudentMainId", studentMainId);
                                        bundle.putInt("AcademicID", academicYearId);
                                        bundle.putInt("SubjectId", SubjectId);
                                        String streamName=null;
                                        String standardName=null;
                                        String divisionName=null;
                                        // All three names are read before any put. If any name is
                                        // missing, none of the five puts run, and
                                        // ContainerActivity then reads StreamId and StandardId as
                                        // 0 and DivisionName as null.
                                        try{
                                             streamName =       object.getString("StreamName");
                                             standardName  =     object.getString("StandardName");
                                             divisionName=       object.getString("DivisionName");
                                            bundle.putString("StreamName",streamName);
                                            bundle.putString("StandardName",standardName);
                                            bundle.putString("DivisionName",divisionName);
                                            bundle.putInt("StandardId",object.getInt("StandardId"));
                                            bundle.putInt("StreamId",object.getInt("StreamId"));
                                        }catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // These use the values parsed when the row was built, not
                                        // the bundle, so they are set even when the puts above
                                        // were skipped.
                                        ChapterSummaryBySubjectListFragment.StreamId=StreamId;
                                        ChapterSummaryBySubjectListFragment.StandardId=StandardId;
                                        ChapterSummaryBySubjectListFragment.DivisionName=DivisionName;
                                        Intent intent = new Intent(getActivity(), ContainerActivity.class);
                                        intent.putExtras(bundle);
                                        ChapterSummaryBySubjectListFragment.this.startActivity(intent);
                                    }
                                });

                            }
                        } catch (Exception e) {
                            // The error toast is shown once, whichever row or step failed.
                            e.printStackTrace();
                            Toast.makeText(getContext(), "error,while getting data --please try again",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end here. No rows are added, and the dialog is closed.
                Toast.makeText(getContext(), "error,while getting data --please try again",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

// Add the request we just defined to our request queue.
// The request queue will automatically handle it.
        requestQueue.add(arrReq);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still to come would find no view or context: drop them and stop the view's queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

}
