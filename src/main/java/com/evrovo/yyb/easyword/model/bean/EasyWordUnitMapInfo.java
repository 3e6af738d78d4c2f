/*
 * Holds five String values and two int counters for a unit, moving them between Android components
 * through a Parcel. writeToParcel writes the strings first and the ints after. CREATOR's Parcel
 * constructor, or readFromParcel on an existing instance, must read in that same order, because
 * the parcel keeps no field names.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyWordUnitMapInfo implements Parcelable {
    private String mUnitId;
    private String mShortName;
    private String mUnitName;
    private String mQiaoxueId;
    private String mLastLocation;
    /**
     * mStarsNum and mReceivedNum default to 0, not null, when never set, and keep that 0 through a
     * parcel round trip.
     */
    private int mStarsNum;
    private int mReceivedNum;

    public EasyWordUnitMapInfo() {
    }

    public String getLastLocation() {
        return mLastLocation;
    }

    public String getQiaoxueId() {
        return mQiaoxueId;
    }

    public int getReceivedNum() {
        return mReceivedNum;
    }

    public String getShortName() {
        return mShortName;
    }

    public int getStarsNum() {
        return mStarsNum;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setLastLocation(String lastLocation) {
        mLastLocation = lastLocation;
    }

    public void setQiaoxueId(String qiaoxueId) {
        mQiaoxueId = qiaoxueId;
    }

    public void setReceivedNum(int receivedNum) {
        mReceivedNum = receivedNum;
    }

    public void setShortName(String shortName) {
        mShortName = shortName;
    }

    public void setStarsNum(int starsNum) {
        mStarsNum = starsNum;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setUnitName(String unitName) {
        mUnitName = unitName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used here; writeString accepts null, so an unset String still occupies its
        // slot.
        dest.writeString(this.mUnitId);
        dest.writeString(this.mShortName);
        dest.writeString(this.mUnitName);
        dest.writeString(this.mQiaoxueId);
        dest.writeString(this.mLastLocation);
        // The two ints come last; moving them ahead of a string write would require the same move
        // in both readers.
        dest.writeInt(this.mStarsNum);
        dest.writeInt(this.mReceivedNum);
    }

    /**
     * Overwrites every field of this instance from the parcel's current position, reading five
     * strings and then two ints.
     */
    public void readFromParcel(Parcel source) {
        this.mUnitId = source.readString();
        this.mShortName = source.readString();
        this.mUnitName = source.readString();
        this.mQiaoxueId = source.readString();
        this.mLastLocation = source.readString();
        this.mStarsNum = source.readInt();
        this.mReceivedNum = source.readInt();
    }

    /**
     * Same read sequence as readFromParcel, used by CREATOR for a new instance; changing one
     * without the other would misassign values on one of the two paths.
     */
    protected EasyWordUnitMapInfo(Parcel in) {
        this.mUnitId = in.readString();
        this.mShortName = in.readString();
        this.mUnitName = in.readString();
        this.mQiaoxueId = in.readString();
        this.mLastLocation = in.readString();
        this.mStarsNum = in.readInt();
        this.mReceivedNum = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array of nulls
     * that the framework fills.
     */
    public static final Creator<EasyWordUnitMapInfo> CREATOR = new Creator<EasyWordUnitMapInfo>() {
        @Override
        public EasyWordUnitMapInfo createFromParcel(Parcel source) {
            return new EasyWordUnitMapInfo(source);
        }

        @Override
        public EasyWordUnitMapInfo[] newArray(int size) {
            return new EasyWordUnitMapInfo[size];
        }
    };
}
