/*
 * The fields match the ProfileForVerification columns. Gson fills them from JSON keys with the
 * same names.
 */
package bean;

/**
 * A student's profile awaiting verification.
 */
public class StudentProfileInfo {
    public int verifyStudentDetailId;
    public String studentName;
    public String className;
    public String mobileNo;
    public String emailId;
    public String address;
}
