/*
 * Lists learning resources in one of two modes, chosen in onCreateView from the arguments. When
 * studentMainId is positive, getStudentResourceData fetches a JSON object, stores it in shared
 * preferences, and adds one tappable row per record to a LinearLayout; a tap opens
 * TopicListFragment. Otherwise getAdminResourceData fetches a JSON array, builds
 * ResourceMasterListModel items, and shows them in a RecyclerView whose adapter calls back into
 * getResult to open ViewResourceAssignToDetailsFragment. Both modes share one lazily created
 * Volley queue, which onDestroyView cancels, stops and clears. The toolbar's up arrow and the
 * floating button replace the current fragment with the parent screen or the assignment screen.
 */
package com.learning.modelapplication;

import Adapter.ResourceMasterAdapter;

import Model.ResourceMasterListModel;
import Model.SeverModel.GetStudentResourceListById;

import Preference.SharedPreference;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListScreenFragment extends Fragment implements ResourceMasterAdapter.AdapterCallBack {

    FloatingActionButton floatingActionButton;
    RecyclerView recyclerView;
    LinearLayout pb_ll;
    ImageView ivDelete;

    /**
     * Static, so these ids are shared by every instance and keep the values from the last
     * onCreateView; both fetch methods read them here instead of reading the arguments.
     */
    public static int instituteId;
    public static int studentMainId;
    public static int academicYearId;
    public static int empId;

    /**
     * Read from the arguments with 0 as the default and used only to forward to
     * ResourceAssignToDetailsFragment from the floating button.
     */
    public int StandardId, StreamId;
    public String divisionName;

    Toolbar toolbar;

    private static ListScreenFragment instance = null;

    LinearLayout linearLayout;
    RequestQueue requestQueue;
    Context mContext;
    ImageView imageView;

    /**
     * Rebuilt on each admin response and handed to the adapter.
     */
    List<ResourceMasterListModel> resourceMasterListListModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_list_screen,container,false);

        floatingActionButton = rootview.findViewById(R.id.floatingActionButton);
        recyclerView = rootview.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows have a fixed size, and a vertical divider is drawn between them.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        linearLayout = rootview.findViewById(R.id.ll_parent_resource);
        pb_ll = rootview.findViewById(R.id.ll_show_pb_on_list);

        toolbar = rootview.findViewById(R.id.toolbar_fragment);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards stream, standard and division from this fragment's own arguments, not
                // from ChapterSummaryBySubjectListFragment's static values.
                Bundle bundle = new Bundle();

                bundle.putInt("StreamId", StreamId);
                bundle.putInt("StandardId", StandardId);
                bundle.putString("DivisionName", divisionName);

                ResourceAssignToDetailsFragment nextFrag= new ResourceAssignToDetailsFragment();
                nextFrag.setArguments(bundle);

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // The home container belongs to the admin flow, while student screens use
                // student_framework.
                fragmentTransaction.replace(R.id.home, nextFrag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

                // Precondition: arguments are set. LearningResourceSummaryFragment supplies these
                // lowercase keys; an absent key reads as 0.
                Bundle bundle = getArguments();
           instituteId = bundle.getInt("instituteId");
           studentMainId = bundle.getInt("studentMainId");
           academicYearId = bundle.getInt("academicYearId");

          // Reads the key "empID", spelled differently from the other id keys.
          empId =  bundle.getInt("empID");
        StandardId = bundle.getInt("StandardId",0);
        StreamId = bundle.getInt("StreamId",0);
        divisionName = bundle.getString("DivisionName");

        // Example: studentMainId 57 takes the student branch and its title, while 0 takes the
        // admin branch.
        if(studentMainId > 0){
            if(toolbar != null){
                // The options menu is enabled only in the student branch, so the resource-wise
                // summary item appears only for students.
                setHasOptionsMenu(true);

                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

                toolbar.setTitle("Student Resource Master");

                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                getStudentResourceData();
            }
        }else {
            if(toolbar != null){
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

                toolbar.setTitle("Resource Master");

                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                getAdminResourceData();
            }
        }

        // Rather than popping the back stack, Back builds a new parent screen and replaces this
        // one without adding a back stack entry: the subject summary for students, or the chapter
        // summary for admins.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(studentMainId>0){
                    LearningResourceSummaryFragment learningResourceSummaryFragment = new LearningResourceSummaryFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    fragmentTransaction.replace(R.id.student_framework, learningResourceSummaryFragment);
                    fragmentTransaction.commit();
                }
                else {
                    ChapterSummaryBySubjectListFragment chapterSummaryBySubjectListFragment = new ChapterSummaryBySubjectListFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    fragmentTransaction.replace(R.id.home, chapterSummaryBySubjectListFragment);
                    fragmentTransaction.commit();
                }
            }
        });

        return rootview;
    }

    /**
     * Hides the recycler and the floating button, then fills the LinearLayout from the student
     * details reply.
     */
    public void getStudentResourceData(){
        toolbar.setTitle("Student Resource Master");
        recyclerView.setVisibility(View.GONE);
        floatingActionButton.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        // SubjectId comes from the arguments, where LearningResourceSummaryFragment put it, and
        // defaults to 0.
        final int SubjectId = getArguments().getInt("SubjectId",0);

        String url = "http://learning-api.example/learningresource/Service1.svc/GetStudentDetailsRecordByForStudentMainId?InstituteId="
                +instituteId+"&AcademicYearId="+academicYearId+"&StudentMainId="+studentMainId+"&SubjectId="+SubjectId;

        // Created once and reused across calls. onDestroyView sets it back to null so that a
        // recreated view gets a fresh queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(response.equals("")){
                    Toast.makeText(getContext(), "Please check your connection and try again",Toast.LENGTH_SHORT).show();
                }else {
                    // The raw reply is kept in the default shared preferences under
                    // STUDENTRESPONSE and is also passed in each row's bundle.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    editor.putString("STUDENTRESPONSE", response.toString());
                    editor.apply();

                    // Gson maps the reply onto GetStudentResourceListById, and its master record
                    // list drives the rows below.
                    GetStudentResourceListById getStudentResourceListById = new Gson().fromJson(response.toString(), GetStudentResourceListById.class);

                    linearLayout.setVisibility(View.VISIBLE);

                    // Each record becomes one row showing its resource name and topic count.
                    for (int i=0;i<getStudentResourceListById.getMasterRecordObj().size();i++){

                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                        View rowView = inflater.inflate(R.layout.resource_master_list, null);

                        final int ResId = getStudentResourceListById.getMasterRecordObj().get(i).getResId();

                        TextView tv1 = rowView.findViewById(R.id.tv_displayName);
                        tv1.setText(getStudentResourceListById.getMasterRecordObj().get(i).getResName());

                        TextView tv2 = rowView.findViewById(R.id.tv_displaytopics);
                        tv2.setText(Integer.toString(getStudentResourceListById.getMasterRecordObj().get(i).getTopicCnt()));

                        // Passing the current child count as the index appends each row after the
                        // rows already present.
                        linearLayout.addView(rowView,linearLayout.getChildCount());

                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // TopicListFragment receives the tapped resource id and the full
                                // reply text, so it can work from the same data.
                                Bundle bundle = new Bundle();
                                bundle.putInt("ResId", ResId);
                                bundle.putString("STUDENTRESPONSE", response.toString());

                                TopicListFragment nextFrag= new TopicListFragment();
                                nextFrag.setArguments(bundle);

                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                fragmentTransaction.replace(R.id.student_framework, nextFrag);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Not Responding--please wait",Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt times out after 50000 ms, that is 50 seconds. retry rethrows the error, so
        // Volley gives up on the first timeout or failure and calls the error listener above.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a blocking progress dialog, fetches the chapter resource list, and binds it to the
     * RecyclerView.
     */
    void getAdminResourceData(){

        toolbar.setTitle("Resource Master");
        // The dialog is indeterminate, and each exit path of the response and error listeners
        // dismisses it.
        final ProgressDialog pDialog = ProgressDialog.show(getContext(),"Loading","Please wait....",true);

        recyclerView.setVisibility(View.VISIBLE);

        int SubjectId = 0;
        // The subject id here comes from SharedPreference under "SubjectId", not from the
        // arguments.
        SharedPreference sharePreference = new SharedPreference(getContext());
        SubjectId = sharePreference.getInt("SubjectId");

        // The raw division name is stored first and then replaced by its URL-encoded form; for
        // example, "Div A" becomes "Div+A". If encoding throws, the raw value stays in place.
        String DivisionNameEncoded = "";
        try{
            DivisionNameEncoded = ChapterSummaryBySubjectListFragment.DivisionName;
            DivisionNameEncoded  = URLEncoder.encode(ChapterSummaryBySubjectListFragment.DivisionName, "utf-8");
        }catch (Exception e){

        }

        // Stream, standard and division are taken from ChapterSummaryBySubjectListFragment's
        // static fields, while the ids come from this class's statics.
        String url = "http://learning-api.example/learningresource/Service1.svc/GetDataForChapters_StreamStdWise?InstituteId="
                +instituteId+"&AcademicYearId="+academicYearId+"&SubjectId="+SubjectId+"&StreamId="+ChapterSummaryBySubjectListFragment.StreamId
                +"&StandardId="+ChapterSummaryBySubjectListFragment.StandardId+"&DivisionName="+DivisionNameEncoded;

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
               try{
                   resourceMasterListListModel = new ArrayList<>();

                   if(response.equals("")){
                       Toast.makeText(getContext(), "Please check your connection and try again",Toast.LENGTH_SHORT).show();
                       pDialog.dismiss();
                   }else {

                       // ResId, ResName, TopicCnt and SequenceNo are required. A missing one
                       // throws a JSONException to the catch below, which shows a toast, dismisses
                       // the dialog, and sets no adapter.
                       for (int i=0;i<response.length();i++){
                           JSONObject jsonObject = response.getJSONObject(i);

                           int ResId = jsonObject.getInt("ResId");

                           String ResName = jsonObject.getString("ResName");
                           int TopicCnt = jsonObject.getInt("TopicCnt");
                           int SequenceNo = jsonObject.getInt("SequenceNo");


                           ResourceMasterListModel items = new ResourceMasterListModel();

                           items.setResID(ResId);
                           items.setResName(ResName);
                           items.setTotalNoOfTopics(TopicCnt);
                           items.setSeqNo(SequenceNo);

                           // The item is added before the optional fields are read, so an element
                           // without them is still listed.
                           resourceMasterListListModel.add(items);

                               // Both entry fields are read before either setter runs, so if
                               // either one is missing, neither is set on the item.
                               try {
                               int enterByID = jsonObject.getInt("EnterById");
                               String enterBy = jsonObject.getString("EnterBy");

                               items.setEnterBy(enterBy);
                               items.setEnterById(enterByID);

                           }catch (Exception e){
                               // entry fields are optional in the response
                           }
                       }

                       // The adapter receives this fragment as its callback, which routes
                       // selections to getResult.
                       ResourceMasterAdapter resourceMasterAdapter = new ResourceMasterAdapter(resourceMasterListListModel, getContext(),ListScreenFragment.this);
                       recyclerView.setAdapter(resourceMasterAdapter);
                       pDialog.dismiss();
                   }
               }catch (JSONException e){
                   Toast.makeText(getActivity(), "error"+e,Toast.LENGTH_SHORT).show();
                   pDialog.dismiss();
                   Log.e("Error", ""+e);
               }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Not Responding...please wait"+error,Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        });
        requestQueue.add(jsonArrayRequest);

    }

    /**
     * Called by ResourceMasterAdapter with a resource id and status. It opens
     * ViewResourceAssignToDetailsFragment in the home container, and Back returns here.
     */
    @Override
    public void getResult(int resID, boolean status) {

        ViewResourceAssignToDetailsFragment fragment = ViewResourceAssignToDetailsFragment.newInstance(resID, status);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.home, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still to come would find no view or context: drop them and stop the view's queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // Clearing the field lets the lazy null checks in both fetch methods create a new queue
        // for the next view.
        requestQueue = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main,menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Only resource_wise_summary is handled; it opens ResourceWiseSummaryFragment in
        // student_framework with a back stack entry. Every item still goes on to the superclass
        // handler.
        if(item.getItemId() == R.id.resource_wise_summary ){

            ResourceWiseSummaryFragment resourceWiseSummaryFragment = new ResourceWiseSummaryFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.student_framework, resourceWiseSummaryFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }
        return super.onOptionsItemSelected(item);
    }
}
