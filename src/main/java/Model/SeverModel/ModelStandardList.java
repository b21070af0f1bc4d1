/*
 * Gson target whose Stds key fills the list of standards. The list stays null when the key is
 * absent.
 */
package Model.SeverModel;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelStandardList {

    @SerializedName("Stds")
    @Expose
    private List<Std> stds;

    public List<Std> getStds() {
        return stds;
    }
}
