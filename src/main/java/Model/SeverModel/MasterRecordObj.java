/*
 * Gson maps one resource summary: its id, name and topic count. ResourceWiseSummaryFragment shows
 * the name and unboxes TopicCnt, so that key must be present.
 */
package Model.SeverModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MasterRecordObj {

    @SerializedName("ResId")
    @Expose
    private Integer resId;

    @SerializedName("ResName")
    @Expose
    private String resName;

    @SerializedName("TopicCnt")
    @Expose
    private Integer topicCnt;

    public Integer getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public Integer getTopicCnt() {
        return topicCnt;
    }
}
