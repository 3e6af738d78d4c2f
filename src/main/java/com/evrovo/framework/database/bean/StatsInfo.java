/*
 * Holds an id, a key, a data string, a save time and a batch string, and passes them through
 * Android Parcels. Two read paths exist: the protected constructor used by CREATOR builds a new
 * instance, and readFromParcel refills an existing one. Both must read the same five values in the
 * order writeToParcel writes them.
 */
package com.evrovo.framework.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日志实体类
 */

public class StatsInfo implements Parcelable {

    /**
     * Starts at -1 until setId is called.
     */
    private int mId = -1;
    private String mKey;
    private String mData;
    /**
     * A long, paired with writeLong and readLong; reading it as an int would misalign the fields
     * that follow.
     */
    private long mSaveTime;
    private String mBatch;

    public StatsInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mKey);
        dest.writeString(this.mData);
        dest.writeLong(this.mSaveTime);
        dest.writeString(this.mBatch);
    }

    /**
     * Overwrites all five fields of this instance in place, in the same order as the constructor
     * below, so the two readers must stay in step with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readInt();
        this.mKey = source.readString();
        this.mData = source.readString();
        this.mSaveTime = source.readLong();
        this.mBatch = source.readString();
    }

    /**
     * Same sequence as readFromParcel, applied to a new instance.
     */
    protected StatsInfo(Parcel in) {
        this.mId = in.readInt();
        this.mKey = in.readString();
        this.mData = in.readString();
        this.mSaveTime = in.readLong();
        this.mBatch = in.readString();
    }

    public static final Creator<StatsInfo> CREATOR = new Creator<StatsInfo>() {
        @Override
        public StatsInfo createFromParcel(Parcel source) {
            return new StatsInfo(source);
        }

        @Override
        public StatsInfo[] newArray(int size) {
            return new StatsInfo[size];
        }
    };

    public String getBatch() {
        return mBatch;
    }

    public String getData() {
        return mData;
    }

    public int getId() {
        return mId;
    }

    public String getKey() {
        return mKey;
    }

    public long getSaveTime() {
        return mSaveTime;
    }

    public void setBatch(String batch) {
        mBatch = batch;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setSaveTime(long saveTime) {
        mSaveTime = saveTime;
    }
}
