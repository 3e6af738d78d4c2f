/*
 * Pairs an audio path string with an int duration and makes the pair parcelable, writing the path
 * before the duration.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTRecordInfo implements Parcelable {
    private String audioPath;
    private int duration;

    /**
     * Stores both values as given, with no check on the path or on a zero or negative duration.
     */
    public AiTRecordInfo(String audioPath, int duration) {
        this.audioPath = audioPath;
        this.duration = duration;
    }

    public AiTRecordInfo() {
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a string, then an int. The constructor reads in the same order; reading the int
        // first would misalign both values.
        dest.writeString(this.audioPath);
        dest.writeInt(this.duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Counterpart of writeToParcel, called through CREATOR.
     */
    protected AiTRecordInfo(Parcel in) {
        this.audioPath = in.readString();
        this.duration = in.readInt();
    }

    public static final Creator<AiTRecordInfo> CREATOR = new Creator<AiTRecordInfo>() {
        public AiTRecordInfo createFromParcel(Parcel source) {
            return new AiTRecordInfo(source);
        }

        public AiTRecordInfo[] newArray(int size) {
            return new AiTRecordInfo[size];
        }
    };
}
