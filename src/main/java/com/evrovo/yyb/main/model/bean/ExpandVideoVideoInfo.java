/*
 * Holds five string values for a video item and moves them between Android components as a
 * Parcelable. writeToParcel and the protected Parcel constructor must handle the fields in the
 * same order. The CREATOR rebuilds instances on the receiving side, and setters fill them in on
 * the sending side.
 */
package com.evrovo.yyb.main.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频素材
 */
public class ExpandVideoVideoInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mVideoUrl;
    private String mImgUrl;
    private String mSeriesId;

    public ExpandVideoVideoInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, video URL, image URL, series id, and the Parcel constructor reads
        // them back in that order. A mismatch would silently swap values between fields.
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mVideoUrl);
        dest.writeString(mImgUrl);
        dest.writeString(mSeriesId);
    }

    protected ExpandVideoVideoInfo(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mVideoUrl = in.readString();
        mImgUrl = in.readString();
        mSeriesId = in.readString();
    }

    /**
     * The CREATOR is required by the Parcelable contract. The system resolves it by name to
     * rebuild single objects and arrays of this class.
     */
    public static final Creator<ExpandVideoVideoInfo> CREATOR = new Creator<ExpandVideoVideoInfo>() {
        @Override
        public ExpandVideoVideoInfo createFromParcel(Parcel source) {
            return new ExpandVideoVideoInfo(source);
        }

        @Override
        public ExpandVideoVideoInfo[] newArray(int size) {
            return new ExpandVideoVideoInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getName() {
        return mName;
    }

    public String getSeriesId() {
        return mSeriesId;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSeriesId(String mSeriesId) {
        this.mSeriesId = mSeriesId;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }
}
