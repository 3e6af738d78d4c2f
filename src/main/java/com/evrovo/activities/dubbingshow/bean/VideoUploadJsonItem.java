/*
 * Carries a recorded audio path together with a shared video's id, address and image URL, and
 * moves them between Android components as a Parcelable. Fields are filled by setters after the
 * no-argument constructor, or restored from a Parcel.
 */
package com.evrovo.activities.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoUploadJsonItem implements Parcelable {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String audioFilePath;           // 录音路径
    String resourceId;              // 分享视频的id
    String resourceAddress;         // 视频地址
    String imageUrl;

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }

    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    public VideoUploadJsonItem() {
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written in a fixed order that the Parcel constructor reads back in
        // the same order; a new field must be appended at the same spot in both methods.
        dest.writeString(this.audioFilePath);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceAddress);
        dest.writeString(this.imageUrl);
    }

    protected VideoUploadJsonItem(Parcel in) {
        this.audioFilePath = in.readString();
        this.resourceId = in.readString();
        this.resourceAddress = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances; newArray yields an array of null slots.
     */
    public static final Parcelable.Creator<VideoUploadJsonItem> CREATOR = new Parcelable.Creator<VideoUploadJsonItem>() {
        @Override
        public VideoUploadJsonItem createFromParcel(Parcel source) {
            return new VideoUploadJsonItem(source);
        }

        @Override
        public VideoUploadJsonItem[] newArray(int size) {
            return new VideoUploadJsonItem[size];
        }
    };
}
