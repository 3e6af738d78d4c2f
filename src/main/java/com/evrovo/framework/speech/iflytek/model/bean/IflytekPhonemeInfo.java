/*
 * Holds one phoneme entry returned by the phoneme query: names, symbol, teaching video details and
 * a score. It carries no XML annotations. IflytekModel fills lists of it with fastjson's
 * parseArray, which creates instances through the public no-arg constructor and sets values
 * through the setters, so renaming a setter changes which JSON key it reads. As a Parcelable it
 * writes five strings and then the score, and the Parcel constructor reads them back in that same
 * order.
 */
package com.evrovo.framework.speech.iflytek.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IflytekPhonemeInfo implements Parcelable {

    private String mPhonemeName;     //音位名
    private String mPhoneticSymbol;  //音标符号
    private String mVideoName;       //音素教学视频名称
    private String mVideoFile;       //音素教学视频文件
    private String mFrontImage;      //音素教学视频封面
    private int mScore;            //音位评分
    
    public IflytekPhonemeInfo(){

    }

    protected IflytekPhonemeInfo(Parcel in) {
        mPhonemeName = in.readString();
        mPhoneticSymbol = in.readString();
        mVideoName = in.readString();
        mVideoFile = in.readString();
        mFrontImage = in.readString();
        mScore = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Null strings are written and read back as null, so unset fields survive the round trip.
        dest.writeString(mPhonemeName);
        dest.writeString(mPhoneticSymbol);
        dest.writeString(mVideoName);
        dest.writeString(mVideoFile);
        dest.writeString(mFrontImage);
        dest.writeInt(mScore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to recreate instances, and arrays of them, from a Parcel, for example when
     * a list is passed in an Intent.
     */
    public static final Creator<IflytekPhonemeInfo> CREATOR = new Creator<IflytekPhonemeInfo>() {
        @Override
        public IflytekPhonemeInfo createFromParcel(Parcel in) {
            return new IflytekPhonemeInfo(in);
        }

        @Override
        public IflytekPhonemeInfo[] newArray(int size) {
            return new IflytekPhonemeInfo[size];
        }
    };

    public String getFrontImage() {
        return mFrontImage;
    }

    public String getPhonemeName() {
        return mPhonemeName;
    }

    public String getPhoneticSymbol() {
        return mPhoneticSymbol;
    }

    public int getScore() {
        return mScore;
    }

    public String getVideoFile() {
        return mVideoFile;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public void setFrontImage(String frontImage) {
        mFrontImage = frontImage;
    }

    public void setPhonemeName(String phonemeName) {
        mPhonemeName = phonemeName;
    }

    public void setPhoneticSymbol(String phoneticSymbol) {
        mPhoneticSymbol = phoneticSymbol;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public void setVideoFile(String videoFile) {
        mVideoFile = videoFile;
    }

    public void setVideoName(String videoName) {
        mVideoName = videoName;
    }
}
