/*
 * Shows the student profiles awaiting verification in a list and opens ProfileReview for the
 * tapped one. onCreate first fills the module's profilesForVerfication list from the local
 * database and binds the adapter to that list. It then asks the module to fetch all profiles. The
 * module is built with this activity, which receives results through onComplete; there, request
 * code 2 with "Success" reloads the list from the database and refreshes the adapter.
 */
package menu.verifystydentprofile;

import adapter.ProfileListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bean.StudentProfileInfo;

import bussinesslogic.ModuleStudentProfile;

import com.cmsbiyani.R;

import common.Common;

import java.util.ArrayList;
import java.util.List;

import menu.studentprofile.ProfileReview;

import serverutility.DownloadUtility;

public class ProfileList extends AppCompatActivity implements AdapterView.OnItemClickListener, DownloadUtility {

    ListView profileListView;
    List<StudentProfileInfo> profiles;
    ProfileListAdapter adapter;
    ModuleStudentProfile moduleStudentProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);
        profileListView = findViewById(R.id.profileList);
        profileListView.setOnItemClickListener(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(Common.getLangString(getString(R.string.app_name)));
        getSupportActionBar().setSubtitle(Common.getLangString("Student Profiles"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        profiles = new ArrayList<>();

        moduleStudentProfile = new ModuleStudentProfile(this);
        moduleStudentProfile.getProfileFromDB();
        // The adapter is handed the module's list itself, and onItemClick indexes that same list,
        // so a row's position in the view is its index in the list.
        adapter = new ProfileListAdapter(this, android.R.layout.simple_list_item_1, moduleStudentProfile.profilesForVerfication);
        profileListView.setAdapter(adapter);

        // If starting the fetch throws, the error is only printed and the list keeps whatever the
        // database load gave.
        try {
            moduleStudentProfile.getAllProfiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StudentProfileInfo info = moduleStudentProfile.profilesForVerfication.get(position);
        // Only the verifyStudentDetailId of the chosen profile is passed on; ProfileReview has to
        // load the rest itself.
        startActivity(new Intent(ProfileList.this, ProfileReview.class).putExtra("verifyStudentDetailId", info.verifyStudentDetailId));
    }

    @Override
    public void onComplete(String data, int requestcode, int responsecode) {
        // Only request code 2 whose data is exactly "Success" refreshes the list; any other code
        // or text is logged as a parsing failure and the list is left unchanged.
        boolean getProfileNames = requestcode == 2;
        if (data.equals("Success") & getProfileNames) {
            moduleStudentProfile.getProfileFromDB();
            adapter.notifyDataSetChanged();
        } else {
            Log.e("Error ", "Parsing failed");
        }
    }
}
