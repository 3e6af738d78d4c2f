/*
 * Holds one podcast's detail for passing as a Parcelable: text fields, an mp3 reference, counts, a
 * sort value and the audio length. The image setter passes its argument through Common.getOssUrl,
 * while every other setter stores its value unchanged. Three code paths share one field order.
 * writeToParcel writes it, the Parcel constructor reads it into a new object, and readFromParcel
 * reads it into an existing instance. A field that is added or moved has to change in all three
 * places, or later values land in the wrong fields.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class PodcastDetailBean  implements Parcelable {

    private String id;
    private String title;
    private String image;
    private String introduction;
    private String mp3File;
    private int freeCount;
    private String isFree;
    private String updateDate;
    private int chapterNum;
    private int playNum;
    private int sort;
    private int audioTimes;



    /**
     * Stores what Common.getOssUrl returns for the argument, not the argument itself, so getImage
     * reports the converted form.
     */
    public void setImage(String image) {
        this.image = Common.getOssUrl(image);
    }





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is five strings, an int, two strings, then four ints. Both readers below
        // follow it exactly.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.introduction);
        dest.writeString(this.mp3File);
        dest.writeInt(this.freeCount);
        dest.writeString(this.isFree);
        dest.writeString(this.updateDate);
        dest.writeInt(this.chapterNum);
        dest.writeInt(this.playNum);
        dest.writeInt(this.sort);
        dest.writeInt(this.audioTimes);
    }

    /**
     * Overwrites every field of this instance, starting at the parcel's current position. The
     * parcel must hold data written by this class's writeToParcel, and its position must be at the
     * start of that data.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.title = source.readString();
        // Reads the stored image straight into the field, bypassing setImage. A value converted
        // before writing is therefore not passed through getOssUrl a second time.
        this.image = source.readString();
        this.introduction = source.readString();
        this.mp3File = source.readString();
        this.freeCount = source.readInt();
        this.isFree = source.readString();
        this.updateDate = source.readString();
        this.chapterNum = source.readInt();
        this.playNum = source.readInt();
        this.sort = source.readInt();
        this.audioTimes = source.readInt();

    }

    public PodcastDetailBean() {
    }

    /**
     * Used by CREATOR. It reads the same sequence as readFromParcel, but into a fresh object.
     */
    protected PodcastDetailBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.introduction = in.readString();
        this.mp3File = in.readString();
        this.freeCount = in.readInt();
        this.isFree = in.readString();
        this.updateDate = in.readString();
        this.chapterNum = in.readInt();
        this.playNum = in.readInt();
        this.sort = in.readInt();
        this.audioTimes = in.readInt();
    }

    /**
     * newArray only allocates the array, and its slots stay null until filled.
     */
    public static final Parcelable.Creator<PodcastDetailBean> CREATOR = new Parcelable.Creator<PodcastDetailBean>() {
        @Override
        public PodcastDetailBean createFromParcel(Parcel source) {
            return new PodcastDetailBean(source);
        }

        @Override
        public PodcastDetailBean[] newArray(int size) {
            return new PodcastDetailBean[size];
        }
    };

    public int getAudioTimes() {
        return audioTimes;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getMp3File() {
        return mp3File;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setAudioTimes(int audioTimes) {
        this.audioTimes = audioTimes;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setMp3File(String mp3File) {
        this.mp3File = mp3File;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
