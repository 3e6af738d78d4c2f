/*
 * Holds one video record: an id, a bound resource id, a title, a trial time and a total time as
 * ints, and a URL string, and moves it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor copy the six fields in declaration order.
 */
package com.evrovo.book.clickread.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class EnClickReadVideoInfo implements Parcelable {
    private String mId;
    private String mResourceId; // 绑定的id
    private String mChapterTitle; // 视频标题
    /**
     * Both times are plain ints with no unit conversion here, unlike ChapterItem, which scales its
     * points by 1000.
     */
    private int mTrialTime; // 试用时间
    private int mTotalTime; // 视频的总时间
    private String mVideoUrl; // 视频的url

    public EnClickReadVideoInfo() {
    }

    public String getChapterTitle() {
        return mChapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        mChapterTitle = chapterTitle;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public void setTotalTime(int totalTime) {
        mTotalTime = totalTime;
    }

    public int getTrialTime() {
        return mTrialTime;
    }

    public void setTrialTime(int trialTime) {
        mTrialTime = trialTime;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, resource id, title, trial time, total time, URL; the constructor reads
        // the same sequence, and both must change together.
        dest.writeString(this.mId);
        dest.writeString(this.mResourceId);
        dest.writeString(this.mChapterTitle);
        dest.writeInt(this.mTrialTime);
        dest.writeInt(this.mTotalTime);
        dest.writeString(this.mVideoUrl);
    }

    protected EnClickReadVideoInfo(Parcel in) {
        this.mId = in.readString();
        this.mResourceId = in.readString();
        this.mChapterTitle = in.readString();
        this.mTrialTime = in.readInt();
        this.mTotalTime = in.readInt();
        this.mVideoUrl = in.readString();
    }

    /**
     * Lets the framework rebuild a video record from a Parcel, including the one nested in a
     * ChapterItem and read there through readParcelable.
     */
    public static final Creator<EnClickReadVideoInfo> CREATOR = new Creator<EnClickReadVideoInfo>() {
        @Override
        public EnClickReadVideoInfo createFromParcel(Parcel source) {
            return new EnClickReadVideoInfo(source);
        }

        @Override
        public EnClickReadVideoInfo[] newArray(int size) {
            return new EnClickReadVideoInfo[size];
        }
    };
}
