/*
 * Represents one registered entry in a class list and lets it cross component boundaries as a
 * Parcelable. writeToParcel lays down six strings, two ints and a byte, and the Parcel constructor
 * reads them back in that order. CREATOR gives Android a way to rebuild single objects and arrays.
 * The boolean field travels as a byte through writeByte and readByte. Getters and setters cover
 * every field.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班里报名参赛的学生：作品 id、赛区、年级、名次、机评分；活动已结束时不能再投票。
 */
public class ClazzRegisteredListBean implements Parcelable {

    /**
     * Identifies the entry. MylikesBean carries a field of the same name.
     */
    private String statisticsId;
    private String userName;
    private String userPhoto;
    /**
     * Kept as the raw string; no parsing or formatting happens in this class.
     */
    private String createDate;
    private String city;
    private String grade;
    private int ranking;
    private int machineScore;
    private boolean activityEnd;

    public ClazzRegisteredListBean() {
    }

    protected ClazzRegisteredListBean(Parcel in) {
        statisticsId = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        createDate = in.readString();
        city = in.readString();
        grade = in.readString();
        ranking = in.readInt();
        machineScore = in.readInt();
        // Any non-zero byte reads as true. writeToParcel below only emits 1 or 0, so a true value
        // comes back as true.
        activityEnd = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statisticsId);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        dest.writeString(createDate);
        dest.writeString(city);
        dest.writeString(grade);
        dest.writeInt(ranking);
        dest.writeInt(machineScore);
        // Encodes true as 1 and false as 0. For example, activityEnd=true writes byte 1, which the
        // constructor reads back as 1 != 0, that is, true.
        dest.writeByte((byte) (activityEnd ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClazzRegisteredListBean> CREATOR = new Creator<ClazzRegisteredListBean>() {
        @Override
        public ClazzRegisteredListBean createFromParcel(Parcel in) {
            return new ClazzRegisteredListBean(in);
        }

        @Override
        public ClazzRegisteredListBean[] newArray(int size) {
            return new ClazzRegisteredListBean[size];
        }
    };

    public String getStatisticsId() {
        return statisticsId;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getMachineScore() {
        return machineScore;
    }

    public void setMachineScore(int machineScore) {
        this.machineScore = machineScore;
    }

    public boolean isActivityEnd() {
        return activityEnd;
    }

    public void setActivityEnd(boolean activityEnd) {
        this.activityEnd = activityEnd;
    }
}
