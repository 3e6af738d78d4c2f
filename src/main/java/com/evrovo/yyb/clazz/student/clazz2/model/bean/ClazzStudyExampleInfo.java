/*
 * Holds one study example with text, image and video links and counters, all kept as strings. It
 * implements Parcelable so it can be put in an Intent or Bundle: writeToParcel writes the eight
 * strings in field order, and the Parcel constructor reads them in that same order.
 */
package com.evrovo.yyb.clazz.student.clazz2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学习榜样
 */
public class ClazzStudyExampleInfo implements Parcelable {

    private String userId;
    private String title;
    private String exampleImg;
    private String exampleVideo;
    private String exampleVideoImage;
    /**
     * The counts and durations are strings, so arithmetic or comparison needs parsing first, and a
     * non-numeric value would fail at that step.
     */
    private String hearNum;
    private String studyDuration;
    private String vipDuration;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExampleImg() {
        return exampleImg;
    }

    public void setExampleImg(String exampleImg) {
        this.exampleImg = exampleImg;
    }

    public String getExampleVideo() {
        return exampleVideo;
    }

    public void setExampleVideo(String exampleVideo) {
        this.exampleVideo = exampleVideo;
    }

    public String getExampleVideoImage() {
        return exampleVideoImage;
    }

    public void setExampleVideoImage(String exampleVideoImage) {
        this.exampleVideoImage = exampleVideoImage;
    }

    public String getHearNum() {
        return hearNum;
    }

    public void setHearNum(String hearNum) {
        this.hearNum = hearNum;
    }

    public String getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(String studyDuration) {
        this.studyDuration = studyDuration;
    }

    public String getVipDuration() {
        return vipDuration;
    }

    public void setVipDuration(String vipDuration) {
        this.vipDuration = vipDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in this order: userId, title, exampleImg, exampleVideo,
     * exampleVideoImage, hearNum, studyDuration, vipDuration. Adding a field means adding it at
     * the same place in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.title);
        dest.writeString(this.exampleImg);
        dest.writeString(this.exampleVideo);
        dest.writeString(this.exampleVideoImage);
        dest.writeString(this.hearNum);
        dest.writeString(this.studyDuration);
        dest.writeString(this.vipDuration);
    }

    /**
     * An empty instance for code that fills its fields through setters; the Parcel constructor
     * alone would not allow that.
     */
    public ClazzStudyExampleInfo() {
    }

    /**
     * Reads the strings in the exact order written; a null string written by writeString comes
     * back as null.
     */
    protected ClazzStudyExampleInfo(Parcel in) {
        this.userId = in.readString();
        this.title = in.readString();
        this.exampleImg = in.readString();
        this.exampleVideo = in.readString();
        this.exampleVideoImage = in.readString();
        this.hearNum = in.readString();
        this.studyDuration = in.readString();
        this.vipDuration = in.readString();
    }

    /**
     * Parcel readers use this to rebuild single items and arrays of items.
     */
    public static final Creator<ClazzStudyExampleInfo> CREATOR = new Creator<ClazzStudyExampleInfo>() {
        @Override
        public ClazzStudyExampleInfo createFromParcel(Parcel source) {
            return new ClazzStudyExampleInfo(source);
        }

        @Override
        public ClazzStudyExampleInfo[] newArray(int size) {
            return new ClazzStudyExampleInfo[size];
        }
    };
}
