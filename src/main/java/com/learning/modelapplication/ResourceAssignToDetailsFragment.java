/*
 * Collects a learning resource's name and sequence number and posts it to the learning-resource
 * service, either for everyone or for a stream, standard, division and subject chosen in spinners.
 * onCreateView binds the views and fills the stream, standard and subject spinners from the JSON
 * string cached under the "MAINRESPONSE" preference. It also starts a network fetch for the
 * division names. The save button validates the two text fields, then calls postToServer or
 * sendtoServer depending on the radio button; both build a JSON body with institute, academic year
 * and employee ids read from ListScreenFragment's static fields. The parsed model lists are shared
 * with the save path, which picks entries by spinner position, and one Volley queue per view
 * serves every request until onDestroyView tears it down.
 */
package com.learning.modelapplication;

import Model.CategoryMasterModel;
import Model.SeverModel.DivisionListModel;
import Model.SeverModel.ModelResourceAssignToList;
import Model.SeverModel.ModelStandardList;
import Model.SeverModel.Std;
import Model.SeverModel.Stream;
import Model.SeverModel.SubjectList;
import Model.SeverModel.SubjectList_;

import Preference.SharedPreference;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceAssignToDetailsFragment extends Fragment {
    RadioButton rbEveryone, rbSelectedClass;
    FloatingActionButton floatingActionButton;
    Spinner stream_Spinner, standard_spinner, division_spinner, subject_spinner, category_spinner, sub_subject_spinner;
    LinearLayout linearLayout, linearLayoutPb;
    List<String> show_list = new ArrayList<>();
    Button save, btn_save1;
    EditText res_Name, seq_No;
    ProgressBar progressBar;
    /**
     * Parsed by getStreamList. The stream spinner's adapter is built on this object's getStreams()
     * list, so sendtoServer can turn the spinner's selected position straight into the matching
     * Stream.
     */
    ModelResourceAssignToList modelResourceAssignToLists;
    /**
     * Parsed by getStandardList and indexed the same way: the standard spinner position picks the
     * Std whose StandardId is sent in "composit".
     */
    ModelStandardList modelStandardList;
    /**
     * Parsed by getSubjectList, which inserts a placeholder at index 0 before building the
     * adapter. Spinner positions therefore line up with this list including that entry; position 0
     * gives the placeholder with SubjectId 0.
     */
    SubjectList subjectList;
    TextView pbText, tv_seqNoStar, tv_resNameStar;
    Context mContext;
    String divisionName;
    int StreamId, StandardId;
    public static final String PREFS_NAME = "appname_prefs";
    ImageView imageView;
    DivisionListModel divisionLists;
    String url = "http://api.example/galaxyservices/galaxy1.svc/GetStreamStdSemDivDetail?InstituteId=";
    RequestQueue requestQueue;
    String[] divisionList = null;
    /**
     * Filled by getDivisionList from the server reply. The division spinner shows these plain
     * strings, so sendtoServer can only send a division's name text, not a numeric id.
     */
    List<String> divisionNames = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The division, standard and stream values are copied from
        // ChapterSummaryBySubjectListFragment's static fields once, at creation. Later changes to
        // those fields are not seen here; sendtoServer sends the spinner selections.
        divisionName = ChapterSummaryBySubjectListFragment.DivisionName;
        StandardId = ChapterSummaryBySubjectListFragment.StandardId;
        StreamId = ChapterSummaryBySubjectListFragment.StreamId;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up in order before any listener or adapter is attached, because the
        // listeners and list methods below touch these fields directly.
        View view = inflater.inflate(R.layout.fragment_resource_assigned_to, container, false);
        floatingActionButton = view.findViewById(R.id.floatingActionButtonTwo);
        stream_Spinner = view.findViewById(R.id.sp_stream);
        standard_spinner = view.findViewById(R.id.sp_standard);
        division_spinner = view.findViewById(R.id.sp_division);
        subject_spinner = view.findViewById(R.id.sp_subject);
        sub_subject_spinner = view.findViewById(R.id.sp_sub_subject);
        rbEveryone = view.findViewById(R.id.rb_everyone);
        rbSelectedClass = view.findViewById(R.id.rb_selected_class);
        linearLayout = view.findViewById(R.id.ll_show_resources);
        save = view.findViewById(R.id.btn_save);
        res_Name = view.findViewById(R.id.et_res_name);
        seq_No = view.findViewById(R.id.et_sequence_no);
        progressBar = view.findViewById(R.id.pb_show);
        pbText = view.findViewById(R.id.tv_show_pb_text);
        linearLayoutPb = view.findViewById(R.id.ll_show_pb);
        btn_save1 = view.findViewById(R.id.btn_save1);
        imageView = view.findViewById(R.id.iv_resource_assign_to);
        tv_resNameStar = view.findViewById(R.id.tv_display_tv_star);
        tv_seqNoStar = view.findViewById(R.id.tv_display_tv_star1);

        // The back arrow hands control to the activity's own back handling rather than removing
        // this fragment itself.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });
        // The three calls parse the same cached JSON three times into different model classes;
        // they run synchronously, so the spinners are filled before the view is returned. The
        // division list comes from a network request instead and arrives later.
        getStreamList();
        getStandardList();
        getSubjectList();
        getDivisionList();
        // An adapter over the still-empty divisionNames is attached at once so the spinner has one
        // before the reply arrives; getDivisionList replaces it when the names are in.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, divisionNames);
        division_spinner.setAdapter(arrayAdapter);

        // Fixed sub-subject choices; the selected text itself, for example "Theory", is what both
        // save paths send as SubSubjectId.
        final String[] subjectList = {"--Select--", "Theory", "Practical", "Oral"};
        ArrayAdapter arrayAdapter1 = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, subjectList);
        sub_subject_spinner.setAdapter(arrayAdapter1);

        // Only the checked transition is handled. Choosing "everyone" hides the class-selection
        // layout and the second save button; the matching radio listener below only shows the
        // layout again.
        rbEveryone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linearLayout.setVisibility(View.GONE);
                    btn_save1.setVisibility(View.GONE);

                }
            }
        });
        rbSelectedClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the topic form on top of this fragment: add() keeps this fragment in R.id.home
        // underneath, and the back-stack entry lets Back return here with its entries intact.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No resource is saved yet, so the topic form gets RESID 0.
                LearningResourceDetailsFragment learningResourceDetailsFragment = new LearningResourceDetailsFragment().newInstance(0);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction().add(R.id.home, learningResourceDetailsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        // Each of the five spinner listeners logs the chosen item's text and appends it to
        // show_list. Android also reports the initial selection when an adapter is set, so the
        // list grows on load as well as on user choice.
        stream_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = parent.getItemAtPosition(position).toString();
                Log.e("STREAM", "value" + value);
                show_list.add(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        standard_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = parent.getItemAtPosition(position).toString();
                Log.e("STREAM", "value" + value);
                show_list.add(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        division_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = parent.getItemAtPosition(position).toString();
                Log.e("STREAM", "value" + value);
                show_list.add(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        subject_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = parent.getItemAtPosition(position).toString();
                Log.e("STREAM", "value" + value);
                show_list.add(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sub_subject_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = parent.getItemAtPosition(position).toString();
                Log.e("STREAM", "value" + value);
                show_list.add(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Save runs validation first; only when both text fields are filled does it choose a
        // request, "everyone" going to postToServer and any other state to sendtoServer.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    if (rbEveryone.isChecked()) {
                        postToServer();

                    } else {
                        sendtoServer();

                    }
                }
            }

            // Checks the name before the sequence number and stops at the first empty one. With
            // both empty, only the name star and the chapter name toast appear and false is
            // returned; once the name is filled, its star is hidden and the sequence star shown.
            private boolean checkValidation() {
                if (res_Name.getText().toString().isEmpty()) {
                    tv_resNameStar.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "Please select chapter name", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (seq_No.getText().toString().isEmpty()) {
                    tv_resNameStar.setVisibility(View.GONE);
                    tv_seqNoStar.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "Please select chapter no", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });
        return view;
    }

    private void getResponse() {
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(getContext(), "Loading", "Please wait....", true);
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        url = url + ListScreenFragment.instituteId;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.equals("")) {
                    Toast.makeText(getContext(), "Please check your connection and try again", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        SharedPreference sharedPreference = new SharedPreference(getContext());
                        sharedPreference.setStr("MAINRESPONSE", response.toString());
                        progressDialog.dismiss();
                        getStreamList();
                        getStandardList();
                        getSubjectList();
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Not Responding--please try again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Sends the "everyone" assignment with no class data. The toast and modal progress dialog
     * appear before the request is queued, and each listener dismisses the dialog.
     */
    private void postToServer() {
        Toast.makeText(getActivity(), "postToServer", Toast.LENGTH_SHORT).show();
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(getContext(), "Loading", "Please wait....", true);
        // Each request uses the view's one RequestQueue, made by whichever request comes first.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity());
        SharedPreference preference = new SharedPreference(getContext());
        // The SubjectId in the body is read from the stored "SubjectId" preference, not from the
        // subject spinner.
        int SubjectId = preference.getInt("SubjectId");
        SubjectList_ subjectList1 = subjectList.getSubjectList().get(subject_spinner.getSelectedItemPosition());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("InstituteId", ListScreenFragment.instituteId);
            jsonObject.put("AcademicYearId", ListScreenFragment.academicYearId);
            jsonObject.put("ResName", res_Name.getText().toString());
            // SequenceNo and ResName go out as the raw text of the fields, so "5" is sent as a
            // JSON string, not a number.
            jsonObject.put("SequenceNo", seq_No.getText().toString());
            jsonObject.put("SubjectId", SubjectId);
            // getSelectedItem() on the sub-subject spinner returns the String from its fixed
            // array, so this sends the placeholder text if nothing else was picked.
            jsonObject.put("SubSubjectId", sub_subject_spinner.getSelectedItem().toString());
            jsonObject.put("AssignTo", "everyone");
            jsonObject.put("EnterById", ListScreenFragment.empId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body built above is posted as the JSON request content; Volley delivers both
        // listeners on the main thread, which lets them touch views and the activity.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/learningresource/Service1.svc/SaveEveroneDetails", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // After a save, ContainerActivity.onGetFragment runs before the back press leaves
                // this screen; the dialog is dismissed last. getActivity() is cast directly, so
                // the host must be a ContainerActivity.
                Toast.makeText(getActivity(), "Data saved Successfully", Toast.LENGTH_LONG).show();
                ((ContainerActivity) getActivity()).onGetFragment();
                getActivity().onBackPressed();
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Data not saved " + error.toString(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                Log.d("Error", error.toString() + "");
            }
        });
        requestQueue.add(objectRequest);
    }

    /**
     * Fetches division records for the current institute and keeps only each record's
     * "DivisionName". The request goes through the shared queue, which this call creates during
     * onCreateView when no earlier request has made it.
     */
    private void getDivisionList() {
        String url = "http://api.example/galaxyservices/Galaxy1.svc/GetDivisionFrmDivisionMaster?InstituteId=" + ListScreenFragment.instituteId;
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                DivisionListModel divisionListModel = new DivisionListModel();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = null;
                    try {
                        // A record that is not an object or lacks "DivisionName" throws
                        // JSONException and is skipped; the loop carries on with the remaining
                        // records.
                        jsonObject = (JSONObject) response.get(i);
                        String divisionList = jsonObject.getString("DivisionName");
                        // Names are appended to the field list, so the names already in
                        // divisionNames stay ahead of the new ones.
                        divisionNames.add(divisionList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A fresh adapter over the filled list replaces the empty one set in onCreateView,
                // which makes the spinner show the loaded names.
                ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, divisionNames);
                division_spinner.setAdapter(arrayAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the division spinner stays with whatever divisionNames held, and only
                // the progress layout is hidden.
                linearLayoutPb.setVisibility(View.GONE);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Gson maps the cached JSON onto SubjectList, filling only the fields that class declares, so
     * the same string can feed the stream and standard parses too.
     */
    private void getSubjectList() {
        SharedPreference sharedPreference = new SharedPreference(getContext());
        String response = sharedPreference.getStr("MAINRESPONSE");
        Gson gson = new Gson();
        subjectList = gson.fromJson(response, SubjectList.class);
        // The placeholder with id 0 is put at index 0 of the parsed list itself, the same list
        // given to the adapter, which keeps positions aligned for sendtoServer.
        SubjectList_ subjectList_ = new SubjectList_();
        subjectList_.setSubjectId(0);
        subjectList_.setSubjectName("---Select---");
        subjectList.getSubjectList().add(0, subjectList_);
        final ArrayAdapter<SubjectList_> arrayAdapter3 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, subjectList.getSubjectList());
        subject_spinner.setAdapter(arrayAdapter3);
        // Hiding the progress layout here marks the end of the synchronous spinner setup started
        // in onCreateView.
        linearLayoutPb.setVisibility(View.GONE);

    }

    /**
     * Parses the cached JSON into ModelStandardList and shows its Std entries; no placeholder is
     * added, so position 0 is the first real standard.
     */
    private void getStandardList() {
        SharedPreference sharedPreference = new SharedPreference(getContext());
        String response = sharedPreference.getStr("MAINRESPONSE");
        Gson gson = new Gson();
        modelStandardList = gson.fromJson(response, ModelStandardList.class);
        final ArrayAdapter<Std> arrayAdapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, modelStandardList.getStds());
        standard_spinner.setAdapter(arrayAdapter2);
    }

    /**
     * Parses the cached JSON into ModelResourceAssignToList and shows its Stream entries with no
     * placeholder, so the first stream is selected by default.
     */
    private void getStreamList() {
        SharedPreference sharedPreference = new SharedPreference(getContext());
        String response = sharedPreference.getStr("MAINRESPONSE");
        Gson gson = new Gson();
        modelResourceAssignToLists = gson.fromJson(response, ModelResourceAssignToList.class);
        final ArrayAdapter<Stream> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, modelResourceAssignToLists.getStreams());
        stream_Spinner.setAdapter(arrayAdapter);
    }

    private void getCategoryMasterList() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, "http://api.example/learningresource/Service1.svc/GetCategoryMasterRecord", null, new Response.Listener<JSONArray>() {
            List<CategoryMasterModel> categoryMasterModelList = new ArrayList<>();

            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        String categoryName = response.getJSONObject(i).getString("CategoryName");
                        CategoryMasterModel categoryMasterModel = new CategoryMasterModel();
                        categoryMasterModel.setCategoryMasterName(categoryName);
                        categoryMasterModelList.add(categoryMasterModel);
                    }
                    final ArrayAdapter<CategoryMasterModel> arrayAdapter4 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                            categoryMasterModelList);
                    category_spinner.setAdapter(arrayAdapter4);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Sends a class-level assignment: the flat fields as in postToServer, plus a nested "composit"
     * object with the chosen stream, standard and division. The selected Stream, Std and
     * SubjectList_ are taken from the parsed lists by spinner position, which works because each
     * adapter is built on those same lists.
     */
    void sendtoServer() {
        Toast.makeText(getActivity(), "SendToServer", Toast.LENGTH_SHORT).show();
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(getContext(), "Loading", "Please wait....", true);
        JSONObject jsonObject = new JSONObject();
        JSONObject complexObject = new JSONObject();
        SharedPreference preference = new SharedPreference(getContext());
        // As in postToServer, SubjectId comes from the stored preference rather than the spinner.
        int SubjectId = preference.getInt("SubjectId");
        Stream streamObject = modelResourceAssignToLists.getStreams().get(stream_Spinner.getSelectedItemPosition());
        Std stdObject = modelStandardList.getStds().get(standard_spinner.getSelectedItemPosition());
        SubjectList_ subjectList1 = subjectList.getSubjectList().get(subject_spinner.getSelectedItemPosition());
        try {
            jsonObject.put("InstituteId", ListScreenFragment.instituteId);
            jsonObject.put("AcademicYearId", ListScreenFragment.academicYearId);
            jsonObject.put("ResName", res_Name.getText().toString());
            jsonObject.put("SequenceNo", seq_No.getText().toString());
            jsonObject.put("SubjectId", SubjectId);
            jsonObject.put("SubSubjectId", sub_subject_spinner.getSelectedItem().toString());
            jsonObject.put("EnterById", ListScreenFragment.empId);

            // When reached from the save button rbEveryone is unchecked, so "selectedclass" is
            // written.
            if (rbEveryone.isChecked()) {
                jsonObject.put("AssignTo", "everyone");

            } else {
                jsonObject.put("AssignTo", "selectedclass");

            }

            complexObject.put("StreamId", streamObject.getStreamId());
            complexObject.put("StandardId", stdObject.getStandardId());
            // The division spinner holds name strings, so DivisionId carries the selected
            // division's name text, for example "A", while StreamId and StandardId come from the
            // model objects.
            complexObject.put("DivisionId", division_spinner.getSelectedItem().toString());
            // accumulate() on a key not yet present behaves like put(), so "composit" is sent as
            // one nested object. The object holds the stream, standard and division chosen in the
            // spinners.
            jsonObject.accumulate("composit", complexObject);
            // The queue is created inside the try block, after the body is built; the POST is
            // queued only if every put above succeeded.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(getActivity());

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/learningresource/Service1.svc/SaveAssignedDetails", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The server's reply is stored under "RadioResponse" before the screen is
                    // left, so it can be read back from preferences afterwards.
                    SharedPreference preference = new SharedPreference(getContext());
                    preference.setStr("RadioResponse", response.toString());
                    Toast.makeText(getActivity(), "Data saved Successfully", Toast.LENGTH_LONG).show();
                    ((ContainerActivity) getActivity()).onGetFragment();
                    getActivity().onBackPressed();
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "Data not saved " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.d("Error", error.toString() + "");
                    progressDialog.dismiss();
                }
            });
            requestQueue.add(objectRequest);
        } catch (Exception e) {

        }
    }

    /**
     * requestQueue is non-null here because onCreateView calls getDivisionList, which creates it
     * if no earlier request has.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still to come would find no view or context: drop them and stop the view's queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // Clearing the field makes the next onCreateView build a new queue, since the stopped one
        // is not restarted.
        requestQueue = null;
    }

}
