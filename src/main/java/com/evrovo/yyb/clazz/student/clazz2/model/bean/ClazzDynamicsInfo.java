/*
 * Holds one class dynamics post as parsed: who posted it, the text, the JSON payload, a link, a
 * date label and audio URLs. It does no parsing itself, and its flag fields stay strings that must
 * be compared by value.
 */
package com.evrovo.yyb.clazz.student.clazz2.model.bean;

import java.util.List;

/**
 * 班级动态；content是动态内容的json文本，isLike/isVip为"0"/"1"等字符串
 */
public class ClazzDynamicsInfo {

    private String id;
    private String type;
    private String userId;
    private String userName;
    private String userPhoto;
    /**
     * Compare these with equals, not ==, since == checks references rather than text.
     */
    private String isVip;
    private String isLike;
    /**
     * An int count kept apart from isLike; changing one does not update the other.
     */
    private int likeNum;
    private String describe;
    /**
     * Stays as raw text here; any reader must parse it before use.
     */
    private String content;
    private String linkUrl;
    /**
     * Held as text, not as a time value.
     */
    private String dateExplain;
    private String subject;
    private List<String> audioUrlList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDateExplain() {
        return dateExplain;
    }

    public void setDateExplain(String dateExplain) {
        this.dateExplain = dateExplain;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns the stored list itself, so changes to it show in this object; it is null when not
     * set.
     */
    public List<String> getAudioUrlList() {
        return audioUrlList;
    }

    public void setAudioUrlList(List<String> audioUrlList) {
        this.audioUrlList = audioUrlList;
    }
}
