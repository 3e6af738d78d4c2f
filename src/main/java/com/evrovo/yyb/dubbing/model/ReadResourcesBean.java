/*
 * Holds one reading resource, with its ids, image and mp3 paths, translation text, names, sort
 * order and read time, and passes between Android components as a Parcelable. setMp3File resolves
 * its input through Common.getOssUrl on every call, unlike KanTuPeiYinUserAudioItem, which skips
 * empty values and values containing "oss" and keeps the raw path. writeToParcel and the Parcel
 * constructor must list the fields in the same order and with the same types.
 */
package com.evrovo.yyb.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class ReadResourcesBean implements Parcelable {

    private String id;
    private String bookReadId;
    private String imageFile;
    private String mp3File;
    private String translate;
    private String pictureName;
    private String audioName;
    private int sort;
    private int readTime;

    /**
     * No null, empty or "oss" check is made and no raw copy is kept. Whatever Common.getOssUrl
     * returns for the argument, including for null, becomes mp3File.
     */
    public void setMp3File(String mp3File) {
        this.mp3File = Common.getOssUrl(mp3File);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout, and the constructor below must read the fields back in
        // exactly this sequence.
        dest.writeString(this.id);
        dest.writeString(this.bookReadId);
        dest.writeString(this.imageFile);
        dest.writeString(this.mp3File);
        dest.writeString(this.translate);
        dest.writeString(this.pictureName);
        dest.writeString(this.audioName);
        dest.writeInt(this.sort);
        dest.writeInt(this.readTime);
    }

    public ReadResourcesBean() {
    }

    /**
     * mp3File is read back directly rather than through setMp3File, so a URL that was already
     * resolved is not run through Common.getOssUrl again after unparcelling.
     */
    protected ReadResourcesBean(Parcel in) {
        this.id = in.readString();
        this.bookReadId = in.readString();
        this.imageFile = in.readString();
        this.mp3File = in.readString();
        this.translate = in.readString();
        this.pictureName = in.readString();
        this.audioName = in.readString();
        this.sort = in.readInt();
        this.readTime = in.readInt();
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<ReadResourcesBean> CREATOR = new Parcelable.Creator<ReadResourcesBean>() {
        @Override
        public ReadResourcesBean createFromParcel(Parcel source) {
            return new ReadResourcesBean(source);
        }

        @Override
        public ReadResourcesBean[] newArray(int size) {
            return new ReadResourcesBean[size];
        }
    };

    public String getAudioName() {
        return audioName;
    }

    public String getBookReadId() {
        return bookReadId;
    }

    public String getId() {
        return id;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getPictureName() {
        return pictureName;
    }

    public int getReadTime() {
        return readTime;
    }

    public int getSort() {
        return sort;
    }

    public String getTranslate() {
        return translate;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setBookReadId(String bookReadId) {
        this.bookReadId = bookReadId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }
}
