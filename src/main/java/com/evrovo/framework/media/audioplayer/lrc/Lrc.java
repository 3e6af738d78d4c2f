/*
 * Holds one lyric line, its timestamp as a long and its text, and can be passed between Android
 * components as a Parcelable.
 */
package com.evrovo.framework.media.audioplayer.lrc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌词实体类
 */

public class Lrc implements Parcelable {

    public Lrc() {

    }

    protected Lrc(Parcel in) {
        // Reads must follow the order writeToParcel writes, time first and then text, or the
        // values come back mismatched.
        mTime = in.readLong();
        mText = in.readString();
    }

    public static final Creator<Lrc> CREATOR = new Creator<Lrc>() {
        @Override
        public Lrc createFromParcel(Parcel in) {
            return new Lrc(in);
        }

        @Override
        public Lrc[] newArray(int size) {
            return new Lrc[size];
        }
    };

    public String getText() {
        return mText;
    }

    public long getTime() {
        return mTime;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTime(long time) {
        mTime = time;
    }

    private long mTime;
    private String mText;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTime);
        dest.writeString(mText);
    }
}
