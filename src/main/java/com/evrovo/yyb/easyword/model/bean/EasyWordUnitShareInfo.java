/*
 * Holds two String identifiers, three int counters and a float rate for a unit, moving them
 * between Android components through a Parcel. writeToParcel writes the strings, then the ints,
 * then the float. CREATOR's Parcel constructor, or readFromParcel on an existing instance, reads
 * them back in that order, since the parcel stores values by position only.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyWordUnitShareInfo implements Parcelable {
    private String mUnitId;
    private String mUserId;
    private int mReceivedNum;
    private int mMasterWord;
    private int mSvgSpends;
    /**
     * The float is written last with writeFloat and must be read last with readFloat.
     */
    private float mMasterRate;

    public EasyWordUnitShareInfo() {
    }

    public float getMasterRate() {
        return mMasterRate;
    }

    public int getMasterWord() {
        return mMasterWord;
    }

    public int getReceivedNum() {
        return mReceivedNum;
    }

    public int getSvgSpends() {
        return mSvgSpends;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setMasterRate(float masterRate) {
        mMasterRate = masterRate;
    }

    public void setMasterWord(int masterWord) {
        mMasterWord = masterWord;
    }

    public void setReceivedNum(int receivedNum) {
        mReceivedNum = receivedNum;
    }

    public void setSvgSpends(int svgSpends) {
        mSvgSpends = svgSpends;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUnitId);
        dest.writeString(this.mUserId);
        dest.writeInt(this.mReceivedNum);
        dest.writeInt(this.mMasterWord);
        dest.writeInt(this.mSvgSpends);
        dest.writeFloat(this.mMasterRate);
    }

    /**
     * Overwrites every field of this instance: two strings, three ints, then the float.
     */
    public void readFromParcel(Parcel source) {
        this.mUnitId = source.readString();
        this.mUserId = source.readString();
        this.mReceivedNum = source.readInt();
        this.mMasterWord = source.readInt();
        this.mSvgSpends = source.readInt();
        this.mMasterRate = source.readFloat();
    }

    /**
     * Same sequence as readFromParcel, used by CREATOR for new instances; the two must match
     * writeToParcel field for field.
     */
    protected EasyWordUnitShareInfo(Parcel in) {
        this.mUnitId = in.readString();
        this.mUserId = in.readString();
        this.mReceivedNum = in.readInt();
        this.mMasterWord = in.readInt();
        this.mSvgSpends = in.readInt();
        this.mMasterRate = in.readFloat();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array of nulls
     * that the framework fills.
     */
    public static final Creator<EasyWordUnitShareInfo> CREATOR = new Creator<EasyWordUnitShareInfo>() {
        @Override
        public EasyWordUnitShareInfo createFromParcel(Parcel source) {
            return new EasyWordUnitShareInfo(source);
        }

        @Override
        public EasyWordUnitShareInfo[] newArray(int size) {
            return new EasyWordUnitShareInfo[size];
        }
    };
}
