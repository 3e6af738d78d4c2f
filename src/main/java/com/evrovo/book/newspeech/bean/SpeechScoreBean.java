/*
 * Carries an id and a score, both kept as strings, between Android components as a Parcel.
 * writeToParcel, the Parcel constructor behind CREATOR and readFromParcel all handle id first and
 * then score, so the three must keep that order.
 */
package com.evrovo.book.newspeech.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 口语练习
 */
public class SpeechScoreBean implements Parcelable{

    public static final Creator<SpeechScoreBean> CREATOR = new Creator<SpeechScoreBean>() {
        @Override
        public SpeechScoreBean createFromParcel(Parcel in) {
            return new SpeechScoreBean(in);
        }

        @Override
        public SpeechScoreBean[] newArray(int size) {
            return new SpeechScoreBean[size];
        }
    };

    private String id;
    /**
     * Kept as a string with no parsing, so whatever text a caller sets is parceled and returned
     * unchanged.
     */
    private String score;

    public SpeechScoreBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(score);
    }

    public void readFromParcel(Parcel source) {
        this.id=source.readString();
        this.score=source.readString();
    }

    protected SpeechScoreBean(Parcel in) {
        this.id=in.readString();
        this.score=in.readString();
    }

    public String getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
