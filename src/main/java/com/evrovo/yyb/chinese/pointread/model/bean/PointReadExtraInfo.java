/*
 * Groups a score, a VIP marker kept as a String and a nested PointReadContentListInfo for
 * reciting, and parcels the three in that order. The nested object is written with
 * writeParcelable, which records its class name before its fields. Readers must therefore supply a
 * class loader that can find that class.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：点读部分额外信息，积分，VIP，背诵
 */
public class PointReadExtraInfo implements Parcelable{

    private int mScore;
    private String mIsVip;
    private PointReadContentListInfo mRecite;

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        this.mScore = score;
    }

    public String getIsVip() {
        return mIsVip;
    }

    public void setIsVip(String isVip) {
        this.mIsVip = isVip;
    }

    public PointReadContentListInfo getRecite() {
        return mRecite;
    }

    public void setRecite(PointReadContentListInfo recite) {
        this.mRecite = recite;
    }

    public static final Parcelable.Creator<PointReadExtraInfo> CREATOR = new Parcelable.Creator<PointReadExtraInfo>() {
        @Override
        public PointReadExtraInfo createFromParcel(Parcel source) {
            return new PointReadExtraInfo(source);
        }

        @Override
        public PointReadExtraInfo[] newArray(int size) {
            return new PointReadExtraInfo[size];
        }
    };

    public PointReadExtraInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mScore);
        dest.writeString(this.mIsVip);
        // If mRecite is null, writeParcelable records a null marker and readParcelable later
        // returns null, so an absent recite entry round-trips as null.
        dest.writeParcelable(this.mRecite, flags);
    }

    public void readFromParcel(Parcel source) {
        this.mScore = source.readInt();
        this.mIsVip = source.readString();
        // PointReadContentListInfo's own class loader is passed so the class name written by
        // writeParcelable can be resolved to its CREATOR.
        this.mRecite = source.readParcelable(PointReadContentListInfo.class.getClassLoader());
    }

    protected PointReadExtraInfo(Parcel in) {
        this.mScore = in.readInt();
        this.mIsVip = in.readString();
        this.mRecite = in.readParcelable(PointReadContentListInfo.class.getClassLoader());
    }
}
