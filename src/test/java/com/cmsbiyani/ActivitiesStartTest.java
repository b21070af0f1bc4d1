package com.cmsbiyani;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import menu.verifystydentprofile.ProfileList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts an Activity with the extras its code reads, where no job's test checks what it shows. No
 * stand-in runs here: requests fail into the code's own error paths. The other tests take the
 * chapter summary's extras from signedIn().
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
    public void profileListShowsItsTitle() {
        ProfileList activity = start(ProfileList.class, new Bundle());
        assertEquals("Student Profiles", activity.getSupportActionBar().getSubtitle());
        assertNotNull(activity.findViewById(R.id.profileList));
    }
}
