/*
 * Shows one row per subject for a student, with its yearly, monthly, yesterday and unread resource
 * counts. onCreateView inflates the layout, installs the toolbar as the action bar with an up
 * arrow that runs the activity's back handling, and then calls getLearningResourceSummary. That
 * method reads the institute, student and academic year ids from the hosting activity's intent
 * extras, fetches a JSON array with Volley, and inflates one row per element into the summary
 * LinearLayout. Tapping a shown row swaps in ListScreenFragment, passing the ids and that row's
 * subject id as arguments. onDestroyView cancels and stops the queue that was created for the
 * view.
 */
package com.learning.modelapplication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

public class LearningResourceSummaryFragment extends Fragment {

    TextView tvYearly;
    TextView tvYesterday;
    TextView tvMonthly;
    TextView tvSubject;
    TextView tvUnread;

    RequestQueue requestQueue;
    Button btn_view_details;
    LinearLayout linearLayout;
    Toolbar toolbar;
    /**
     * Overwritten for each array element. Each click listener is attached to the row that is
     * current in its own iteration, so every row keeps its own listener.
     */
    View rowView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_learning_resource_summary, container, false);

        linearLayout = rootView.findViewById(R.id.ll_resource_summary);
        toolbar = rootView.findViewById(R.id.toolbar_learning_fragment);

        if(toolbar != null){
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

      // Runs on every view creation, so returning from the back stack fetches the data again into
      // a freshly inflated layout, and rows are not duplicated.
      getLearningResourceSummary();

        return rootView;
    }



    public void getLearningResourceSummary(){
        // Precondition: the activity was started with extras. These keys are spelled "InstituteID"
        // and "AcademicID", while the keys written for ListScreenFragment further down use lower
        // camel case; getInt yields 0 for an absent key.
        Bundle bundle = getActivity().getIntent().getExtras();
        final int InstituteId = bundle.getInt("InstituteID");
        final int StudentMainId = bundle.getInt("StudentMainId");
        final int AcademicYearId = bundle.getInt("AcademicID");

        String url = "http://learning-api.example/learningresource/Service1.svc/GetLearningResourceSummaryByStudentMainId?StudentMainId="+StudentMainId+"&AcademicYearId="+AcademicYearId+"&InstituteId="+InstituteId;

        // A new queue is built on each call and kept in the field that onDestroyView cancels and
        // stops.
        requestQueue = Volley.newRequestQueue(getContext());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {

                    // Every element must hold sub_id and the four counts as ints. A missing one
                    // throws out of the loop to the outer catch, so rows already added stay and a
                    // toast shows the exception text.
                    for (int i=0;i<response.length();i++){

                        JSONObject jsonObject = response.getJSONObject(i);
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                        rowView = inflater.inflate(R.layout.learning_summary, null);

                        TableRow tableRow = rowView.findViewById(R.id.tableRow2);
                        TextView tvSubject = rowView.findViewById(R.id.tv1);
                        TextView tvYearly = rowView.findViewById(R.id.tv2);
                        TextView tvMonthly = rowView.findViewById(R.id.tv3);
                        TextView tvYesterday = rowView.findViewById(R.id.tv4);
                        TextView tvUnread = rowView.findViewById(R.id.tv5);

                        String subject_name = null;
                        // Only sub_name is read leniently: if it is absent, subject_name stays
                        // null and the row is still built, but it is not shown.
                        try {
                            subject_name = jsonObject.getString("sub_name");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        final int subject_id = jsonObject.getInt("sub_id");
                        final int yearly_count = jsonObject.getInt("yearly_cnt");
                        final int monthly_count = jsonObject.getInt("monthly_cnt");
                        final int yesterday_count = jsonObject.getInt("yest_cnt");
                        final int unread_count = jsonObject.getInt("unread_cnt");

                        tvSubject.setText(subject_name);
                        tvYearly.setText(Integer.toString(yearly_count));
                        tvMonthly.setText(Integer.toString(monthly_count));
                        tvYesterday.setText(Integer.toString(yesterday_count));
                        tvUnread.setText(Integer.toString(unread_count));

                        // Example: sub_name "Maths" adds the row, while an absent sub_name or the
                        // literal text "null" in any case leaves the row out of the layout.
                        if(subject_name !=null && !subject_name.equalsIgnoreCase("null")){
                            linearLayout.addView(rowView);
                        }

                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // One extras bundle is shared by all rows, and each tap overwrites
                                // SubjectId with that row's id before handing the bundle on. The
                                // lowercase keys are the ones ListScreenFragment reads.
                                try{
                                    bundle.putInt("instituteId", InstituteId);
                                    bundle.putInt("studentMainId", StudentMainId);
                                    bundle.putInt("academicYearId", AcademicYearId);
                                    bundle.putInt("SubjectId",subject_id);

                                    ListScreenFragment nextFrag= new ListScreenFragment();
                                    nextFrag.setArguments(bundle);

                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                    // Replaces the student_framework container under the tag
                                    // "listscreen" and adds the step to the back stack, so Back
                                    // returns to this summary.
                                    fragmentTransaction.replace(R.id.student_framework, nextFrag,"listscreen");
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    Toast.makeText(getContext(), ""+e.toString(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers both network failure and an unparseable reply; no rows are added in that
                // case.
                Toast.makeText(getActivity(), "Not Responding---please wait",Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(jsonArrayRequest);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still to come would find no view or context: drop them and stop the view's queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}
