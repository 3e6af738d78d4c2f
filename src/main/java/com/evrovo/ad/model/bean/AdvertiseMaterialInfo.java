/*
 * Holds one code/value pair of ad material and makes it Parcelable, so that AdListBean can parcel
 * a list of them with writeTypedList. mCode is written before mValues, and both the constructor
 * and readFromParcel read them back in that order.
 */
package com.evrovo.ad.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvertiseMaterialInfo implements Parcelable {

    private String mCode;
    private String mValues;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getValues() {
        return mValues;
    }

    public void setValues(String values) {
        mValues = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCode);
        dest.writeString(this.mValues);
    }

    public AdvertiseMaterialInfo() {
    }

    /**
     * Fills an existing instance instead of creating a new one. Like the constructor below, it
     * must stay in step with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        this.mCode = in.readString();
        this.mValues = in.readString();
    }

    protected AdvertiseMaterialInfo(Parcel in) {
        this.mCode = in.readString();
        this.mValues = in.readString();
    }

    public static final Parcelable.Creator<AdvertiseMaterialInfo> CREATOR = new Parcelable.Creator<AdvertiseMaterialInfo>() {
        @Override
        public AdvertiseMaterialInfo createFromParcel(Parcel source) {
            return new AdvertiseMaterialInfo(source);
        }

        @Override
        public AdvertiseMaterialInfo[] newArray(int size) {
            return new AdvertiseMaterialInfo[size];
        }
    };
}
