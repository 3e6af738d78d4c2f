/*
 * Describes one short video: its ids, name, video and image URLs, like and share counts,
 * mHavLikes, the linked series resources and an item type, plus a local cache path and a height.
 * ShortVideoModel builds lists of it from JSON with fastjson, and it implements Parcelable so it
 * can be passed between Android components. A Parcel is read by position, so writeToParcel, the
 * Parcel constructor and readFromParcel must keep one field order.
 */
package com.evrovo.yyb.clazz.student.shortvideo.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShortVideoInfo implements Parcelable {

    private int mHeight;
    private String mId;
    private String isWechat;
    private String videoId;
    private String videoNumId;
    private String mName;
    private String mVideoUrl;
    private String mImgUrl;
    private int mLikesNum;
    private int mHavLikes;
    private int mShareNum;

    /**
     * Each entry is a ShortVideoTopicResInfo and is rebuilt through that class's CREATOR when read
     * from a parcel.
     */
    private List<ShortVideoTopicResInfo> mResourcesList;

    /**
     * 缓存起来的文件路径
     */
    private String mCachePath;

    private int mItemType;

    public ShortVideoInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is seven strings, then the resource list, then the ints shareNum, likesNum,
        // havLikes and itemType, which differs from the declaration order. mHeight and mCachePath
        // are not written, so after a round trip they come back as 0 and null.
        dest.writeString(this.mId);
        dest.writeString(this.isWechat);
        dest.writeString(this.videoId);
        dest.writeString(this.videoNumId);
        dest.writeString(this.mName);
        dest.writeString(this.mVideoUrl);
        dest.writeString(this.mImgUrl);
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList reads
        // that back as null, so a null list stays null rather than becoming empty.
        dest.writeTypedList(this.mResourcesList);
        dest.writeInt(this.mShareNum);
        dest.writeInt(this.mLikesNum);
        dest.writeInt(this.mHavLikes);
        dest.writeInt(this.mItemType);
    }

    /**
     * Overwrites the parcelled fields of an existing instance in the same order as the
     * constructor, and leaves mHeight and mCachePath as they were.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.isWechat = source.readString();
        this.videoId = source.readString();
        this.videoNumId = source.readString();
        this.mName = source.readString();
        this.mVideoUrl = source.readString();
        this.mImgUrl = source.readString();
        this.mResourcesList = source.createTypedArrayList(ShortVideoTopicResInfo.CREATOR);
        this.mShareNum = source.readInt();
        this.mLikesNum = source.readInt();
        this.mHavLikes = source.readInt();
        this.mItemType = source.readInt();
    }

    /**
     * Called through CREATOR to rebuild an instance from the fields writeToParcel wrote.
     */
    protected ShortVideoInfo(Parcel in) {
        this.mId = in.readString();
        this.isWechat = in.readString();
        this.videoId = in.readString();
        this.videoNumId = in.readString();
        this.mName = in.readString();
        this.mVideoUrl = in.readString();
        this.mImgUrl = in.readString();
        this.mResourcesList = in.createTypedArrayList(ShortVideoTopicResInfo.CREATOR);
        this.mShareNum = in.readInt();
        this.mLikesNum = in.readInt();
        this.mHavLikes = in.readInt();
        this.mItemType = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays, including
     * the lists read by ShortVideoResp.
     */
    public static final Creator<ShortVideoInfo> CREATOR = new Creator<ShortVideoInfo>() {
        @Override
        public ShortVideoInfo createFromParcel(Parcel source) {
            return new ShortVideoInfo(source);
        }

        @Override
        public ShortVideoInfo[] newArray(int size) {
            return new ShortVideoInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCachePath() {
        return mCachePath;
    }

    public int getHavLikes() {
        return mHavLikes;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getId() {
        return mId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getIsWechat() {
        return isWechat;
    }

    public int getItemType() {
        return mItemType;
    }

    public int getLikesNum() {
        return mLikesNum;
    }

    public String getName() {
        return mName;
    }

    public List<ShortVideoTopicResInfo> getResourcesList() {
        return mResourcesList;
    }

    public int getShareNum() {
        return mShareNum;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoNumId() {
        return videoNumId;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * The path is held only in this object and is not carried through a parcel.
     */
    public void setCachePath(String cachePath) {
        mCachePath = cachePath;
    }

    public void setHavLikes(int havLikes) {
        mHavLikes = havLikes;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setIsWechat(String isWechat) {
        this.isWechat = isWechat;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public void setLikesNum(int likesNum) {
        mLikesNum = likesNum;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setResourcesList(List<ShortVideoTopicResInfo> resourcesList) {
        mResourcesList = resourcesList;
    }

    public void setShareNum(int shareNum) {
        mShareNum = shareNum;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoNumId(String videoNumId) {
        this.videoNumId = videoNumId;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }


}
