/*
 * Gson maps one topic of a resource: its id, title, details and who entered it. Every field is a
 * reference type, so an absent key leaves that field null instead of a default.
 */
package Model.SeverModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelLearningResourceDetailsRecord {

    @SerializedName("TopicId")
    @Expose
    private Integer topicId;

    @SerializedName("Topic")
    @Expose
    private String topic;

    @SerializedName("TopicDetails")
    @Expose
    private String topicDetails;

    @SerializedName("EnterBy")
    @Expose
    private String enterBy;

    public Integer getTopicId() {
        return topicId;
    }

    public String getTopic() {
        return topic;
    }

    public String getTopicDetails() {
        return topicDetails;
    }

    public String getEnterBy() {
        return enterBy;
    }
}
