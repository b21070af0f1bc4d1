/*
 * Gson maps one stream by id and name.
 */
package Model.SeverModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stream {

    @SerializedName("StreamId")
    @Expose
    private Integer streamId;

    @SerializedName("StreamName")
    @Expose
    private String streamName;

    public Integer getStreamId() {
        return streamId;
    }

    public String getStreamName() {
        return streamName;
    }

    /**
     * An ArrayAdapter shows each item's toString, so a list of streams displays their names.
     */
    @Override
    public String toString() {
        return streamName;
    }
}
