/*
 * Parcelable description of one review question, holding a type, a front title and the content
 * text. StyleShowModel.queryTchVideoReviewText builds lists of it with fastjson. The Parcel layout
 * is one int followed by two strings, and it must stay identical in writeToParcel, readFromParcel
 * and the Parcel constructor.
 */
package com.evrovo.yyb.clazz.teacher.styleshow.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频审核问题描述
 */
public class StyleShowVideoReviewTextInfo implements Parcelable {
    /**
     * Starts at 0 until it is set or read from a Parcel.
     */
    private int mType;
    private String mFrontTitle;
    private String mContent;

    /**
     * Leaves mType at 0 and both strings null until the setters fill them.
     */
    public StyleShowVideoReviewTextInfo() {

    }

    //===================================================================
    // Parcelable
    //===================================================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order int, string, string. Both read paths below use the same order.
        dest.writeInt(mType);
        dest.writeString(mFrontTitle);
        dest.writeString(mContent);
    }

    /**
     * Refills this instance in place instead of creating a new one.
     */
    public void readFromParcel(Parcel source) {
        mType = source.readInt();
        mFrontTitle = source.readString();
        mContent = source.readString();
    }

    /**
     * Called by CREATOR.createFromParcel.
     */
    protected StyleShowVideoReviewTextInfo(Parcel in) {
        mType = in.readInt();
        mFrontTitle = in.readString();
        mContent = in.readString();
    }

    public static final Creator<StyleShowVideoReviewTextInfo> CREATOR = new Creator<StyleShowVideoReviewTextInfo>() {
        @Override
        public StyleShowVideoReviewTextInfo createFromParcel(Parcel source) {
            return new StyleShowVideoReviewTextInfo(source);
        }

        @Override
        public StyleShowVideoReviewTextInfo[] newArray(int size) {
            // The returned array is filled with nulls.
            return new StyleShowVideoReviewTextInfo[size];
        }
    };

    //===================================================================
    // Getter/Setter
    //===================================================================

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getFrontTitle() {
        return mFrontTitle;
    }

    public void setFrontTitle(String frontTitle) {
        mFrontTitle = frontTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

}
