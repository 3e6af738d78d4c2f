/*
 * Holds a name, a symbol string, an integer score and video details, and passes them between
 * Android components as a Parcelable. setVideoFile and setFrontImage store the result of
 * Common.getOssUrl rather than the raw argument. Parcel reads assign fields directly, so the
 * stored value crosses the parcel unchanged. All three parcel methods share the order string,
 * string, int, string, string, string.
 */
package com.evrovo.book.speechhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class PhoneMeData implements Parcelable {

    private String phonemeName;
    private String phoneticSymbol;
    private int score;
    private String videoName;
    private String videoFile;
    private String frontImage;

    /**
     * getVideoFile returns the converted value, not the argument passed here. The same holds for
     * setFrontImage.
     */
    public void setVideoFile(String videoFile) {
        this.videoFile = Common.getOssUrl(videoFile);
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = Common.getOssUrl(frontImage);
    }

    /**
     * The int score is third. Readers must take it between the two leading strings and the three
     * trailing ones.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phonemeName);
        dest.writeString(this.phoneticSymbol);
        dest.writeInt(this.score);
        dest.writeString(this.videoName);
        dest.writeString(this.videoFile);
        dest.writeString(this.frontImage);
    }

    /**
     * Reassigns all six fields in write order without running the setters, so getOssUrl is not
     * applied again.
     */
    public void readFromParcel(Parcel source) {
        this.phonemeName = source.readString();
        this.phoneticSymbol = source.readString();
        this.score = source.readInt();
        this.videoName = source.readString();
        this.videoFile = source.readString();
        this.frontImage = source.readString();
    }

    public PhoneMeData() {
    }

    protected PhoneMeData(Parcel in) {
        this.phonemeName = in.readString();
        this.phoneticSymbol = in.readString();
        this.score = in.readInt();
        this.videoName = in.readString();
        this.videoFile = in.readString();
        this.frontImage = in.readString();
    }

    /**
     * Android finds this field by name. createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<PhoneMeData> CREATOR =
            new Parcelable.Creator<PhoneMeData>() {
                @Override
                public PhoneMeData createFromParcel(Parcel source) {
                    return new PhoneMeData(source);
                }

                @Override
                public PhoneMeData[] newArray(int size) {
                    return new PhoneMeData[size];
                }
            };

    /**
     * Returns 0 because no file descriptor is written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getPhonemeName() {
        return phonemeName;
    }

    public String getPhoneticSymbol() {
        return phoneticSymbol;
    }

    public int getScore() {
        return score;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setPhonemeName(String phonemeName) {
        this.phonemeName = phonemeName;
    }

    public void setPhoneticSymbol(String phoneticSymbol) {
        this.phoneticSymbol = phoneticSymbol;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
