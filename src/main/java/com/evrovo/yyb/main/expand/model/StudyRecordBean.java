/*
 * A Parcelable study record holding viewing seconds, update date, play count, image, name and
 * degree, with plain getters and setters. writeToParcel and the Parcel constructor must handle the
 * six fields in the same order. CREATOR lets the platform rebuild a record from a Parcel.
 */
package com.evrovo.yyb.main.expand.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyRecordBean implements Parcelable{


    private int viewSeconds;
    private String updateDate;
    private int playTimes;
    private String bgkImg;
    private String name;
    private int degree;

    public int getViewSeconds() {
        return viewSeconds;
    }

    public void setViewSeconds(int viewSeconds) {
        this.viewSeconds = viewSeconds;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public String getBgkImg() {
        return bgkImg;
    }

    public void setBgkImg(String bgkImg) {
        this.bgkImg = bgkImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: int, string, int, string, string, int. Adding a
        // field means appending it here and in the Parcel constructor at the same position.
        dest.writeInt(this.viewSeconds);
        dest.writeString(this.updateDate);
        dest.writeInt(this.playTimes);
        dest.writeString(this.bgkImg);
        dest.writeString(this.name);
        dest.writeInt(this.degree);
    }

    public StudyRecordBean() {
    }

    /**
     * Reads back in exactly the writeToParcel order. Any mismatch shifts every later field, for
     * example name landing in bgkImg.
     */
    protected StudyRecordBean(Parcel in) {
        this.viewSeconds = in.readInt();
        this.updateDate = in.readString();
        this.playTimes = in.readInt();
        this.bgkImg = in.readString();
        this.name = in.readString();
        this.degree = in.readInt();
    }

    /**
     * The Parcelable mechanism uses this to turn a Parcel back into a StudyRecordBean, or to
     * allocate a typed array of them.
     */
    public static final Parcelable.Creator<StudyRecordBean> CREATOR = new Parcelable.Creator<StudyRecordBean>() {
        @Override
        public StudyRecordBean createFromParcel(Parcel source) {
            return new StudyRecordBean(source);
        }

        @Override
        public StudyRecordBean[] newArray(int size) {
            return new StudyRecordBean[size];
        }
    };
}
