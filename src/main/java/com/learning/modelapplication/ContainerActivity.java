/*
 * Hosts one ListScreenFragment in R.id.home, built from the ids in the launching intent. A
 * positive studentMainId selects the student setup. Otherwise the subject, stream, standard and
 * division chosen on the subject list are passed on as well. As TopicListFragment.Communicator,
 * clicked() rebuilds that fragment from the same extras. onGetFragment asks the first matching
 * fragment to reload its data.
 */
package com.learning.modelapplication;

import Preference.SharedPreference;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class ContainerActivity extends AppCompatActivity implements TopicListFragment.Communicator {

    /**
     * Filled by getLogInCredentials each time it runs.
     */
    public int instituteId,studentMainId,academicYearId,streamId,standardId,empID;
    public String divisionName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        getLogInCredentials();

    }
    /**
     * Called from onCreate and from clicked(). Each call builds a new fragment that replaces the
     * one in R.id.home.
     */
    private void getLogInCredentials(){
        // The extras arrive with capitalised keys. The same bundle also gets lower-case-start
        // copies under the names ListScreenFragment reads, and is then given to it as arguments.
        Bundle bundle=getIntent().getExtras();
          this.instituteId=bundle.getInt("InstituteID");
          this.studentMainId=bundle.getInt("StudentMainId");
          this.academicYearId=bundle.getInt("AcademicID");
          this.streamId=bundle.getInt("StreamId");
          this.standardId=bundle.getInt("StandardId");
          this.divisionName=bundle.getString("DivisionName");
          // Taken from the static set by ChapterSummaryActivity.onCreate, not from the extras. It
          // is 0 if that never ran.
          this.empID =ListScreenFragment.empId;
          int subjectId=bundle.getInt("SubjectId");
        // The subject list sends its own StudentMainId through. A value of 0 there takes the else
        // branch below.
        if(this.studentMainId>0) {
            bundle.putInt("instituteId", this.instituteId);
            bundle.putInt("studentMainId", this.studentMainId);
            bundle.putInt("academicYearId", this.academicYearId);
            bundle.putInt("empID", this.empID);
            ListScreenFragment listScreenFragment = new ListScreenFragment();
            listScreenFragment.setArguments(bundle);//pass bundle to fragment
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.home, listScreenFragment, "listscreen");
            fragmentTransaction.commit();
        }
        else{
            bundle.putInt("instituteId", this.instituteId);
            bundle.putInt("studentMainId", this.studentMainId);
            bundle.putInt("academicYearId", this.academicYearId);
            bundle.putInt("empID", this.empID);
            bundle.putInt("SubjectId", subjectId);
            bundle.putInt("StreamId", this.streamId);
            bundle.putInt("StandardId", this.standardId);
            bundle.putString("DivisionName", this.divisionName);
            // The subject id is also saved in shared preferences under "SubjectId".
            new SharedPreference(getApplicationContext()).setInt("SubjectId",subjectId);
            ListScreenFragment listScreenFragment = new ListScreenFragment();
            listScreenFragment.setArguments(bundle);//pass bundle to fragment
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replacing under the same "listscreen" tag keeps a single ListScreenFragment in the
            // container.
            fragmentTransaction.replace(R.id.home, listScreenFragment, "listscreen");
            fragmentTransaction.commit();
        }

    }

    /**
     * Scans the manager's fragments in order. Only the first ViewResourceAssignToDetailsFragment
     * or ListScreenFragment found is refreshed; if neither is present, nothing happens.
     */
    public void onGetFragment(){
        //find a fragment and load the new data into that
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        for (Fragment fragment : fragmentList) {
            if(fragment instanceof ViewResourceAssignToDetailsFragment){
                ViewResourceAssignToDetailsFragment resourceAssignToDetailsFragment = (ViewResourceAssignToDetailsFragment)fragment;
                resourceAssignToDetailsFragment.getDetails();
                break;
            }else if(fragment instanceof ListScreenFragment){
                ListScreenFragment listScreenFragment  = (ListScreenFragment)fragment;
                // This is the same student test that chose the branch in getLogInCredentials.
                if(this.studentMainId>0)
                    listScreenFragment.getStudentResourceData();
                else
                    listScreenFragment.getAdminResourceData();
                break;
            }
        }
    }

    @Override
    public void clicked() {
        // Re-reads the intent extras and replaces the list fragment, so the previous fragment's
        // state is dropped.
        getLogInCredentials();
    }
}
