/*
 * Holds one contest participant as parsed from the user-list response. It carries identity and
 * grade, the like, share, hit and evaluation counters, the average star rating, an image file, an
 * update date and a like flag. Every field has a plain getter and setter except userPhoto, whose
 * setter rewrites the value. The class is Serializable, so a whole entry can be serialized and
 * passed on.
 */
package com.evrovo.yyb.contest.module.bean;

import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.io.Serializable;

/**
 * 参加活动的用户
 */
public class WritingContestUserItem implements Serializable {

    private String userId;
    private String userName;
    private String userPhoto;
    private String gradeId;
    private int likesTimes;
    private int shareTimes;
    private int hitTimes;
    private int evaluateTimes;
    private double evaluateAvgStar;
    private boolean isEvaluate;
    private String updateDate;
    private String imageFile;
    private boolean isLike; //是否已点赞

    /**
     * Empty or null values are ignored, which leaves the earlier userPhoto in place. A non-empty
     * value is stored as the result of Common.getUserImgUrl, so getUserPhoto returns that
     * converted value and not the raw string.
     */
    public void setUserPhoto(String userPhoto) {
        if (!TextUtils.isEmpty(userPhoto))
            this.userPhoto = Common.getUserImgUrl(userPhoto);
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    public double getEvaluateAvgStar() {
        return evaluateAvgStar;
    }

    public int getEvaluateTimes() {
        return evaluateTimes;
    }

    public String getGradeId() {
        return gradeId;
    }

    public int getHitTimes() {
        return hitTimes;
    }

    public String getImageFile() {
        return imageFile;
    }

    public int getLikesTimes() {
        return likesTimes;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * The boolean properties use is-getters with setters named setEvaluate and setLike, so as
     * JavaBean properties they are named evaluate and like, not isEvaluate and isLike.
     */
    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public void setEvaluateAvgStar(double evaluateAvgStar) {
        this.evaluateAvgStar = evaluateAvgStar;
    }

    public void setEvaluateTimes(int evaluateTimes) {
        this.evaluateTimes = evaluateTimes;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setHitTimes(int hitTimes) {
        this.hitTimes = hitTimes;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikesTimes(int likesTimes) {
        this.likesTimes = likesTimes;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
