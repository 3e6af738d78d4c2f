/*
 * Holds one homework submission as string fields and two string arrays, with plain getters and
 * setters, and flattens it to an Android Parcel so it can be handed between components.
 * writeToParcel and the Parcel constructor walk the seventeen fields in one fixed order, so the
 * two must always change together. CREATOR is the entry point the platform calls to rebuild an
 * instance from a parcel.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeworkSubmitItem implements Parcelable {
    private String userId;
    private String homeworkId;
    private String clazzId;
    private String resourceId;
    private String chapterNo;
    private String chapterPage;
    /**
     * The counters listenTimes, voicetestTimes and challengeTimes are strings rather than numbers,
     * so any arithmetic or comparison must parse them first.
     */
    private String listenTimes;
    private String status;
    private String voicetestTimes;
    private String challengeTimes;
    private String detailId;
    /**
     * The getters and setters hand out and keep the caller's own array reference, while a parcel
     * round trip builds new arrays through createStringArray.
     */
    private String[] imageFiles;
    private String[] mp3Files;
    private String unitId;
    private String unitDetailIds;
    private String scores;
    private String tf;

    /**
     * No-argument constructor for callers that fill the item through setters, in which case every
     * field starts as null.
     */
    public HomeworkSubmitItem() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.homeworkId);
        dest.writeString(this.clazzId);
        dest.writeString(this.resourceId);
        dest.writeString(this.chapterNo);
        dest.writeString(this.chapterPage);
        dest.writeString(this.listenTimes);
        dest.writeString(this.status);
        dest.writeString(this.voicetestTimes);
        dest.writeString(this.challengeTimes);
        dest.writeString(this.detailId);
        // The two arrays sit between detailId and unitId, so a new field must be added at the same
        // position in both this method and the Parcel constructor.
        dest.writeStringArray(this.imageFiles);
        dest.writeStringArray(this.mp3Files);
        dest.writeString(this.unitId);
        dest.writeString(this.unitDetailIds);
        dest.writeString(this.scores);
        dest.writeString(this.tf);
    }

    /**
     * Rebuilds an item by reading back exactly what writeToParcel wrote, one field at a time. It
     * is protected so that parcel-based instances normally come through CREATOR.
     */
    protected HomeworkSubmitItem(Parcel in) {
        this.userId = in.readString();
        this.homeworkId = in.readString();
        this.clazzId = in.readString();
        this.resourceId = in.readString();
        this.chapterNo = in.readString();
        this.chapterPage = in.readString();
        this.listenTimes = in.readString();
        this.status = in.readString();
        this.voicetestTimes = in.readString();
        this.challengeTimes = in.readString();
        this.detailId = in.readString();
        this.imageFiles = in.createStringArray();
        this.mp3Files = in.createStringArray();
        this.unitId = in.readString();
        this.unitDetailIds = in.readString();
        this.scores = in.readString();
        this.tf = in.readString();
    }

    /**
     * Parcel readers use this to rebuild single items and to allocate typed arrays of them.
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<HomeworkSubmitItem> CREATOR = new Creator<HomeworkSubmitItem>() {
        @Override
        public HomeworkSubmitItem createFromParcel(Parcel source) {
            return new HomeworkSubmitItem(source);
        }

        @Override
        public HomeworkSubmitItem[] newArray(int size) {
            return new HomeworkSubmitItem[size];
        }
    };

    public String getChallengeTimes() {
        return challengeTimes;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public String getChapterPage() {
        return chapterPage;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String[] getImageFiles() {
        return imageFiles;
    }

    public String getListenTimes() {
        return listenTimes;
    }

    public String[] getMp3Files() {
        return mp3Files;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getScores() {
        return scores;
    }

    public String getStatus() {
        return status;
    }

    public String getTf() {
        return tf;
    }

    public String getUnitDetailIds() {
        return unitDetailIds;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVoicetestTimes() {
        return voicetestTimes;
    }

    public void setChallengeTimes(String challengeTimes) {
        this.challengeTimes = challengeTimes;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setChapterPage(String chapterPage) {
        this.chapterPage = chapterPage;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setImageFiles(String[] imageFiles) {
        this.imageFiles = imageFiles;
    }

    public void setListenTimes(String listenTimes) {
        this.listenTimes = listenTimes;
    }

    public void setMp3Files(String[] mp3Files) {
        this.mp3Files = mp3Files;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public void setUnitDetailIds(String unitDetailIds) {
        this.unitDetailIds = unitDetailIds;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoicetestTimes(String voicetestTimes) {
        this.voicetestTimes = voicetestTimes;
    }
}
