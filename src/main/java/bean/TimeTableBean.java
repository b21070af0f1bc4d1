/*
 * Read-only holder of one timetable slot: time, teacher, subject and block, all as strings with no
 * setters.
 */
package bean;

public class TimeTableBean {
    private String Time;
    private String TeacherName;
    private String SubjectName;
    private String BlockName;

    public String getTime() {
        return Time;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getBlockName() {
        return BlockName;
    }
}
