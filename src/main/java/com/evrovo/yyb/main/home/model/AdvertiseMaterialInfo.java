/*
 * A Parcelable code/values pair of strings. writeToParcel writes the code and then the values, and
 * both the Parcel constructor and readFromParcel read them in that same order.
 */
package com.evrovo.yyb.main.home.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvertiseMaterialInfo implements Parcelable {

    public static final Creator<AdvertiseMaterialInfo> CREATOR = new Creator<AdvertiseMaterialInfo>() {
        @Override
        public AdvertiseMaterialInfo createFromParcel(Parcel in) {
            return new AdvertiseMaterialInfo(in);
        }

        @Override
        public AdvertiseMaterialInfo[] newArray(int size) {
            return new AdvertiseMaterialInfo[size];
        }
    };
    private String mCode;
    private String mValues;


    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public String getValues() {
        return mValues;
    }

    public void setValues(String mValues) {
        this.mValues = mValues;
    }

    /**
     * Must read in the same order writeToParcel writes, code first and then values.
     */
    protected AdvertiseMaterialInfo(Parcel in) {
        mCode = in.readString();
        mValues = in.readString();
    }

    public AdvertiseMaterialInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(mCode);
        out.writeString(mValues);
    }

    /**
     * Overwrites both fields of this instance from the Parcel, using the same order as the
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        mCode = in.readString();
        mValues = in.readString();
    }
}
