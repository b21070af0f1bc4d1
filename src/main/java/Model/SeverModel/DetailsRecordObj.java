/*
 * Gson maps one topic record of the student resource reply, tying a topic id, title and details to
 * the id of the resource it belongs to.
 */
package Model.SeverModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailsRecordObj {

    /**
     * Boxed, so an absent key stays null. TopicListFragment unboxes it when it matches topics to a
     * resource.
     */
    @SerializedName("ResId")
    @Expose
    private Integer resId;

    @SerializedName("TopicId")
    @Expose
    private Integer topicId;

    @SerializedName("Topic")
    @Expose
    private String topic;

    @SerializedName("TopicDetails")
    @Expose
    private String topicDetails;

    public Integer getResId() {
        return resId;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public String getTopic() {
        return topic;
    }

    public String getTopicDetails() {
        return topicDetails;
    }
}
