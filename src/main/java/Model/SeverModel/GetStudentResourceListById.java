/*
 * Gson target for the student resource reply: a list of resources under MasterRecordObj and a list
 * of their topics under DetailsRecordObj, linked by ResId. A missing key leaves its list null.
 */
package Model.SeverModel;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetStudentResourceListById {

    @SerializedName("MasterRecordObj")
    @Expose
    private List<MasterRecordObj> masterRecordObj;

    @SerializedName("DetailsRecordObj")
    @Expose
    private List<DetailsRecordObj> detailsRecordObj;

    public List<MasterRecordObj> getMasterRecordObj() {
        return masterRecordObj;
    }

    public List<DetailsRecordObj> getDetailsRecordObj() {
        return detailsRecordObj;
    }
}
