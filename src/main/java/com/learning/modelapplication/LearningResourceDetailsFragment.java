/*
 * Form screen for creating or editing one learning-resource topic: it collects topic text, lesson
 * number, instruction, link, download and active flags and one optional attached file, and posts
 * them as JSON to a save service. When the arguments carry a TopicId, the form is first filled
 * from a GET call and the save also sends that id; otherwise a new record is sent with only the
 * RESID argument. The Browse button requests permissions and offers five sources; each result
 * comes back through onActivityResult, which resolves a local path, may shrink an image or offer
 * video compression, and starts a background upload. Those uploads store the returned server path
 * in the serverPath fields, which the save methods read later, swapping the leading "~" for the
 * upload service's base URL. Volley replies arrive on the main thread, while uploads run on plain
 * threads and show their toasts through showToast.
 */
package com.learning.modelapplication;

import Model.SeverModel.GetUploadFileModel;
import Model.SeverModel.ResponceModel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import menu.photoutility.BitmapUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields carry state between callbacks: onActivityResult sets local paths, upload threads turn
 * them into server paths, and the save methods read those when the user taps Save.
 */
public class LearningResourceDetailsFragment extends Fragment implements Runnable
{
    RadioGroup radioGroup;
    RadioButton rbYes, rbNo, rbActive, rbInactive;

    Button btnSave;
    EditText edTopic, edTopicDetails, edLessonNo, edInstruction, edUrl;

    /**
     * Request codes that onActivityResult compares to tell which source returned; the video
     * compressor uses 210, so none of these may equal 210 or each other.
     */
    private static final int PICK_Camera_IMAGE = 4;
    private final int RESULT_LOAD_IMAGE = 1;
    private final int RESULT_LOAD_AUDIO = 2;
    private final int RESULT_LOAD_VIDEO = 3;
    private final int RESULT_LOAD_Other = 26;

    /**
     * Static, so every instance of this fragment shares the most recently chosen local paths and
     * they outlive the fragment; onActivityResult sets them just before it starts the matching
     * upload.
     */
    public static String audioPath;
    public static String videoPath;
    public static String documentPath;
    public static String picturePath;
    /**
     * Filled by the save methods from the image and audio server paths after "~" is replaced.
     */
    public String imagePath;
    public String AudioPath;

    /**
     * Null means create mode; a non-null value switches both the form loading and the save to the
     * existing topic.
     */
    String TopicIdValue;

    /**
     * Used only by processVideo, because the same dialog is also handed to the uploader.
     */
    ProgressDialog dialog;

    RequestQueue requestQueue;

    Button btnBrowse;
    /**
     * Upload endpoint that every saveFileToServer call in this class posts to.
     */
    String fileUrl = "http://webservices.example/galaxybackupservices/uploadservice.svc/uploadfile";
    String uploadUrl = "http://webservices.example/galaxyservices/mobdoc/1191/Learning/20191114012IMG_20191130_151717.jpg";

    /**
     * Item order must match the switch cases in CreateAlertDialogWithRadioButtonGroup: 0 picks an
     * image, 3 any file, 4 opens the camera.
     */
    CharSequence[] values = {" Images "," Audio "," Video ", "Other", "Take Pictures"};

    AlertDialog.Builder builder;
    AlertDialog alertDialog1;
    /**
     * Passed as the checked item of the choice dialog; -1 shows no item preselected, and no shown
     * code changes it.
     */
    public int selectedElement = -1;

    TextView tvImage_url, tv_topicStar, tv_topicDetails_star, tv_lessonNoStar, tv_instructionStar;
    LinearLayout linearLayout;

    /**
     * Null until an upload of that kind succeeds; processToTakePictures and process set
     * serverPathImage to "" before uploading, so a failed image upload leaves "".
     */
    public String serverPathImage;
    public String serverPathAudio;
    public String serverPathVideo;
    public String serverPathFile;
    ImageView imageView;
    /**
     * Filled from AllowDownload in the loaded topic, then used to pick rbYes or rbNo.
     */
    Boolean allowDownload = false;
    /**
     * Resized camera photo that the camera branch of onActivityResult writes and
     * processToTakePictures uploads.
     */
    File bitmapFile;

    Uri imageToUploadUri;

    public LearningResourceDetailsFragment()
    {

    }

    /**
     * Builds a separate fragment whose arguments hold RESID; the receiver's own state is not used.
     * Fragments made here have no TopicId, so they open in create mode.
     */
    public LearningResourceDetailsFragment newInstance(int s)
    {
        Bundle args=new Bundle();
        args.putInt("RESID",s);
        LearningResourceDetailsFragment f=new LearningResourceDetailsFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated without attaching it because the fragment manager adds it to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_learning_resource_details, container, false);

        edTopic = (EditText) view.findViewById(R.id.et_topic);
        edTopicDetails = (EditText) view.findViewById(R.id.et_topic_details);
        edLessonNo = (EditText) view.findViewById(R.id.et_lesson_no);
        edUrl = (EditText) view.findViewById(R.id.et_url_link);
        edInstruction = (EditText) view.findViewById(R.id.et_instruction);

        rbYes = (RadioButton) view.findViewById(R.id.rb_yes);
        rbNo = (RadioButton) view.findViewById(R.id.rb_no);
        rbActive = (RadioButton) view.findViewById(R.id.rb_active);
        rbInactive = (RadioButton) view.findViewById(R.id.rb_inactive);

        btnBrowse = (Button) view.findViewById(R.id.btn_browse);
        btnSave = (Button) view.findViewById(R.id.btn_save_details);

        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);

        tvImage_url = (TextView) view.findViewById(R.id.tv_display_image_url);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_show_pb_on_browse);
        imageView = (ImageView) view.findViewById(R.id.iv_learning_resource_details);
        tv_topicStar = (TextView) view.findViewById(R.id.tv_display_topic_star);
        tv_topicDetails_star = (TextView) view.findViewById(R.id.tv_display_topicDetails_star);
        tv_lessonNoStar = (TextView) view.findViewById(R.id.tv_display_lessonNo_star);
        tv_instructionStar = (TextView) view.findViewById(R.id.tv_display_instruction_star);

        // The image acts as a back button and closes this screen through the activity.
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getActivity().onBackPressed();
            }
        });

        btnBrowse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The permission request returns at once, so the choice dialog opens without
                // waiting for the user's answer.
                checkRunTimePermission();

                CreateAlertDialogWithRadioButtonGroup();
            }
        });

        // TopicId is read as a String, while RESID is read elsewhere as an int; both come from the
        // same argument bundle.
        Bundle bundle = getArguments();
        TopicIdValue = bundle.getString("TopicId");

        // Loading happens after the views are bound, because the response handler writes into
        // them.
        if (TopicIdValue != null)
        {
            updateTopicByTopicId();
        }

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An update sends TopicId through PostDataToServerUsingTopicId; a new topic goes
                // through PostDataToServer.
                if (checkValidation())
                {
                    if (TopicIdValue != null)
                        PostDataToServerUsingTopicId();
                    else
                        PostDataToServer();
                }
            }

            // Topic is required. The URL field is optional, but when it has text it must pass
            // isValid; an empty topic shows a toast and returns false before the URL is checked.
            private boolean checkValidation()
            {
                if (edTopic.getText().toString().isEmpty())
                {
                    Toast.makeText(getContext(), "please enter topic", Toast.LENGTH_SHORT).show();
                    return false;
                }
                else if(!edUrl.getText().toString().isEmpty())
                {
                    if(isValid(edUrl.getText().toString())){
                        return true;
                    }else {
                        Toast.makeText(getContext(), "Please enter correct url link", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                return true;
            }
        });


        return view;
    }

    /**
     * Loads one topic from the service and copies its values into the form. The reply arrives
     * later on the main thread, so the form stays as entered until then.
     */
    private void updateTopicByTopicId() {

        // In edit mode the save button is relabelled and posts through PostDataToServerUsingTopicId.
        btnSave.setText("Update Topic");


        // The queue is created lazily and shared by every request from this view; onDestroyView
        // clears it, so the next call makes a fresh one.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());

        // Institute and academic year come from static fields of ListScreenFragment, which must be
        // set before this screen opens.
        String url = "http://webservices.example/learningresource/Service1.svc/GetLearningDetailsByTopicId?TopicId="+ TopicIdValue+"&InstituteId=" + ListScreenFragment.instituteId + "&AcademicYearId=" + ListScreenFragment.academicYearId;

        JsonArrayRequest objectRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response)
            {
                try {

                    // Each array element overwrites the same views, so with several elements the
                    // last one's values remain in the form.
                    for(int i=0; i<response.length(); i++)
                    {
                        JSONObject jsonObject = response.getJSONObject(i);

                        String topic = jsonObject.getString("Topic");
                        String topicDetails = jsonObject.getString("TopicDetails");
                        int lessonNo = jsonObject.getInt("LessonNumber");
                        String instruction = jsonObject.getString("Instruction");
                        String status = jsonObject.getString("Status");
                        String uploadFile = jsonObject.getString("UploadFile");
                        // A missing key throws JSONException, which ends the loop; views filled
                        // before that keep their new values.
                        allowDownload = jsonObject.getBoolean("AllowDownload");
                        String url_link = jsonObject.getString("Link");

                        edTopic.setText(topic);

                        // An empty string from the service is shown as "-" so the field is not
                        // left blank.
                        if (topicDetails.equalsIgnoreCase("") || topicDetails.equals(null)){

                            edTopicDetails.setText("-");
                        }else {

                            edTopicDetails.setText(topicDetails);
                        }


                        // The lesson number is read as an int and shown as plain digits, for
                        // example 3 becomes "3".
                        edLessonNo.setText(Integer.toString(lessonNo));

                        if (instruction.equalsIgnoreCase("") || instruction.equals(null))
                        {
                            edInstruction.setText("-");
                        }
                        else
                        {
                            edInstruction.setText(instruction);
                        }

                        // A status with an "i" in either case checks Inactive, exactly "true"
                        // checks Active, and any other value, such as "false", leaves both buttons
                        // unchanged.
                        if (status.contains("i") || status.contains("I"))
                        {
                            rbInactive.setChecked(true);
                        }
                        else if (status.equals("true"))
                                rbActive.setChecked(true);
                        edUrl.setText(url_link);

                        // False selects No and true selects Yes, so one of the two download
                        // buttons is always checked after a load.
                        if (!allowDownload)
                            rbNo.setChecked(true);
                        else
                            rbYes.setChecked(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Any Volley failure, whether timeout, no network or server error, shows only this
                // toast, and the form keeps its old values.
                Toast.makeText(getActivity(), "Not Responding--please wait", Toast.LENGTH_SHORT).show();
            }
        });


        requestQueue.add(objectRequest);
    }


    /**
     * Builds the same body as PostDataToServer plus the TopicId, so the service updates that topic,
     * and posts to the same endpoint. It also shows an extra toast.
     */
    private void PostDataToServerUsingTopicId()
    {
        // A local dialog, captured by the listeners below, so each save dismisses its own dialog.
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading");

        Toast.makeText(getActivity(),"LearningResourceDetailsFragmewnt", Toast.LENGTH_SHORT).show();
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());

        final JSONObject jsonObject = new JSONObject();


        // Bundle.getInt returns 0 when RESID is absent, so a fragment made without newInstance
        // sends ResId 0.
        final int curr = getArguments().getInt("RESID");
        try {

            jsonObject.put("InstituteId", ListScreenFragment.instituteId);
            // A TopicId that is not a plain integer throws NumberFormatException; the outer catch
            // then dismisses the dialog and returns, so nothing is sent.
            jsonObject.put("TopicId", Integer.parseInt(TopicIdValue));
            jsonObject.put("ResId", curr);
            jsonObject.put("Topic", edTopic.getText().toString());
            jsonObject.put("TopicDetails", edTopicDetails.getText().toString());
            // An empty lesson field is sent as 0; text that is not an integer throws and ends the
            // save as above.
            if (!edLessonNo.getText().toString().isEmpty())
                jsonObject.put("LessonNo", Integer.parseInt(edLessonNo.getText().toString()));
            else
                jsonObject.put("LessonNo", 0);


            jsonObject.put("Instruction", edInstruction.getText().toString());

            jsonObject.put("UrlLink", edUrl.getText().toString());
            // the server returns paths starting with "~", relative to the upload service
            try {
                // If no image was uploaded, serverPathImage is null and replace throws; the catch
                // skips the key, so UploadFile is only set from paths that exist.
                jsonObject.put("UploadFile", serverPathImage.replace("~","http://webservices.example/galaxybackupservices"));
                Log.e("TAG",""+serverPathImage.replace("~","http://webservices.example/galaxybackupservices"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                imagePath = serverPathImage.replace("~","http://webservices.example/galaxybackupservices");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every later try puts UploadFile again, so one file is sent: document beats video,
            // video beats audio and audio beats image when several were uploaded in this fragment.
            try {
                jsonObject.put("UploadFile", serverPathAudio.replace("~","http://webservices.example/galaxybackupservices"));
                Log.e("TAG",""+serverPathAudio.replace("~","http://webservices.example/galaxybackupservices"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AudioPath = serverPathAudio.replace("~","http://webservices.example/galaxybackupservices");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("UploadFile", serverPathVideo.replace("~","http://webservices.example/galaxybackupservices"));
                Log.e("TAG",""+serverPathVideo.replace("~","http://webservices.example/galaxybackupservices"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                jsonObject.put("UploadFile", serverPathFile.replace("~","http://webservices.example/galaxybackupservices"));
                Log.e("TAG",""+serverPathFile.replace("~","http://webservices.example/galaxybackupservices"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The checked radio buttons are sent as 1 or 0 rather than as JSON booleans.
            try
            {
                if (rbYes.isChecked())
                {
                    jsonObject.put("AllowDownload",1);
                }
                else
                    jsonObject.put("AllowDownload",0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (rbActive.isChecked())
                {
                    jsonObject.put("Status", 1);
                }
                else
                    jsonObject.put("Status", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Reached only by failures outside the inner try blocks, such as a bad TopicId or
            // lesson number; the dialog is dismissed so the screen is not left blocked.
            e.printStackTrace();
            dialog.dismiss();
            return;
        }

        // The update posts to the same save endpoint as a new topic; the presence of TopicId in
        // the body is the only difference.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,"http://webservices.example/learningresource/Service1.svc/SaveLearningResourceDetails", jsonObject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // On success the host activity must be a ContainerActivity, or the cast throws;
                // after its onGetFragment call, the back press closes this screen.
                dialog.dismiss();
                Toast.makeText(getActivity(), "Data saved Successfully", Toast.LENGTH_LONG).show();
                ((ContainerActivity)getActivity()).onGetFragment();

                getActivity().onBackPressed();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The form keeps what the user entered, so tapping Save again resends the same
                // body.
                Toast.makeText(getActivity(), "Data not saved please try again",Toast.LENGTH_LONG).show();
                dialog.dismiss();
                Log.d("Error",""+error.toString());
            }
        });

        requestQueue.add(objectRequest);
    }

    /**
     * Accepts the text if either check passes, so a link without a scheme can still pass through
     * the WEB_URL pattern.
     */
    private boolean isValid(String url) {
        return URLUtil.isValidUrl(url) || Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The builder and dialog are kept in fields so the item listener, which runs after create, can
     * dismiss alertDialog1.
     */
    private void CreateAlertDialogWithRadioButtonGroup()
    {
        builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Your Choice");


        builder.setSingleChoiceItems(values, selectedElement, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                // Each case starts a different activity for a result; the answer comes back
                // through onActivityResult with that case's request code.
                switch (item)
                {
                    case 0:
                        clickPic();
                        break;
                    case 1:
                        clickAudio();
                        break;
                    case 2:
                        clickVideo();
                        break;
                    case 3:
                        clickToUploadPPTFiles();
                        break;

                    case 4:
                        clickToTakePictures();
                        break;

                }
                // The dialog closes after any choice, including an index with no case.
                alertDialog1.dismiss();
            }
        });
        alertDialog1 = builder.create();
        alertDialog1.show();
    }

    /**
     * Opens a chooser for any file type; the OPENABLE category limits it to content that can be
     * opened as a stream.
     */
    private void clickToUploadPPTFiles()
    {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            // If no app can handle the intent, ActivityNotFoundException is caught and nothing
            // happens.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), RESULT_LOAD_Other);
        } catch (android.content.ActivityNotFoundException ex) {

        }
    }

    /**
     * Asks the camera to write its photo to img.jpg in the external storage root; onActivityResult
     * reads that same file.
     */
    private void clickToTakePictures()
    {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File shot = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
        // The authority must match a FileProvider the app declares, or getUriForFile throws
        // IllegalArgumentException.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "com.cmsbiyani.fileprovider", shot));
        startActivityForResult(cameraIntent, PICK_Camera_IMAGE);
    }

    /**
     * Picks one image from the shared media store; the result comes back with RESULT_LOAD_IMAGE.
     */
    private void clickPic()
    {
        Intent pic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pic, RESULT_LOAD_IMAGE);
    }

    /**
     * Picks one audio item from the media store; the result comes back with RESULT_LOAD_AUDIO.
     */
    private void clickAudio()
    {
        Intent audio = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(audio, RESULT_LOAD_AUDIO);
    }

    /**
     * Picks one video from the media store; the result comes back with RESULT_LOAD_VIDEO.
     */
    private void clickVideo()
    {
        Intent video = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(video, RESULT_LOAD_VIDEO);
    }


    /**
     * Requests camera and storage access in one call; the request code 11111 is what a permission
     * result handler would receive.
     */
    private void checkRunTimePermission()
    {
        String[] permissionArrays = new String[]{

                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Before API 23, permissions are granted at install, so no runtime request is needed.
        if (Build.VERSION.SDK_INT >= 23)
        {
            // it need to for app version 6.0 or more
            requestPermissions(permissionArrays, 11111);
        }
    }

    /**
     * Uploads the resized camera photo on a new thread while a modal dialog is shown, then stores
     * the returned path in serverPathImage.
     */
    private void processToTakePictures()
    {
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "Loading Image", "Please wait....it will take few minutes to upload video depending on your internet speed", true);
        new Thread(new Runnable() {

            public void run()
            {
                FileUploadClass1 fuc = new FileUploadClass1();
                try {
                    // Cleared first so a failed upload does not leave the previous image's path
                    // for the save.
                    serverPathImage = "";
                    // String.valueOf turns the File into its path string; 1191 and "Learning" are
                    // fixed arguments used by every upload here.
                    String res = fuc.saveFileToServer(String.valueOf(bitmapFile), fileUrl, 1191, "Learning");
                    Gson gson = new Gson();

                    // An empty reply counts as failure: the user sees a toast and serverPathImage
                    // stays "".
                    if (res.equalsIgnoreCase(""))
                    {

                        showToast("Please try again later");
                        dialog.dismiss();

                    }
                    else

                    {
                        // The reply is JSON whose server path is read through getServerpath; a
                        // reply that is not JSON makes Gson throw, and no catch here handles that.
                        ResponceModel dataSetFromServer = gson.fromJson(res, ResponceModel.class);

                        serverPathImage = dataSetFromServer.getServerpath();

                        // The short pause runs on the upload thread, so it delays only the dialog
                        // dismissal, not the UI.
                        Thread.sleep(200);
                        dialog.dismiss();
                        Log.e("Image", "" + serverPathImage);
                    }
                } catch (final IOException ioe) {

                    // On an I/O failure the dialog is closed first, then the message is shown
                    // through the UI thread.
                    dialog.dismiss();
                    ioe.printStackTrace();
                    showToast("" + ioe.toString());

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * The upload threads have no Looper, so their toasts are shown on the UI thread.
     */
    private void showToast(final String text)
    {
        getActivity().runOnUiThread(new Runnable() {
            public void run()
            {
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as processToTakePictures, but it uploads picturePath, the gallery image after
     * CompressImage; an interrupt also closes the dialog here.
     */
    public void process()
    {

        final ProgressDialog dialog = ProgressDialog.show(getContext(), "Loading Image", "Please wait....it will take few minutes to upload video depending on your internet speed", true);
        new Thread(new Runnable() {

            public void run()
            {
                FileUploadClass1 fuc = new FileUploadClass1();
                try {
                    serverPathImage = "";
                    // picturePath is static and set in onActivityResult just before this method is
                    // called.
                    String res = fuc.saveFileToServer(picturePath, fileUrl, 1191, "Learning");
                    Gson gson = new Gson();

                    if (res.equalsIgnoreCase(""))
                    {
                        showToast("Please try again later");
                        dialog.dismiss();

                    }
                    else

                    {
                        ResponceModel dataSetFromServer = gson.fromJson(res, ResponceModel.class);

                        serverPathImage = dataSetFromServer.getServerpath();

                        Thread.sleep(200);
                        dialog.dismiss();
                        Log.e("Image", "" + serverPathImage);
                    }
                } catch (final IOException ioe) {

                    dialog.dismiss();
                    ioe.printStackTrace();
                    showToast("" + ioe.toString());

                } catch (InterruptedException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Uploads audioPath on a new thread and stores the result in serverPathAudio; the previous
     * value is kept if the reply is empty.
     */
    public void processAudio()
    {
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "Loading Audio", "Please wait....it will take few minutes to upload video depending on your internet speed", true);
        new Thread(new Runnable() {

            public void run()
            {
                FileUploadClass1 fuc = new FileUploadClass1();
                try {

                    String res = fuc.saveFileToServer(audioPath, fileUrl, 1191, "Learning");
                    Gson gson = new Gson();

                    if (res.equalsIgnoreCase(""))
                    {

                        showToast("please try again later");
                        dialog.dismiss();

                    }
                    else

                    {
                        ResponceModel dataSetFromServer = gson.fromJson(res, ResponceModel.class);

                        serverPathAudio = dataSetFromServer.getServerpath();

                        // Waits one second before closing the dialog; the wait runs on the upload
                        // thread.
                        Thread.sleep(1000);

                        dialog.dismiss();
                        Log.e("Image", "" + serverPathAudio);
                    }
                } catch (final IOException ioe) {

                    dialog.dismiss();
                    ioe.printStackTrace();
                    showToast("" + ioe.toString());

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Uploads videoPath using the shared dialog field, which cannot be cancelled, so the user
     * waits for the upload or its failure.
     */
    private void processVideo()
    {

        dialog = ProgressDialog.show(getContext(), "Loading Video", "Please wait....it will take few minutes to upload video depending on your internet speed", true);
        dialog.setCancelable(false);

        new Thread(new Runnable() {

            public void run()
            {
                // The uploader receives the dialog and the activity, so the dismissals below first
                // check whether the dialog is still showing.
                FileUploadClass1 fuc = new FileUploadClass1();
                fuc.setProgress(dialog);
                fuc.context = getActivity();
                try {
                    String res = fuc.saveFileToServer(videoPath, fileUrl, 1191, "Learning");
                    Gson gson = new Gson();

                    if (res.equalsIgnoreCase(""))
                    {
                        showToast("please try again later");
                        dialog.dismiss();
                    }
                    else

                    {
                        // Unlike the other uploads, this one also catches any other exception,
                        // such as a Gson parse error, and reports it in a toast.
                        ResponceModel dataSetFromServer = gson.fromJson(res, ResponceModel.class);

                        serverPathVideo = dataSetFromServer.getServerpath();
                        if (dialog.isShowing())
                            dialog.dismiss();

                        Thread.sleep(200);
                        Log.e("Video", "" + serverPathVideo);
                    }
                } catch (final IOException ioe) {
                    ioe.printStackTrace();
                    showToast("" + ioe.toString());
                    if (dialog.isShowing())
                        dialog.dismiss();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (dialog.isShowing())
                        dialog.dismiss();

                } catch (Exception e) {
                    showToast("" + e.toString());
                    if (dialog.isShowing())
                        dialog.dismiss();

                }
            }
        }).start();
    }

    /**
     * Uploads documentPath, chosen through the any-file picker, and stores the result in
     * serverPathFile.
     */
    private void processDocument()
    {

        final ProgressDialog dialog = ProgressDialog.show(getContext(), "Loading File", "Please wait....it will take few minutes to upload video depending on your internet speed", true);
        new Thread(new Runnable() {

            public void run()
            {
                FileUploadClass1 fuc = new FileUploadClass1();
                try {
                    String res = fuc.saveFileToServer(documentPath, fileUrl, 1191, "Learning");
                    Gson gson = new Gson();

                    if (res.equalsIgnoreCase(""))
                    {
                        showToast("please try again later");
                        dialog.dismiss();

                    }
                    else

                    {
                        // Parsed with GetUploadFileModel rather than ResponceModel; only
                        // getServerpath is read from it.
                        GetUploadFileModel dataSetFromServer = gson.fromJson(res, GetUploadFileModel.class);


                        serverPathFile = dataSetFromServer.getServerpath();


                        Thread.sleep(1000);
                        dialog.dismiss();
                        Log.e("FilePath", "" + serverPathFile);
                    }
                } catch (final IOException ioe) {
                    dialog.dismiss();
                    ioe.printStackTrace();
                    showToast("" + ioe.toString());

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns a path to upload: the original file when it is 500 KB or less, otherwise a
     * 1500-pixel-wide copy saved by BitmapUtilities.
     */
    private String CompressImage(String imagePath)
    {
        File imageFile = new File(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        String filePath;

        // Integer division gives whole kilobytes, so a file of 512,000 bytes counts as 500 and is
        // not resized.
        int file_size = Integer.parseInt(String.valueOf(imageFile.length() / 1024));
        if (file_size > 500)
        {
            // scale to a width of 1500 px, keeping the aspect ratio
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // The height keeps the aspect ratio, for example 3000x2000 becomes 1500x1000;
            // extractThumbnail crops to exactly that size.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 1500, (int) (h * (1500f / w)));
            File file1 = BitmapUtilities.saveToExtenal(bitmap, getActivity());
            filePath = file1.getAbsolutePath();
            return filePath;
        }

        else
        {
            filePath = imageFile.getAbsolutePath();
            return filePath;
        }

    }

    /**
     * Routes every activity result by request code: each branch resolves a local path, shows it in
     * tvImage_url and starts the matching upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 210: result of the video compressor
        if (requestCode == 210 && resultCode == Activity.RESULT_OK) {

            // The compressor activity leaves its output path in its static cPath; that path
            // replaces videoPath before the upload.
            videoPath = com.lalongooo.videocompressor.MainActivity.cPath;
            tvImage_url.setVisibility(View.VISIBLE);
            tvImage_url.setText(videoPath);
            linearLayout.setVisibility(View.GONE);
            Log.e("VIDEO", "" + videoPath);
            processVideo();
        }

        // Each branch needs RESULT_OK and data, so a cancelled picker leaves the paths and the
        // view unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {

            linearLayout.setVisibility(View.VISIBLE);
            Uri uri = data.getData();

            String[] projection = {MediaStore.Images.Media.DATA};
            // The DATA column holds the file system path of the picked item; moveToFirst takes the
            // first row, as the picker returns one item.
            Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();
            picturePath = cursor.getString(cursor.getColumnIndex(projection[0]));
            // A large image is replaced by its resized copy before the upload, and that copy's
            // path is shown to the user.
            picturePath = CompressImage(picturePath);

            tvImage_url.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            tvImage_url.setText(picturePath);
            cursor.close();

            // The upload starts only after picturePath is set, since process reads the static
            // field.
            process();
        } else if (requestCode == RESULT_LOAD_AUDIO && resultCode == Activity.RESULT_OK && data != null) {
            linearLayout.setVisibility(View.VISIBLE);
            Uri uri = data.getData();

            String[] projection = {MediaStore.Audio.Media.DATA};
            Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();
            audioPath = cursor.getString(cursor.getColumnIndex(projection[0]));

            tvImage_url.setVisibility(View.VISIBLE);
            tvImage_url.setText(audioPath);
            linearLayout.setVisibility(View.GONE);
            Log.e("AUDIO", "" + audioPath);
            cursor.close();

            // audioPath is set before processAudio runs, since the upload thread reads the static
            // field.
            processAudio();

        } else if (requestCode == RESULT_LOAD_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            // The progress layout is shown and then hidden within this same call.
            linearLayout.setVisibility(View.VISIBLE);

            Uri uri = data.getData();

            String[] projection = {MediaStore.Audio.Media.DATA};
            Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();
            videoPath = cursor.getString(cursor.getColumnIndex(projection[0]));
            tvImage_url.setVisibility(View.VISIBLE);
            tvImage_url.setText(videoPath);
            linearLayout.setVisibility(View.GONE);
            Log.e("VIDEO", "" + videoPath);
            cursor.close();

            // The user chooses between uploading a compressed copy or the picked file as it is.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Compress Video");
            builder.setMessage("Do you want to compress this video  ?");
            builder.setPositiveButton("Upload with Compress", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The compressor receives the path as the "path" extra and returns with
                    // request code 210, which the first branch handles.
                    startActivityForResult(new Intent(getContext(), com.lalongooo.videocompressor.MainActivity.class).putExtra("path", videoPath), 210);
                }
            });
            builder.setNegativeButton("Upload without Compress", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uploads videoPath as picked, without compression.
                    processVideo();
                }
            });
            builder.show();
        } else if (requestCode == RESULT_LOAD_Other && resultCode == Activity.RESULT_OK && data != null) {
            try {

                Uri fileUri = data.getData();
                // getPath returns null for schemes other than content and file, or when the query
                // fails; new File(null) then throws and the catch below logs it, so no upload
                // starts.
                String filePath = getPath(getContext(), fileUri);
                linearLayout.setVisibility(View.VISIBLE);

                documentPath = new File(filePath).getAbsolutePath();
                tvImage_url.setVisibility(View.VISIBLE);
                tvImage_url.setText(documentPath);
                linearLayout.setVisibility(View.GONE);

                // documentPath is static and set just above, which processDocument reads from its
                // thread.
                processDocument();
                Log.e("PATH", "" + documentPath);
            } catch (Exception ex) {
                Log.d("msd", "Error: " + ex);
            }
        } else if (requestCode == PICK_Camera_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // Reads the fixed file img.jpg in the external storage root, not the returned intent
            // data: clickToTakePictures asked the camera to write there.
            File fileToUpload = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");

            // The photo is decoded in full size with ARGB_8888 before scaling, so large photos
            // need that much memory at once.
            String filePath = fileToUpload.getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.e("Width height", width + "   " + height);
            // The scale factor fixes the width at 1200; for example, 4000x3000 gives f = 0.3 and h
            // = 900.
            float f = 1200 / (float) width;
            Log.e("Contatnt", "" + f);
            int h = (int) (height * f);
            Log.e("new width heith ", 1200 + "   " + h);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 1200, h);
            // The resized photo is written to a new file, which processToTakePictures uploads
            // through the bitmapFile field.
            bitmapFile = BitmapUtilities.saveToExtenal(bitmap, getActivity());
            processToTakePictures();
        }
    }

    /**
     * Adds the bitmap to the shared image store with the title "Title" and returns the content URI
     * string that insertImage gives back, parsed as a Uri.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Builds the save body for a new topic without a TopicId and posts it; the flow matches
     * PostDataToServerUsingTopicId apart from that key and the toast.
     */
    private void PostDataToServer()
    {
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading");

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());

        final JSONObject jsonObject = new JSONObject();


        // RESID is read when saving, not when the view is created, and defaults to 0 if absent.
        final int curr = getArguments().getInt("RESID");

        try {

            jsonObject.put("InstituteId", ListScreenFragment.instituteId);
            jsonObject.put("ResId", curr);
            jsonObject.put("Topic", edTopic.getText().toString());
            jsonObject.put("TopicDetails", edTopicDetails.getText().toString());
            if (!edLessonNo.getText().toString().isEmpty())
                jsonObject.put("LessonNo", Integer.parseInt(edLessonNo.getText().toString()));
            else
                jsonObject.put("LessonNo", 0);


            jsonObject.put("Instruction", edInstruction.getText().toString());

            jsonObject.put("UrlLink", edUrl.getText().toString());
            // the server returns paths starting with "~", relative to the upload service
            try {
                // Null server paths throw inside replace and skip the key, so a topic saved
                // without an upload has no UploadFile.
                jsonObject.put("UploadFile", serverPathImage.replace("~","http://webservices.example/galaxybackupservices"));
                Log.e("TAG",""+serverPathImage.replace("~","http://webservices.example/galaxybackupservices"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                imagePath = serverPathImage.replace("~","http://webservices.example/galaxybackupservices");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                jsonObject.put("UploadFile", serverPathAudio.replace("~","http://webservices.example/galaxybackupservices"));
                Log.e("TAG",""+serverPathAudio.replace("~","http://webservices.example/galaxybackupservices"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AudioPath = serverPathAudio.replace("~","http://webservices.example/galaxybackupservices");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("UploadFile", serverPathVideo.replace("~","http://webservices.example/galaxybackupservices"));
                Log.e("TAG",""+serverPathVideo.replace("~","http://webservices.example/galaxybackupservices"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                jsonObject.put("UploadFile", serverPathFile.replace("~","http://webservices.example/galaxybackupservices"));
                Log.e("TAG",""+serverPathFile.replace("~","http://webservices.example/galaxybackupservices"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try
            {
                if (rbYes.isChecked())
                {
                    jsonObject.put("AllowDownload",1);
                }
                else
                    jsonObject.put("AllowDownload",0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (rbActive.isChecked())
                {
                    jsonObject.put("Status", 1);
                }
                else
                    jsonObject.put("Status", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            return;
        }

        // The success handler closes this screen; on failure the form stays filled so the user can
        // retry.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,"http://webservices.example/learningresource/Service1.svc/SaveLearningResourceDetails", jsonObject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                dialog.dismiss();
                Toast.makeText(getActivity(), "Data saved Successfully", Toast.LENGTH_LONG).show();
                ((ContainerActivity)getActivity()).onGetFragment();

                getActivity().onBackPressed();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(getActivity(), "Data not saved please try again",Toast.LENGTH_LONG).show();
                dialog.dismiss();
                Log.d("Error",""+error.toString());
            }
        });

        requestQueue.add(objectRequest);

    }

    /**
     * Uploads videoPath synchronously on whichever thread calls it and stores the reply in
     * serverPathVideo.
     */
    @Override
    public void run() {
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "Loading video", "Please wait....", true);
        FileUploadClass1 fuc = new FileUploadClass1();
        try {

            String res = fuc.saveFileToServer(videoPath, fileUrl, 1191, "Learning");
            // A null or empty reply counts as failure and shows an alert instead of a toast.
            if (res != null && !res.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                ResponceModel dataSetFromServer = gson.fromJson(res, ResponceModel.class);

                serverPathVideo = dataSetFromServer.getServerpath();
                dialog.dismiss();

                Thread.sleep(500);
                Log.e("Video", "" + serverPathVideo);
            } else {
                dialog.dismiss();
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Unable to upload video");
                builder.show();
            }
        } catch (final IOException ioe) {


            ioe.printStackTrace();
            // This toast is made directly, without showToast, so it needs a thread with a Looper.
            Toast.makeText(getContext(), "" + ioe.toString(), Toast.LENGTH_SHORT).show();


        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sorts a file name into image, audio, video or other by its last extension; the first
     * matching branch wins.
     */
    private String getFileExtension(String fileName) {
        String type = "";
        int i = fileName.lastIndexOf('.');

        // i > 0 skips names with no dot and names that start with one, so ".mp3" gives "other"
        // while "Lesson.MP4" gives "mp4" and then "video".
        if (i > 0) {
            String extension = fileName.substring(i + 1).toLowerCase();
            type = extension;
        }


        if (type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("png")) {
            type = "image";
        } else if (type.equalsIgnoreCase("ogg") || type.equalsIgnoreCase("mp3") || type.equalsIgnoreCase("wma") || type.equalsIgnoreCase("wav") || type.equalsIgnoreCase("mp2") || type.equalsIgnoreCase("aac") || type.equalsIgnoreCase("ac3") || type.equalsIgnoreCase("au") || type.equalsIgnoreCase("flac")) {
            type = "audio";
        } else if (type.equalsIgnoreCase("3gp") || type.equalsIgnoreCase("mp4") || type.equalsIgnoreCase("m4a") || type.equalsIgnoreCase("aac") || type.equalsIgnoreCase("ts")) {
            type = "video";
        } else {
            type = "other";
        }


        return type;
    }


    /**
     * Turns a content or file URI into a file system path; content URIs use their "_data" column.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // A provider without "_data" throws here; the empty catch swallows it and the
                // method falls through to return null.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                // The cursor is closed on every path, including the early return inside the try.
                if (cursor != null)
                    cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file URI already holds the path, so no query is needed.
            return uri.getPath();
        }

        // Any other scheme, an empty cursor or a failed query all end here with null.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still to come would find no view or context: drop them and stop the view's queue.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            // Cleared so the lazy checks in the load and save methods create a new queue if this
            // view is shown again.
            requestQueue = null;
        }
    }
}
