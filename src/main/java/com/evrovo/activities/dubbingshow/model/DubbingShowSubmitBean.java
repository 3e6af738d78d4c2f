/*
 * Groups four strings (an audio file path, a resource id, a resource address and an image URL) and
 * parcels them in that order. No setter transforms its input, so each value is written to the
 * Parcel exactly as it was set.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingShowSubmitBean implements Parcelable{

    public DubbingShowSubmitBean(){

    }

    /**
     * The read order audioFilePath, resourceId, resourceAddress, imageUrl must match
     * writeToParcel. All four are strings, so a swap would pass silently.
     */
    protected DubbingShowSubmitBean(Parcel in) {
        audioFilePath = in.readString();
        resourceId = in.readString();
        resourceAddress = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audioFilePath);
        dest.writeString(resourceId);
        dest.writeString(resourceAddress);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR is how Android rebuilds this bean from a Parcel.
     */
    public static final Creator<DubbingShowSubmitBean> CREATOR = new Creator<DubbingShowSubmitBean>() {
        @Override
        public DubbingShowSubmitBean createFromParcel(Parcel in) {
            return new DubbingShowSubmitBean(in);
        }

        @Override
        public DubbingShowSubmitBean[] newArray(int size) {
            return new DubbingShowSubmitBean[size];
        }
    };

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The address is stored as given, with no Common.getOssUrl step.
     */
    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * 这是提交配音API的bean
     */

    private String audioFilePath;
    private String resourceId;
    private String resourceAddress;
    private String imageUrl;
}
