package com.evrovo.book.grounding.bean;

/**
 * 音频的一段: its start and end, in seconds, as text.
 */
public class RectinfoBean {

    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
