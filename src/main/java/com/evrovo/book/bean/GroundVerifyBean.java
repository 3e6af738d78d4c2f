/*
 * Holds two strings, base64 and result, and moves them through an Android Parcel, writing base64
 * first and result second.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroundVerifyBean implements Parcelable {

    private String base64;
    private String result;

    /**
     * Leaves both fields null until the setters are called.
     */
    public GroundVerifyBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base64);
        dest.writeString(this.result);
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them. Because both are strings,
     * swapping the lines would not fail; it would silently exchange the values.
     */
    protected GroundVerifyBean(Parcel in) {
        this.base64 = in.readString();
        this.result = in.readString();
    }

    public static final Creator<GroundVerifyBean> CREATOR = new Creator<GroundVerifyBean>() {
        @Override
        public GroundVerifyBean createFromParcel(Parcel source) {
            return new GroundVerifyBean(source);
        }

        @Override
        public GroundVerifyBean[] newArray(int size) {
            return new GroundVerifyBean[size];
        }
    };

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
