/*
 * Holds one comment on a micro class: its id, the commenting user's name and photo, the text and
 * the update time. All five are plain strings with getters and setters.
 */
package com.evrovo.yyb.microclass.model.bean;

/**
 * 微课评论
 */
public class MicroClassCommonItem {

    private String id;
    private String userName;
    private String userPhoto;
    private String content;
    /**
     * Kept as a string; no date parsing happens here.
     */
    private String updateDate;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
