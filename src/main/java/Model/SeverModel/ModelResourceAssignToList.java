/*
 * Gson target whose Streams key fills the list of Stream choices. The list is null when the key is
 * absent.
 */
package Model.SeverModel;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelResourceAssignToList {

    @SerializedName("Streams")
    @Expose
    private List<Stream> streams;

    public List<Stream> getStreams() {
        return streams;
    }
}
