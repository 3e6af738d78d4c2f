/*
 * Carries the data for one dubbing work between Android components as a Parcelable: five strings
 * written in a fixed order by writeToParcel and read back in the same order by the Parcel
 * constructor. CREATOR is the entry point Android uses to rebuild instances. DubbingUserInfo nests
 * one of these and restores it through readParcelable.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音作品上传信息：资源id、封面、资源地址、合成的音频(或视频)地址和背景音地址
 */
public class DubbingUploadInfo implements Parcelable {

    private String resourceId;
    private String imageUrl;
    private String resourceAddress;
    private String audioFilePath;
    private String musicFilePath;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }

    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public String getMusicFilePath() {
        return musicFilePath;
    }

    public void setMusicFilePath(String musicFilePath) {
        this.musicFilePath = musicFilePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly;
        // reordering or adding a field on only one side shifts every later value into the wrong
        // field. Null strings survive the round trip as null.
        dest.writeString(this.resourceId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.resourceAddress);
        dest.writeString(this.audioFilePath);
        dest.writeString(this.musicFilePath);
    }

    /**
     * Leaves all five fields null; callers fill them through the setters.
     */
    public DubbingUploadInfo() {
    }

    protected DubbingUploadInfo(Parcel in) {
        this.resourceId = in.readString();
        this.imageUrl = in.readString();
        this.resourceAddress = in.readString();
        this.audioFilePath = in.readString();
        this.musicFilePath = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the object; both methods are required
     * by Parcelable.Creator, and newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<DubbingUploadInfo> CREATOR = new Creator<DubbingUploadInfo>() {
        @Override
        public DubbingUploadInfo createFromParcel(Parcel source) {
            return new DubbingUploadInfo(source);
        }

        @Override
        public DubbingUploadInfo[] newArray(int size) {
            return new DubbingUploadInfo[size];
        }
    };
}
