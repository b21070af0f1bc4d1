/*
 * Requests the signed-in teacher's virtual classes from the service as soon as the screen is
 * created, and lists them when the reply arrives. The GET runs through AsyncUtilities with a
 * progress dialog. onComplete, called back on the UI thread, parses the reply as a JSON array with
 * Gson and sets the list's adapter, or shows a toast for any other status.
 */
package menu.virtualclasses;

import adapter.VirtualCalssSubjectWiseAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bean_extra.Model_VirtualClass;

import com.cmsbiyani.R;
import com.google.gson.Gson;

import common.Common;

import java.util.Arrays;

import serverutility.AsyncUtilities;
import serverutility.DownloadUtility;

/**
 * The signed-in teacher's virtual classes.
 */
public class VirtualClassTeacherSummery extends AppCompatActivity implements DownloadUtility {

    ListView lvVirtualClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_class_teacher_summery);
        lvVirtualClass = findViewById(R.id.lvVirtualClass);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(Common.getLangString("Virtual Classes"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The ids come from the preferences and are 0 when absent; institute 2011, year 5 and
        // employee 501 give GetVirtualClassForTeacher?InstituteId=2011&YearId=5&EmpId=501.
        String url = Common.url + "GetVirtualClassForTeacher?InstituteId=" + Common.getInstituteId(this)
                + "&YearId=" + Common.getYearId(this) + "&EmpId=" + Common.getEmpId(this);
        // A null body makes this a GET; request code 1 comes back in onComplete.
        new AsyncUtilities(this, true, url, null, 1, this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onComplete(String data, int requestcode, int responsecode) {
        // Any status but 200, including 0 from a failed connection, shows the toast and leaves the
        // list without an adapter.
        if (responsecode == 200) {
            Model_VirtualClass[] classes = new Gson().fromJson(data, Model_VirtualClass[].class);
            lvVirtualClass.setAdapter(new VirtualCalssSubjectWiseAdapter(this, R.layout.item_virtualclass_summary, Arrays.asList(classes)));
        } else {
            Toast.makeText(this, Common.getLangString("Please check internet connection"), Toast.LENGTH_LONG).show();
        }
    }
}
