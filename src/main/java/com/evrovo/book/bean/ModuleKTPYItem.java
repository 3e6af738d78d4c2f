/*
 * A small Parcelable holder for an id, a video name and three ints (authority, answerTime,
 * arranged). It has only plain getters and setters, with no conversion or fallback.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ModuleKTPYItem implements Parcelable {

    private String id;
    private int authority;
    private String videoName;
    private int answerTime;
    private int arranged;

    public ModuleKTPYItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }


    public int getArranged() {
        return arranged;
    }

    public void setArranged(int arranged) {
        this.arranged = arranged;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order id, authority, videoName, answerTime, arranged. The protected Parcel
     * constructor reads the same order, and the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.authority);
        dest.writeString(this.videoName);
        dest.writeInt(this.answerTime);
        dest.writeInt(this.arranged);
    }

    protected ModuleKTPYItem(Parcel in) {
        this.id = in.readString();
        this.authority = in.readInt();
        this.videoName = in.readString();
        this.answerTime = in.readInt();
        this.arranged = in.readInt();
    }

    /**
     * Parcelable requires this exact field name; Android uses it to rebuild instances and arrays.
     */
    public static final Creator<ModuleKTPYItem> CREATOR = new Creator<ModuleKTPYItem>() {
        @Override
        public ModuleKTPYItem createFromParcel(Parcel source) {
            return new ModuleKTPYItem(source);
        }

        @Override
        public ModuleKTPYItem[] newArray(int size) {
            return new ModuleKTPYItem[size];
        }
    };
}
