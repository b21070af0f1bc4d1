/*
 * Holds one subject's id and name, filled by Gson from SubjectId and SubjectName or set through
 * the setters.
 */
package Model.SeverModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectList_ {

    @SerializedName("SubjectId")
    @Expose
    private Integer subjectId;

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Returns the name, so list widgets built on toString show the subject. A missing name returns
     * null.
     */
    @Override
    public String toString() {
        return subjectName;
    }
}
