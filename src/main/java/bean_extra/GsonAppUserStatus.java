/*
 * Read-only holder of a user's status: the user id as a long, the numeric roll number, GCMID and
 * the student name.
 */
package bean_extra;

public class GsonAppUserStatus {
    private long UserId;
    private int RollNoNumeric;
    private String GCMID;
    private String StudentName;

    public long getUserId() {
        return UserId;
    }

    public int getRollNoNumeric() {
        return RollNoNumeric;
    }

    public String getGCMID() {
        return GCMID;
    }

    public String getStudentName() {
        return StudentName;
    }
}
