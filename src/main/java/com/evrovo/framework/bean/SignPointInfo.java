/*
 * Sign-in and points summary for a user: whether they signed today, two sign counts, current
 * points, a continuous count and a list of PointRecordItem entries. It travels inside a Parcel and
 * hands each list entry to PointRecordItem's own writeToParcel and CREATOR.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SignPointInfo implements Parcelable{

    private boolean todaySign;
    private int userSignCount;
    private int todaySignCount;
    private int userPoint;
    private int continuous;
    private List<PointRecordItem> pointRecordList;

    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 for true and 0 for false. The constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.todaySign ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userSignCount);
        dest.writeInt(this.todaySignCount);
        dest.writeInt(this.userPoint);
        dest.writeInt(this.continuous);
        // writeTypedList writes the list size and then each item, writing a null marker for a null
        // item and -1 in place of the size for a null list.
        dest.writeTypedList(this.pointRecordList);
    }

    public SignPointInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: one byte, four ints in the same sequence, then the
     * list.
     */
    protected SignPointInfo(Parcel in) {
        this.todaySign = in.readByte() != 0;
        this.userSignCount = in.readInt();
        this.todaySignCount = in.readInt();
        this.userPoint = in.readInt();
        this.continuous = in.readInt();
        // Rebuilds the list with PointRecordItem.CREATOR into a new ArrayList that is not shared
        // with the sender. A null list that was written comes back as null.
        this.pointRecordList = in.createTypedArrayList(PointRecordItem.CREATOR);
    }

    public static final Parcelable.Creator<SignPointInfo> CREATOR = new Parcelable.Creator<SignPointInfo>() {
        @Override
        public SignPointInfo createFromParcel(Parcel source) {
            return new SignPointInfo(source);
        }

        @Override
        public SignPointInfo[] newArray(int size) {
            return new SignPointInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getContinuous() {
        return continuous;
    }

    public List<PointRecordItem> getPointRecordList() {
        return pointRecordList;
    }

    public int getTodaySignCount() {
        return todaySignCount;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public int getUserSignCount() {
        return userSignCount;
    }

    public boolean isTodaySign() {
        return todaySign;
    }

    public void setContinuous(int continuous) {
        this.continuous = continuous;
    }

    public void setPointRecordList(List<PointRecordItem> pointRecordList) {
        this.pointRecordList = pointRecordList;
    }

    public void setTodaySign(boolean todaySign) {
        this.todaySign = todaySign;
    }

    public void setTodaySignCount(int todaySignCount) {
        this.todaySignCount = todaySignCount;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    public void setUserSignCount(int userSignCount) {
        this.userSignCount = userSignCount;
    }


}
