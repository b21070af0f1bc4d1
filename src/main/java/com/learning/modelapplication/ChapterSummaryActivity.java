/*
 * Reads the login ids from the launching intent and copies some of them into static fields that
 * ChapterSummaryBySubjectListFragment and ContainerActivity read later. It starts one GET request
 * whose JSON reply is saved in shared preferences under "MAINRESPONSE", then puts the subject list
 * fragment into R.id.chapter_summary1. The fragment transaction is committed asynchronously, so
 * the fragment builds its view after onCreate has set the static flags it branches on.
 */
package com.learning.modelapplication;

import Preference.SharedPreference;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class ChapterSummaryActivity extends AppCompatActivity {

    /**
     * Copies of the intent extras. Bundle.getInt gives 0 for a missing key.
     */
    int instituteId, studentMainId, academicYearId,empID;
    String rollname;
    /**
     * These statics are read by ChapterSummaryBySubjectListFragment to choose its endpoint, so
     * they must be set before its view is created.
     */
    public static boolean isIdealschool=false;
    public static boolean isAdmin=false;
    public static int EmployeeMainId=0;
    RequestQueue requestQueue;
    /**
     * Base address; getResponse appends the institute id to it once per instance.
     */
    String url = "http://api.campusdata.example/galaxyservices/galaxy1.svc/GetStreamStdSemDivDetail?InstituteId=";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_summary);
        // A launch without extras leaves this null, and the reads below then throw.
        Bundle bundle=this.getIntent().getExtras();
        this.instituteId=bundle.getInt("InstituteID");
        this.studentMainId=bundle.getInt("StudentMainId");
        this.academicYearId=bundle.getInt("AcademicID");
        this.empID =bundle.getInt("empID");
        this.rollname=bundle.getString("rollName");
        // The fragment sends this as EmployeeMainId in the teacher-wise request.
        EmployeeMainId=this.empID;
        // Both flags are set on every create: isIdealschool for institute 2011, isAdmin only when
        // its role is also "admin", compared case-insensitively.
        isAdmin=false;
        isIdealschool = this.instituteId == 2011;
        // The && short-circuits, so a null rollName only throws for institute 2011.
        if(this.instituteId==2011 &&this.rollname.equalsIgnoreCase("admin")){
            isAdmin=true;
        }
        // ContainerActivity.getLogInCredentials later reads this static as its empID.
        ListScreenFragment.empId=this.empID;
        bundle.putInt("InstituteID", this.instituteId);
        bundle.putInt("StudentMainId", this.studentMainId);
        bundle.putInt("AcademicID", this.academicYearId);
        // The request is queued before the fragment is added, and its reply arrives later on the
        // main thread.
        getResponse();
        Fragment fragment = new ChapterSummaryBySubjectListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.chapter_summary1, fragment);
        fragmentTransaction.commit();
    }

    private void getResponse() {
        requestQueue = Volley.newRequestQueue(this);
        // Example: instituteId 2011 makes the address end in "InstituteId=2011".
        url= url + instituteId;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole reply is stored as one string. Errors are ignored, so any
                        // earlier stored value stays.
                        new SharedPreference(getApplicationContext()).setStr("MAINRESPONSE",response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        requestQueue.add(jsonObjectRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always calls getResponse, so the queue exists here unless onCreate failed
        // first.
        requestQueue.stop();
    }
}
