/*
 * Holds what a homework helper icon needs to show: an image URL, a tip text and an MP3 for the
 * tip, all as plain strings. The parcel holds the tip first, then the image URL, then the MP3, and
 * the Parcel constructor reads them back in that same order. The two sides must stay in step.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:作业精灵icon显示信息实体.
 */
public class HomeworkElfInfo implements Parcelable {

    private String mImageUrl;
    private String mTips;
    private String mTipMp3;

    public HomeworkElfInfo() {
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getTipMp3() {
        return mTipMp3;
    }

    public String getTips() {
        return mTips;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setTipMp3(String tipMp3) {
        mTipMp3 = tipMp3;
    }

    public void setTips(String tips) {
        mTips = tips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the field declaration order. Null strings survive the round
        // trip as null.
        dest.writeString(this.mTips);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mTipMp3);
    }

    protected HomeworkElfInfo(Parcel in) {
        this.mTips = in.readString();
        this.mImageUrl = in.readString();
        this.mTipMp3 = in.readString();
    }

    public static final Parcelable.Creator<HomeworkElfInfo> CREATOR = new Parcelable.Creator<HomeworkElfInfo>() {
        public HomeworkElfInfo createFromParcel(Parcel source) {
            return new HomeworkElfInfo(source);
        }

        public HomeworkElfInfo[] newArray(int size) {
            return new HomeworkElfInfo[size];
        }
    };
}
