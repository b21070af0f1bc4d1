/*
 * Callback receiving a reply's text, request code and HTTP status.
 */
package serverutility;

public interface DownloadUtility {
    void onComplete(String data, int requestcode, int responsecode);
}
