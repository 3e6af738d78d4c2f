/*
 * Holds a fun-exercise entry: cover video, cover image, module address, subject and screen format.
 * Three setters store the result of Common.getOssUrl rather than the raw argument, while subject
 * and screenFormat are stored as given. The Parcel paths assign fields directly, so whatever was
 * stored is copied as is and not passed through getOssUrl again.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class FunExerciseBean implements Parcelable{

    private String coverVideo;
    private String coverImage;
    private String moduleUrl;
    private String subject;
    private String screenFormat;

    public FunExerciseBean() {
    }

    public String getCoverVideo() {
        return coverVideo;
    }

    public void setCoverVideo(String coverVideo) {
        // Stores whatever Common.getOssUrl returns for the argument, so getCoverVideo may not
        // return the exact string that was passed in. The next two URL setters behave the same
        // way.
        this.coverVideo = Common.getOssUrl(coverVideo);
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = Common.getOssUrl(coverImage);
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = Common.getOssUrl(moduleUrl);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getScreenFormat() {
        return screenFormat;
    }

    public void setScreenFormat(String screenFormat) {
        this.screenFormat = screenFormat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is coverVideo, coverImage, moduleUrl, subject, screenFormat; both
        // readers below follow it.
        parcel.writeString(this.coverVideo);
        parcel.writeString(this.coverImage);
        parcel.writeString(this.moduleUrl);
        parcel.writeString(this.subject);
        parcel.writeString(this.screenFormat);
    }

    /**
     * Refills this instance by assigning fields directly, without calling the setters. It keeps
     * the same order as writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        this.coverVideo = parcel.readString();
        this.coverImage = parcel.readString();
        this.moduleUrl = parcel.readString();
        this.subject = parcel.readString();
        this.screenFormat = parcel.readString();
    }

    protected FunExerciseBean(Parcel parcel) {
        coverVideo = parcel.readString();
        coverImage = parcel.readString();
        moduleUrl = parcel.readString();
        subject = parcel.readString();
        screenFormat = parcel.readString();
    }

    /**
     * createFromParcel uses the protected constructor rather than readFromParcel, so both read
     * paths must change together.
     */
    public static final Creator<FunExerciseBean> CREATOR = new Creator<FunExerciseBean>() {

        @Override
        public FunExerciseBean createFromParcel(Parcel parcel) {
            return new FunExerciseBean(parcel);
        }

        @Override
        public FunExerciseBean[] newArray(int i) {
            return new FunExerciseBean[i];
        }
    };
}
