/*
 * Gson maps the serverpath key of a reply. GetUploadFileModel inherits it unchanged.
 */
package Model.SeverModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponceModel {

    @SerializedName("serverpath")
    @Expose
    private String serverpath;

    public String getServerpath() {
        return serverpath;
    }
}
