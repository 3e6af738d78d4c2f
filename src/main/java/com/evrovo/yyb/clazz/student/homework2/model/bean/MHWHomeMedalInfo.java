/*
 * Holds a medal's title and image URL for the home page. It parcels them as two strings, title
 * first, and the Parcel constructor reads them back in that order. Either may be null, since
 * writeString and readString carry null through.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作用：获取主页时，奖牌结构
 */
public class MHWHomeMedalInfo implements Parcelable {

    public static final Creator<MHWHomeMedalInfo> CREATOR = new Creator<MHWHomeMedalInfo>() {
        @Override
        public MHWHomeMedalInfo createFromParcel(Parcel in) {
            return new MHWHomeMedalInfo(in);
        }

        @Override
        public MHWHomeMedalInfo[] newArray(int size) {
            return new MHWHomeMedalInfo[size];
        }
    };
    private String title;
    private String imgUrl;

    public MHWHomeMedalInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are Strings, so swapping these two lines without swapping the reads would
        // silently exchange the title and the image URL rather than fail.
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
    }

    protected MHWHomeMedalInfo(Parcel in) {
        this.title = in.readString();
        this.imgUrl = in.readString();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
