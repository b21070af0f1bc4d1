/*
 * Plain holder of one resource row's values, filled through its setters and read by
 * ResourceMasterAdapter.
 */
package Model;

/**
 * One row of the teacher's resource list.
 */
public class ResourceMasterListModel {
    private int ResID;
    private String ResName;
    private int TotalNoOfTopics;
    /**
     * SeqNo can be set but has no getter, so nothing here reads it back.
     */
    private int SeqNo;
    private String EnterBy;
    /**
     * Compared with ListScreenFragment.empId in ResourceMasterAdapter to tell whether the
     * signed-in employee entered the row.
     */
    private int EnterById;

    public int getResID() {
        return ResID;
    }

    public void setResID(int resID) {
        ResID = resID;
    }

    public String getResName() {
        return ResName;
    }

    public void setResName(String resName) {
        ResName = resName;
    }

    public int getTotalNoOfTopics() {
        return TotalNoOfTopics;
    }

    public void setTotalNoOfTopics(int totalNoOfTopics) {
        TotalNoOfTopics = totalNoOfTopics;
    }

    public void setSeqNo(int seqNo) {
        SeqNo = seqNo;
    }

    public String getEnterBy() {
        return EnterBy;
    }

    public void setEnterBy(String enterBy) {
        EnterBy = enterBy;
    }

    public int getEnterById() {
        return EnterById;
    }

    public void setEnterById(int enterById) {
        EnterById = enterById;
    }
}
