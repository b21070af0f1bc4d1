/*
 * Looks up the profile whose id arrives as the Intent extra "verifyStudentDetailId" and copies its
 * name, class, mobile number, email and address into the layout's text views. The toolbar's home
 * arrow goes back.
 */
package menu.studentprofile;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bean.StudentProfileInfo;

import bussinesslogic.ModuleStudentProfile;

import com.cmsbiyani.R;

import common.Common;

/**
 * Shows the fields of one profile awaiting verification, from the local table.
 */
public class ProfileReview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_review);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(Common.getLangString("Profile Review"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An absent extra reads as 0; when getProfile gives null, an alert shows and the text
        // views keep whatever the layout gave them.
        StudentProfileInfo info = ModuleStudentProfile.getProfile(this, getIntent().getIntExtra("verifyStudentDetailId", 0));
        if (info == null) {
            Common.alert(this, Common.getLangString("Profile not found"));
            return;
        }
        ((TextView) findViewById(R.id.tvStudentName)).setText(info.studentName);
        ((TextView) findViewById(R.id.tvClassName)).setText(info.className);
        ((TextView) findViewById(R.id.tvMobileNo)).setText(info.mobileNo);
        ((TextView) findViewById(R.id.tvEmailId)).setText(info.emailId);
        ((TextView) findViewById(R.id.tvAddress)).setText(info.address);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled here and still passed to the superclass, whose return value becomes the result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
