/*
 * Holds a phoneme name and a float range value for an evaluation request and passes them between
 * Android components as a Parcel. It has no XML mapping, so values arrive only through the
 * constructors and setters.
 */
package com.evrovo.framework.speech.iflytek.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评测请求音素信息
 */

public class IflytekReqPhonemeInfo implements Parcelable {
    private String mName;
    private float mPhoneticRange;

    public IflytekReqPhonemeInfo() {
    }

    /**
     * The no-argument constructor leaves the name null and the range at 0; this one stores both
     * values as given.
     */
    public IflytekReqPhonemeInfo(String name, float phoneticRange) {
        this.mName = name;
        this.mPhoneticRange = phoneticRange;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written before the float, and the Parcel constructor reads them in that
        // order; changing the order on one side only would misread the data.
        dest.writeString(this.mName);
        dest.writeFloat(this.mPhoneticRange);
    }

    protected IflytekReqPhonemeInfo(Parcel in) {
        this.mName = in.readString();
        this.mPhoneticRange = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IflytekReqPhonemeInfo> CREATOR = new Creator<IflytekReqPhonemeInfo>() {
        @Override
        public IflytekReqPhonemeInfo createFromParcel(Parcel source) {
            return new IflytekReqPhonemeInfo(source);
        }

        @Override
        public IflytekReqPhonemeInfo[] newArray(int size) {
            return new IflytekReqPhonemeInfo[size];
        }
    };

    public String getName() {
        return mName;
    }

    public float getPhoneticRange() {
        return mPhoneticRange;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPhoneticRange(float phoneticRange) {
        mPhoneticRange = phoneticRange;
    }
}
