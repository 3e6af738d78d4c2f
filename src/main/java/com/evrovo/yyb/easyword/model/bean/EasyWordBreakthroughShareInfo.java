/*
 * Carries the values behind a level share: five string ids, five int counts and a float rate, held
 * as a Parcelable. Values enter only through setters or a Parcel, and no method computes or checks
 * one value from another. The layout is all strings first, then all ints, then the float.
 * writeToParcel, the Parcel constructor and readFromParcel must keep it in the same order.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** 闯关结果分享信息 */
public class EasyWordBreakthroughShareInfo implements Parcelable {
    /**
     * Rebuilds a share entry through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<EasyWordBreakthroughShareInfo> CREATOR = new Parcelable.Creator<EasyWordBreakthroughShareInfo>() {

        @Override
        public EasyWordBreakthroughShareInfo createFromParcel(Parcel source) {
            return new EasyWordBreakthroughShareInfo(source);
        }

        @Override
        public EasyWordBreakthroughShareInfo[] newArray(int size) {
            return new EasyWordBreakthroughShareInfo[size];
        }
    };
    /**
     * The five ids are plain strings with no format or non-null check. Each one can be null and is
     * parcelled as null.
     */
    private String mId;
    private String mUserId;
    private String mQiaoxueId;
    private String mUnitId;
    private String mCheckpointId;
    private int mSpendSeconds;
    /**
     * The star and mastery counts are stored as given. Nothing here requires an earned count to be
     * at most its total, or a count to be non-negative.
     */
    private int mStarsNum;
    private int mTotalStarsNum;
    private int mTotalMasterNum;
    private int mMasterCount;
    private float mSuccessRate;

    public EasyWordBreakthroughShareInfo() {
    }

    /**
     * Reads the strings in the order id, user, the Qiaoxue id, unit, checkpoint, then the five
     * ints, then the rate. A swap among the strings would go unnoticed at runtime, because every
     * one of them is a String.
     */
    protected EasyWordBreakthroughShareInfo(Parcel in) {
        this.mId = in.readString();
        this.mUserId = in.readString();
        this.mQiaoxueId = in.readString();
        this.mUnitId = in.readString();
        this.mCheckpointId = in.readString();
        this.mSpendSeconds = in.readInt();
        this.mStarsNum = in.readInt();
        this.mTotalStarsNum = in.readInt();
        this.mTotalMasterNum = in.readInt();
        this.mMasterCount = in.readInt();
        this.mSuccessRate = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the constructor reads. Adding a field means appending it here and
     * at the same position in both read paths.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mUserId);
        dest.writeString(this.mQiaoxueId);
        dest.writeString(this.mUnitId);
        dest.writeString(this.mCheckpointId);
        dest.writeInt(this.mSpendSeconds);
        dest.writeInt(this.mStarsNum);
        dest.writeInt(this.mTotalStarsNum);
        dest.writeInt(this.mTotalMasterNum);
        dest.writeInt(this.mMasterCount);
        dest.writeFloat(this.mSuccessRate);
    }

    /**
     * Refills an existing instance using the constructor's order. It is not part of Parcelable, so
     * the CREATOR does not use it.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mUserId = source.readString();
        this.mQiaoxueId = source.readString();
        this.mUnitId = source.readString();
        this.mCheckpointId = source.readString();
        this.mSpendSeconds = source.readInt();
        this.mStarsNum = source.readInt();
        this.mTotalStarsNum = source.readInt();
        this.mTotalMasterNum = source.readInt();
        this.mMasterCount = source.readInt();
        this.mSuccessRate = source.readFloat();
    }

    public String getCheckpointId() {
        return mCheckpointId;
    }

    public String getId() {
        return mId;
    }

    public int getMasterCount() {
        return mMasterCount;
    }

    public String getQiaoxueId() {
        return mQiaoxueId;
    }

    public int getSpendSeconds() {
        return mSpendSeconds;
    }

    public int getStarsNum() {
        return mStarsNum;
    }

    public float getSuccessRate() {
        return mSuccessRate;
    }

    public int getTotalMasterNum() {
        return mTotalMasterNum;
    }

    public int getTotalStarsNum() {
        return mTotalStarsNum;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setCheckpointId(String checkpointId) {
        mCheckpointId = checkpointId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMasterCount(int masterCount) {
        mMasterCount = masterCount;
    }

    public void setQiaoxueId(String qiaoxueId) {
        mQiaoxueId = qiaoxueId;
    }

    /**
     * Stores the value as given without any range check.
     */
    public void setSpendSeconds(int spendSeconds) {
        mSpendSeconds = spendSeconds;
    }

    public void setStarsNum(int starsNum) {
        mStarsNum = starsNum;
    }

    public void setSuccessRate(float successRate) {
        mSuccessRate = successRate;
    }

    public void setTotalMasterNum(int totalMasterNum) {
        mTotalMasterNum = totalMasterNum;
    }

    public void setTotalStarsNum(int totalStarsNum) {
        mTotalStarsNum = totalStarsNum;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

}
