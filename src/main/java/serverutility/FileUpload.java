/*
 * Streams a local file in 4096-byte chunks as one POST body, then waits for the reply, blocking
 * the calling thread. Any I/O failure, including a missing file or no connection, is thrown to the
 * caller rather than caught.
 */
package serverutility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a file as the raw POST body, with its name and the user in headers, as FileUploadClass1
 * does, and returns the reply's status and text.
 */
public class FileUpload {

    public ResponseBody uploadFile(String filePath, String urlString, int userId) throws Exception {
        File file = new File(filePath);
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/stream");
        conn.setRequestProperty("filename", file.getName());
        // All headers must be set before getOutputStream opens the connection.
        conn.setRequestProperty("UserId", "" + userId);

        InputStream in = new FileInputStream(file);
        OutputStream out = conn.getOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
        out.close();

        int responseCode = conn.getResponseCode();
        // Statuses of 400 and up read the error stream, and a null one gives empty text; the copy
        // buffer is reused for the reply.
        InputStream reply = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int n; reply != null && (n = reply.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        return new ResponseBody(responseCode, bytes.toString("UTF-8"));
    }
}
