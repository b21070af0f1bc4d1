/*
 * Drives ContainerActivity under Robolectric as one student viewing subject 101 and checks its
 * screens against the data the standIn server holds. start() builds the activity and keeps it in
 * the controller and activity fields, which every view helper reads, so it must run first; the
 * helpers then find a container's top fragment and read row texts from its views. Replies arrive
 * on network threads, so each step waits through waitFor until the expected fragment or rows
 * appear. Between screens, tests change standIn.data or post topics through teacherAddsTopic to
 * show that lists are fetched again rather than reused.
 */
package com.cmsbiyani;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.NetworkDispatcher;
import com.google.gson.JsonParser;
import com.learning.modelapplication.ContainerActivity;
import com.learning.modelapplication.LearningResourceSummaryFragment;
import com.learning.modelapplication.ListScreenFragment;
import com.learning.modelapplication.ResourceWiseSummaryFragment;
import com.learning.modelapplication.TopicListFragment;
import com.learning.modelapplication.ViewLearningResourceDetailsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A student (9001, Science-XI-A) reads the learning resources of Physics (101) in ContainerActivity. */
public class StudentResourcesTest extends StandInTest {

    /**
     * Resource rows as resources() renders them, name then topic count, in the order the list
     * shows them.
     */
    static final List<String> SEEDED = asList("Motion in a Straight Line|2", "Units and Measurement|1");

    /**
     * Both are set by start() and replaced on each call, so after a second open() the helpers read
     * the new activity.
     */
    ActivityController<ContainerActivity> controller;
    ContainerActivity activity;

    /** Starts the student's resource list of subject 101. */
    ContainerActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("InstituteID", 2011).putExtra("StudentMainId", 9001).putExtra("AcademicID", 5).putExtra("SubjectId", 101);
        // setup() runs create, start, post-create, resume and visible, so the first fragment is
        // attached before this returns.
        controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        return activity = controller.get();
    }

    /** Opens the student's resource list of subject 101 and waits for its rows. */
    ContainerActivity open() {
        start();
        // The list stays empty until the reply is handled, so a non-empty row list signals the
        // data has arrived; waitFor fails the test after ten seconds.
        waitFor(() -> !resources(R.id.home).isEmpty());
        return activity;
    }

    /** The request queues' network threads still running. */
    static long dispatchers() {
        // Volley runs each request queue's network work on NetworkDispatcher threads; comparing
        // the live count before and after leaving screens shows whether their queues were stopped.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    Fragment top(int container) {
        // Gives the fragment now in the container, or null when the container is empty, which some
        // waits rely on.
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    View view(int container, int id) {
        // Throws a NullPointerException while the container is empty or the fragment has no view
        // yet, so callers check top() first or wait.
        return top(container).getView().findViewById(id);
    }

    List<String> texts(int container, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids)
            texts.add(((TextView) view(container, id)).getText().toString());
        return texts;
    }

    List<String> resources(int container) {
        // One entry per resource, such as "Units and Measurement|1".
        return rows(view(container, R.id.ll_parent_resource), R.id.tv_displayName, R.id.tv_displaytopics);
    }

    /** The texts of the given views in each child row, joined by "|"; rows without them (headers) are left out. */
    static List<String> rows(View list, int... ids) {
        List<String> rows = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only the first id decides whether a child is a data row; such a child must also hold
            // every other id as a TextView, or the lookup or cast fails.
            if (group.getChildAt(i).findViewById(ids[0]) == null)
                continue;
            List<String> texts = new ArrayList<>();
            for (int id : ids)
                texts.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    /**
     * The index counts every child, header rows included, so it can differ from the same row's
     * position in rows().
     */
    static void clickRow(View list, int index) {
        ((ViewGroup) list).getChildAt(index).performClick();
    }

    /** Taps the toolbar's navigation (back) arrow. */
    static void navigate(View toolbar) {
        Toolbar bar = (Toolbar) toolbar;
        // The first ImageButton among the toolbar's children is taken as the navigation arrow.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no navigation button");
    }

    /** A teacher adds a topic to the resource the way the teacher's form posts it. */
    static void teacherAddsTopic(int resId, String topic) throws Exception {
        // The request goes straight over HttpURLConnection and is routed to the standIn server by
        // the proxy properties StandInTest set, so server data changes behind the app's back.
        HttpURLConnection post = (HttpURLConnection) new URL(
                "http://webservices.example/learningresource/Service1.svc/SaveLearningResourceDetails").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        // The topic is placed into the JSON text as it is, so it must not contain quotes or
        // backslashes; LessonNo, AllowDownload and Status are fixed.
        post.getOutputStream().write(("{\"InstituteId\":2011,\"ResId\":" + resId + ",\"Topic\":\"" + topic
                + "\",\"LessonNo\":3,\"AllowDownload\":1,\"Status\":1}").getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails the test here, before the screens are checked.
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void listShowsTheClassResourcesWithTopicCountsAndKeepsTheReply() throws Exception {
        open();
        assertEquals(SEEDED, resources(R.id.home));
        // The raw reply is kept in the default shared preferences under STUDENTRESPONSE; its
        // DetailsRecordObj array has three entries, as many as the topic counts 2 and 1 in SEEDED
        // add up to.
        JSONObject kept = new JSONObject(PreferenceManager.getDefaultSharedPreferences(activity).getString("STUDENTRESPONSE", null));
        assertEquals(3, kept.getJSONArray("DetailsRecordObj").length());

        teacherAddsTopic(1, "Vectors");
        // After the new topic, the first resource must show 3, so the list comes from a fresh
        // fetch and not from the kept reply.
        open();
        assertEquals(asList("Motion in a Straight Line|3", "Units and Measurement|1"), resources(R.id.home));
    }

    @Test
    public void listRefusedByTheServiceShowsTheErrorToastWithoutAskingAgain() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // A local server serves this test alone; pointing http.proxyPort at its port sends the
        // app's request there instead of to standIn.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // refuses the student; a request asked again is not found, which ends any retrying
        refusing.createContext("/", exchange -> {
            // The length 2 matches the "{}" body written next.
            exchange.sendResponseHeaders(asked.incrementAndGet() == 1 ? 403 : 404, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        refusing.start();
        System.setProperty("http.proxyPort", "" + refusing.getAddress().getPort());
        try {
            start();
            waitFor(() -> "Not Responding--please wait".equals(ShadowToast.getTextOfLatestToast()));
            // A count of 1 shows the 403 was not retried; a retry would have been answered with
            // 404.
            assertEquals(1, asked.get());
        } finally {
            // Stopped in finally, so the port is freed even when the wait fails.
            refusing.stop(0);
        }
    }

    @Test
    public void leavingBeforeTheSummaryArrivesIsSafe() throws Exception {
        open();
        navigate(view(R.id.home, R.id.toolbar_fragment));
        // Running the pending transaction attaches the summary fragment now, so its request is in
        // flight before the activity is destroyed.
        activity.getSupportFragmentManager().executePendingTransactions(); // the summary asks for its rows
        controller.pause().stop().destroy();
        // The pause gives the reply time to arrive on the network thread, and idling the looper
        // then delivers it to the destroyed screen; the test passes if nothing is thrown.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void topicsOfAResourceOpenReadOnlyAndBackRebuildsTheList() throws Exception {
        open();
        // Kept to check later that going back builds a new list fragment instead of showing this
        // one again.
        Fragment list = top(R.id.home);
        clickRow(view(R.id.home, R.id.ll_parent_resource), 0);
        waitFor(() -> top(R.id.student_framework) instanceof TopicListFragment);
        // only resource 1's topics, not resource 2's "SI units"
        assertEquals(asList("Speed and velocity", "Acceleration"), rows(view(R.id.student_framework, R.id.ll_topic_list), R.id.tv_ll_show_topic));

        // isOwn is static and outlives screens; setting it true checks that the student's view
        // still hides the edit button.
        ViewLearningResourceDetailsFragment.isOwn = true; // as a teacher's screen may have left it
        clickRow(view(R.id.student_framework, R.id.ll_topic_list), 1);
        waitFor(() -> top(R.id.student_framework) instanceof ViewLearningResourceDetailsFragment
                && ((TextView) view(R.id.student_framework, R.id.tv_view_topic)).getText().length() > 0);
        // Texts of the second topic of resource 1, in the order of the ids: topic, details, lesson
        // number, status, download permission.
        assertEquals(asList("Acceleration", "Uniform acceleration", "2", "Active", "No"), texts(R.id.student_framework,
                R.id.tv_view_topic, R.id.tv_view_topic_details, R.id.tv_view_lesson_no, R.id.tv_view_status, R.id.tv_view_allow_download));
        assertEquals(View.GONE, view(R.id.student_framework, R.id.btn_edit_topic).getVisibility());

        navigate(view(R.id.student_framework, R.id.toolbar_view_learning));
        waitFor(() -> top(R.id.student_framework) instanceof TopicListFragment);
        teacherAddsTopic(1, "Vectors");
        navigate(view(R.id.student_framework, R.id.toolbar_topic_list));
        // Leaving the topics empties the student container, and the home list is rebuilt with the
        // new count, 2 + 1 = 3 for the first resource.
        waitFor(() -> top(R.id.student_framework) == null && top(R.id.home) != list
                && resources(R.id.home).equals(asList("Motion in a Straight Line|3", "Units and Measurement|1")));

        clickRow(view(R.id.home, R.id.ll_parent_resource), 0);
        waitFor(() -> top(R.id.student_framework) instanceof TopicListFragment);
        assertEquals(asList("Speed and velocity", "Acceleration", "Vectors"),
                rows(view(R.id.student_framework, R.id.ll_topic_list), R.id.tv_ll_show_topic));
    }

    @Test
    public void topicRemovedMeanwhileShowsTheErrorToast() {
        open();
        clickRow(view(R.id.home, R.id.ll_parent_resource), 1);
        waitFor(() -> top(R.id.student_framework) instanceof TopicListFragment);
        // Removing the topic from the server data after its list was shown makes the detail fetch
        // for it fail.
        standIn.data.getAsJsonArray("Topics").remove(2); // topic 3 of resource 2
        clickRow(view(R.id.student_framework, R.id.ll_topic_list), 0);
        waitFor(() -> "Not Responding--please wait".equals(ShadowToast.getTextOfLatestToast()));
        // The detail screen still opens, but its topic field stays empty.
        assertEquals(asList(""), texts(R.id.student_framework, R.id.tv_view_topic));
    }

    @Test
    public void menuOpensTheResourceWiseSummary() {
        open();
        shadowOf(activity).clickMenuItem(R.id.resource_wise_summary);
        waitFor(() -> top(R.id.student_framework) instanceof ResourceWiseSummaryFragment);
        // The resource-wise summary uses the same row views as the list, so it yields the same
        // strings as SEEDED.
        assertEquals(SEEDED, rows(view(R.id.student_framework, R.id.ll_resource_wise_summary), R.id.tv_displayName, R.id.tv_displaytopics));
    }

    @Test
    public void backArrowOpensTheSubjectSummaryWhoseSubjectOpensItsResources() throws Exception {
        open();
        navigate(view(R.id.home, R.id.toolbar_fragment));
        List<String> before = summary();
        // Live dispatcher threads counted while only the list and summary are open; the test ends
        // by waiting for this count again.
        long threads = dispatchers();
        // the nameless subject 104 is left out
        assertEquals(2, before.size());
        assertEquals("Chemistry|0|0|0|0", before.get(1));
        String[] physics = before.get(0).split("\\|");
        // For Physics, yesterday is 1 and unread is 3, the seeded topic total; yearly and monthly
        // are kept to compare after the change.
        assertEquals(asList("Physics", "1", "3"), asList(physics[0], physics[3], physics[4]));

        teacherAddsTopic(1, "Vectors");
        // A new resource of subject 102 with AssignTo everyone and an empty class list, which the
        // student must still see as "Atoms|1".
        standIn.data.getAsJsonArray("Resources").add(JsonParser.parseString(
                "{\"ResId\":50,\"ResName\":\"Atoms\",\"SubjectId\":102,\"AssignTo\":\"everyone\",\"Classes\":[]}"));
        teacherAddsTopic(50, "Atomic models");
        // Index 2 counts header children too; the wait below expects it to open the list holding
        // only the new resource.
        clickRow(view(R.id.student_framework, R.id.ll_resource_summary), 2);
        waitFor(() -> top(R.id.student_framework) instanceof ListScreenFragment
                && resources(R.id.student_framework).equals(asList("Atoms|1")));
        // its topics still come up after the topics' back arrow rebuilt the Physics list underneath
        for (int visit = 0; visit < 2; visit++) {
            // The Physics list in home before this visit; the topics screen's back arrow must
            // replace it while the Atoms list stays on top, and the second pass checks the Atoms
            // topics still open after that rebuild.
            Fragment physicsList = top(R.id.home);
            clickRow(view(R.id.student_framework, R.id.ll_parent_resource), 0);
            waitFor(() -> top(R.id.student_framework) instanceof TopicListFragment);
            assertEquals(asList("Atomic models"), rows(view(R.id.student_framework, R.id.ll_topic_list), R.id.tv_ll_show_topic));
            navigate(view(R.id.student_framework, R.id.toolbar_topic_list));
            waitFor(() -> top(R.id.home) != physicsList && resources(R.id.home).size() == 2
                    && top(R.id.student_framework) instanceof ListScreenFragment
                    && resources(R.id.student_framework).equals(asList("Atoms|1")));
        }
        navigate(view(R.id.student_framework, R.id.toolbar_fragment));
        // Vectors adds one to the yearly and monthly counts of Physics, yesterday stays 1 and
        // unread grows from 3 to 4; the Atoms topic belongs to subject 102 and does not count
        // here.
        assertEquals("Physics|" + (Integer.parseInt(physics[1]) + 1) + "|" + (Integer.parseInt(physics[2]) + 1) + "|1|4", summary().get(0));
        // the screens left have stopped their request queues
        waitFor(() -> dispatchers() == threads);
    }

    /** Waits for a fresh subject summary and gives its rows: subject|yearly|monthly|yesterday|unread. */
    List<String> summary() {
        // A summary fragment alone is not enough because its rows arrive later; at least one row
        // with tv1 means the reply was handled.
        waitFor(() -> top(R.id.student_framework) instanceof LearningResourceSummaryFragment
                && rows(view(R.id.student_framework, R.id.ll_resource_summary), R.id.tv1).size() > 0);
        return rows(view(R.id.student_framework, R.id.ll_resource_summary), R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5);
    }
}
