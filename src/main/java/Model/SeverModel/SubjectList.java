/*
 * Gson target whose SubjectList key fills a list of SubjectList_ entries. The list stays null when
 * the key is absent.
 */
package Model.SeverModel;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectList {

    @SerializedName("SubjectList")
    @Expose
    private List<SubjectList_> subjectList;

    public List<SubjectList_> getSubjectList() {
        return subjectList;
    }
}
