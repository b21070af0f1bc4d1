/*
 * Exercises the teacher's virtual class screens and the verification of student profiles, each
 * started under Robolectric after signIn has written the preference values. The class form is
 * driven by typing into fields, playing the date and time pickers and choosing a file through the
 * browse dialog and FilePicker, with results fed back through receiveResult; what was saved is
 * then read from the standIn server's data, and lists are read row by row through their adapters.
 * standInGone stops the server while the proxy still points at its port, so later requests fail;
 * tests use this to check error toasts and data kept from an earlier fetch.
 */
package com.cmsbiyani;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.Common;
import common.FilePicker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import menu.studentprofile.ProfileReview;
import menu.verifystydentprofile.ProfileList;
import menu.virtualclasses.CreateVirtualClass;
import menu.virtualclasses.VirtualClassTeacherSummery;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import Preference.SharedPreference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teacher creates virtual classes and sees them; profiles awaiting verification are
 * fetched, kept and reviewed.
 */
public class VirtualClassesAndProfilesTest extends StandInTest {

    @Before
    public void signIn() {
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setInt("InstituteId", 2011);
        prefs.setInt("YearId", 5);
        prefs.setInt("EmpId", 501);
        prefs.setInt("UserId", 77);
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() takes the activity to the resumed, visible state, so any request it sends on
        // start is under way when this returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * With null ids the class is assigned to the division given by StreamId, StandardId and Div;
     * comma-separated ids assign it to those students plus the employees, as the two saving tests
     * show.
     */
    static CreateVirtualClass form(String studentIds, String employeeIds) {
        Bundle extras = new Bundle();
        extras.putInt("SubjectId", 101);
        extras.putString("SubjectName", "Physics");
        extras.putInt("StreamId", 1);
        extras.putInt("StandardId", 11);
        extras.putString("Div", "A");
        extras.putString("StudentIds", studentIds);
        extras.putString("employeeIds", employeeIds);
        return start(CreateVirtualClass.class, new Intent(RuntimeEnvironment.getApplication(), CreateVirtualClass.class).putExtras(extras));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText writes the field directly, without key events.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Plays the date picker the date button opens: 15/08/2030, OK. */
    static void pickDate(Activity a) {
        a.findViewById(R.id.btnScheduleDate).performClick();
        // The click shows the picker, taken here as the newest dialog; Calendar months start at
        // zero, hence the constant, and idling runs the OK listener that writes the button text.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2030, Calendar.AUGUST, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the time picker the time button opens: 10:30, OK. */
    static void pickTime(Activity a) {
        a.findViewById(R.id.btnScheduleTime).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 10 and minute 30; after idling, the button reads "10:30", as the creation test
        // checks.
        dialog.updateTime(10, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills every field the form requires with valid values, so a submit passes validation.
     */
    static void fill(Activity a) {
        type(a, R.id.edTopic, "Newton's laws");
        type(a, R.id.edLink, "https://meet.example/phy");
        type(a, R.id.edDuration, "45");
        pickDate(a);
        pickTime(a);
    }

    JsonArray savedClasses() {
        // Seeded with one class, so a successful save makes its size 2.
        return standIn.data.getAsJsonArray("VirtualClasses");
    }

    /** The class saved after the seeded one. */
    JsonObject newClass() {
        // Waits because the save arrives over the network; index 1 is the class just saved.
        waitFor(() -> savedClasses().size() == 2);
        return savedClasses().get(1).getAsJsonObject();
    }

    /** The rows' texts of a list, or of one view in each row. */
    static List<String> rows(ListView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter with no recycled view, so rows off screen
            // are read too; id 0 means the row itself is the TextView.
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return rows;
    }

    static void click(ListView list, String row) {
        // A row is found by its whole text; a text not in the list gives position -1.
        int position = rows(list, 0).indexOf(row);
        list.performItemClick(null, position, position);
    }

    /** The stand-in stops; the app's requests still go to its address and find nothing there. */
    void standInGone() {
        // The port is read before stopping; pointing the proxy at it afterwards makes connections
        // fail instead of reaching another service.
        int port = standIn.port();
        standIn.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    @Test
    public void teacherCreatesAVirtualClassForTheClassWithAFile() throws Exception {
        // Written at the root of external storage, where FilePicker's first list is read, so it
        // appears there as a row.
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.pdf");
        Files.write(notes.toPath(), "lesson notes".getBytes());
        CreateVirtualClass form = form(null, null);
        fill(form);
        assertEquals("15/08/2030", text(form, R.id.btnScheduleDate));
        assertEquals("10:30", text(form, R.id.btnScheduleTime));

        form.findViewById(R.id.btn_browse).performClick();
        // Item 3 is File in the choice list Image, Video, Audio, File.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // 26 is the request code the form uses for FilePicker results.
        assertEquals(26, request.requestCode);
        FilePicker picker = start(FilePicker.class, request.intent);
        click(picker.findViewById(R.id.lvFiles), "notes.pdf");
        // The picker's result code and intent are handed back to the form as the system would
        // deliver them, which starts the upload.
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> text(form, R.id.btn_browse).equals("Uploaded"));
        // The server holds exactly the file's bytes under its name.
        assertArrayEquals("lesson notes".getBytes(), standIn.uploads.get("notes.pdf"));

        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Class Created Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = newClass();
        assertEquals("Selected Class", saved.get("AssignTo").getAsString());
        // One entry built from the extras StreamId 1, StandardId 11 and Div A.
        assertEquals(JsonParser.parseString("[{StreamId:1,StandardId:11,Div:'A'}]"), saved.get("assigntoList"));
        Calendar schedule = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, which the pickers never set, so the saved
        // time must match to the minute in the default time zone.
        schedule.clear();
        schedule.set(2030, Calendar.AUGUST, 15, 10, 30);
        assertEquals(schedule.getTimeInMillis(), saved.get("ScheduleTime").getAsLong());
        // The attachment is the server path of the uploaded file: Common.baseUrl, then /Uploads/,
        // then the name.
        assertEquals(Common.baseUrl + "/Uploads/notes.pdf", saved.get("ReffernceAttchment").getAsString());
        assertEquals(45, saved.get("Duration").getAsInt());
        // 501 is the EmpId written in signIn.
        assertEquals(501, saved.get("EnterByEmpId").getAsInt());

        // After the save, the form starts the teacher's class summary.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(VirtualClassTeacherSummery.class.getName(), next.getComponent().getClassName());
        ListView classes = start(VirtualClassTeacherSummery.class, next).findViewById(R.id.lvVirtualClass);
        waitFor(() -> classes.getAdapter() != null);
        // The seeded class comes first, then the new one.
        assertEquals(Arrays.asList("Laws of motion revision", "Newton's laws"), rows(classes, R.id.txtTopic));
    }

    @Test
    public void teacherSeesHerVirtualClassesUnlessTheServiceFails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirtualClassTeacherSummery.class);
        // The adapter is set only once the reply is handled, so its presence marks the list as
        // loaded.
        ListView classes = start(VirtualClassTeacherSummery.class, intent).findViewById(R.id.lvVirtualClass);
        waitFor(() -> classes.getAdapter() != null);
        assertEquals(Arrays.asList("Laws of motion revision"), rows(classes, R.id.txtTopic));
        assertEquals(Arrays.asList("Yes"), rows(classes, R.id.txtStatus));
        // The duration is shown with two spaces before Minutes.
        assertEquals(Arrays.asList("45  Minutes"), rows(classes, R.id.txtDuration));

        standInGone();
        // A fresh summary opened after the server is gone shows the connection toast instead of a
        // list.
        start(VirtualClassTeacherSummery.class, intent);
        waitFor(() -> "Please check internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Submits the form and returns the refusal shown: a toast's text or an alert's message. */
    static String refusal(Activity form) {
        // Resetting first keeps an earlier toast or alert from being read as this submit's
        // refusal.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        form.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // An alert, when one is shown, wins over any toast.
        return alert != null ? shadowOf(alert).getMessage().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formRefusesEachMissingOrInvalidField() {
        CreateVirtualClass form = form(null, null);
        // Checks run in a fixed order, each refusing until its field is set: topic, link, link
        // format, date, time, duration.
        assertEquals("Topic Required", refusal(form));
        type(form, R.id.edTopic, "Optics");
        assertEquals("Link Required", refusal(form));
        // A link with a space and a link without a scheme are both refused; the link is the
        // assertion message, so a failure tells which one.
        for (String link : new String[]{"https://meet.example/a b", "meet.example/optics"}) {
            type(form, R.id.edLink, link);
            assertEquals(link, "Link is Invalid", refusal(form));
        }
        // A link with the http scheme passes the link checks.
        type(form, R.id.edLink, "http://meet.example/optics");
        assertEquals("Schedule Date Required", refusal(form));
        pickDate(form);
        assertEquals("Schedule Time Required", refusal(form));
        pickTime(form);
        assertEquals("Duration Required", refusal(form));
        type(form, R.id.edDuration, "45 min");
        // A duration that is not a plain number is refused only after submitting, and the single
        // seeded class shows that nothing was saved.
        assertEquals("Class could not be saved, check the Duration", refusal(form));
        assertEquals(1, savedClasses().size());
    }

    @Test
    public void classForSelectedStudentsAlsoGoesToTheEmployeesGiven() {
        CreateVirtualClass form = form("9001,9002", "502");
        fill(form);
        form.findViewById(R.id.btnSubmit).performClick();
        JsonObject saved = newClass();
        assertEquals("Selected Student", saved.get("AssignTo").getAsString());
        // Students come first in the order given, then the employees, each as its own entry.
        assertEquals(JsonParser.parseString("[{StudentMainId:9001},{StudentMainId:9002},{EmployeeMainId:502}]"), saved.get("assigntoList"));
    }

    @Test
    public void browseOffersTheDevicePickersAndUploadsThePickedPhotoOrSaysWhyNot() throws Exception {
        CreateVirtualClass form = form(null, null);
        Uri[] stores = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI};
        IntentForResult[] requests = new IntentForResult[3];
        // Image, Video and Audio each open an ACTION_PICK request on the matching MediaStore
        // external content store; requests[i] keeps the request of item i.
        for (int i = 2; i >= 0; i--) {
            form.findViewById(R.id.btn_browse).performClick();
            ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("[Image, Video, Audio, File]", Arrays.toString(choice.getItems()));
            choice.clickOnItem(i);
            requests[i] = shadowOf(form).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, requests[i].intent.getAction());
            assertEquals(stores[i], requests[i].intent.getData());
        }

        File photo = new File(form.getCacheDir(), "board.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // A file Uri result for the image request uploads the file, and the alert then shows its
        // server path.
        shadowOf(form).receiveResult(requests[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> text(form, R.id.btn_browse).equals("Uploaded"));
        assertArrayEquals(new byte[]{1, 2, 3}, standIn.uploads.get("board.jpg"));
        assertEquals(Common.baseUrl + "/Uploads/board.jpg", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        standInGone();
        // With the server gone, the same pick ends in an Upload Failed toast, and the latest
        // dialog is no longer showing.
        shadowOf(form).receiveResult(requests[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "Upload Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // A content Uri with no readable data is refused at once, so the toast is checked without
        // a wait.
        shadowOf(form).receiveResult(requests[1].intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertEquals("Selected file could not be read", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filePickerOpensAFolderAndReturnsTheChosenFile() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Lessons");
        folder.mkdirs();
        File chapter = new File(folder, "chapter1.pdf");
        Files.write(chapter.toPath(), new byte[]{7});
        FilePicker picker = start(FilePicker.class, new Intent(RuntimeEnvironment.getApplication(), FilePicker.class));
        ListView files = picker.findViewById(R.id.lvFiles);
        // Folders are listed with a trailing slash; clicking one lists its content with .. first
        // and shows its path.
        click(files, "Lessons/");
        assertEquals(folder.getAbsolutePath(), text(picker, R.id.tvCurrentPath));
        assertEquals(Arrays.asList("..", "chapter1.pdf"), rows(files, 0));
        // Clicking a file ends the picker with RESULT_OK and the file's absolute path in the
        // file_path extra.
        click(files, "chapter1.pdf");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(chapter.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("file_path"));
    }

    static ListView profileList() {
        // Starting the list sends the fetch of the profiles awaiting verification.
        return start(ProfileList.class, new Intent(RuntimeEnvironment.getApplication(), ProfileList.class)).findViewById(R.id.profileList);
    }

    @Test
    public void profilesAwaitingVerificationAreFetchedAndOneIsReviewed() {
        ListView profiles = profileList();
        waitFor(() -> profiles.getAdapter().getCount() == 2);
        // Each row reads the name, then the class in parentheses.
        assertEquals(Arrays.asList("Asha Verma (Science-XI-A)", "Karan Mehta (Commerce-XII-B)"), rows(profiles, 0));
        click(profiles, "Karan Mehta (Commerce-XII-B)");
        // The click starts the review screen; its intent is replayed here to check the fields it
        // carries.
        Intent review = shadowOf((Activity) profiles.getContext()).getNextStartedActivity();
        ProfileReview reviewed = start(ProfileReview.class, review);
        assertEquals("Karan Mehta", text(reviewed, R.id.tvStudentName));
        assertEquals("Commerce-XII-B", text(reviewed, R.id.tvClassName));
        assertEquals("9800000002", text(reviewed, R.id.tvMobileNo));
        assertEquals("karan@school.example", text(reviewed, R.id.tvEmailId));
        assertEquals("4 Hill Street", text(reviewed, R.id.tvAddress));
    }

    @Test
    public void storedProfilesAreReplacedByTheFetchedOnesAndShownWithoutTheStandIn() {
        ListView first = profileList();
        waitFor(() -> first.getAdapter().getCount() == 2);
        // With one profile removed from the server data, the next fetch must replace the stored
        // rows, taking the count from 2 to 1.
        standIn.data.getAsJsonArray("Profiles").remove(0);
        ListView second = profileList();
        waitFor(() -> second.getAdapter().getCount() == 1);

        standInGone();
        ListView offline = profileList();
        // Read right after start, before any reply could arrive, the list already shows the
        // profile stored by the last fetch.
        assertEquals(Arrays.asList("Karan Mehta (Commerce-XII-B)"), rows(offline, 0));
        // The failed fetch logs under the tag "Error ", trailing space included; the stored row is
        // still shown after it.
        waitFor(() -> !ShadowLog.getLogsForTag("Error ").isEmpty());
        assertEquals(Arrays.asList("Karan Mehta (Commerce-XII-B)"), rows(offline, 0));
    }
}
