/*
 * Carries one topic's id, full name, video path, and the id and name of its unit, and can be
 * passed between Android components as a Parcelable. writeToParcel, the Parcel constructor used by
 * CREATOR, and readFromParcel all handle the same five strings in the same order. That shared
 * order is what lets a written object be rebuilt field for field.
 */
package com.evrovo.book.btanswers.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BTAnswersTopicInfo implements Parcelable {

    private String mId;
    private String mWholeName;
    private String mVideoPath;
    private String mUnitId;
    private String mUnitName;

    public BTAnswersTopicInfo() {

    }

    /**
     * Sets only the id and name; the video path and unit fields stay null until their setters run.
     */
    public BTAnswersTopicInfo(String id, String wholeName) {
        mId = id;
        mWholeName = wholeName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mWholeName);
        dest.writeString(this.mVideoPath);
        dest.writeString(this.mUnitId);
        dest.writeString(this.mUnitName);
    }

    /**
     * Overwrites all five fields of an existing instance from the parcel, whereas the constructor
     * below builds a new one.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mWholeName = source.readString();
        this.mVideoPath = source.readString();
        this.mUnitId = source.readString();
        this.mUnitName = source.readString();
    }

    protected BTAnswersTopicInfo(Parcel dest) {
        this.mId = dest.readString();
        this.mWholeName = dest.readString();
        this.mVideoPath = dest.readString();
        this.mUnitId = dest.readString();
        this.mUnitName = dest.readString();
    }

    public static final Creator<BTAnswersTopicInfo> CREATOR = new Creator<BTAnswersTopicInfo>() {
        @Override
        public BTAnswersTopicInfo createFromParcel(Parcel source) {
            return new BTAnswersTopicInfo(source);
        }

        @Override
        public BTAnswersTopicInfo[] newArray(int size) {
            return new BTAnswersTopicInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getWholeName() {
        return mWholeName;
    }

    public void setWholeName(String wholeName) {
        this.mWholeName = wholeName;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setUnitName(String unitName) {
        mUnitName = unitName;
    }
}
