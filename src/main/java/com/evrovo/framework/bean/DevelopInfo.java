/*
 * Parcelable holder for an id, a label and remarks, written and read as three strings in the same
 * fixed order. An existing instance can be refilled in place with readFromParcel, while CREATOR
 * builds new ones through the Parcel constructor.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DevelopInfo implements Parcelable {
    private String mId;
    private String mLabel;
    private String mRemarks;

    public DevelopInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mLabel);
        dest.writeString(mRemarks);
    }

    /**
     * Overwrites this object's three fields from the parcel's current read position, in the order
     * writeToParcel uses; the parcel must be positioned at the start of this object's data.
     */
    public void readFromParcel(Parcel dest){
        this.mId=dest.readString();
        this.mLabel=dest.readString();
        this.mRemarks=dest.readString();
    }

    protected DevelopInfo(Parcel in) {
        mId=in.readString();
        mLabel=in.readString();
        mRemarks=in.readString();
    }

    public static final Creator<DevelopInfo> CREATOR = new Creator<DevelopInfo>() {
        @Override
        public DevelopInfo createFromParcel(Parcel in) {
            return new DevelopInfo(in);
        }

        @Override
        public DevelopInfo[] newArray(int size) {
            return new DevelopInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getRemarks() {
        return mRemarks;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public void setRemarks(String mRemarks) {
        this.mRemarks = mRemarks;
    }
}
