/*
 * Carries an id, an exam name and an mp3 URL through Parcel, writing and reading the three strings
 * in the order id, exam name, URL.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QRCodeAudioInfo implements Parcelable {

    /**
     * The fields carry an m prefix that the accessors drop; the setters store values unchanged,
     * including the URL.
     */
    private String mId;
    private String mExamName;
    private String mMp3Url;

    public QRCodeAudioInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The protected constructor and readFromParcel both read in this same order; a null string
     * round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mExamName);
        dest.writeString(this.mMp3Url);
    }

    /**
     * Refills an existing instance in place, whereas CREATOR builds a new one through the
     * protected constructor.
     */
    public void readFromParcel(Parcel dest) {
        this.mId = dest.readString();
        this.mExamName = dest.readString();
        this.mMp3Url = dest.readString();
    }

    public static final Creator<QRCodeAudioInfo> CREATOR = new Creator<QRCodeAudioInfo>() {
        @Override
        public QRCodeAudioInfo createFromParcel(Parcel source) {
            return new QRCodeAudioInfo(source);
        }

        @Override
        public QRCodeAudioInfo[] newArray(int size) {
            return new QRCodeAudioInfo[size];
        }
    };

    protected QRCodeAudioInfo(Parcel in) {
        this.mId = in.readString();
        this.mExamName = in.readString();
        this.mMp3Url = in.readString();
    }

    public String getExamName() {
        return mExamName;
    }

    public String getId() {
        return mId;
    }

    public String getMp3Url() {
        return mMp3Url;
    }

    public void setExamName(String mExamName) {
        this.mExamName = mExamName;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setMp3Url(String mMp3Url) {
        this.mMp3Url = mMp3Url;
    }
}
