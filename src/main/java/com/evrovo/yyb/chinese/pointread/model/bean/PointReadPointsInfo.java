/*
 * Carries a user id, several per-category scores, a count, a total time and a list of scoring
 * settings, and flattens them into a Parcel. The write path puts the user id first, then eight
 * ints in a fixed order, then the setting list. The Parcel constructor and readFromParcel read
 * back in that same sequence. The nested list is rebuilt through
 * PointReadPointsConfigInfo.CREATOR, so the parcel layouts of both classes must change together.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 全部积分info
 *
 */
public class PointReadPointsInfo implements Parcelable {

    private String userId;
    private int newScore;
    private int ktllScore;
    private int szcScore;
    private int qwgdScore;
    private int qwbsScore;
    private int tbktScore;
    /**
     * This is stored as its own field and is not computed from the per-category scores above;
     * nothing here keeps it in step with them.
     */
    private int scoreCount;
    /**
     * Its unit is not fixed by this class; the value is passed through as it was set.
     */
    private int totalTime;
    /**
     * May be null. A null list is written as a -1 length marker and comes back as null, while an
     * empty list comes back as an empty ArrayList.
     */
    private List<PointReadPointsConfigInfo> settingList;

    public PointReadPointsInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNewScore() {
        return newScore;
    }

    public void setNewScore(int newScore) {
        this.newScore = newScore;
    }

    public int getKtllScore() {
        return ktllScore;
    }

    public void setKtllScore(int ktllScore) {
        this.ktllScore = ktllScore;
    }

    public int getSzcScore() {
        return szcScore;
    }

    public void setSzcScore(int szcScore) {
        this.szcScore = szcScore;
    }

    public int getQwgdScore() {
        return qwgdScore;
    }

    public void setQwgdScore(int qwgdScore) {
        this.qwgdScore = qwgdScore;
    }

    public int getQwbsScore() {
        return qwbsScore;
    }

    public void setQwbsScore(int qwbsScore) {
        this.qwbsScore = qwbsScore;
    }

    public int getTbktScore() {
        return tbktScore;
    }

    public void setTbktScore(int tbktScore) {
        this.tbktScore = tbktScore;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public List<PointReadPointsConfigInfo> getSettingList() {
        return settingList;
    }

    public void setSettingList(List<PointReadPointsConfigInfo> settingList) {
        this.settingList = settingList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.newScore);
        dest.writeInt(this.ktllScore);
        dest.writeInt(this.szcScore);
        dest.writeInt(this.qwgdScore);
        dest.writeInt(this.qwbsScore);
        dest.writeInt(this.tbktScore);
        dest.writeInt(this.scoreCount);
        dest.writeInt(this.totalTime);
        // Each element goes through PointReadPointsConfigInfo.writeToParcel, so that class's field
        // order is nested inside this one's layout.
        dest.writeTypedList(this.settingList);
    }

    /**
     * Refills an existing instance in place, using the same reads as the Parcel constructor. Both
     * must be edited whenever writeToParcel changes.
     */
    public void readFromParcel(Parcel source) {
        this.userId = source.readString();
        this.newScore = source.readInt();
        this.ktllScore = source.readInt();
        this.szcScore = source.readInt();
        this.qwgdScore = source.readInt();
        this.qwbsScore = source.readInt();
        this.tbktScore = source.readInt();
        this.scoreCount = source.readInt();
        this.totalTime = source.readInt();
        // createTypedArrayList builds a new ArrayList, or returns null for a null marker, and
        // replaces whatever list the object held before.
        this.settingList = source.createTypedArrayList(PointReadPointsConfigInfo.CREATOR);
    }

    protected PointReadPointsInfo(Parcel in) {
        this.userId = in.readString();
        this.newScore = in.readInt();
        this.ktllScore = in.readInt();
        this.szcScore = in.readInt();
        this.qwgdScore = in.readInt();
        this.qwbsScore = in.readInt();
        this.tbktScore = in.readInt();
        this.scoreCount = in.readInt();
        this.totalTime = in.readInt();
        this.settingList = in.createTypedArrayList(PointReadPointsConfigInfo.CREATOR);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the object from a Parcel.
     * Renaming it or making it non-static would break unparcelling.
     */
    public static final Parcelable.Creator<PointReadPointsInfo> CREATOR = new Parcelable.Creator<PointReadPointsInfo>() {
        @Override
        public PointReadPointsInfo createFromParcel(Parcel source) {
            return new PointReadPointsInfo(source);
        }

        @Override
        public PointReadPointsInfo[] newArray(int size) {
            return new PointReadPointsInfo[size];
        }
    };
}
