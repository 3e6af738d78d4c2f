/*
 * Holds three string values and copies them to and from an Android Parcel. Both the Parcel
 * constructor and readFromParcel read the values in the order writeToParcel writes them.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeMenuInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mNewFlag;

    public HomeMenuInfo() {
    }

    /**
     * Reads mId, mName, mNewFlag in writeToParcel's order. mNewFlag is kept as a string and is not
     * interpreted here.
     */
    protected HomeMenuInfo(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mNewFlag = in.readString();
    }

    public static final Creator<HomeMenuInfo> CREATOR = new Creator<HomeMenuInfo>() {
        @Override
        public HomeMenuInfo createFromParcel(Parcel in) {
            return new HomeMenuInfo(in);
        }

        @Override
        public HomeMenuInfo[] newArray(int size) {
            return new HomeMenuInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNewFlag() {
        return mNewFlag;
    }

    public void setNewFlag(String newFlag) {
        mNewFlag = newFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mNewFlag);
    }

    /**
     * Refills an existing instance from a Parcel in the same order as the constructor. If
     * writeToParcel changes, both readers must change with it.
     */
    public void readFromParcel(Parcel in){
        mId = in.readString();
        mName = in.readString();
        mNewFlag = in.readString();
    }
}
