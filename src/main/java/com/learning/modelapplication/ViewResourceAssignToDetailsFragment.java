/*
 * Shows one learning resource's assignment (name, sequence number, stream, standard, division,
 * subject, sub-subject) and its list of topics, both read from the same GetLearningDetails
 * endpoint through two separate GET requests. newInstance stores the resource id in the fragment
 * arguments and sets a static flag that decides whether a delete menu is offered. onCreateView
 * binds the views and fires both requests on one Volley queue, which is created by whichever fetch
 * runs first and is cancelled and cleared in onDestroyView. Numeric stream, standard and subject
 * ids from the reply are turned into names by parsing a cached "MAINRESPONSE" string from
 * SharedPreference. Tapping a topic row opens its details, the floating button opens the resource
 * editor, and the delete item asks for confirmation before calling the delete endpoint and going
 * back.
 */
package com.learning.modelapplication;

import Model.LearningResourceModel;
import Model.SeverModel.ModelGetListResources;
import Model.SeverModel.ModelLearningResourceDetailsRecord;
import Model.SeverModel.ModelResourceAssignToDetailsRecord;
import Model.SeverModel.ModelResourceAssignToList;
import Model.SeverModel.ModelStandardList;
import Model.SeverModel.Std;
import Model.SeverModel.Stream;
import Model.SeverModel.SubjectList;
import Model.SeverModel.SubjectList_;

import Preference.SharedPreference;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewResourceAssignToDetailsFragment extends Fragment {
TextView tvResName,tvtopic,tvTopicDetails,tvSeqNo,tvStream,tvStandard,tvDivision,tvSubject,tvSubSubject,tvTopicDetailsShow,tvTopicShow,tv_assignTo,tv_Category,stream,std,div,subject,subsubject;
    RadioButton radioButton;
    LinearLayout linearLayout,ll_parent,linearLayoutProgressBar;
    FloatingActionButton floatingActionButton;
    Toolbar toolbar;
    ImageView ivBack,ivDelete;
    /**
     * Holds only the most recently inflated topic row; each click handler reads its record from
     * the clicked view's tag, not from this field.
     */
    View rowView;
    List<LearningResourceModel> learningResourceModelslist;
    RequestQueue requestQueue;
    /**
     * Resource id read from the arguments in onCreateView and again before deleting; it goes into
     * every request URL and is passed to the editor opened by the floating button.
     */
    int RESID;
    /**
     * Static, so it belongs to the class rather than to one fragment: the last newInstance call
     * decides whether onCreateOptionsMenu inflates the delete menu for every instance.
     */
    static boolean isOwnData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // Without this, onCreateOptionsMenu is not called and the delete item never appears.
       setHasOptionsMenu(true);
    }
    /**
     * The resource id goes into the argument bundle under "RESID", where onCreateView and the
     * delete handler read it back; the ownership flag goes into the static field instead and is
     * not kept with the arguments.
     */
    public static ViewResourceAssignToDetailsFragment newInstance(int resId, boolean isOwnDataa){
        Bundle bundle= new Bundle();
        bundle.putInt("RESID",resId);
        isOwnData=isOwnDataa;
        ViewResourceAssignToDetailsFragment viewResourceAssignToDetailsFragment =new ViewResourceAssignToDetailsFragment();
        viewResourceAssignToDetailsFragment.setArguments(bundle);
        return viewResourceAssignToDetailsFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_view_resource_aasign_to_details, container, false);
            tvResName = (TextView) view.findViewById(R.id.tv_view_resName);
            tvSeqNo = (TextView) view.findViewById(R.id.tv_view_seqNo);
            tvStream = (TextView) view.findViewById(R.id.tv_view_stream);
            tvStandard = (TextView) view.findViewById(R.id.tv_view_standard);
            tvDivision = (TextView) view.findViewById(R.id.tv_view_division);
            tvSubject = (TextView) view.findViewById(R.id.tv_view_subject);
            tvSubSubject = (TextView) view.findViewById(R.id.tv_view_subSubject);
            tv_Category = (TextView) view.findViewById(R.id.tv_view_category);

            floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab_learningResource);
            linearLayout = view.findViewById(R.id.ll_topic);
            tvtopic = (TextView) view.findViewById(R.id.tv_ll_show_topic);
            tvTopicDetails = (TextView) view.findViewById(R.id.tv_ll_show_topic_Details);
            radioButton = (RadioButton) view.findViewById(R.id.rb_selected_class);
            tv_assignTo = (TextView) view.findViewById(R.id.tv_assignto);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_res);
            stream = view.findViewById(R.id.stream);
            std = view.findViewById(R.id.standard);
            div = view.findViewById(R.id.division);
            subject = view.findViewById(R.id.subject);
            subsubject = view.findViewById(R.id.subsubject);


            linearLayoutProgressBar = view.findViewById(R.id.ll_show_pb_onViewAssignTo);

        toolbar = view.findViewById(R.id.toolbar_view_asssign_to);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // Relies on the fragment having been built by newInstance; Bundle.getInt returns 0 when
        // the "RESID" key is absent.
        RESID = bundle.getInt("RESID");
        if (toolbar != null) {
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle("View Resource Assign To Details");

            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation icon hands off to the activity's normal back handling, so it behaves the
        // same as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
            // The header request runs first and creates the queue and progress dialog; the topic
            // request then reuses that queue. Replies are asynchronous and may arrive in either
            // order, but they write to separate views (header text views versus the topic layout),
            // so the order does not matter.
            getResourceAssignToResult();
            getLearningResourceResult();
        return view;
    }


    /**
     * Requests the resource details without a SubjectId and rebuilds the topic rows in
     * linearLayout from the detail records. It is public and is also run by getDetails, so the
     * list can be refreshed without reloading the header.
     */
    public void getLearningResourceResult() {

        linearLayout.setVisibility(View.VISIBLE);

        // Institute and academic-year ids are read from static fields of ListScreenFragment at the
        // moment the request is built.
        String url = "http://learning-services.example/learningresource/Service1.svc/GetLearningDetails?ResId="+RESID+"&InstituteId="+ListScreenFragment.instituteId+"&AcademicYearId="+ListScreenFragment.academicYearId;
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson=new Gson();

                final ModelGetListResources modelGetListResources = gson.fromJson(response.toString(),ModelGetListResources.class);
                // Clears rows from an earlier call, so a refresh through getDetails replaces the
                // topics instead of appending a second copy.
                linearLayout.removeAllViews();

                LayoutInflater inflater = null;
                try {
                    // If the fragment is detached, getContext() returns null and this call throws;
                    // the catch leaves inflater null, so the toast branch runs instead of the
                    // loop.
                    inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (inflater == null) {
                    Toast.makeText(getActivity(), "unable to load", Toast.LENGTH_SHORT).show();
                } else {
                    // one row per topic; the record is kept as the row's tag for the click handler
                    for(int i=0;i<modelGetListResources.getModelLearningResourceDetailsRecord().size();i++) {
                        rowView = inflater.inflate(R.layout.learningdetails, null);
                        tvTopicShow = (TextView) rowView.findViewById(R.id.tv_ll_show_topic);
                        tvTopicShow.setText(modelGetListResources.getModelLearningResourceDetailsRecord().get(i).getTopic());

                        tvTopicDetailsShow = (TextView) rowView.findViewById(R.id.tv_ll_show_topic_Details);
                        tvTopicDetailsShow.setText(modelGetListResources.getModelLearningResourceDetailsRecord().get(i).getTopicDetails());
                        Log.e("Topic",""+modelGetListResources.getModelLearningResourceDetailsRecord().get(i).getTopicId());
                        // Passing the current child count appends the row, so the rows keep the
                        // order of the server's record list.
                        linearLayout.addView(rowView, linearLayout.getChildCount());

                        rowView.setTag(modelGetListResources.getModelLearningResourceDetailsRecord().get(i));

                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ownership is an exact string match: an empId of 42 becomes "42"
                                // and must equal the record's enterBy; a null enterBy gives false.
                                // The static isOwn flag must be set before the details fragment is
                                // created, because newInstance receives only the topic id.
                                if((""+ListScreenFragment.empId).equals(((ModelLearningResourceDetailsRecord)v.getTag()).getEnterBy())){
                                    ViewLearningResourceDetailsFragment.isOwn=true;
                                }else {
                                    ViewLearningResourceDetailsFragment.isOwn=false;
                                }

                                ViewLearningResourceDetailsFragment viewLearningResourceDetailsFragment = ViewLearningResourceDetailsFragment.newInstance(((ModelLearningResourceDetailsRecord)v.getTag()).getTopicId());
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                                // replace removes this fragment's view, so onDestroyView tears
                                // down the queue; popping the back stack recreates the view and
                                // reruns both requests.
                                fragmentTransaction.replace(R.id.home,viewLearningResourceDetailsFragment);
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
                // On failure the rows from any earlier successful load stay in place.
                Toast.makeText(getActivity(), "Not Responding--please try again", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Shows a blocking progress dialog, requests the details with the SubjectId stored in
     * preferences, and fills the header fields. It takes one of three paths depending on the
     * master record's assignTo value: "everyone", null, or any other value.
     */
    private void getResourceAssignToResult(){

        // Most paths below call pd.dismiss() more than once; dismissing a dialog that is already
        // closed does nothing, so the repeats are harmless.
        final ProgressDialog pd = ProgressDialog.show(getContext(), "Loading", "Please wait....", true);
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());

        SharedPreference sharedPreference = new SharedPreference(getContext());
        int subjectId=sharedPreference.getInt("SubjectId");


        String url = "http://learning-services.example/learningresource/Service1.svc/GetLearningDetails?ResId="+RESID+"&InstituteId="+ListScreenFragment.instituteId+"&AcademicYearId="+ListScreenFragment.academicYearId+"&SubjectId="+subjectId;
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (response.equals("")){
                    Toast.makeText(getContext(), "Please check your connection and try again", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
                else {
                    Gson gson = new Gson();
                    try {
                        ModelGetListResources modelGetListResources = gson.fromJson(response.toString(), ModelGetListResources.class);
                        // The constant goes first so a null assignTo does not throw here and falls
                        // through to the null branch. The "everyone" path hides the
                        // class-assignment widgets and fills only the name, sequence, subject and
                        // sub-subject.
                        if ("everyone".equals(modelGetListResources.getModelResourceMasterRecord().getAssignTo())) {

                            tv_assignTo.setVisibility(View.GONE);
                            radioButton.setVisibility(View.GONE);
                            ll_parent.setVisibility(View.GONE);
                            tvResName.setText(modelGetListResources.getModelResourceMasterRecord().getResName());
                            tvSeqNo.setText(Integer.toString(modelGetListResources.getModelResourceMasterRecord().getSequenceNo()));
                            // This subjectId comes from the master record and shadows the
                            // preference value used in the URL; the name lookup uses the record's
                            // value.
                            int subjectId = modelGetListResources.getModelResourceMasterRecord().getSubjectID();

                            // subject names are looked up in the cached main response
                            SharedPreference preference = new SharedPreference(getContext());
                            String data = preference.getStr("MAINRESPONSE");
                            // If the cached string yields a null object or a null list, the loop
                            // below throws and the catch shows the "subject name is empty" alert.
                            SubjectList subjectResponse = gson.fromJson(data, SubjectList.class);

                            try {

                                // Linear search in which the first matching id wins; with no
                                // match, tvSubject keeps its layout text.
                                for (int i = 0; i < subjectResponse.getSubjectList().size(); i++) {

                                    if (subjectId == subjectResponse.getSubjectList().get(i).getSubjectId()) {
                                        tvSubject.setText(subjectResponse.getSubjectList().get(i).getSubjectName());
                                        pd.dismiss();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("subject name is empty");
                                builder.show();
                                pd.dismiss();
                            }


                            // The "--Select--" placeholder is compared without regard to case and
                            // shown as "-". A null value throws here, and the outer catch shows
                            // the exception text.
                            if (modelGetListResources.getModelResourceMasterRecord().getSubjectName().equalsIgnoreCase("--Select--")) {
                                tvSubSubject.setText("-");
                                pd.dismiss();
                            } else {

                                tvSubSubject.setText(modelGetListResources.getModelResourceMasterRecord().getSubjectName());
                                pd.dismiss();
                            }
                            pd.dismiss();
                        } else if (modelGetListResources.getModelResourceMasterRecord().getAssignTo() == null) {
                            Toast.makeText(getContext(), "assign to is null", Toast.LENGTH_SHORT).show();
                            pd.dismiss();

                        } else {

                            tvResName.setText(modelGetListResources.getModelResourceMasterRecord().getResName());
                            tvSeqNo.setText(Integer.toString(modelGetListResources.getModelResourceMasterRecord().getSequenceNo()));
                            // Only the first assign-to record is used for stream, standard,
                            // division and sub-subject. An empty list throws
                            // IndexOutOfBoundsException, which the outer catch reports in an
                            // alert.
                            int streamId = modelGetListResources.getModelResourceAssignToDetailsRecord().get(0).getStreamId();
                            int standardId = modelGetListResources.getModelResourceAssignToDetailsRecord().get(0).getStandardId();
                            int subjectId = modelGetListResources.getModelResourceMasterRecord().getSubjectID();
                            SharedPreference preference = new SharedPreference(getContext());
                            String data = preference.getStr("MAINRESPONSE");

                            // The same cached JSON is parsed three times into different model
                            // classes; each class picks out its own list (streams, standards,
                            // subjects), and Gson skips fields a class does not declare.
                            ModelResourceAssignToList streamResponse = gson.fromJson(data, ModelResourceAssignToList.class);
                            ModelStandardList standardList = gson.fromJson(data, ModelStandardList.class);
                            SubjectList subjectResponse = gson.fromJson(data, SubjectList.class);

                            try {

                                // Each lookup has its own try, so a failure in one (for example a
                                // null stream list) shows an alert but still lets the standard,
                                // division and subject lookups run.
                                for (int i = 0; i < streamResponse.getStreams().size(); i++) {

                                    if (streamId == streamResponse.getStreams().get(i).getStreamId()) {
                                        tvStream.setText(streamResponse.getStreams().get(i).getStreamName());
                                        pd.dismiss();
                                        break;
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(e.toString());
                                builder.show();
                                pd.dismiss();
                            }

                            try {

                                for (int i = 0; i < standardList.getStds().size(); i++) {

                                    if (standardId == standardList.getStds().get(i).getStandardId()) {
                                        tvStandard.setText(standardList.getStds().get(i).getStandardName());
                                        pd.dismiss();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(e.toString());
                                builder.show();
                                pd.dismiss();
                            }

                            // The division placeholder is "Select" without dashes, unlike the
                            // "--Select--" used for sub-subjects; both are shown as "-".
                            if (modelGetListResources.getModelResourceAssignToDetailsRecord().get(0).getDivision().equalsIgnoreCase("Select")) {
                                tvDivision.setText("-");
                            } else {
                                tvDivision.setText(modelGetListResources.getModelResourceAssignToDetailsRecord().get(0).getDivision());

                            }

                            try {

                                for (int i = 0; i < subjectResponse.getSubjectList().size(); i++) {

                                    if (subjectId == subjectResponse.getSubjectList().get(i).getSubjectId()) {
                                        tvSubject.setText(subjectResponse.getSubjectList().get(i).getSubjectName());
                                        pd.dismiss();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("Subject Name is empty");
                                builder.show();
                                pd.dismiss();
                            }


                            // Same placeholder handling as the "everyone" branch, but the
                            // sub-subject is read from the first assign-to record rather than from
                            // the master record.
                            if (modelGetListResources.getModelResourceAssignToDetailsRecord().get(0).getSubSubject().equalsIgnoreCase("--Select--")) {
                                tvSubSubject.setText("-");
                                pd.dismiss();
                            } else {

                                tvSubSubject.setText(modelGetListResources.getModelResourceAssignToDetailsRecord().get(0).getSubSubject());
                                pd.dismiss();
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(e.toString());
                        builder.show();
                        pd.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed here too, so a network failure does not leave the screen
                // blocked.
                Toast.makeText(getActivity(), "Not Responding--please try again", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });

        requestQueue.add(jsonObjectRequest);

        // The listener is attached as soon as the request is queued, whatever the reply. add,
        // unlike the replace used for topic rows, keeps this fragment and its view underneath the
        // editor.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningResourceDetailsFragment learningResourceDetailsFragment=new LearningResourceDetailsFragment().newInstance(RESID);
                FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.home,learningResourceDetailsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();


            }
        });


    }

    /**
     * Reloads only the topic list; the header fields are not fetched again.
     */
    public void getDetails() {

        getLearningResourceResult();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still to come would find no view or context: drop them and stop the view's queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // Clearing the field makes the null checks in both fetch methods build a fresh queue when
        // the view is created again, for example after returning from a topic opened with replace.
        requestQueue = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reads the static flag, so the menu follows the most recent newInstance call rather than
        // this instance's own arguments.
        if(isOwnData) {

            inflater.inflate(R.menu.menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is returned for every item, including the delete item.
        if (item.getItemId() == R.id.delete_menu) {
            deleteResourceRecords();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the "Yes" button sends a request; "No" and tapping outside the dialog (it is
     * cancelable) send nothing.
     */
    private void deleteResourceRecords() {


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        dialogBuilder.setMessage("Are you sure want to Delete?");
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                Bundle bundle = getArguments();
                // The id is read back from the arguments at click time, so the delete targets the
                // resource this fragment was created for.
                RESID = bundle.getInt("RESID");

                String url = "http://learning-services.example/learningresource/Service1.svc/DeleteResourceMasterRecord?ResId="+ RESID + "&InstituteId=" + ListScreenFragment.instituteId + "&AcademicYearId=" + ListScreenFragment.academicYearId;
                // The reply body is not inspected: any JSON array counts as success and leaves the
                // screen through onBackPressed. A reply that is not an array is reported by Volley
                // to the error listener.
                JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        Toast.makeText(getContext(), "Record deleted successfully", Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getContext(), "Record not deleted", Toast.LENGTH_SHORT).show();
                    }
                });

                requestQueue.add(jsonArrayRequest);


            }
        });

        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog without sending a request.
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();


    }
}
