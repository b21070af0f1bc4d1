/*
 * Gson target for one resource's full reply. It holds a single master record, the list of classes
 * the resource is assigned to, and the list of its topic records, each read from the JSON key
 * named in its annotation. A key missing from the reply leaves its field null rather than an empty
 * list.
 */
package Model.SeverModel;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelGetListResources {

    @SerializedName("ModelResourceMasterRecord")
    @Expose
    private ModelResourceMasterRecord modelResourceMasterRecord;

    @SerializedName("ModelResourceAssignToDetailsRecord")
    @Expose
    private List<ModelResourceAssignToDetailsRecord> modelResourceAssignToDetailsRecord;

    @SerializedName("ModelLearningResourceDetailsRecord")
    @Expose
    private List<ModelLearningResourceDetailsRecord> modelLearningResourceDetailsRecord;

    public ModelResourceMasterRecord getModelResourceMasterRecord() {
        return modelResourceMasterRecord;
    }

    public List<ModelResourceAssignToDetailsRecord> getModelResourceAssignToDetailsRecord() {
        return modelResourceAssignToDetailsRecord;
    }

    public List<ModelLearningResourceDetailsRecord> getModelLearningResourceDetailsRecord() {
        return modelLearningResourceDetailsRecord;
    }
}
