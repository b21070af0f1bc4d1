/*
 * Four methods send a local file's raw bytes as a POST body to a given URL and pass their metadata
 * as request headers. Each returns the response body, with its lines joined, or "" when anything
 * fails. The conn field lets cancleUpload disconnect the upload in progress. The context and
 * dialog fields let saveFileToServer and uploadFile post percent progress to the UI thread. The
 * calls block on network I/O, so callers run them off the main thread. One instance holds a single
 * connection and a single set of progress counters.
 */
package com.learning.modelapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUploadClass1 {
    /**
     * The Activity whose UI thread receives progress updates. Callers assign it directly. If it is
     * null, the update throws inside its try and is skipped.
     */
    Activity context;
    /**
     * Assigned through setProgress.
     */
    ProgressDialog dialog;
    /**
     * Written once after the file bytes, so the body ends with one extra newline.
     */
    private String lineEnd = "\n";
    private String twoHyphens = "--";
    private String boundary = "==================================";
    /**
     * Each upload method replaces this, and cancleUpload acts on whichever connection it currently
     * holds.
     */
    HttpURLConnection conn = null;
    /**
     * Bytes sent and file size of the current upload; each call with progress starts them anew.
     */
    long writeByteLentgh=0;
    long totalByteLength=0;

    /**
     * Sends the headers filename, InstituteId and posttype with the file. It reports progress
     * through dialog.
     */
    public String saveFileToServer(String filePathString, String UrlString, int instituteId, String postType) throws IOException {
        String result="";
        try {
            // Keeps the last "/" segment: "/sdcard/x/a.jpg" gives "a.jpg", and a path without "/"
            // is used whole. Only a null path throws here, which leaves "1".
            String filenm = "1";
            try {
                String[] filePathArray = filePathString.split("/");
                filenm = filePathArray[filePathArray.length - 1];
            } catch (Exception e) {
            }

            URL url = new URL(UrlString);
            // Cleared so that a failure before openConnection leaves null here. The
            // getResponseCode call below then throws, and the result is "".
            conn = null;
            try {
                File fl = new File(filePathString);
                // File.length is 0 for a missing file; the stream open on the next line then
                // throws.
                totalByteLength=fl.length();
                writeByteLentgh=0;
                InputStream is = new FileInputStream(fl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                // The body is the bare file content, not multipart form data.
                conn.setRequestProperty("Content-Type","application/stream");
                conn.setRequestProperty("filename", filenm);
                conn.setRequestProperty("InstituteId", "" + instituteId);
                conn.setRequestProperty("posttype", postType);


                DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());

                // For a local file, available() is usually the whole remaining length. Example: a
                // 5000-byte file gets a 5000-byte buffer and is sent in one pass. The next
                // available() is 0, so read(buffer,0,0) returns 0 and the loop ends.
                int bufferSize = Math.min(is.available(), Integer.MAX_VALUE);
                byte[] buffer = new byte[bufferSize];
                // read file and write it into form...
                int bytesRead = is.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    dataOutputStream.write(buffer, 0, bufferSize);
                    writeByteLentgh=writeByteLentgh+bytesRead;
                    bufferSize = Math.min(is.available(), Integer.MAX_VALUE);
                    bytesRead = is.read(buffer, 0, bufferSize);

                    // report upload progress in percent
                    try {
                        // Multiplying before dividing in long keeps small ratios from truncating
                        // to 0. Example: 2500 of 5000 bytes gives 50. A zero total throws inside
                        // the try and skips the update.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    int progress = (int) (writeByteLentgh * 100 / totalByteLength);
                                    dialog.setMax(100);
                                    dialog.setProgress(progress);
                                } catch (Exception ex) {

                                }
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
                // The newline follows the data. The boundary string only goes to the log.
                dataOutputStream.writeBytes(lineEnd);
                Log.e("Debug", twoHyphens + boundary + twoHyphens + lineEnd);
                //close the streams //
                is.close();
                dataOutputStream.flush();
                dataOutputStream.close();

            } catch (MalformedURLException e) {
                // I/O failures here are only logged. The method still asks for a response code
                // from the connection.
                Log.e("Debug", "error: " + e.getMessage(), e);
            } catch (IOException ioe) {
                Log.e("Debug", "error: " + ioe.getMessage(), ioe);
            }

            // Asking for the response code completes the request if it has not been sent yet.
            int serverResponseCode = conn.getResponseCode();

            // Any status other than HTTP_OK (200) is turned into an exception, which makes the result "".
            if (serverResponseCode != HttpURLConnection.HTTP_OK)
                throw new Exception(""+serverResponseCode);

            // Lines are joined without separators: a body of "a\nb" returns "ab".
            InputStream is = conn.getInputStream();
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
            String read;
            while ((read = bufferReader.readLine()) != null) {
                result = result + read;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Aborts the connection held in conn, which can be called from another thread during an
     * upload. Before any upload has opened a connection, conn is null and this throws.
     */
    public void cancleUpload(){
        conn.disconnect();
    }

    /**
     * Sends the headers UserId, TaskId, desc, remtime, sendmsg and filename with the file. It
     * reports progress like saveFileToServer.
     */
    public String uploadFile(String outputFileName, String filePathString, String UrlString, String userId,String taskId,String taskDescription,long timeToRemaind,int isSendMessage) throws IOException {
        String result="";
        try {
            String filenm = "1";
            try {
                String[] filePathArray = filePathString.split("/");
                filenm = filePathArray[filePathArray.length - 1];
            } catch (Exception e) {
                Log.d("CMR",e.toString());
            }

            URL url = new URL(UrlString);
            try {
                File fl=null;
                InputStream is =null;
                // A file that cannot be opened is only logged and leaves is null. available() then
                // throws and bufferSize stays 1024, and read throws too. The body is then only the
                // trailing newline.
                try {
                     fl = new File(filePathString);
                    totalByteLength = fl.length();
                    writeByteLentgh = 0;
                    is = new FileInputStream(fl);
                }catch (Exception ex){
                    Log.d("CMR",ex.toString());
                }
                // Unlike the other methods, conn is not cleared first, so a failure in
                // openConnection leaves the previous connection in the field.
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type","application/stream");
                conn.setRequestProperty("UserId", userId);
                conn.setRequestProperty("TaskId",taskId);
                conn.setRequestProperty("desc",taskDescription);
                conn.setRequestProperty("remtime",""+timeToRemaind);
                conn.setRequestProperty("sendmsg",""+isSendMessage);
                try {
                    // The file name header is taken straight from the path. A null path is logged,
                    // and no filename header is sent.
                    conn.setRequestProperty("filename", filePathString.split("/")[filePathString.split("/").length - 1]);
                }catch (Exception ex){Log.d("CMR",ex.toString());}

                DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());
                int bufferSize=1024;
                try {
                    bufferSize = Math.min(is.available(), Integer.MAX_VALUE);
                }catch (Exception ex){
                    Log.d("CMR",ex.toString());
                }
                byte[] buffer = new byte[bufferSize];
                // read file and write it into form...
                int bytesRead =0;
                try {
                    bytesRead = is.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        // Bytes are counted before the write, so the next progress update includes
                        // this chunk.
                        writeByteLentgh=writeByteLentgh+bytesRead;
                        dataOutputStream.write(buffer, 0, bufferSize);

                        bufferSize = Math.min(is.available(), Integer.MAX_VALUE);
                        bytesRead = is.read(buffer, 0, bufferSize);

                        // report upload progress in percent
                        try {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        int progress = (int) (writeByteLentgh * 100 / totalByteLength);
                                        dialog.setMax(100);
                                        dialog.setProgress(progress);
                                    } catch (Exception ex) {

                                    }
                                }
                            });
                        } catch (Exception ex) {
                        }
                    }
                }catch (Exception ex){
                    Log.d("CMR",ex.toString());
                }
                dataOutputStream.writeBytes(lineEnd);
                Log.e("Debug", twoHyphens + boundary + twoHyphens + lineEnd);
                //close the streams //
                try {is.close();}catch (Exception ex){Log.d("CMR",ex.toString());}

                dataOutputStream.flush();
                dataOutputStream.close();

            } catch (MalformedURLException e) {
                Log.e("Debug", "error: " + e.getMessage(), e);
            } catch (IOException ioe) {
                Log.e("Debug", "error: " + ioe.getMessage(), ioe);
            }

            int serverResponseCode = conn.getResponseCode();

            // Any status other than 200 becomes an exception, and the result is "".
            if (serverResponseCode != HttpURLConnection.HTTP_OK)
                throw new Exception(""+serverResponseCode);

            InputStream is = conn.getInputStream();
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
            String read;
            while ((read = bufferReader.readLine()) != null) {
                result = result + read;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Same transfer as saveFileToServer plus an AlbumId header. It neither updates the byte
     * counters nor posts progress.
     */
    public String seveImageWithAlbumId(String outputFileName, String filePathString, String UrlString, int instituteId, String postType, long albumId) throws IOException {
        String result = "";
        try {
            String filenm = "1";
            try {
                String[] filePathArray = filePathString.split("/");
                filenm = filePathArray[filePathArray.length - 1];
            } catch (Exception e) {
            }

            URL url = new URL(UrlString);
            conn = null;
            try {
                File fl = new File(filePathString);
                InputStream is = new FileInputStream(fl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "application/stream");
                conn.setRequestProperty("filename", filenm);
                conn.setRequestProperty("InstituteId", "" + instituteId);
                conn.setRequestProperty("posttype", postType);
                // The album id is sent as a decimal string.
                conn.setRequestProperty("AlbumId", String.valueOf(albumId));


                DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());

                int bufferSize = Math.min(is.available(), Integer.MAX_VALUE);
                byte[] buffer = new byte[bufferSize];
                // read file and write it into form...
                int bytesRead = is.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    dataOutputStream.write(buffer, 0, bufferSize);
                    bufferSize = Math.min(is.available(), Integer.MAX_VALUE);
                    bytesRead = is.read(buffer, 0, bufferSize);
                }
                dataOutputStream.writeBytes(lineEnd);
                Log.e("Debug", twoHyphens + boundary + twoHyphens + lineEnd);
                //close the streams //
                is.close();
                dataOutputStream.flush();
                dataOutputStream.close();

            } catch (MalformedURLException e) {
                Log.e("Debug", "error: " + e.getMessage(), e);
            } catch (IOException ioe) {
                Log.e("Debug", "error: " + ioe.getMessage(), ioe);
            }

            int serverResponseCode = conn.getResponseCode();

            if (serverResponseCode != HttpURLConnection.HTTP_OK)
                throw new Exception("" + serverResponseCode);

            InputStream is = conn.getInputStream();
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
            String read;
            while ((read = bufferReader.readLine()) != null) {
                result = result + read;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sends the headers filename, InstituteId, posttype, YearId, UserId, ActivityName and Caption
     * with the file. It posts no progress.
     */
    public String saveExtraCuricular(String activityName, String filePathString, String UrlString, int instituteId,int yearId, String postType,long userId) throws IOException {
        String result="";
        try {

            String filenm = "1";
            try {
                String[] filePathArray = filePathString.split("/");
                filenm = filePathArray[filePathArray.length - 1];
            } catch (Exception e) {
            }

            URL url = new URL(UrlString);
            conn = null;
            try {
                File fl = new File(filePathString);
                InputStream is = new FileInputStream(fl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type","application/stream");
                conn.setRequestProperty("filename", filenm);
                conn.setRequestProperty("InstituteId", "" + instituteId);
                conn.setRequestProperty("posttype", postType);
                conn.setRequestProperty("YearId", "" + yearId);
                conn.setRequestProperty("UserId", "" + userId);
                // String concatenation turns a null activityName into "null".
                conn.setRequestProperty("ActivityName", "" + activityName);
                conn.setRequestProperty("Caption", "");

                DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());

                int bufferSize = Math.min(is.available(), Integer.MAX_VALUE);
                byte[] buffer = new byte[bufferSize];
                // read file and write it into form...
                int bytesRead = is.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    dataOutputStream.write(buffer, 0, bufferSize);
                    bufferSize = Math.min(is.available(), Integer.MAX_VALUE);
                    bytesRead = is.read(buffer, 0, bufferSize);
                }
                dataOutputStream.writeBytes(lineEnd);
                Log.e("Debug", twoHyphens + boundary + twoHyphens + lineEnd);
                //close the streams //
                is.close();
                dataOutputStream.flush();
                dataOutputStream.close();

            } catch (MalformedURLException e) {
                Log.e("Debug", "error: " + e.getMessage(), e);
            } catch (IOException ioe) {
                Log.e("Debug", "error: " + ioe.getMessage(), ioe);
            }

            int serverResponseCode = conn.getResponseCode();

            if (serverResponseCode != HttpURLConnection.HTTP_OK)
                throw new Exception(""+serverResponseCode);

            InputStream is = conn.getInputStream();
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
            String read;
            while ((read = bufferReader.readLine()) != null) {
                result = result + read;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The dialog must be set before saveFileToServer or uploadFile for their progress to show.
     * Each update sets its max to 100.
     */
    public void setProgress(ProgressDialog dialog) {
        this.dialog=dialog;
    }
}
