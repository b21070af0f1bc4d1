/*
 * Builds each list adapter from beans parsed with Gson, asks it for rows through getView or the
 * RecyclerView holder calls, and checks the text, colours, icons, visibility and checked state of
 * those rows. Dates travel in the services' "/Date(ms)/" form built from MS. Expected strings come
 * from SimpleDateFormat in the default zone, so the checks hold in any time zone. Some tests hand
 * an already filled row back as convertView, to show that the adapter rewrites every field rather
 * than keeping the previous item's values.
 */
package com.cmsbiyani;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.*;
import bean.*;
import bean_extra.*;

import com.google.gson.Gson;

import Preference.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Each adapter, given beans, shows them in its rows as its caller's list would get them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * A fixed instant in milliseconds. DATE wraps it as the quoted JSON string
     * "/Date(1700000000000)/", which Common.parseDate turns back into the same instant by reading
     * the first run of digits.
     */
    static final long MS = 1700000000000L;
    static final String DATE = "\"/Date(" + MS + ")/\"";
    final Context context = RuntimeEnvironment.getApplication();
    final ListView parent = new ListView(context);

    /** Beans from a JSON array, as the services' Gson replies fill them. */
    static <T> ArrayList<T> beans(Class<T[]> type, String json) {
        // Gson's default lenient parsing accepts the unquoted keys and single-quoted strings used
        // below; fields absent from the JSON keep Java defaults such as 0, false and null. The
        // ArrayList copy gives the adapters a list they can change, which the fixed-size
        // Arrays.asList view is not.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, type)));
    }

    /**
     * Throws a NullPointerException when the row has no view with that id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Uses the default locale and zone, as Common.convertToDate and Common.getDateTime do with the
     * same patterns.
     */
    static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    @Test
    public void timeModuleMenuBindsName() {
        RecyclerView.Adapter adapter = new TimeModuleMenuAdapter(beans(MenuBean[].class, "[{MenuName:'Daily'}]"));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // No layout pass runs, so the holder is created and bound by hand.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(1, adapter.getItemCount());
        assertEquals("Daily", text(holder.itemView, R.id.txt));
    }

    @Test
    public void timeTableRow() {
        // Layout id 0 is passed, yet the row is expected to carry the time-table views.
        View row = new TimeTableAdapter(context, 0, beans(TimeTableBean[].class,
                "[{Time:'09:00',TeacherName:'Rao',SubjectName:'Physics',BlockName:'B1'}]")).getView(0, null, parent);
        assertEquals("09:00", text(row, R.id.txtTime));
        assertEquals("Rao", text(row, R.id.txtTeacher));
        assertEquals("Physics", text(row, R.id.txtSubject));
        assertEquals("B1", text(row, R.id.txtDay));
    }

    @Test
    public void userStatusRollAndIcon() {
        // User 0 has no account, user 5 with a GCMID and a name is expected live, and the last
        // user has neither roll number nor GCMID, so three row states appear.
        UserStatusAdapter adapter = new UserStatusAdapter(context, 0, beans(GsonAppUserStatus[].class,
                "[{UserId:0,RollNoNumeric:12,GCMID:'short'},{UserId:5,RollNoNumeric:7,GCMID:'abcdefghijk',StudentName:'Asha'},"
                        + "{UserId:5,RollNoNumeric:0}]"));
        View noAccount = adapter.getView(0, null, parent);
        // Four spaces separate the roll number from the no-account note.
        assertEquals("Roll No : 12    User not created yet", text(noAccount, R.id.txtRoll));
        assertEquals(" - ", text(noAccount, R.id.stdName));
        assertEquals(R.drawable.offline_g, icon(noAccount));
        View live = adapter.getView(1, null, parent);
        assertEquals("Roll No : 7", text(live, R.id.txtRoll));
        assertEquals("Asha", text(live, R.id.stdName));
        assertEquals(R.drawable.live, icon(live));
        // The live row recycled for a user without roll number or GCMID.
        View recycled = adapter.getView(2, live, parent);
        assertEquals("Roll No :  - ", text(recycled, R.id.txtRoll));
        assertEquals(R.drawable.offline_g, icon(recycled));
    }

    static int icon(View row) {
        // Robolectric records which resource a drawable was built from, so icons compare by
        // resource id.
        return shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void verifyNoticeStatusAndCheckedList() {
        // Notice 3 has an id, notice 0 has none and notice 4 is flagged for deletion from the
        // mobile, which gives a saved, a pending and a deleting row.
        List<ONoticeBean> notices = beans(ONoticeBean[].class, "[{noticeId:3,topic:'Exam',notice:'Monday',publishingDate:" + DATE
                + "},{noticeId:0,publishingDate:" + DATE + "},{noticeId:4,isDeleteFromMobile:true,publishingDate:" + DATE + "}]");
        VerifyNoticeAdapter adapter = new VerifyNoticeAdapter(context, 0, notices);
        View saved = adapter.getView(0, null, parent);
        assertEquals("Exam", text(saved, R.id.NTitle));
        assertEquals("Monday", text(saved, R.id.NMsg));
        assertEquals("Date :" + format("dd/MM/yyyy", MS), text(saved, R.id.NPDate));
        assertEquals(" Saved", text(saved, R.id.NStatus));
        assertEquals(Color.GREEN, color(saved, R.id.NStatus));
        View pending = adapter.getView(1, null, parent);
        assertEquals(" Pending", text(pending, R.id.NStatus));
        assertEquals(Color.RED, color(pending, R.id.NStatus));
        View deleting = adapter.getView(2, null, parent);
        assertEquals(" Deleting ... ", text(deleting, R.id.NStatus));
        assertEquals(Color.RED, color(deleting, R.id.NStatus));
        // A notice being deleted shows no checkbox to select it.
        assertEquals(View.GONE, deleting.findViewById(R.id.chk).getVisibility());

        ((CheckBox) pending.findViewById(R.id.chk)).performClick();
        // One click selects the pending notice alone.
        assertEquals(Arrays.asList(notices.get(1)), adapter.getCheckedList());
        ((CheckBox) pending.findViewById(R.id.chk)).performClick();
        ((CheckBox) saved.findViewById(R.id.chk)).performClick();
        // The second click on the pending box removes it again and the click on the saved box adds
        // notice 0, leaving only that one.
        assertEquals(Arrays.asList(notices.get(0)), adapter.getCheckedList());
        // A fresh row for position 0 comes back checked, so the adapter itself keeps the selection
        // rather than only the view.
        assertEquals(true, ((CheckBox) adapter.getView(0, null, parent).findViewById(R.id.chk)).isChecked());
    }

    @Test
    public void virtualClassStatusAndDuration() {
        // The flag comes as text, and upper-case 'TRUE' still counts as yes; the third class has
        // neither flag nor duration.
        VirtualCalssSubjectWiseAdapter adapter = new VirtualCalssSubjectWiseAdapter(context, 0, beans(Model_VirtualClass[].class,
                "[{Topic:'Optics',ScheduleTime:" + DATE + ",Duration:45,IsSuccessfullComplete:'TRUE'},"
                        + "{ScheduleTime:" + DATE + ",Duration:30,IsSuccessfullComplete:'False'},{ScheduleTime:" + DATE + "}]"));
        View done = adapter.getView(0, null, parent);
        assertEquals("Optics", text(done, R.id.txtTopic));
        assertEquals(format("dd/MM/yyyy HH:mm", MS), text(done, R.id.txtSchedule));
        assertEquals("Yes", text(done, R.id.txtStatus));
        assertEquals(Color.rgb(0, 200, 0), color(done, R.id.txtStatus));
        // Two spaces come between the duration and "Minutes".
        assertEquals("45  Minutes", text(done, R.id.txtDuration));
        View notDone = adapter.getView(1, null, parent);
        assertEquals("No", text(notDone, R.id.txtStatus));
        assertEquals(Color.rgb(200, 0, 0), color(notDone, R.id.txtStatus));
        // A recycled "Yes" row for a class without the flag.
        View noFlag = adapter.getView(2, done, parent);
        assertEquals("No", text(noFlag, R.id.txtStatus));
        assertEquals(Color.rgb(200, 0, 0), color(noFlag, R.id.txtStatus));
        // The missing Duration stays 0, so the row reads "0  Minutes".
        assertEquals("0  Minutes", text(noFlag, R.id.txtDuration));
    }

    @Test
    public void virtualClassForStudentUpcomingAndCompleted() {
        // Stored under the key Common.getSubjectNameById reads, so subject 101 resolves to Physics
        // and subject 102, absent from the list, to an empty name.
        new SharedPreference(context).setStr("MAINRESPONSE", "{SubjectList:[{SubjectId:101,SubjectName:'Physics'}]}");
        // Start is one hour after MS (3600000 ms) and end forty minutes after start (2400000 ms),
        // matching Duration 40.
        long start = MS + 3600000, end = start + 2400000;
        // Row 0 has no completion flag and a header, row 1 is flagged 'FALSE' without a header,
        // and row 2 is flagged 'true' with attendance, start and end times.
        VirtualCalssSubjectWiseAdapterForStudent adapter = new VirtualCalssSubjectWiseAdapterForStudent(context, 0,
                beans(Model_VirtualClass[].class, "[{Topic:'Optics',SubjectId:101,ScheduleTime:" + DATE + ",IsHeader:true},"
                        + "{SubjectId:102,ScheduleTime:" + DATE + ",IsSuccessfullComplete:'FALSE'},"
                        + "{Topic:'Waves',SubjectId:101,ScheduleTime:" + DATE + ",Duration:40,IsSuccessfullComplete:'true',IsHeader:true,"
                        + "AttendanceStatus:true,StartTime:'/Date(" + start + ")/',EndTime:'/Date(" + end + ")/'}]"));
        View upcoming = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.txtHeader).getVisibility());
        assertEquals(format("dd/MM/yyyy", MS), text(upcoming, R.id.txtDate));
        assertEquals(format("HH:mm", MS), text(upcoming, R.id.txtTime));
        assertEquals("Physics", text(upcoming, R.id.txtSubject));
        assertEquals("Optics", text(upcoming, R.id.txtTopic));
        // The upcoming row has no start-time view at all, so the two kinds of row use different
        // layouts.
        assertNull(upcoming.findViewById(R.id.txtStartTime));
        View upcomingNoHeader = adapter.getView(1, null, parent);
        assertEquals(View.GONE, upcomingNoHeader.findViewById(R.id.txtHeader).getVisibility());
        assertEquals("", text(upcomingNoHeader, R.id.txtSubject));
        View completed = adapter.getView(2, null, parent);
        assertEquals(View.VISIBLE, completed.findViewById(R.id.txtHeader).getVisibility());
        assertEquals(format("dd/MM/yyyy", MS), text(completed, R.id.txtDate));
        assertEquals("40 minutes", text(completed, R.id.txtDuration));
        assertEquals("Physics", text(completed, R.id.txtSubject));
        assertEquals("Waves", text(completed, R.id.txtTopic));
        assertEquals("Start Time:-" + format("HH:mm", start), text(completed, R.id.txtStartTime));
        assertEquals("End Time:-" + format("HH:mm", end), text(completed, R.id.txtEndTime));
        assertEquals("Attendance :-Yes", text(completed, R.id.txtAttendace));
        assertEquals("Feedback :-Yes", text(completed, R.id.txtFeedbackGiven));
    }

    @Test
    public void virtualFeedbackRows() {
        // Ravi has no AttendanceStatus, which stays false and is shown as a red No.
        VirtualFeedbackAdapter adapter = new VirtualFeedbackAdapter(context, beans(GsonVirtualFeedbackModel[].class,
                "[{StudentName:'Asha',StandardName:'X',DivisionName:'A',JointRollNo:'7',Remark:'Good',Feedback:4,AttendanceStatus:true},"
                        + "{StudentName:'Ravi'}]"));
        View present = adapter.getView(0, null, parent);
        assertEquals("Asha", text(present, R.id.txtStudent));
        assertEquals("(X,A, Roll No:-7)", text(present, R.id.txtDetails));
        assertEquals("Good", text(present, R.id.txtRemark));
        assertEquals("Rating : 4", text(present, R.id.txtRating));
        assertEquals("Yes", text(present, R.id.txtAttendace));
        assertEquals(Color.rgb(0, 200, 0), color(present, R.id.txtAttendace));
        View absent = adapter.getView(1, null, parent);
        assertEquals("No", text(absent, R.id.txtAttendace));
        assertEquals(Color.rgb(200, 0, 0), color(absent, R.id.txtAttendace));
    }

    @Test
    public void vocabTypeAndFeeTotalsRows() {
        ArrayAdapter<?> vocab = new VocabTypeAdapter(context, 0, beans(VocabBean[].class, "[{Type:'Nouns'},{Type:'Verbs'}]"));
        View row = vocab.getView(0, null, parent);
        assertEquals("Nouns", text(row, R.id.txt));
        // Passing the Nouns row back as convertView shows that its label is replaced.
        assertEquals("Verbs", text(vocab.getView(1, row, parent), R.id.txt));

        View fee = new feeTotalDetailsAdapter(context, 0, beans(feeTotalDetailsBean[].class,
                "[{InstituteName:'Biyani',PaidAmount:1500,PendingAmount:250.5}]")).getView(0, null, parent);
        // Amounts appear as floating-point text: 1500 becomes "1500.0" and 250.5 stays as it is.
        assertEquals("Biyani", text(fee, R.id.insituteName));
        assertEquals("1500.0", text(fee, R.id.paidFee));
        assertEquals("250.5", text(fee, R.id.pendingFee));
    }
}
