/*
 * Gson maps one standard by id and name.
 */
package Model.SeverModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Std {

    @SerializedName("StandardId")
    @Expose
    private Integer standardId;

    @SerializedName("StandardName")
    @Expose
    private String standardName;

    public Integer getStandardId() {
        return standardId;
    }

    public String getStandardName() {
        return standardName;
    }

    /**
     * Returns the name, so an ArrayAdapter of Std objects shows it as the item text. Returns null
     * if the name is absent.
     */
    @Override
    public String toString() {
        return standardName;
    }
}
