/*
 * Runs one HTTP request per instance on a background thread and passes the result to
 * DownloadUtility.onComplete with the caller's request code. onPreExecute may show a modal
 * progress dialog. doInBackground does the network work and stores the status in responseCode.
 * onPostExecute dismisses the dialog before calling the listener.
 */
package serverutility;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the JSON body to the url (GET when the body is null) and hands the reply's text and
 * status to the listener on the UI thread. A request that fails before any status gives 0.
 */
public class AsyncUtilities extends AsyncTask<Void, Void, String> {
    Context context;
    boolean showProgress;
    String url, body;
    int requestCode, responseCode;
    DownloadUtility listener;
    ProgressDialog pd;

    public AsyncUtilities(Context context, boolean showProgress, String url, String body, int requestCode, DownloadUtility listener) {
        this.context = context;
        this.showProgress = showProgress;
        this.url = url;
        this.body = body;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress)
            pd = ProgressDialog.show(context, "", "Please wait....", true);
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Stored before the body is read, so a failure while reading still reports this
            // status, with empty text.
            responseCode = conn.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream, which may be null; null
            // gives empty text.
            InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String data) {
        // The dialog is closed first, so it is gone by the time the listener runs.
        if (pd != null && pd.isShowing())
            pd.dismiss();
        listener.onComplete(data, requestCode, responseCode);
    }
}
