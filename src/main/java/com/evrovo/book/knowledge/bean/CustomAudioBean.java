package com.evrovo.book.knowledge.bean;

/**
 * 一段作答录音: its file path or url, its length in seconds, its status ("0" not yet submitted) and whether it belongs to a homework being changed.
 */
public class CustomAudioBean {

    private String path;
    private int time;
    private String status;
    private boolean changeHomework;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isChangeHomework() {
        return changeHomework;
    }

    public void setChangeHomework(boolean changeHomework) {
        this.changeHomework = changeHomework;
    }
}
