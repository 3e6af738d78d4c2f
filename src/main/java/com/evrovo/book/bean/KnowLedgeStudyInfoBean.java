/*
 * Carries a knowledge item's two video addresses, its ids and three int counters through an
 * Android Parcel. The four strings go first and the three ints after. The Parcel constructor and
 * readFromParcel both read that same sequence, so a field added to writeToParcel must be added to
 * both readers at the matching position.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 知识学习数据Bean
 */
public class KnowLedgeStudyInfoBean implements Parcelable {

    private String originalSoundVideo;///原声视频播放地址
    private String excellentVideo;///优秀示范视频播放地址
    private String knowledgeId;///知识点ID
    private String puserId;///教材作业本用户ID
    /**
     * These three are plain ints, so they default to 0 under the no-arg constructor and never
     * carry a null.
     */
    private int gradeScore;///评分
    private int readNum;///已评数量(次)
    private int learnTime;///已学时长

    public KnowLedgeStudyInfoBean() {
    }

    public String getOriginalSoundVideo() {
        return originalSoundVideo;
    }

    public void setOriginalSoundVideo(String originalSoundVideo) {
        this.originalSoundVideo = originalSoundVideo;
    }

    public String getExcellentVideo() {
        return excellentVideo;
    }

    public void setExcellentVideo(String excellentVideo) {
        this.excellentVideo = excellentVideo;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getPuserId() {
        return puserId;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public int getGradeScore() {
        return gradeScore;
    }

    public void setGradeScore(int gradeScore) {
        this.gradeScore = gradeScore;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originalSoundVideo);
        dest.writeString(this.excellentVideo);
        dest.writeString(this.knowledgeId);
        dest.writeString(this.puserId);
        // The ints follow the four strings; reading an int where a string was written would
        // misalign every later field.
        dest.writeInt(this.gradeScore);
        dest.writeInt(this.readNum);
        dest.writeInt(this.learnTime);
    }

    /**
     * Overwrites every field of this instance rather than creating a new one, and assumes the
     * Parcel is positioned at data from writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.originalSoundVideo = source.readString();
        this.excellentVideo = source.readString();
        this.knowledgeId = source.readString();
        this.puserId = source.readString();
        this.gradeScore = source.readInt();
        this.readNum = source.readInt();
        this.learnTime = source.readInt();
    }

    /**
     * Builds a fresh instance for CREATOR and must stay in step with writeToParcel, just as
     * readFromParcel must.
     */
    protected KnowLedgeStudyInfoBean(Parcel in) {
        this.originalSoundVideo = in.readString();
        this.excellentVideo = in.readString();
        this.knowledgeId = in.readString();
        this.puserId = in.readString();
        this.gradeScore = in.readInt();
        this.readNum = in.readInt();
        this.learnTime = in.readInt();
    }

    public static final Creator<KnowLedgeStudyInfoBean> CREATOR = new Creator<KnowLedgeStudyInfoBean>() {
        @Override
        public KnowLedgeStudyInfoBean createFromParcel(Parcel source) {
            return new KnowLedgeStudyInfoBean(source);
        }

        @Override
        public KnowLedgeStudyInfoBean[] newArray(int size) {
            return new KnowLedgeStudyInfoBean[size];
        }
    };
}
