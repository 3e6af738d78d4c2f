/*
 * Holds a short summary of a dubbing resource: two ids, a vote count, an int way type, a name, a
 * cove string, a duration and a long update value. It carries these through a Parcel. The Parcel
 * constructor, writeToParcel and readFromParcel must handle the eight fields in one order with
 * matching types.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingResSimpleInfo implements Parcelable {

    private String mId;
    private String mResourceId;
    private int mVoteNum;
    /**
     * An int here, read and written with readInt and writeInt, unlike the String field of the same
     * name in DubbingResInfo.
     */
    private int mWayType;
    private String mVideoName;
    private String mVideoCove;
    private int mVideoDuration;
    /**
     * Kept as a raw long and parceled with writeLong and readLong; this class gives it no unit or
     * format, and it is 0 when never set.
     */
    private long mUpdateDate;

    public DubbingResSimpleInfo() {
    }

    /**
     * Reads back in the writeToParcel order: two Strings, two ints, two Strings, an int, then the
     * long. A type mismatch anywhere misaligns every later value.
     */
    protected DubbingResSimpleInfo(Parcel in) {
        mId = in.readString();
        mResourceId = in.readString();
        mVoteNum = in.readInt();
        mWayType = in.readInt();
        mVideoName = in.readString();
        mVideoCove = in.readString();
        mVideoDuration = in.readInt();
        mUpdateDate = in.readLong();
    }

    public static final Creator<DubbingResSimpleInfo> CREATOR = new Creator<DubbingResSimpleInfo>() {
        @Override
        public DubbingResSimpleInfo createFromParcel(Parcel in) {
            return new DubbingResSimpleInfo(in);
        }

        @Override
        public DubbingResSimpleInfo[] newArray(int size) {
            return new DubbingResSimpleInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public long getUpdateDate() {
        return mUpdateDate;
    }

    public String getVideoCove() {
        return mVideoCove;
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public int getVoteNum() {
        return mVoteNum;
    }

    public int getWayType() {
        return mWayType;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setResourceId(String mResourceId) {
        this.mResourceId = mResourceId;
    }

    public void setUpdateDate(long mUpdateDate) {
        this.mUpdateDate = mUpdateDate;
    }

    public void setVideoCove(String mVideoCove) {
        this.mVideoCove = mVideoCove;
    }

    public void setVideoDuration(int mVideoDuration) {
        this.mVideoDuration = mVideoDuration;
    }

    public void setVideoName(String mVideoName) {
        this.mVideoName = mVideoName;
    }

    public void setVoteNum(int mVoteNum) {
        this.mVoteNum = mVoteNum;
    }

    public void setWayType(int mWayType) {
        this.mWayType = mWayType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mResourceId);
        dest.writeInt(mVoteNum);
        dest.writeInt(mWayType);
        dest.writeString(mVideoName);
        dest.writeString(mVideoCove);
        dest.writeInt(mVideoDuration);
        dest.writeLong(mUpdateDate);
    }

    /**
     * Overwrites every field of an existing instance, using the same sequence as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        mId = in.readString();
        mResourceId = in.readString();
        mVoteNum = in.readInt();
        mWayType = in.readInt();
        mVideoName = in.readString();
        mVideoCove = in.readString();
        mVideoDuration = in.readInt();
        mUpdateDate = in.readLong();
    }
}
