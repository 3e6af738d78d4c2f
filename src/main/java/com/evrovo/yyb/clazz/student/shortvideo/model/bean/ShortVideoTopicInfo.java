/*
 * Describes one short-video topic: its id, name, remarks, image URL, video count, a click count
 * kept as text, and the creation date both as a long and as a string.
 * ShortVideoModel.queryTopicInfo fills it from JSON with fastjson, and it implements Parcelable.
 * The parcel order is id, name, remarks, image URL, video count, click text, date long, date text,
 * which differs from the declaration order; writeToParcel, the Parcel constructor and
 * readFromParcel all follow it.
 */
package com.evrovo.yyb.clazz.student.shortvideo.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 短视频主题
 */
public class ShortVideoTopicInfo implements Parcelable {

    private String mId;
    private String mImgUrl;
    private String mName;
    private String mRemarks;
    private int mVideoNum;
    /**
     * The count is held as text, so no number formatting is done in this class.
     */
    private String mClickNumStr;
    /**
     * Nothing in this class derives mCreateDateStr from this value; the two are set separately.
     */
    private long mCreateDate;
    private String mCreateDateStr;

    public ShortVideoTopicInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mRemarks);
        dest.writeString(this.mImgUrl);
        dest.writeInt(this.mVideoNum);
        dest.writeString(this.mClickNumStr);
        // Written with writeLong, so any reader must use readLong here, or every field after it
        // would be shifted.
        dest.writeLong(this.mCreateDate);
        dest.writeString(this.mCreateDateStr);
    }

    /**
     * Reassigns all eight fields of an existing instance in the written order.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mName = source.readString();
        this.mRemarks = source.readString();
        this.mImgUrl = source.readString();
        this.mVideoNum = source.readInt();
        this.mClickNumStr = source.readString();
        this.mCreateDate = source.readLong();
        this.mCreateDateStr = source.readString();
    }

    protected ShortVideoTopicInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mRemarks = in.readString();
        this.mImgUrl = in.readString();
        this.mVideoNum = in.readInt();
        this.mClickNumStr = in.readString();
        this.mCreateDate = in.readLong();
        this.mCreateDateStr = in.readString();
    }

    /**
     * Android looks up this static field to rebuild topics and arrays of topics from a parcel.
     */
    public static final Parcelable.Creator<ShortVideoTopicInfo> CREATOR = new Parcelable.Creator<ShortVideoTopicInfo>() {
        @Override
        public ShortVideoTopicInfo createFromParcel(Parcel source) {
            return new ShortVideoTopicInfo(source);
        }

        @Override
        public ShortVideoTopicInfo[] newArray(int size) {
            return new ShortVideoTopicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClickNumStr() {
        return mClickNumStr;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public String getCreateDateStr() {
        return mCreateDateStr;
    }

    public String getId() {
        return mId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getName() {
        return mName;
    }

    public String getRemarks() {
        return mRemarks;
    }

    public int getVideoNum() {
        return mVideoNum;
    }

    public void setClickNumStr(String clickNumStr) {
        mClickNumStr = clickNumStr;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    public void setCreateDateStr(String createDateStr) {
        mCreateDateStr = createDateStr;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRemarks(String remarks) {
        mRemarks = remarks;
    }

    public void setVideoNum(int videoNum) {
        mVideoNum = videoNum;
    }
}
