/*
 * Holds one HTTP reply's status and text as FileUpload returns them; both are set once, in the
 * constructor.
 */
package serverutility;

public class ResponseBody {
    int responseCode;
    String responseString;

    public ResponseBody(int responseCode, String responseString) {
        this.responseCode = responseCode;
        this.responseString = responseString;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseString() {
        return responseString;
    }
}
