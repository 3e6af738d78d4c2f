/*
 * Describes a single checkpoint of a unit and moves it across an Android Parcel. The checkpoint
 * data is its ids, names, visibility flag, sort position, type, last-location marker, star score
 * and free flag. EasyWordLadderResp rebuilds lists of these through CREATOR, so the write order
 * here is also what each list element consumes. writeToParcel, readFromParcel and the Parcel
 * constructor list the eleven fields in one shared order that must be kept identical.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巧学关卡信息
 */

public class EasyWordLadderInfo implements Parcelable {

    private String mId;
    private String mQiaoxueId;
    private String mName;
    private String mShortName;
    private String mUnitId;
    private String isShow; //是否显示
    /**
     * Stored as given; no sorting is done here.
     */
    private int mSort;
    private String mCheckType; //关卡类型
    private String mLastLocation; //上次位置，最后学习的关卡
    /**
     * Kept as a float, so a fractional star value such as 2.5 survives the parcel round trip.
     */
    private float mStarsNum;
    /**
     * Written as byte 1 or 0 and read back as true for any non-zero byte. It is the last value,
     * right after the float.
     */
    private boolean isFree;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mQiaoxueId);
        dest.writeString(this.mName);
        dest.writeString(this.mShortName);
        dest.writeString(this.mUnitId);
        dest.writeString(this.isShow);
        dest.writeInt(this.mSort);
        dest.writeString(this.mCheckType);
        dest.writeString(this.mLastLocation);
        dest.writeFloat(this.mStarsNum);
        dest.writeByte(isFree ? (byte) 1 : (byte) 0);
    }

    /**
     * Same sequence as writeToParcel; refills an existing object instead of creating a new one.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mQiaoxueId = source.readString();
        this.mName = source.readString();
        this.mShortName = source.readString();
        this.mUnitId = source.readString();
        this.isShow = source.readString();
        this.mSort = source.readInt();
        this.mCheckType = source.readString();
        this.mLastLocation = source.readString();
        this.mStarsNum = source.readFloat();
        this.isFree = source.readByte() != 0;
    }

    public EasyWordLadderInfo() {
    }

    protected EasyWordLadderInfo(Parcel in) {
        this.mId = in.readString();
        this.mQiaoxueId = in.readString();
        this.mName = in.readString();
        this.mShortName = in.readString();
        this.mUnitId = in.readString();
        this.isShow = in.readString();
        this.mSort = in.readInt();
        this.mCheckType = in.readString();
        this.mLastLocation = in.readString();
        this.mStarsNum = in.readFloat();
        this.isFree = in.readByte() != 0;
    }

    /**
     * Used by createTypedArrayList in EasyWordLadderResp to rebuild each checkpoint element.
     */
    public static final Creator<EasyWordLadderInfo> CREATOR = new Creator<EasyWordLadderInfo>() {
        @Override
        public EasyWordLadderInfo createFromParcel(Parcel source) {
            return new EasyWordLadderInfo(source);
        }

        @Override
        public EasyWordLadderInfo[] newArray(int size) {
            return new EasyWordLadderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getCheckType() {
        return mCheckType;
    }

    public void setCheckType(String checkType) {
        mCheckType = checkType;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getLastLocation() {
        return mLastLocation;
    }

    public void setLastLocation(String lastLocation) {
        mLastLocation = lastLocation;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getQiaoxueId() {
        return mQiaoxueId;
    }

    public void setQiaoxueId(String qiaoxueId) {
        mQiaoxueId = qiaoxueId;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setShortName(String shortName) {
        mShortName = shortName;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public float getStarsNum() {
        return mStarsNum;
    }

    public void setStarsNum(float starsNum) {
        mStarsNum = starsNum;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }
}
