/*
 * Carries the media to cast (name, url, type, duration and play duration) as a Parcelable, so
 * DLNAMainActivity can receive it as an intent extra and hand it to each DLNAController. Fields
 * are written and read back in one fixed order, and CREATOR rebuilds the object from that stream.
 */
package com.evrovo.framework.dlnacast;

import android.os.Parcel;
import android.os.Parcelable;

public class DLNAMediaInfo implements Parcelable {

    private String mName;
    private String mUrl;
    /**
     * {@link DLNAUtils#VIDEO_TYPE}
     * {@link DLNAUtils#AUDIO_TYPE}
     * {@link DLNAUtils#IMAGE_TYPE}
     */
    private int mType;
    private int mDuration;
    private int mPlayDuration;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getPlayDuration() {
        return mPlayDuration;
    }

    public void setPlayDuration(int playDuration) {
        mPlayDuration = playDuration;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mUrl);
        dest.writeInt(this.mType);
        dest.writeInt(this.mDuration);
        dest.writeInt(this.mPlayDuration);
    }

    public DLNAMediaInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: name, url, type, duration, play duration; a field
     * added to one side must go at the same place in the other, or later values land in the wrong
     * fields.
     */
    protected DLNAMediaInfo(Parcel in) {
        this.mName = in.readString();
        this.mUrl = in.readString();
        this.mType = in.readInt();
        this.mDuration = in.readInt();
        this.mPlayDuration = in.readInt();
    }

    /**
     * Used by getParcelableExtra to rebuild the object from the parcel.
     */
    public static final Parcelable.Creator<DLNAMediaInfo> CREATOR = new Parcelable.Creator<DLNAMediaInfo>() {
        @Override
        public DLNAMediaInfo createFromParcel(Parcel source) {
            return new DLNAMediaInfo(source);
        }

        @Override
        public DLNAMediaInfo[] newArray(int size) {
            return new DLNAMediaInfo[size];
        }
    };
}
