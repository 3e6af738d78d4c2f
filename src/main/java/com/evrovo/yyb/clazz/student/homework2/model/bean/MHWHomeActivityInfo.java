/*
 * Carries one home-page activity's id, start and end times, title, type and a timeStr value, and
 * passes them through Parcels. The fields are written and read in declaration order. The getters
 * and setters below are listed alphabetically, so their order is no guide to the parcel format.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作用：打开主页时的活动结构
 */
public class MHWHomeActivityInfo implements Parcelable {

    public static final Creator<MHWHomeActivityInfo> CREATOR = new Creator<MHWHomeActivityInfo>() {
        @Override
        public MHWHomeActivityInfo createFromParcel(Parcel in) {
            return new MHWHomeActivityInfo(in);
        }

        @Override
        public MHWHomeActivityInfo[] newArray(int size) {
            return new MHWHomeActivityInfo[size];
        }
    };
    private String id;
    private long startTime;
    private long endTime;
    private String title;
    private String activityType;
    /**
     * A long despite its name; it is written with writeLong, so keep the type the same on both
     * sides of the parcel code.
     */
    private long timeStr;

    public MHWHomeActivityInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.title);
        dest.writeString(this.activityType);
        dest.writeLong(this.timeStr);
    }

    /**
     * Reached only through CREATOR; each read consumes the slot written by the matching line in
     * writeToParcel.
     */
    protected MHWHomeActivityInfo(Parcel in) {
        this.id = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.title = in.readString();
        this.activityType = in.readString();
        this.timeStr = in.readLong();
    }

    public String getActivityType() {
        return activityType;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeStr() {
        return timeStr;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeStr(long timeStr) {
        this.timeStr = timeStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
