/*
 * Fetches the profiles awaiting verification from the service and stores them in the
 * ProfileForVerification table of school.db. It reads them back either all at once into
 * profilesForVerfication or one at a time by id. The ProfileList passed in serves both as the
 * Context for every database open and as the receiver of the final result. Each database use opens
 * the database, makes sure the table exists and closes it again, so nothing is held open between
 * calls.
 */
package bussinesslogic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bean.StudentProfileInfo;

import com.google.gson.Gson;

import common.Common;

import java.util.ArrayList;
import java.util.List;

import menu.verifystydentprofile.ProfileList;

import serverutility.AsyncUtilities;
import serverutility.DownloadUtility;

/**
 * Keeps the student profiles awaiting verification in a local table, and fetches them from the
 * service.
 */
public class ModuleStudentProfile implements DownloadUtility {

    public List<StudentProfileInfo> profilesForVerfication = new ArrayList<>();
    ProfileList profileList;

    public ModuleStudentProfile(ProfileList profileList) {
        this.profileList = profileList;
    }

    /**
     * Creates the table on first use, so a read before any download finds it empty rather than
     * failing.
     */
    static SQLiteDatabase openDB(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("school.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS ProfileForVerification (verifyStudentDetailId INTEGER PRIMARY KEY, studentName TEXT, className TEXT, mobileNo TEXT, emailId TEXT, address TEXT)");
        return db;
    }

    /**
     * Reads by position. This relies on SELECT * returning columns in the CREATE order: id, name,
     * class, mobile, email, address.
     */
    static StudentProfileInfo read(Cursor cursor) {
        StudentProfileInfo info = new StudentProfileInfo();
        info.verifyStudentDetailId = cursor.getInt(0);
        info.studentName = cursor.getString(1);
        info.className = cursor.getString(2);
        info.mobileNo = cursor.getString(3);
        info.emailId = cursor.getString(4);
        info.address = cursor.getString(5);
        return info;
    }

    /**
     * Refills profilesForVerfication, the same list instance, from the local table.
     */
    public void getProfileFromDB() {
        profilesForVerfication.clear();
        SQLiteDatabase db = openDB(profileList);
        // Sorted by student name, so the list order does not depend on the insert order.
        Cursor cursor = db.rawQuery("SELECT * FROM ProfileForVerification ORDER BY studentName", null);
        while (cursor.moveToNext())
            profilesForVerfication.add(read(cursor));
        cursor.close();
        db.close();
    }

    public static StudentProfileInfo getProfile(Context context, int verifyStudentDetailId) {
        SQLiteDatabase db = openDB(context);
        Cursor cursor = db.rawQuery("SELECT * FROM ProfileForVerification WHERE verifyStudentDetailId = ?", new String[]{"" + verifyStudentDetailId});
        // null when no row has this id.
        StudentProfileInfo info = cursor.moveToFirst() ? read(cursor) : null;
        cursor.close();
        db.close();
        return info;
    }

    /**
     * Passes this object, a DownloadUtility, to AsyncUtilities with request code 2.
     */
    public void getAllProfiles() {
        String url = Common.url + "GetProfilesForVerification?InstituteId=" + Common.getInstituteId(profileList) + "&YearId=" + Common.getYearId(profileList);
        new AsyncUtilities(profileList, false, url, null, 2, this).execute();
    }

    /**
     * Stores the fetched profiles in place of the old ones, then tells the activity.
     */
    @Override
    public void onComplete(String data, int requestcode, int responsecode) {
        // Any status other than 200 goes on to the activity with the raw reply, and nothing is
        // stored.
        if (responsecode != 200) {
            profileList.onComplete(data, requestcode, responsecode);
            return;
        }
        StudentProfileInfo[] profiles = new Gson().fromJson(data, StudentProfileInfo[].class);
        SQLiteDatabase db = openDB(profileList);
        // Clears every old row first, so the table holds only the latest reply. An id that repeats
        // in the reply fails its insert on the primary key, so only its first row is kept.
        db.delete("ProfileForVerification", null, null);
        for (StudentProfileInfo info : profiles) {
            ContentValues values = new ContentValues();
            values.put("verifyStudentDetailId", info.verifyStudentDetailId);
            values.put("studentName", info.studentName);
            values.put("className", info.className);
            values.put("mobileNo", info.mobileNo);
            values.put("emailId", info.emailId);
            values.put("address", info.address);
            db.insert("ProfileForVerification", null, values);
        }
        db.close();
        // The activity gets "Success" rather than the JSON, so it has to reload from the table,
        // for example through getProfileFromDB.
        profileList.onComplete("Success", requestcode, responsecode);
    }
}
