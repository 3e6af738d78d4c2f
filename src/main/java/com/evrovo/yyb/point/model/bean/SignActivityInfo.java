/*
 * Carries two tip strings and a long value across Android component boundaries as a Parcelable.
 * Fields are written and read in the same fixed order, mOneTip, mCkTip, mDtLon, because Parcel
 * data carries no field names.
 */
package com.evrovo.yyb.point.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignActivityInfo implements Parcelable {

    private String mOneTip;
    private String mCkTip;
    private long mDtLon;

    public String getCkTip() {
        return mCkTip;
    }

    public long getDtLon() {
        return mDtLon;
    }

    public String getOneTip() {
        return mOneTip;
    }

    public void setCkTip(String ckTip) {
        this.mCkTip = ckTip;
    }

    public void setDtLon(long dtLon) {
        this.mDtLon = dtLon;
    }

    public void setOneTip(String oneTip) {
        this.mOneTip = oneTip;
    }

    public SignActivityInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a null tip survives the round trip and comes back as null
        // from readString.
        dest.writeString(this.mOneTip);
        dest.writeString(this.mCkTip);
        dest.writeLong(this.mDtLon);
    }

    /**
     * Must mirror the order used by writeToParcel: both strings first, then the long.
     */
    protected SignActivityInfo(Parcel in) {
        this.mOneTip = in.readString();
        this.mCkTip = in.readString();
        this.mDtLon = in.readLong();
    }

    public static final Parcelable.Creator<SignActivityInfo> CREATOR = new Parcelable.Creator<SignActivityInfo>() {
        @Override
        public SignActivityInfo createFromParcel(Parcel source) {
            return new SignActivityInfo(source);
        }

        @Override
        public SignActivityInfo[] newArray(int size) {
            return new SignActivityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
