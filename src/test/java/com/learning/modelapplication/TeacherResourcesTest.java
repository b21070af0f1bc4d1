/*
 * Drives the teacher's resource screens under Robolectric. Each test starts ChapterSummaryActivity
 * from the signed-in extras, taps a subject row, and builds ContainerActivity from the Intent the
 * row recorded. It then works through the fragments stacked in R.id.home by way of their views.
 * Helpers find rows by the text of a TextView, wait until a fragment of a given class is on top
 * with its view, and read what the app saved from standIn.data and standIn.uploads. The fields
 * summary and container carry the current activities between helper calls, so startSummary must
 * run before openPhysics, and openPhysics before any helper that reads the top fragment.
 */
package com.learning.modelapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cmsbiyani.ActivitiesStartTest;
import com.cmsbiyani.StandInTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teacher (admin of institute 2011, employee 501) keeps the learning resources of Physics for
 * Science-XI-A, starting at the chapter summary, against the stand-in services.
 */
public class TeacherResourcesTest extends StandInTest {

    /**
     * Set by startSummary; openPhysics reads the next started activity from it, so it must be set
     * first.
     */
    ChapterSummaryActivity summary;
    /**
     * Set by openPhysics; top, view, text and type all read the fragment on top of this activity,
     * so they need openPhysics or a helper that calls it.
     */
    ContainerActivity container;

    /** Starts the chapter summary as the host does and waits for its rows and stored details. */
    void startSummary(Bundle extras, int rowCount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterSummaryActivity.class).putExtras(extras);
        // setup() takes the activity through create, start and resume, so its requests are already
        // out when the wait below begins.
        summary = Robolectric.buildActivity(ChapterSummaryActivity.class, intent).setup().get();
        LinearLayout rows = summary.findViewById(R.id.ll_chapter_summary);
        // The wait needs both the expected number of rows and the MAINRESPONSE key in
        // appname_prefs, so later steps can rely on the stored details as well as the rows.
        waitFor(() -> rows.getChildCount() == rowCount
                && summary.getSharedPreferences("appname_prefs", 0).contains("MAINRESPONSE"));
    }

    /** Taps the Physics row and starts the ContainerActivity it asks for; returns the resource list. */
    RecyclerView openPhysics() {
        // The default signed-in extras give four summary rows.
        startSummary(ActivitiesStartTest.signedIn(), 4);
        LinearLayout rows = summary.findViewById(R.id.ll_chapter_summary);
        row(rows, R.id.tv_subject_name, "Physics").performClick();
        // Robolectric records the Intent the row click asks for instead of starting it, so the
        // test builds ContainerActivity from that Intent itself, keeping its extras such as
        // SubjectId, StandardId and DivisionName.
        Intent started = shadowOf(summary).getNextStartedActivity();
        container = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        RecyclerView list = container.findViewById(R.id.recycle_view);
        // The list counts as loaded once the Units and Measurement row is bound.
        waitFor(() -> row(list, R.id.tv_displayName, "Units and Measurement") != null);
        return list;
    }

    /** The child of rows whose TextView id shows text, or null. */
    static View row(ViewGroup rows, int id, String text) {
        // Only direct children are searched, each through findViewById, so a match deeper inside
        // counts for the child that holds it. The first exact text match wins. For a RecyclerView
        // only the bound rows are children, so an item that is not laid out gives null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView tv = rows.getChildAt(i).findViewById(id);
            // tv is null for a child without a view of that id, and such a child is skipped.
            if (tv != null && text.equals(tv.getText().toString()))
                return rows.getChildAt(i);
        }
        return null;
    }

    Fragment top() {
        // The container shows its fragments in R.id.home, so this is the fragment the user sees,
        // or null before any is added.
        return container.getSupportFragmentManager().findFragmentById(R.id.home);
    }

    /** Waits until the fragment on top of the container is of the class and has its view. */
    <T extends Fragment> T onTop(Class<T> type) {
        // Both checks are needed: a fragment can be on top before its view exists, and view()
        // calls requireView, which throws until getView() is set.
        waitFor(() -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    <T extends View> T view(int id) {
        // requireView throws when the top fragment has no view yet, so callers wait with onTop
        // first.
        return top().requireView().findViewById(id);
    }

    String text(int id) {
        // Throws ClassCastException unless the view is a TextView or a subclass such as EditText,
        // Button or RadioButton.
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * setText sends no key events. Text watchers still see the change, since setText notifies
     * them.
     */
    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Taps a resource of the list and waits for its view to show it and its topic. */
    void openResource(RecyclerView list, String name, String topic) {
        // performClick throws NullPointerException if no bound row shows the name.
        row(list, R.id.tv_displayName, name).performClick();
        onTop(ViewResourceAssignToDetailsFragment.class);
        // The topic check makes sure the rows in ll_topic were built as well, not only the name
        // field.
        waitFor(() -> text(R.id.tv_view_resName).equals(name) && row(view(R.id.ll_topic), R.id.tv_ll_show_topic, topic) != null);
    }

    JsonObject stored(String list, String key, String value) {
        // Values are compared through getAsString, so a numeric id is matched by its decimal text,
        // as in stored("Resources", "ResId", "1"). An element without the key throws
        // NullPointerException. Returns null when nothing matches.
        for (JsonElement e : standIn.data.getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equals(value))
                return e.getAsJsonObject();
        return null;
    }

    static void clickNavigation(Toolbar toolbar) {
        // The navigation arrow is taken to be the toolbar's ImageButton child. Every ImageButton
        // child is clicked, so any other one would be clicked too.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
    }

    @Test
    public void chapterSummaryShowsEachClassSubjectAndOpensItsResources() {
        RecyclerView list = openPhysics();
        LinearLayout rows = summary.findViewById(R.id.ll_chapter_summary);
        View physics = row(rows, R.id.tv_subject_name, "Physics");
        // The counts come from the service data: Physics has 2 resources visible to its class with
        // 3 topics under them, and Accountancy has none for Commerce-XII-B.
        assertEquals("2", ((TextView) physics.findViewById(R.id.tv_Chapter_Name)).getText().toString());
        assertEquals("3", ((TextView) physics.findViewById(R.id.tv_topic_cnt)).getText().toString());
        assertEquals("Science-XI-A", ((TextView) physics.findViewById(R.id.tv_stream_std_div)).getText().toString());
        View accountancy = row(rows, R.id.tv_subject_name, "Accountancy");
        assertEquals("0", ((TextView) accountancy.findViewById(R.id.tv_Chapter_Name)).getText().toString());
        assertEquals("Commerce-XII-B", ((TextView) accountancy.findViewById(R.id.tv_stream_std_div)).getText().toString());

        // These extras were set by the tapped Physics row: subject 101, standard 11 and division
        // A.
        Bundle extras = container.getIntent().getExtras();
        assertEquals(101, extras.getInt("SubjectId"));
        assertEquals(11, extras.getInt("StandardId"));
        assertEquals("A", extras.getString("DivisionName"));
        // The list holds as many rows as the chapter count shown for Physics.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aTeacherOfTheInstituteSeesOnlyTheirOwnClassesOnAFirstStart() {
        // isIdealschool is static and outlives the previous test's activity, so it is set back to
        // the value a new process starts with; otherwise an earlier test's value would carry into
        // this start.
        ChapterSummaryActivity.isIdealschool = false; // as in a new process
        Bundle teacher = ActivitiesStartTest.signedIn();
        // As employee 502 with the teacher role, only two rows are expected: Chemistry is among
        // them, while Physics and Accountancy belong to other employees' classes.
        teacher.putInt("empID", 502);
        teacher.putString("rollName", "teacher");
        startSummary(teacher, 2);
        LinearLayout rows = summary.findViewById(R.id.ll_chapter_summary);
        assertNotNull(row(rows, R.id.tv_subject_name, "Chemistry"));
        assertNull(row(rows, R.id.tv_subject_name, "Physics"));
        assertNull(row(rows, R.id.tv_subject_name, "Accountancy"));
    }

    @Test
    public void resourceListOpensAResourceAndItsBackArrowReturnsToTheSummary() {
        RecyclerView list = openPhysics();
        View own = row(list, R.id.tv_displayName, "Motion in a Straight Line");
        // The row shows the resource's topic count and the name of the employee who entered it.
        assertEquals("2", ((TextView) own.findViewById(R.id.tv_displaytopics)).getText().toString());
        assertEquals("Ravi Sharma", ((TextView) own.findViewById(R.id.tv_displayEnterBy)).getText().toString());

        openResource(list, "Motion in a Straight Line", "Acceleration");
        Toolbar toolbar = view(R.id.toolbar_view_asssign_to);
        // The delete item appears in the menu only once the details are in, so it is awaited
        // before going back.
        waitFor(() -> toolbar.getMenu().findItem(R.id.delete_menu) != null);

        // Back pops the resource view and shows the list again.
        container.onBackPressed();
        onTop(ListScreenFragment.class);
        RecyclerView again = view(R.id.recycle_view);
        waitFor(() -> row(again, R.id.tv_displayName, "Motion in a Straight Line") != null);
        // The list's navigation arrow returns to the chapter summary fragment inside the same
        // container, which loads its four rows again.
        clickNavigation(view(R.id.toolbar_fragment));
        onTop(ChapterSummaryBySubjectListFragment.class);
        LinearLayout rows = view(R.id.ll_chapter_summary);
        waitFor(() -> rows.getChildCount() == 4 && row(rows, R.id.tv_subject_name, "Physics") != null);
    }

    /** Opens the new-resource form from the list and waits for its divisions. */
    void openResourceForm() {
        openPhysics();
        // floatingActionButton on the list opens the empty resource form.
        view(R.id.floatingActionButton).performClick();
        onTop(ResourceAssignToDetailsFragment.class);
        // The division spinner fills only when its reply arrives; two divisions, A and B, are
        // expected before any choice is made.
        waitFor(() -> ((Spinner) view(R.id.sp_division)).getCount() == 2);
    }

    @Test
    public void newResourceForEveryoneIsSavedAndListed() {
        openResourceForm();
        assertEquals("Science", ((Spinner) view(R.id.sp_stream)).getItemAtPosition(0).toString());
        assertEquals(2, ((Spinner) view(R.id.sp_standard)).getCount());
        assertEquals(5, ((Spinner) view(R.id.sp_subject)).getCount());
        assertEquals("B", ((Spinner) view(R.id.sp_division)).getItemAtPosition(1).toString());
        Spinner subSubject = view(R.id.sp_sub_subject);
        // The sub-subject spinner offers four entries, of which position 2 is saved as Practical
        // below.
        assertEquals(4, subSubject.getCount());

        type(R.id.et_res_name, "Vectors");
        type(R.id.et_sequence_no, "3");
        subSubject.setSelection(2);
        // With rb_everyone the saved resource goes to every class of the subject, so Classes stays
        // empty; the app confirms this path with the toast postToServer.
        view(R.id.rb_everyone).performClick();
        view(R.id.btn_save).performClick();
        assertEquals("postToServer", ShadowToast.getTextOfLatestToast());

        onTop(ListScreenFragment.class);
        RecyclerView list = view(R.id.recycle_view);
        waitFor(() -> row(list, R.id.tv_displayName, "Vectors") != null);
        // EnterById 501 and SubjectId 101 are the signed-in employee and the Physics subject
        // carried in from the summary.
        JsonObject saved = stored("Resources", "ResName", "Vectors");
        assertEquals("everyone", saved.get("AssignTo").getAsString());
        assertEquals("Practical", saved.get("SubSubjectId").getAsString());
        assertEquals(3, saved.get("SequenceNo").getAsInt());
        assertEquals(501, saved.get("EnterById").getAsInt());
        assertEquals(101, saved.get("SubjectId").getAsInt());
    }

    @Test
    public void resourceFormRefusesAMissingNameOrNumberThenSavesForTheSelectedClass() {
        openResourceForm();
        // Only the first missing field is reported: with no name, the toast asks for the chapter
        // name and its star is shown.
        view(R.id.btn_save).performClick();
        assertEquals("Please select chapter name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.tv_display_tv_star).getVisibility());
        type(R.id.et_res_name, "Vectors");
        // Once a name is given, the star moves from the name to the chapter number field.
        view(R.id.btn_save).performClick();
        assertEquals("Please select chapter no", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.tv_display_tv_star).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_display_tv_star1).getVisibility());
        // Neither refused attempt reached the stored resources.
        assertNull(stored("Resources", "ResName", "Vectors"));

        type(R.id.et_sequence_no, "3");
        // Selected class sends the chosen class: standard position 1 and division position 1 give
        // StandardId 12 and Division B in the single Classes entry.
        view(R.id.rb_selected_class).performClick();
        ((Spinner) view(R.id.sp_standard)).setSelection(1);
        ((Spinner) view(R.id.sp_division)).setSelection(1);
        view(R.id.btn_save).performClick();
        assertEquals("SendToServer", ShadowToast.getTextOfLatestToast());
        onTop(ListScreenFragment.class);
        waitFor(() -> stored("Resources", "ResName", "Vectors") != null);
        JsonObject saved = stored("Resources", "ResName", "Vectors");
        assertEquals("selectedclass", saved.get("AssignTo").getAsString());
        // The comparison is on JSON text, so key order and value types both matter: the ids are
        // numbers and Division is a string.
        assertEquals("[{\"StreamId\":1,\"StandardId\":12,\"Division\":\"B\"}]", saved.get("Classes").toString());
    }

    @Test
    public void leavingTheResourceFormBeforeItsDivisionsArriveIsSafe() throws Exception {
        openPhysics();
        view(R.id.floatingActionButton).performClick();
        // Running the pending transaction now creates the form, so its divisions request is
        // already out when back is pressed.
        container.getSupportFragmentManager().executePendingTransactions(); // the form asks for its divisions
        container.onBackPressed();
        // The real sleep gives the reply time to arrive on its own thread; idling then runs
        // whatever it posted to the main thread after the form was removed, and the test needs the
        // list on top afterwards.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        onTop(ListScreenFragment.class);
    }

    @Test
    public void aResourceRowLackingItsNumberEndsTheLoadingWithAnError() {
        // The added resource has no SequenceNo, so the list reply carries that field as JSON null
        // for resource 50.
        standIn.data.getAsJsonArray("Resources").add(JsonParser.parseString(
                "{\"ResId\":50,\"ResName\":\"Vectors\",\"SubjectId\":101,\"AssignTo\":\"everyone\",\"EnterById\":501,\"Classes\":[]}"));
        startSummary(ActivitiesStartTest.signedIn(), 4);
        row(summary.findViewById(R.id.ll_chapter_summary), R.id.tv_subject_name, "Physics").performClick();
        Robolectric.buildActivity(ContainerActivity.class, shadowOf(summary).getNextStartedActivity()).setup();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing. A toast starting with error together with a closed dialog shows that loading
        // ended rather than hanging.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("error"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void viewResourceShowsItsClassAndTopics() {
        openResource(openPhysics(), "Motion in a Straight Line", "Acceleration");
        // The fields read the stored resource back: sequence 1, class Science XI A, sub-subject
        // Theory, and two topics.
        assertEquals("1", text(R.id.tv_view_seqNo));
        assertEquals("Science", text(R.id.tv_view_stream));
        assertEquals("XI", text(R.id.tv_view_standard));
        assertEquals("A", text(R.id.tv_view_division));
        assertEquals("Physics", text(R.id.tv_view_subject));
        assertEquals("Theory", text(R.id.tv_view_subSubject));
        ViewGroup topics = view(R.id.ll_topic);
        assertEquals(2, topics.getChildCount());
        assertNotNull(row(topics, R.id.tv_ll_show_topic, "Speed and velocity"));
        assertNotNull(row(topics, R.id.tv_ll_show_topic, "Acceleration"));
    }

    @Test
    public void deleteOwnResourceRemovesItFromServiceAndList() {
        openResource(openPhysics(), "Motion in a Straight Line", "Acceleration");
        Toolbar toolbar = view(R.id.toolbar_view_asssign_to);
        waitFor(() -> toolbar.getMenu().findItem(R.id.delete_menu) != null);
        // performIdentifierAction runs the item as a tap would. The confirmation is an androidx
        // AlertDialog, so its button is read through that class.
        toolbar.getMenu().performIdentifierAction(R.id.delete_menu, 0);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        onTop(ListScreenFragment.class);
        RecyclerView list = view(R.id.recycle_view);
        // The adapter can be replaced when the list reloads, so it is read inside the wait; one
        // row should remain.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertNull(row(list, R.id.tv_displayName, "Motion in a Straight Line"));
        // The deleted resource, ResId 1, is gone from the data, while ResId 2 remains.
        assertNull(stored("Resources", "ResId", "1"));
        assertNotNull(stored("Resources", "ResId", "2"));
    }

    @Test
    public void othersResourceOffersNoDeleteAndItsTopicNoEdit() {
        openResource(openPhysics(), "Units and Measurement", "SI units");
        assertEquals("2", text(R.id.tv_view_seqNo));
        assertEquals("Physics", text(R.id.tv_view_subject));
        // This resource has no sub-subject, shown as a dash, and the ll_res section is hidden.
        assertEquals("-", text(R.id.tv_view_subSubject));
        assertEquals(View.GONE, view(R.id.ll_res).getVisibility());
        Toolbar toolbar = view(R.id.toolbar_view_asssign_to);
        // Idling first lets any pending menu setup run, so a missing delete item means it was
        // never added rather than not added yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(toolbar.getMenu().findItem(R.id.delete_menu));

        // A topic under another teacher's resource opens read-only: status Inactive and no edit
        // button.
        row(view(R.id.ll_topic), R.id.tv_ll_show_topic, "SI units").performClick();
        onTop(ViewLearningResourceDetailsFragment.class);
        waitFor(() -> text(R.id.tv_view_topic).equals("SI units"));
        assertEquals("Inactive", text(R.id.tv_view_status));
        assertEquals(View.GONE, view(R.id.btn_edit_topic).getVisibility());
    }

    /** Opens the topic form from the view of the teacher's own resource. */
    void openTopicForm() {
        openResource(openPhysics(), "Motion in a Straight Line", "Acceleration");
        // fab_learningResource opens the topic form for the resource being viewed.
        view(R.id.fab_learningResource).performClick();
        onTop(LearningResourceDetailsFragment.class);
    }

    /**
     * Browse, choose the item, and answer the picker it starts as the device would: a content Uri
     * of the picking app whose _data is the file, a file:// Uri for "Other"; the camera writes a
     * JPEG to the Uri of EXTRA_OUTPUT and returns an empty Intent.
     */
    Intent browse(int item, String name) throws Exception {
        view(R.id.btn_browse).performClick();
        // clickOnItem picks a chooser entry by position: 0 Images, 1 Audio, 2 Video, 3 Other, 4
        // Take Pictures.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Idling lets the item's handler start the picker before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult removes the request from Robolectric's queue, so each
        // browse reads its own picker.
        Intent picker = shadowOf(container).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        Uri output = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // When the picker asks for EXTRA_OUTPUT, as the camera does, a JPEG of a 40 by 30 bitmap
        // is written there so the file has content.
        if (output != null) {
            try (OutputStream out = container.getContentResolver().openOutputStream(output)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // name is null for the camera, whose result carries no data.
        if (name != null) {
            File file = new File(container.getCacheDir(), name);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            // Item 3, Other, is answered with a file Uri; the other items get a content Uri whose
            // cursor gives the file path.
            result.setData(item == 3 ? Uri.fromFile(file) : Uri.parse("content://picker.example/" + name));
            RoboCursor cursor = new RoboCursor();
            cursor.setColumnNames(Collections.singletonList("_data"));
            cursor.setResults(new Object[][]{{file.getPath()}});
            // The cursor is registered for exactly this Uri, so the fragment's query of it returns
            // one row holding the path in _data.
            shadowOf(container.getContentResolver()).setCursor(result.getData(), cursor);
        }
        // The result goes back with the picker's own Intent, which Robolectric matches to the
        // request that started it.
        shadowOf(container).receiveResult(picker, Activity.RESULT_OK, result);
        return picker;
    }

    /** Waits for the upload's progress dialog to close; returns the name the file reached the service under. */
    String waitForUpload(String prefix) {
        // Uploads are keyed by file name, which begins with the chosen file's base name or IMG_
        // for the camera. The closed dialog marks the end of the upload on the app side.
        waitFor(() -> standIn.uploads.keySet().stream().anyMatch(k -> k.startsWith(prefix))
                && !ShadowDialog.getLatestDialog().isShowing());
        // findFirst over the map's keys: if two uploads shared a prefix, which one is returned
        // would not be fixed.
        return standIn.uploads.keySet().stream().filter(k -> k.startsWith(prefix)).findFirst().get();
    }

    @Test
    public void addTopicWithAnUploadedImage() throws Exception {
        openTopicForm();
        Intent picker = browse(0, "photo.jpg");
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        String uploaded = waitForUpload("photo");
        type(R.id.et_topic, "Vectors in a plane");
        type(R.id.et_url_link, "http://videos.example/vectors");
        view(R.id.btn_save_details).performClick();

        onTop(ViewResourceAssignToDetailsFragment.class);
        waitFor(() -> row(view(R.id.ll_topic), R.id.tv_ll_show_topic, "Vectors in a plane") != null);
        JsonObject topic = stored("Topics", "Topic", "Vectors in a plane");
        assertEquals(1, topic.get("ResId").getAsInt());
        // The topic stores the uploaded name under the service's Uploads folder, so the app turned
        // the returned path into a full address before saving.
        assertEquals("http://webservices.example/galaxybackupservices/Uploads/" + uploaded, topic.get("UploadFile").getAsString());
    }

    @Test
    public void everyBrowseChoiceUploadsItsFile() throws Exception {
        openTopicForm();
        view(R.id.btn_browse).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The items keep the padding spaces the chooser shows.
        assertEquals("[ Images ,  Audio ,  Video , Other, Take Pictures]",
                Arrays.toString(shadowOf(chooser).getItems()));
        // The chooser is dismissed so each browse below opens a fresh one.
        chooser.dismiss();

        browse(1, "talk.mp3");
        waitForUpload("talk");

        // The video picker points at the external video collection.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, browse(2, "clip.mp4").getData());
        // After a video is picked, the app asks whether to compress; the positive button starts
        // the compressor for a result.
        AlertDialog compress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upload with Compress", compress.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        compress.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult compressor = shadowOf(container).getNextStartedActivityForResult();
        // A fragment's request made through its activity carries the fragment's own code in the
        // low 16 bits, so masking with 0xffff gives 210.
        assertEquals(210, compressor.requestCode & 0xffff); // the fragment's code, in the low 16 bits
        // the stand-in compressor runs as the device would run it, then its result comes back
        Robolectric.buildActivity(com.lalongooo.videocompressor.MainActivity.class, compressor.intent).setup();
        // The compressor's result comes back without data.
        shadowOf(container).receiveResult(compressor.intent, Activity.RESULT_OK, null);
        waitForUpload("clip");

        // Other wraps its picker in a chooser; the wrapped Intent in EXTRA_INTENT asks for any
        // type.
        Intent other = browse(3, "notes.pdf").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", other.getType());
        waitForUpload("notes.pdf");

        // The external storage folder is created first so the camera's output file can be written
        // into it.
        Environment.getExternalStorageDirectory().mkdirs();
        Intent camera = browse(4, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera wrote through EXTRA_OUTPUT to the file that the fragment reads
        assertTrue(new File(Environment.getExternalStorageDirectory(), "img.jpg").length() > 0);
        waitForUpload("IMG_");
    }

    @Test
    public void aFailedUploadClosesItsDialogAndAsksToTryAgain() throws Exception {
        openTopicForm();
        // Nothing listens on port 1, so requests sent through the plain-http proxy fail to
        // connect.
        System.setProperty("http.proxyPort", "1"); // no service answers
        for (int item : new int[]{0, 1, 3}) {
            // The toast count is taken before each browse, so the wait needs a new toast from this
            // upload rather than an older one.
            int shown = ShadowToast.shownToastCount();
            // Images, Audio and Other upload directly; Video is left out because it adds the
            // compress step.
            browse(item, "lost" + item);
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing() && ShadowToast.shownToastCount() > shown);
            // Compared in lower case, so the toast's capitalisation does not matter.
            assertEquals("please try again later", ShadowToast.getTextOfLatestToast().toLowerCase());
        }
    }

    @Test
    public void topicFormRefusesAnEmptyTopicABadLinkAndAnUnsavedResource() {
        openTopicForm();
        // An empty topic is refused first, then a link that is not a URL; neither reaches the
        // stored topics.
        view(R.id.btn_save_details).performClick();
        assertEquals("please enter topic", ShadowToast.getTextOfLatestToast());
        type(R.id.et_topic, "Vectors in a plane");
        type(R.id.et_url_link, "not a link");
        view(R.id.btn_save_details).performClick();
        assertEquals("Please enter correct url link", ShadowToast.getTextOfLatestToast());
        assertNull(stored("Topics", "Topic", "Vectors in a plane"));

        // Going back twice and opening a new, unsaved resource form leaves no resource to attach a
        // topic to, so saving that topic fails.
        container.onBackPressed();
        onTop(ViewResourceAssignToDetailsFragment.class);
        container.onBackPressed();
        onTop(ListScreenFragment.class);
        view(R.id.floatingActionButton).performClick();
        onTop(ResourceAssignToDetailsFragment.class);
        view(R.id.floatingActionButtonTwo).performClick();
        onTop(LearningResourceDetailsFragment.class);
        type(R.id.et_topic, "Vectors in a plane");
        view(R.id.btn_save_details).performClick();
        // This toast follows a reply, so it is awaited rather than read at once.
        waitFor(() -> "Data not saved please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored("Topics", "Topic", "Vectors in a plane"));
    }

    @Test
    public void viewOwnTopicAndUpdateIt() {
        openResource(openPhysics(), "Motion in a Straight Line", "Acceleration");
        row(view(R.id.ll_topic), R.id.tv_ll_show_topic, "Acceleration").performClick();
        onTop(ViewLearningResourceDetailsFragment.class);
        waitFor(() -> text(R.id.tv_view_topic).equals("Acceleration"));
        // The stored status 1 is shown as Active, and AllowDownload 0 is shown as No.
        assertEquals("Uniform acceleration", text(R.id.tv_view_topic_details));
        assertEquals("2", text(R.id.tv_view_lesson_no));
        assertEquals("Active", text(R.id.tv_view_status));
        assertEquals("No", text(R.id.tv_view_allow_download));

        // Edit opens the form filled from the topic: the button reads Update Topic and an empty
        // instruction shows as a dash.
        view(R.id.btn_edit_topic).performClick();
        onTop(LearningResourceDetailsFragment.class);
        waitFor(() -> text(R.id.et_topic).equals("Acceleration"));
        assertEquals("Update Topic", text(R.id.btn_save_details));
        assertEquals("2", text(R.id.et_lesson_no));
        assertEquals("-", text(R.id.et_instruction));
        assertTrue(((RadioButton) view(R.id.rb_no)).isChecked());
        assertTrue(((RadioButton) view(R.id.rb_active)).isChecked());
        type(R.id.et_topic, "Acceleration and deceleration");
        // The save updates TopicId 2 rather than adding a topic: the count stays at 3, and fields
        // left unchanged, such as UploadFile and AllowDownload, keep their values.
        view(R.id.btn_save_details).performClick();

        waitFor(() -> "Acceleration and deceleration".equals(stored("Topics", "TopicId", "2").get("Topic").getAsString()));
        JsonObject topic = stored("Topics", "TopicId", "2");
        assertEquals(1, topic.get("ResId").getAsInt());
        assertEquals(0, topic.get("AllowDownload").getAsInt());
        assertEquals("http://webservices.example/galaxybackupservices/Uploads/acceleration.pdf", topic.get("UploadFile").getAsString());
        assertEquals(3, standIn.data.getAsJsonArray("Topics").size());
        onTop(ViewLearningResourceDetailsFragment.class);
        waitFor(() -> text(R.id.tv_view_topic).equals("Acceleration and deceleration"));
        assertEquals("http://webservices.example/galaxybackupservices/Uploads/acceleration.pdf", text(R.id.tv_view_upload_file));
        // Back returns to the resource view, whose topic row must show the new name as well.
        container.onBackPressed();
        onTop(ViewResourceAssignToDetailsFragment.class);
        waitFor(() -> row(view(R.id.ll_topic), R.id.tv_ll_show_topic, "Acceleration and deceleration") != null);
    }
}
