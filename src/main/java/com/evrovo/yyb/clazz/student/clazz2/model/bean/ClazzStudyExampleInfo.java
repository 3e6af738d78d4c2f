package com.evrovo.yyb.clazz.student.clazz2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学习之星: one star pupil's example (picture or video), how often it was heard, study and VIP days, and who.
 */
public class ClazzStudyExampleInfo implements Parcelable {

    private String userId;
    private String title;
    private String exampleImg;
    private String exampleVideo;
    private String exampleVideoImage;
    private String hearNum;
    private String studyDuration;
    private String vipDuration;

    public ClazzStudyExampleInfo() {
    }

    protected ClazzStudyExampleInfo(Parcel in) {
        userId = in.readString();
        title = in.readString();
        exampleImg = in.readString();
        exampleVideo = in.readString();
        exampleVideoImage = in.readString();
        hearNum = in.readString();
        studyDuration = in.readString();
        vipDuration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(title);
        dest.writeString(exampleImg);
        dest.writeString(exampleVideo);
        dest.writeString(exampleVideoImage);
        dest.writeString(hearNum);
        dest.writeString(studyDuration);
        dest.writeString(vipDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClazzStudyExampleInfo> CREATOR = new Creator<ClazzStudyExampleInfo>() {
        @Override
        public ClazzStudyExampleInfo createFromParcel(Parcel in) {
            return new ClazzStudyExampleInfo(in);
        }

        @Override
        public ClazzStudyExampleInfo[] newArray(int size) {
            return new ClazzStudyExampleInfo[size];
        }
    };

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
}
