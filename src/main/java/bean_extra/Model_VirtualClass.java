/*
 * Holds one virtual class session: topic, subject id, schedule, duration, and start and end times,
 * with IsSuccessfullComplete kept as a string.
 */
package bean_extra;

public class Model_VirtualClass {
    private String Topic;
    private long SubjectId;
    private String ScheduleTime;
    private long Duration;
    private String IsSuccessfullComplete;
    private String StartTime;
    private String EndTime;
    /**
     * Unlike the other fields, these two flags are public and have no getters, so callers set and
     * read them directly.
     */
    public boolean IsHeader;
    public boolean AttendanceStatus;

    public String getTopic() {
        return Topic;
    }

    public long getSubjectId() {
        return SubjectId;
    }

    public String getScheduleTime() {
        return ScheduleTime;
    }

    public long getDuration() {
        return Duration;
    }

    public String getIsSuccessfullComplete() {
        return IsSuccessfullComplete;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }
}
