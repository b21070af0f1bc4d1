/*
 * Gson maps one assignment of a resource to a class, given by stream id, standard id, division and
 * sub-subject. The ids are boxed Integers, so they read as null, not 0, when the reply leaves them
 * out.
 */
package Model.SeverModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelResourceAssignToDetailsRecord {

    @SerializedName("StreamId")
    @Expose
    private Integer streamId;

    @SerializedName("StandardId")
    @Expose
    private Integer standardId;

    @SerializedName("Division")
    @Expose
    private String division;

    @SerializedName("SubSubject")
    @Expose
    private String subSubject;

    public Integer getStreamId() {
        return streamId;
    }

    public Integer getStandardId() {
        return standardId;
    }

    public String getDivision() {
        return division;
    }

    public String getSubSubject() {
        return subSubject;
    }
}
