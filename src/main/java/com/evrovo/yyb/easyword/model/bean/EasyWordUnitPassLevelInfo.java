/*
 * Holds two String values, an int count, a float rate and three String flags, moving them between
 * Android components through a Parcel. Where the fields are declared in the class has no effect on
 * the parcel; only the sequence in writeToParcel decides the order. The three flag strings follow
 * the float. CREATOR's Parcel constructor and readFromParcel both read that sequence back.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyWordUnitPassLevelInfo implements Parcelable {
    private String mLevelRemark;
    private String mLevelType;
    private int mPeopleNum;
    /**
     * Stored as a float and sent with writeFloat; the readers must use readFloat at the same
     * position to get it back.
     */
    private float mMasterRate;

    public String getIsGetReward() {
        return isGetReward;
    }

    public String getIsGoToReward() {
        return isGoToReward;
    }

    /**
     * These three fields are declared after the getters that read them, which Java allows; they
     * start null and travel as the last three strings.
     */
    private String isShowReward;
    private String isGetReward;
    private String isGoToReward;


    public void setIsGetReward(String isGetReward) {
        this.isGetReward = isGetReward;
    }

    public void setIsGoToReward(String isGoToReward) {
        this.isGoToReward = isGoToReward;
    }

    public String getIsShowReward() {
        return isShowReward;

    }

    public void setIsShowReward(String isShowReward) {
        this.isShowReward = isShowReward;
    }

    public EasyWordUnitPassLevelInfo() {
    }

    public String getLevelRemark() {
        return mLevelRemark;
    }

    public String getLevelType() {
        return mLevelType;
    }

    public float getMasterRate() {
        return mMasterRate;
    }

    public int getPeopleNum() {
        return mPeopleNum;
    }

    public void setLevelRemark(String levelRemark) {
        mLevelRemark = levelRemark;
    }

    public void setLevelType(String levelType) {
        mLevelType = levelType;
    }

    public void setMasterRate(float masterRate) {
        mMasterRate = masterRate;
    }

    public void setPeopleNum(int peopleNum) {
        mPeopleNum = peopleNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mLevelRemark);
        dest.writeString(this.mLevelType);
        dest.writeInt(this.mPeopleNum);
        // The float sits between the int and the three flag strings, so both readers call
        // readFloat right after readInt.
        dest.writeFloat(this.mMasterRate);
        dest.writeString(this.isShowReward);
        dest.writeString(this.isGetReward);
        dest.writeString(this.isGoToReward);
    }

    /**
     * Overwrites every field of this instance, reading the same seven values in writeToParcel's
     * order.
     */
    public void readFromParcel(Parcel source) {
        this.mLevelRemark = source.readString();
        this.mLevelType = source.readString();
        this.mPeopleNum = source.readInt();
        this.mMasterRate = source.readFloat();
        this.isShowReward = source.readString();
        this.isGetReward = source.readString();
        this.isGoToReward = source.readString();
    }

    /**
     * Identical read sequence to readFromParcel, used when CREATOR builds a new instance; add or
     * reorder fields in all three places at once.
     */
    protected EasyWordUnitPassLevelInfo(Parcel in) {
        this.mLevelRemark = in.readString();
        this.mLevelType = in.readString();
        this.mPeopleNum = in.readInt();
        this.mMasterRate = in.readFloat();
        this.isShowReward = in.readString();
        this.isGetReward = in.readString();
        this.isGoToReward = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array of nulls
     * for the framework to fill.
     */
    public static final Creator<EasyWordUnitPassLevelInfo> CREATOR = new Creator<EasyWordUnitPassLevelInfo>() {
        @Override
        public EasyWordUnitPassLevelInfo createFromParcel(Parcel source) {
            return new EasyWordUnitPassLevelInfo(source);
        }

        @Override
        public EasyWordUnitPassLevelInfo[] newArray(int size) {
            return new EasyWordUnitPassLevelInfo[size];
        }
    };
}
