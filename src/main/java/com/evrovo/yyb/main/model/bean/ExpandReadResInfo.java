/*
 * Carries six string values between Android components by parceling them in a fixed order. An
 * instance is built with the public no-argument constructor and the setters, and the CREATOR
 * rebuilds one on the receiving side through the protected Parcel constructor. Any field may be
 * null.
 */
package com.evrovo.yyb.main.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpandReadResInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mImage;
    private String mTranslate;
    private String mExName;
    private String mBookReadAuth;

    public ExpandReadResInfo() {}

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this exact order, and the Parcel constructor must read them back
        // in the same order. Inserting, removing or reordering a line here without matching it
        // there shifts every later value into the wrong field.
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mImage);
        dest.writeString(mTranslate);
        dest.writeString(mExName);
        dest.writeString(mBookReadAuth);
    }

    protected ExpandReadResInfo(Parcel in) {
        // The reads mirror writeToParcel field for field.
        mId = in.readString();
        mName = in.readString();
        mImage = in.readString();
        mTranslate = in.readString();
        mExName = in.readString();
        mBookReadAuth = in.readString();
    }

    /**
     * Android looks up this static CREATOR field when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<ExpandReadResInfo> CREATOR = new Creator<ExpandReadResInfo>() {
        @Override
        public ExpandReadResInfo createFromParcel(Parcel source) {
            return new ExpandReadResInfo(source);
        }

        @Override
        public ExpandReadResInfo[] newArray(int size) {
            return new ExpandReadResInfo[size];
        }
    };

    public String getBookReadAuth() {
        return mBookReadAuth;
    }

    public String getExName() {
        return mExName;
    }

    public String getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getName() {
        return mName;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public void setBookReadAuth(String mBookReadAuth) {
        this.mBookReadAuth = mBookReadAuth;
    }

    public void setExName(String mExName) {
        this.mExName = mExName;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setImage(String mImage) {
        this.mImage = mImage;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setTranslate(String mTranslate) {
        this.mTranslate = mTranslate;
    }
}
