/*
 * Holds a text value, audio, image and video URLs, and an audio duration, all as strings, and
 * passes them through a Parcel. writeToParcel, readFromParcel and the Parcel constructor share one
 * fixed field order. Only the video URL setter changes its input, running it through
 * Common.getOssUrl before storing it.
 */
package com.evrovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class ExpressResultBean implements Parcelable {

    private String text;
    private String audioUrl;
    private String imageUrl;
    private String videoUrl;
    private String audioDuration;


    /**
     * The result of Common.getOssUrl is stored rather than the raw argument, so getVideoUrl
     * returns the converted form.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = Common.getOssUrl(videoUrl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.audioUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.audioDuration);
    }

    /**
     * Refills an existing instance from a Parcel, using the same five-field order as the
     * constructor, and overwrites every field.
     */
    public void readFromParcel(Parcel source) {
        this.text = source.readString();
        this.audioUrl = source.readString();
        this.imageUrl = source.readString();
        this.videoUrl = source.readString();
        this.audioDuration = source.readString();
    }

    public ExpressResultBean() {
    }

    protected ExpressResultBean(Parcel in) {
        this.text = in.readString();
        this.audioUrl = in.readString();
        this.imageUrl = in.readString();
        // Assigned directly rather than through setVideoUrl, so a value already converted before
        // parceling is not passed through getOssUrl again.
        this.videoUrl = in.readString();
        this.audioDuration = in.readString();
    }

    public static final Parcelable.Creator<ExpressResultBean> CREATOR = new Parcelable.Creator<ExpressResultBean>() {
        @Override
        public ExpressResultBean createFromParcel(Parcel source) {
            return new ExpressResultBean(source);
        }

        @Override
        public ExpressResultBean[] newArray(int size) {
            return new ExpressResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
