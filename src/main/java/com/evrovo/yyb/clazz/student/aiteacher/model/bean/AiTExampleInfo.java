/*
 * Pairs two strings, mText and mTransText, and makes the pair Parcelable by writing mText first
 * and reading the two back in that order.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 例句
 */
public class AiTExampleInfo implements Parcelable {

    private String mText;
    private String mTransText;

    /**
     * Both strings stay null until set.
     */
    public AiTExampleInfo() {

    }


    /**
     * Reading order must match writeToParcel. Both fields are strings, so a swap would not fail;
     * it would only exchange their values.
     */
    protected AiTExampleInfo(Parcel in) {
        mText = in.readString();
        mTransText = in.readString();
    }

    public static final Creator<AiTExampleInfo> CREATOR = new Creator<AiTExampleInfo>() {
        @Override
        public AiTExampleInfo createFromParcel(Parcel in) {
            return new AiTExampleInfo(in);
        }

        @Override
        public AiTExampleInfo[] newArray(int size) {
            return new AiTExampleInfo[size];
        }
    };

    public String getText() {
        return mText;
    }

    public String getTransText() {
        return mTransText;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTransText(String transText) {
        mTransText = transText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        dest.writeString(mTransText);
    }
}
