/*
 * Holds the enrollment and certificate counts and flags for a live session. These are plain
 * values, set one by one through setters, and they travel between Android components as a
 * Parcelable. Ints go into the parcel as ints, booleans as single bytes and the grade as a string.
 * The same fixed sequence is used by writeToParcel, readFromParcel and the Parcel constructor.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TRLiveParam implements Parcelable {

    /** 报名总数量  */
    private int mAppNum;
    /** 是否可以报名  */
    private boolean isCanEnroll;
    /** 是否已报名  */
    private boolean isEnroll;
    /** 当前报名数量   */
    private int mCurrentNum;
    private int mPCNum;
    private boolean isCertStatus;
    private int isCanEnrollS;
    /** 已获取证书的数量  */
    private int mAcquiredCert;
    /** 用户年级  */
    private String mUserGrade;

    /**
     * Leaves every int at 0, every boolean false and mUserGrade null until the setters run.
     */
    public TRLiveParam() {
    }

    public int getAppNum() {
        return mAppNum;
    }

    public void setAppNum(int appnum) {
        this.mAppNum = appnum;
    }

    public boolean isCanEnroll() {
        return isCanEnroll;
    }

    public void setCanEnroll(boolean isCanEnroll) {
        this.isCanEnroll = isCanEnroll;
    }

    public int getCurrentNum() {
        return mCurrentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.mCurrentNum = currentNum;
    }

    public int getPCNum() {
        return mPCNum;
    }

    public void setPCNum(int PCNum) {
        this.mPCNum = PCNum;
    }

    public boolean isCertStatus() {
        return isCertStatus;
    }

    public void setCertStatus(boolean certStatus) {
        this.isCertStatus = certStatus;
    }

    public int getAcquiredCert() {
        return mAcquiredCert;
    }

    public void setAcquiredCert(int acquiredCert) {
        this.mAcquiredCert = acquiredCert;
    }

    public String getUserGrade() {
        return mUserGrade;
    }

    public void setUserGrade(String userGrade) {
        this.mUserGrade = userGrade;
    }

    public boolean isEnroll() {
        return isEnroll;
    }

    public void setEnroll(boolean enroll) {
        isEnroll = enroll;
    }

    public int getIsCanEnrollS() {
        return isCanEnrollS;
    }

    public void setIsCanEnrollS(int isCanEnrollS) {
        this.isCanEnrollS = isCanEnrollS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract: int, byte, byte, int, int, byte, int, int, string.
        // readFromParcel and the protected constructor must read in the same sequence. Any
        // mismatch shifts every later value.
        dest.writeInt(this.mAppNum);
        // Each boolean becomes one byte, 1 for true and 0 for false. The readers treat any
        // non-zero byte as true.
        dest.writeByte(this.isCanEnroll ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnroll ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mCurrentNum);
        dest.writeInt(this.mPCNum);
        dest.writeByte(this.isCertStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isCanEnrollS);
        dest.writeInt(this.mAcquiredCert);
        dest.writeString(this.mUserGrade);
    }

    /**
     * Refills an existing instance from a parcel, replacing all nine fields in the write order.
     */
    public void readFromParcel(Parcel source) {
        this.mAppNum = source.readInt();
        this.isCanEnroll = source.readByte() != 0;
        this.isEnroll = source.readByte() != 0;
        this.mCurrentNum = source.readInt();
        this.mPCNum = source.readInt();
        this.isCertStatus = source.readByte() != 0;
        this.isCanEnrollS = source.readInt();
        this.mAcquiredCert = source.readInt();
        this.mUserGrade = source.readString();
    }

    /**
     * Used by CREATOR; it reads the same nine values in the same order as readFromParcel.
     */
    protected TRLiveParam(Parcel in) {
        this.mAppNum = in.readInt();
        this.isCanEnroll = in.readByte() != 0;
        this.isEnroll = in.readByte() != 0;
        this.mCurrentNum = in.readInt();
        this.mPCNum = in.readInt();
        this.isCertStatus = in.readByte() != 0;
        this.isCanEnrollS = in.readInt();
        this.mAcquiredCert = in.readInt();
        this.mUserGrade = in.readString();
    }

    /**
     * Android calls this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<TRLiveParam> CREATOR = new Creator<TRLiveParam>() {
        @Override
        public TRLiveParam createFromParcel(Parcel source) {
            return new TRLiveParam(source);
        }

        @Override
        public TRLiveParam[] newArray(int size) {
            return new TRLiveParam[size];
        }
    };
}
