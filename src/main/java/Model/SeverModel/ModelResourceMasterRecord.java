/*
 * Gson maps the head record of a resource: whom it is assigned to, its name, its sequence number
 * and its subject.
 */
package Model.SeverModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelResourceMasterRecord {

    @SerializedName("AssignTo")
    @Expose
    private String assignTo;

    @SerializedName("ResName")
    @Expose
    private String resName;

    /**
     * Boxed, so an absent SequenceNo reads as null, and unboxing it would throw.
     */
    @SerializedName("SequenceNo")
    @Expose
    private Integer sequenceNo;

    /**
     * The JSON key is SubjectID with a capital ID, unlike SubjectId in SubjectList_.
     */
    @SerializedName("SubjectID")
    @Expose
    private Integer subjectID;

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    public String getAssignTo() {
        return assignTo;
    }

    public String getResName() {
        return resName;
    }

    public Integer getSequenceNo() {
        return sequenceNo;
    }

    public Integer getSubjectID() {
        return subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
