/*
 * Plain holder for one caption line, filled field by field through its setters; nothing here is
 * computed or validated.
 */
package com.galveren.ienglish.speech.model;

/**
 * 字幕的一行：起止时间（文本与毫秒）、角色名、内容、译文
 */
public class CaptionLine {

    /**
     * Start time as text; kept apart from startTime and not derived from it, so whoever fills the
     * line must set both to agree.
     */
    private String startText;
    private long startTime;
    private String endText;
    /**
     * End in milliseconds; like the start, its text form in endText is set separately and not kept
     * in step.
     */
    private long endTime;
    private String roleName;
    private String content;
    private String translation;

    public String getStartText() {
        return startText;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getEndText() {
        return endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
