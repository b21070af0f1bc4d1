package com.cmsbiyani;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.modelapplication.ChapterSummaryActivity;
import com.learning.modelapplication.ContainerActivity;

import common.FilePicker;

import menu.studentprofile.ProfileReview;
import menu.verifystydentprofile.ProfileList;
import menu.virtualclasses.CreateVirtualClass;
import menu.virtualclasses.VirtualClassTeacherSummery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each Activity starts with the extras its code reads and shows its first screen. No stand-in
 * runs here: requests fail into the code's own error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesStartTest {

    static <T extends Activity> T start(Class<T> activity, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity).putExtras(extras);
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** The extras the chapter summary gets for an admin of institute 2011. */
    public static Bundle signedIn() {
        Bundle extras = new Bundle();
        extras.putInt("InstituteID", 2011);
        extras.putInt("StudentMainId", 0);
        extras.putInt("AcademicID", 5);
        extras.putInt("empID", 501);
        extras.putString("rollName", "admin");
        return extras;
    }

    @Test
    public void chapterSummaryShowsItsList() {
        ChapterSummaryActivity activity = start(ChapterSummaryActivity.class, signedIn());
        assertNotNull(activity.findViewById(R.id.ll_chapter_summary));
        assertTrue(ChapterSummaryActivity.isAdmin);
    }

    @Test
    public void containerShowsTheResourceList() {
        Bundle extras = signedIn();
        extras.putInt("SubjectId", 101);
        extras.putInt("StreamId", 1);
        extras.putInt("StandardId", 11);
        extras.putString("DivisionName", "A");
        ContainerActivity activity = start(ContainerActivity.class, extras);
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(101, activity.getSharedPreferences("appname_prefs", 0).getInt("SubjectId", 0));
    }

    @Test
    public void createVirtualClassShowsItsForm() {
        CreateVirtualClass activity = VirtualClassesAndProfilesTest.form(null, null);
        assertEquals("Submit", ((Button) activity.findViewById(R.id.btnSubmit)).getText().toString());
        assertEquals("", ((Button) activity.findViewById(R.id.btnScheduleDate)).getText().toString());
    }

    @Test
    public void profileListShowsItsTitle() {
        ProfileList activity = start(ProfileList.class, new Bundle());
        assertEquals("Student Profiles", activity.getSupportActionBar().getSubtitle());
        assertNotNull(activity.findViewById(R.id.profileList));
    }

    @Test
    public void profileReviewShowsItsFields() {
        Bundle extras = new Bundle();
        extras.putInt("verifyStudentDetailId", 1);
        ProfileReview activity = start(ProfileReview.class, extras);
        assertNotNull(activity.findViewById(R.id.tvStudentName));
    }

    @Test
    public void teacherSummaryAndFilePickerStart() {
        AppCompatActivity summary = start(VirtualClassTeacherSummery.class, new Bundle());
        assertNotNull(summary.findViewById(R.id.lvVirtualClass));
        FilePicker picker = start(FilePicker.class, new Bundle());
        assertTrue(((TextView) picker.findViewById(R.id.tvCurrentPath)).getText().length() > 0);
    }
}
