/*
 * Carries a holiday activity's type, begin and end dates, and two pairs of activity id and URL,
 * which can cross Android component boundaries as a Parcelable. writeToParcel writes the int type
 * first and then six strings in a fixed order. readFromParcel and the Parcel constructor read them
 * back in exactly that order, so all three must change together or fields will land in the wrong
 * slots. CREATOR is the hook Android uses to rebuild instances from a parcel.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 假期活动的信息
 *
 */

public class HolidayActivityInfo implements Parcelable {

    private String mBeginDate;
    private String mEndDate;
    private int mHolidayType;
    private String mStActivityId;
    private String mStActivityUrl;
    private String mTeActivityId;
    private String mTeActivityUrl;

    /**
     * A default-built instance has a holiday type of 0 and null strings; Parcel writes null
     * strings and reads them back as null.
     */
    public HolidayActivityInfo() {
    }


    @Override
    public int describeContents() {
        // Returning 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The type goes first as an int; the readers below call readInt first for the same reason.
        dest.writeInt(this.mHolidayType);
        dest.writeString(this.mBeginDate);
        dest.writeString(this.mEndDate);
        dest.writeString(this.mStActivityId);
        dest.writeString(this.mStActivityUrl);
        dest.writeString(this.mTeActivityId);
        dest.writeString(this.mTeActivityUrl);
    }

    /**
     * Refills an existing instance instead of making a new one, and it must read in the same order
     * that writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {

        this.mHolidayType = source.readInt();
        this.mBeginDate = source.readString();
        this.mEndDate = source.readString();
        this.mStActivityId = source.readString();
        this.mStActivityUrl = source.readString();
        this.mTeActivityId = source.readString();
        this.mTeActivityUrl = source.readString();
    }

    /**
     * Called through CREATOR; it repeats the read order of readFromParcel field for field.
     */
    protected HolidayActivityInfo(Parcel in) {
        this.mHolidayType = in.readInt();
        this.mBeginDate = in.readString();
        this.mEndDate = in.readString();
        this.mStActivityId = in.readString();
        this.mStActivityUrl = in.readString();
        this.mTeActivityId = in.readString();
        this.mTeActivityUrl = in.readString();
    }


    public String getBeginDate() {
        return mBeginDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public int getHolidayType() {
        return mHolidayType;
    }

    public String getStActivityId() {
        return mStActivityId;
    }

    public String getStActivityUrl() {
        return mStActivityUrl;
    }

    public String getTeActivityId() {
        return mTeActivityId;
    }

    public String getTeActivityUrl() {
        return mTeActivityUrl;
    }

    public void setBeginDate(String mBeginDate) {
        this.mBeginDate = mBeginDate;
    }

    public void setEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public void setHolidayType(int mHolidayType) {
        this.mHolidayType = mHolidayType;
    }

    public void setStActivityId(String mStActivityId) {
        this.mStActivityId = mStActivityId;
    }

    public void setStActivityUrl(String mStActivityUrl) {
        this.mStActivityUrl = mStActivityUrl;
    }

    public void setTeActivityId(String mTeActivityId) {
        this.mTeActivityId = mTeActivityId;
    }

    public void setTeActivityUrl(String mTeActivityUrl) {
        this.mTeActivityUrl = mTeActivityUrl;
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<HolidayActivityInfo> CREATOR = new Parcelable.Creator<HolidayActivityInfo>() {
        @Override
        public HolidayActivityInfo createFromParcel(Parcel source) {
            return new HolidayActivityInfo(source);
        }

        @Override
        public HolidayActivityInfo[] newArray(int size) {
            // The returned array holds only nulls; Android fills it.
            return new HolidayActivityInfo[size];
        }
    };
}
