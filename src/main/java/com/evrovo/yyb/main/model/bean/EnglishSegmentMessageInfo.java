/*
 * Holds one English home page notice: an id, the message text and an int icon resource id, all set
 * through setters that return this for chaining.
 */
package com.evrovo.yyb.main.model.bean;

/**
 * 英语首页公告：leftResId为左侧图标资源，message为html文本
 */
public class EnglishSegmentMessageInfo {

    private String id;
    private String message;
    /**
     * 0 when setLeftResId is never called.
     */
    private int leftResId;

    public String getId() {
        return id;
    }

    public EnglishSegmentMessageInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Stored as given; any markup in it is interpreted only by whatever displays it.
     */
    public EnglishSegmentMessageInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getLeftResId() {
        return leftResId;
    }

    public EnglishSegmentMessageInfo setLeftResId(int leftResId) {
        this.leftResId = leftResId;
        return this;
    }
}
