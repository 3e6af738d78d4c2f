/*
 * Holds one entry of what the user listened to recently: an id and title, the id and title of its
 * podcast, and an mp3 file string. All five are Strings passed through a Parcel in one fixed order
 * that writeToParcel and the Parcel constructor share.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户最近听的
 */
public class MoorListenListeningRecordInfo implements Parcelable {

    private String id;
    private String title;
    private String podcastId;
    private String podcastTitle;

    /**
     * Stored as given; the class does not check that it is a path or a link.
     */
    private String mp3File;


    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return title;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getPodcastTitle() {
        return podcastTitle;
    }

    public String getMp3File() {
        return mp3File;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public void setPodcastTitle(String podcastTitle) {
        this.podcastTitle = podcastTitle;
    }

    public void setMp3File(String mp3File) {
        this.mp3File = mp3File;
    }


    public MoorListenListeningRecordInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (id, title, podcastId, podcastTitle, mp3File) must match the reads in the
        // Parcel constructor, since all five values are Strings and a swap would go unnoticed.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.podcastId);
        dest.writeString(this.podcastTitle);
        dest.writeString(this.mp3File);
    }

    /**
     * Mirrors writeToParcel; any field may come back null if it was null when written.
     */
    protected MoorListenListeningRecordInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.podcastId = in.readString();
        this.podcastTitle = in.readString();
        this.mp3File = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<MoorListenListeningRecordInfo> CREATOR = new Creator<MoorListenListeningRecordInfo>() {
        @Override
        public MoorListenListeningRecordInfo createFromParcel(Parcel source) {
            return new MoorListenListeningRecordInfo(source);
        }

        @Override
        public MoorListenListeningRecordInfo[] newArray(int size) {
            return new MoorListenListeningRecordInfo[size];
        }
    };
}
