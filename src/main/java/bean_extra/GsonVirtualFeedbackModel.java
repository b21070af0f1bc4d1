/*
 * Read-only holder of one student's feedback for a virtual class. It keeps name, standard,
 * division, joint roll number and remark as strings, plus a numeric feedback value and an
 * attendance flag. An absent number reads 0 and the flag reads false.
 */
package bean_extra;

public class GsonVirtualFeedbackModel {
    private String StudentName;
    private String StandardName;
    private String DivisionName;
    private String JointRollNo;
    private String Remark;
    private int Feedback;
    private boolean AttendanceStatus;

    public String getStudentName() {
        return StudentName;
    }

    public String getStandardName() {
        return StandardName;
    }

    public String getDivisionName() {
        return DivisionName;
    }

    public String getJointRollNo() {
        return JointRollNo;
    }

    public String getRemark() {
        return Remark;
    }

    public int getFeedback() {
        return Feedback;
    }

    public boolean getAttendanceStatus() {
        return AttendanceStatus;
    }
}
