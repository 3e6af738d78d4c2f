/*
 * Holds one sign-in configuration record and moves it across Android components as a Parcelable.
 * It stores counts, a type, a time window, an id, a point value, a show flag and three further
 * long values. Getters and setters do no checks. The only logic is serialization, where
 * writeToParcel and the Parcel constructor must list all eleven fields in the same order with
 * matching int, long or String calls.
 */
package com.evrovo.yyb.point.sign;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签到配置参数类
 */

public class SignConfigBean implements Parcelable {

    /**
     * No defaults beyond Java's: ints and longs start at 0 and strings at null until set or
     * unparcelled.
     */
    private int signNum;
    private int signDay;
    private String signType;
    /**
     * Kept as raw long values; nothing here converts them, so their unit is whatever the caller
     * stores.
     */
    private long startTime;
    private long endTime;
    private String id;
    private int point;
    private String showFlag;
    private long mMrStart;
    private long mMrEnd;
    private long mNowDate;

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }

    public long getMrStart() {
        return mMrStart;
    }

    public void setMrStart(long mrStart) {
        this.mMrStart = mrStart;
    }

    public long getMrEnd() {
        return mMrEnd;
    }

    public void setMrEnd(long mrEnd) {
        this.mMrEnd = mrEnd;
    }

    public long getNowDate() {
        return mNowDate;
    }

    public void setNowDate(long nowDate) {
        this.mNowDate = nowDate;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the wire format, with ints, strings and longs interleaved. Adding a field
     * means appending it here and reading it at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.signNum);
        dest.writeInt(this.signDay);
        // writeString accepts null, so null strings come back as null.
        dest.writeString(this.signType);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.id);
        dest.writeInt(this.point);
        dest.writeString(this.showFlag);
        dest.writeLong(this.mMrStart);
        dest.writeLong(this.mMrEnd);
        dest.writeLong(this.mNowDate);
    }

    public SignConfigBean() {
    }

    /**
     * Reads in the order writeToParcel uses; a mismatch in type or position shifts every later
     * field rather than failing.
     */
    protected SignConfigBean(Parcel in) {
        this.signNum = in.readInt();
        this.signDay = in.readInt();
        this.signType = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.id = in.readString();
        this.point = in.readInt();
        this.showFlag = in.readString();
        this.mMrStart = in.readLong();
        this.mMrEnd = in.readLong();
        this.mNowDate = in.readLong();
    }

    /**
     * Found by name by the platform when unparcelling; newArray only allocates, leaving every slot
     * null.
     */
    public static final Creator<SignConfigBean> CREATOR = new Creator<SignConfigBean>() {
        @Override
        public SignConfigBean createFromParcel(Parcel source) {
            return new SignConfigBean(source);
        }

        @Override
        public SignConfigBean[] newArray(int size) {
            return new SignConfigBean[size];
        }
    };
}
