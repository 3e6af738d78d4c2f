/*
 * Holds the summary of one podcast as shown in a list, and makes it Parcelable. The summary has an
 * id, a title, an image, a free flag, chapter and play counts and an update date. setImage
 * converts its argument through Common.getOssUrl, while the other setters store values as given.
 * writeToParcel, readFromParcel and the Parcel constructor share one field order, so they must be
 * changed together. In that order updateDate comes last, after the two ints.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class PodcastlistBean  implements Parcelable {

    private String id;
    private String title;
    private String image;
    private String isFree;
    private int chapterNum;
    private int playNum;
    private String updateDate;



    /**
     * After this call, getImage returns the converted value rather than the raw argument.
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
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.isFree);
        dest.writeInt(this.chapterNum);
        dest.writeInt(this.playNum);
        // Written after the two ints, so every reader must take it last. A reader that took it
        // earlier would misalign every value that follows.
        dest.writeString(this.updateDate);
    }

    /**
     * Refills this existing object starting at the parcel's current position. The image is read
     * straight into the field, which skips getOssUrl, so a value converted before writing stays
     * exactly as written.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.title = source.readString();
        this.image = source.readString();
        this.isFree = source.readString();
        this.chapterNum = source.readInt();
        this.playNum = source.readInt();
        this.updateDate = source.readString();
    }

    public PodcastlistBean() {
    }

    /**
     * Used by CREATOR. It reads the same sequence as readFromParcel, but into a fresh object.
     */
    protected PodcastlistBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.isFree = in.readString();
        this.chapterNum = in.readInt();
        this.playNum = in.readInt();
        this.updateDate = in.readString();
    }

    /**
     * Parcelable requires this to rebuild instances. newArray returns an array whose slots are all
     * null.
     */
    public static final Parcelable.Creator<PodcastlistBean> CREATOR = new Parcelable.Creator<PodcastlistBean>() {
        @Override
        public PodcastlistBean createFromParcel(Parcel source) {
            return new PodcastlistBean(source);
        }

        @Override
        public PodcastlistBean[] newArray(int size) {
            return new PodcastlistBean[size];
        }
    };

    public int getChapterNum() {
        return chapterNum;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsFree() {
        return isFree;
    }

    public int getPlayNum() {
        return playNum;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
