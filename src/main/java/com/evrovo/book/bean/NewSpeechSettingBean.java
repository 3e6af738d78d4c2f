/*
 * Holds one settings or help entry as plain mutable fields, read and written through getters and
 * setters, with no checks and no derived values.
 */
package com.evrovo.book.bean;

/**
 * 口语评测设置/帮助的一项: its name, its icon (a drawable resource id) and its text.
 */
public class NewSpeechSettingBean {

    private String name;
    private int res;
    private String context;

    public NewSpeechSettingBean() {
    }

    /**
     * The two-argument constructor leaves context null, so callers that need the entry's text must
     * set it afterwards with setContext.
     */
    public NewSpeechSettingBean(String name, int res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
