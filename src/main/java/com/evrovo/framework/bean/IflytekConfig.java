/*
 * Holds two string settings and passes them through an Android Parcel. Both values stay as raw
 * strings, and no code here parses or validates them.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IflytekConfig implements Parcelable {

    private String mIsIFly;
    private String mIflyScale;

    public IflytekConfig() {
    }

    /**
     * Reads mIsIFly before mIflyScale, matching the write order in writeToParcel. Swapping either
     * side would exchange the two values.
     */
    protected IflytekConfig(Parcel in) {
        mIsIFly = in.readString();
        mIflyScale = in.readString();
    }

    public static final Creator<IflytekConfig> CREATOR = new Creator<IflytekConfig>() {
        @Override
        public IflytekConfig createFromParcel(Parcel in) {
            return new IflytekConfig(in);
        }

        @Override
        public IflytekConfig[] newArray(int size) {
            return new IflytekConfig[size];
        }
    };

    public String getIflyScale() {
        return mIflyScale;
    }

    public String getIsIFly() {
        return mIsIFly;
    }

    public void setIflyScale(String iflyScale) {
        mIflyScale = iflyScale;
    }

    public void setIsIFly(String isIFly) {
        mIsIFly = isIFly;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIsIFly);
        dest.writeString(mIflyScale);
    }
}
