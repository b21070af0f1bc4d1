/*
 * Holds one notice with its id, topic, text, publishing date and a delete flag.
 */
package bean_extra;

public class ONoticeBean {
    public long noticeId;
    public String topic;
    public String notice;
    public String publishingDate;
    public boolean isDeleteFromMobile;
    /**
     * The only private field, with a getter and setter, holding a checked state for each notice.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
