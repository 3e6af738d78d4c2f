/*
 * Holds one reply as plain String fields with getters and setters and no logic, so a reader gets
 * back exactly what was set, or null.
 */
package com.evrovo.yyb.news.replyList;

/**
 * 资讯评论 (also the writing contest's replies): who wrote it, when, and what.
 */
public class NewsReplyItem {

    private String id;
    private String content;
    /**
     * date and createDate are two separate fields; neither is filled from the other, so a reader
     * must pick whichever one the source actually supplies.
     */
    private String date;
    private String createDate;
    /**
     * pname and userName are independent, and no getter falls back from one to the other when one
     * is null.
     */
    private String pname;
    private String userName;
    /**
     * photoUrl and userPhoto are likewise separate; each getter returns only its own field.
     */
    private String photoUrl;
    private String userPhoto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
