/*
 * Parcelable data for one video awaiting review: its id, video URL, cover URL, played flag and
 * review status. StyleShowModel.queryTchReviewVideoList builds lists of it with fastjson.
 * writeToParcel, readFromParcel and the Parcel constructor all use the same field order: three
 * strings, one byte, then one int. Changing any one of them means changing the other two to match.
 */
package com.evrovo.yyb.clazz.teacher.styleshow.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StyleShowVideoInfo implements Parcelable {
    /**
     * 视频id
     */
    private String mId;

    /**
     * 视频地址
     */
    private String mVideoUrl;

    /**
     * 视频封面地址
     */
    private String mCoverUrl;

    /**
     * 是否已经播放过
     */
    private boolean isPlayed;

    /**
     * 审核状态
     */
    private int mReviewStatus;

    public StyleShowVideoInfo() {

    }

    /**
     * The third argument is stored as the cover URL. The played flag stays false and the review
     * status stays 0.
     */
    public StyleShowVideoInfo(String mId, String mVideoUrl, String mVideoImage) {
        this.mId = mId;
        this.mVideoUrl = mVideoUrl;
        this.mCoverUrl = mVideoImage;
    }

    //===================================================================
    // Parcelable
    //===================================================================

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mVideoUrl);
        dest.writeString(mCoverUrl);
        // The boolean is written as one byte, 1 or 0. Reading treats any non-zero byte as true.
        dest.writeByte(isPlayed ? (byte) 1 : (byte) 0);
        dest.writeInt(mReviewStatus);
    }

    /**
     * Refills an existing instance in the same order writeToParcel used.
     */
    public void readFromParcel(Parcel source) {
        mId = source.readString();
        mVideoUrl = source.readString();
        mCoverUrl = source.readString();
        isPlayed = source.readByte() != 0;
        mReviewStatus = source.readInt();
    }

    /**
     * Used by CREATOR to rebuild an instance from a Parcel.
     */
    protected StyleShowVideoInfo(Parcel in) {
        mId = in.readString();
        mVideoUrl = in.readString();
        mCoverUrl = in.readString();
        isPlayed = in.readByte() != 0;
        mReviewStatus = in.readInt();
    }

    public static final Creator<StyleShowVideoInfo> CREATOR = new Creator<StyleShowVideoInfo>() {
        @Override
        public StyleShowVideoInfo createFromParcel(Parcel source) {
            return new StyleShowVideoInfo(source);
        }

        @Override
        public StyleShowVideoInfo[] newArray(int size) {
            // The returned array is filled with nulls.
            return new StyleShowVideoInfo[size];
        }
    };

    //===================================================================
    // Getter/Setter
    //===================================================================

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String videoImage) {
        mCoverUrl = videoImage;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public int getReviewStatus() {
        return mReviewStatus;
    }

    public void setReviewStatus(int mReviewStatus) {
        this.mReviewStatus = mReviewStatus;
    }
}
