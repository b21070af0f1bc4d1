/*
 * Lets a teacher schedule a virtual class for a subject and send it to the server. Subject,
 * stream, standard, division and optional student and employee ids come from intent extras; topic,
 * link, instruction, date, time, duration, recording flag and an optional attachment come from the
 * form. A picked attachment is resolved to a file path, large images are downscaled, and the file
 * is uploaded on a background thread that stores the returned server path in serverpath. save
 * validates the form, builds the JSON and posts it with request code 1. onComplete then finishes
 * and opens VirtualClassTeacherSummery, so the upload must finish before save for the attachment
 * path to be included.
 */
package menu.virtualclasses;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cmsbiyani.R;

import common.Common;
import common.FilePicker;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import menu.photoutility.BitmapUtilities;

import netrequest.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

import serverutility.AsyncUtilities;
import serverutility.DownloadUtility;
import serverutility.FileUpload;
import serverutility.ResponseBody;

public class CreateVirtualClass extends AppCompatActivity implements DownloadUtility {

    private String SubjectName;
    private int SubjectId;
    /**
     * Comma-separated student ids; when non-empty, save assigns the class to these students
     * instead of to the stream, standard and division.
     */
    String StudentIds;
    int StreamId;
    int StandardId;
    String Div;
    EditText edTopic,edLink,edInstruction,edDuration;
    Button btnScheduleDate,btnScheduleTime,btnSubmit;
    /**
     * The date listener writes the picked day here, but save reads the date back from the button
     * text rather than from this calendar.
     */
    Calendar calendar = Calendar.getInstance();
    CheckBox chkIsRecording;
    Button btn_browse;
    /**
     * serverpath starts null, is reset to "" when an upload begins and holds the uploaded file's
     * server path once an upload succeeds; save sends whatever it holds at that moment.
     */
    String path,serverpath;
    ProgressDialog pd;
    /**
     * Comma-separated employee ids; save adds each as an EmployeeMainId entry in the same
     * assign-to array.
     */
    String employeeIds;

    /**
     * DatePicker months are zero-based like Calendar's, so they are stored unchanged; the
     * dd/MM/yyyy text shown on the button is what save later parses with Common.ddMMYYDateToLong.
     */
    DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR,year);
            calendar.set(Calendar.MONTH,month);
            calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);

            String myFormat="dd/MM/yyyy";
            SimpleDateFormat dateFormat=new SimpleDateFormat(myFormat);
            btnScheduleDate.setText(dateFormat.format(calendar.getTime()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_virtual_class);

        // Both id lists are optional: a missing key leaves the field null, which save treats as no
        // selected students and no employees.
        try{
             StudentIds = getIntent().getExtras().getString("StudentIds");
        }
        catch(Exception e)
        {
        }
        try{
            employeeIds = getIntent().getExtras().getString("employeeIds");
        }
        catch(Exception e){
        }

        SubjectId = getIntent().getExtras().getInt("SubjectId");
        SubjectName = getIntent().getExtras().getString("SubjectName");
        StreamId = getIntent().getExtras().getInt("StreamId");
        StandardId = getIntent().getExtras().getInt("StandardId");
        Div = getIntent().getExtras().getString("Div");
        chkIsRecording=findViewById(R.id.chkIsRecording);

        edTopic=findViewById(R.id.edTopic);
        edLink=findViewById(R.id.edLink);
        edInstruction=findViewById(R.id.edInstruction);
        edDuration=findViewById(R.id.edDuration);
        btnScheduleDate=findViewById(R.id.btnScheduleDate);
        btnScheduleTime=findViewById(R.id.btnScheduleTime);

        btnScheduleDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This local calendar shadows the field, so the dialog always opens on today's
                // date, not on the day picked before.
                Calendar calendar=Calendar.getInstance();
                DatePickerDialog datePickerDialog=new DatePickerDialog(CreateVirtualClass.this,dateSetListener,
                        calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        btnScheduleTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                timePicker();
            }
        });

        btnSubmit=findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                save();
             }
        });

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_browse=findViewById(R.id.btn_browse);
        btn_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showChoice();
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog shows a 12-hour clock, but onTimeSet receives hourOfDay as 0 to 23 and writes it
     * unpadded as hour:minute, so 9:05 pm becomes "21:5"; save splits on ':' and parses each part,
     * so the padding does not matter.
     */
    void timePicker(){
        Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        btnScheduleTime.setText(hourOfDay+":"+minute);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Checks run in order and the first empty or bad field shows its message and stops, so nothing
     * is sent until all pass.
     */
    void save(){

        if(edTopic.getText().toString().equalsIgnoreCase(""))
        {
            Toast.makeText(this, "Topic Required", Toast.LENGTH_SHORT).show();
            return;
        }

        if(edLink.getText().toString().equalsIgnoreCase(""))
        {
            Toast.makeText(this, "Link Required", Toast.LENGTH_SHORT).show();
            return;
        }

        // The link must contain no spaces and must start with "http", which also admits "https".
        if(edLink.getText().toString().contains(" ") || !edLink.getText().toString().startsWith("http"))
        {
            Common.alert(this,  "Link is Invalid");
            return;
        }

        if(btnScheduleDate.getText().toString().equalsIgnoreCase(""))
        {
            Toast.makeText(this, "Schedule Date Required", Toast.LENGTH_SHORT).show();
            return;
        }
        if(btnScheduleTime.getText().toString().equalsIgnoreCase(""))
        {
            Toast.makeText(this, "Schedule Time Required", Toast.LENGTH_SHORT).show();
            return;
        }

        if(edDuration.getText().toString().equalsIgnoreCase(""))
        {
            Toast.makeText(this, "Duration Required", Toast.LENGTH_SHORT).show();
            return;
        }
        // The time is added to the date's value in milliseconds. For "14:30": 14 × 60 = 840, plus
        // 30 gives 870 minutes, times 60000 gives 52,200,000. If the time text cannot be split or
        // parsed, the error is ignored and only the date's value is sent.
        Long scheduleTime= Common.ddMMYYDateToLong(btnScheduleDate.getText().toString());
            try{

                long HourTime = Integer.parseInt(btnScheduleTime.getText().toString().split(":")[0])*60;
                long MinuteTime = Integer.parseInt(btnScheduleTime.getText().toString().split(":")[1]);
                long SchTime = (HourTime + MinuteTime)*60000;
                scheduleTime = scheduleTime + SchTime;
            }
            catch(Exception e)
            {

            }


        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Topic", edTopic.getText().toString());
            jsonObject.put("Link", edLink.getText().toString());
            jsonObject.put("Instruction", edInstruction.getText().toString());
            jsonObject.put("ScheduleTime", scheduleTime);
            jsonObject.put("IsRecorded", chkIsRecording.isChecked());
            jsonObject.put("ReffernceAttchment", serverpath);
            jsonObject.put("InstituteId", Common.getInstituteId(CreateVirtualClass.this));
            jsonObject.put("YearId", Common.getYearId(CreateVirtualClass.this));
            jsonObject.put("SubjectId", SubjectId);
            // A non-numeric duration throws here and lands in the outer catch, which is why its
            // message points at the Duration.
            jsonObject.put("Duration", Integer.parseInt(edDuration.getText().toString()));
            jsonObject.put("EnterByEmpId",Common.getEmpId(this));

            JSONArray jsonArray=new JSONArray();

            if(StudentIds!=null && !StudentIds.equalsIgnoreCase("")){
                jsonObject.put("AssignTo","Selected Student");
                // Every id is parsed as an integer; one non-numeric id stops the whole save
                // through the outer catch.
                for(int i=0;i<StudentIds.split(",").length;i++){
                    JSONObject student=new JSONObject();
                    student.put("StudentMainId",Integer.parseInt(StudentIds.split(",")[i]));
                    jsonArray.put(student);
                }
            }else {
                JSONObject StandardObjest=new JSONObject();
                jsonObject.put("AssignTo","Selected Class");
                StandardObjest.put("StreamId",StreamId);
                StandardObjest.put("StandardId",StandardId);
                StandardObjest.put("Div",Div);
                jsonArray.put(StandardObjest);
            }

            // A null employeeIds throws at once and adds no employees; a bad id stops the loop but
            // keeps the employees already added, and in both cases the save goes on.
            try {
                 for(int i=0;i<employeeIds.split(",").length;i++){
                      JSONObject empIdJSonObject=new JSONObject();
                      empIdJSonObject.put("EmployeeMainId",Integer.parseInt(employeeIds.split(",")[i]));
                      jsonArray.put(empIdJSonObject);
                 }
            }catch (Exception e){}

            // accumulate on a key not yet present stores the array as a plain value, the same as
            // put.
            jsonObject.accumulate("assigntoList",jsonArray);

            String url = Common.url + "SaveVirtualClass";
            // Request code 1 is the code onComplete checks to treat the reply as a saved class.
            AsyncUtilities util = new AsyncUtilities(this, true, url,jsonObject.toString(), 1, this);
            util.execute();
        } catch (Exception e) {
            Common.alert(this, "Class could not be saved, check the Duration");
        }
    }

    /**
     * The picker opens only with a connection, since the chosen file is uploaded at once. Choices
     * 0, 1 and 2 open the system image, video or audio picker with FILE_SELECT_CODE; choice 3
     * opens FilePicker with code 26.
     */
    void showChoice(){
        ConnectionDetector detector = new ConnectionDetector(this);
        if (detector.isConnectingToInternet()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(Common.getLangString("Select Attachment From"));
            dialog.setSingleChoiceItems(new String[]{Common.getLangString("Image"),Common.getLangString("Video"),Common.getLangString("Audio"),Common.getLangString("File")}, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if(which == 1){
                        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        Intent intent = new Intent(Intent.ACTION_PICK, uri);
                        startActivityForResult(intent, FILE_SELECT_CODE);
                    }
                    else if(which == 0) {
                        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        Intent intent = new Intent(Intent.ACTION_PICK, uri);
                        startActivityForResult(intent, FILE_SELECT_CODE);
                    }
                    else if(which == 2){
                        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        Intent intent = new Intent(Intent.ACTION_PICK, uri);
                        startActivityForResult(intent, FILE_SELECT_CODE);
                    }
                    else if(which == 3){
                        Intent intent = new Intent(CreateVirtualClass.this, FilePicker.class);
                        startActivityForResult(intent, 26);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            Toast.makeText(this,  Common.getLangString("Please check internet connection"), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Field initialisers run when the activity is constructed, so this is already 50 before any
     * picker is started.
     */
    int FILE_SELECT_CODE = 50;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FilePicker returns a plain path in the "file_path" extra; that path is uploaded as is,
        // with no image compression.
        if (requestCode == 26) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("file_path")) {
                    File file = new File(data.getStringExtra("file_path"));
                    path = file.getAbsolutePath();

                    perform(path);
                }
            }
        }
        else {
            // Media pickers return a content URI that getPath turns into a file path; if that
            // gives null, new File(null) throws and the catch shows the read error instead of
            // uploading.
            if (requestCode == FILE_SELECT_CODE) {
                if (resultCode == RESULT_OK) {

                    // Get the Uri of the selected file
                    try {
                        Uri uri = data.getData();
                        Log.d("TAG", "File Uri: " + uri.toString());

                        String path = getPath(CreateVirtualClass.this, uri);
                        if (isImageFile(new File(path))) {
                            path = CompressImage(path);
                        }
                        perform(path);
                        Log.d("Tag", "File Path: " + path);
                    }catch(Exception e){
                        Toast.makeText(this, "Selected file could not be read", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Matches by the end of the file name, ignoring case, against the four listed suffixes.
     */
    private boolean isImageFile(File file){
        String[] extensions = new String[]{"jpg","png","gif","jpeg"};
        for(String extension: extensions){
            if(file.getName().toLowerCase().endsWith(extension)){
                return true;
            }
        }
        return false;
    }

    // Images above 550 KB are scaled down to 1500 px width and saved to external storage
    private String CompressImage(String path){
        File _file = new File(path);
        String filePath = path;
        Bitmap bitmap;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeFile(_file.getAbsolutePath(), options);
        long fileSize = _file.length() / 1024;
        if (Integer.parseInt(String.valueOf(fileSize)) > 550)
        {
            int w, h;
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            int mMaxSize = 1500;
            float mScale = mMaxSize / (float) w;
            h = (int) (h * mScale);
            w = mMaxSize;
            bitmap = ThumbnailUtils.extractThumbnail(bitmap,w,h);
            File file = BitmapUtilities.saveToExtenal(bitmap, CreateVirtualClass.this);
            filePath = file.getAbsolutePath();
        }
        return filePath;
    }

    /**
     * Content URIs are looked up in their "_data" column, and any query failure returns null; file
     * URIs give their path directly. Any other scheme returns null.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Runs the upload on a new thread and posts every UI change back with runOnUiThread. Resetting
     * serverpath to "" drops any earlier upload's path, so a failed retry leaves no stale
     * attachment.
     */
    private void perform(final String path) {

        final String serverurl = "http://webservices.example/backupservices/UploadService.svc/UploadFile";
        serverpath = "";
        pd = new ProgressDialog(this);
        pd.setTitle("Uploading ,Please wait...");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.show();
                    }
                });
                try {
                    FileUpload upload = new FileUpload();
                    ResponseBody body = upload.uploadFile(path, serverurl, Common.getUserId(CreateVirtualClass.this));
                    // A non-200 reply or any exception leaves serverpath as "", which the final
                    // runnable reports as a failed upload.
                    if (body.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        JSONObject obj = new JSONObject(body.getResponseString());
                        serverpath = obj.getString("serverpath");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                btn_browse.setText("Uploaded");
                                btn_browse.setBackgroundColor(Color.rgb(0, 200, 0));
                                // The success runnable is queued before the dismiss runnable, so
                                // this "~" replacement with Common.baseUrl always runs before the
                                // empty check below.
                                serverpath = serverpath.replace("~", "" + Common.baseUrl);
                                Common.alert(CreateVirtualClass.this, serverpath);
                            }
                        });
                    }
                } catch (Exception e) {
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        if (serverpath.equalsIgnoreCase(""))
                            Toast.makeText(CreateVirtualClass.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public void onComplete(String data, int requestcode, int responsecode) {
        // Only request code 1 with HTTP 200 counts as saved; any other reply is ignored and the
        // form stays open. FLAG_ACTIVITY_CLEAR_TOP returns to an existing summary screen rather
        // than stacking a new one above it.
        if(requestcode==1 && responsecode==HttpURLConnection.HTTP_OK){
            Toast.makeText(this, "Class Created Successfully", Toast.LENGTH_SHORT).show();
            finish();
            startActivity(new Intent(CreateVirtualClass.this,VirtualClassTeacherSummery.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
