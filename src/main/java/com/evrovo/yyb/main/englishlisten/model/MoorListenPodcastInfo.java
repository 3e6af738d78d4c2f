/*
 * Describes one podcast (identity, display text and image, counts of chapters, plays and free
 * chapters, a membership status string and an update value) and carries it across Android
 * component boundaries as a Parcelable. Getters and setters do no validation, so any int or string
 * a caller sets is kept as given. Serialisation is positional: writeToParcel emits nine values,
 * and the Parcel constructor, called by CREATOR, consumes them in the same order.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播客
 * Podcast
 */
public class MoorListenPodcastInfo implements Parcelable{

    /**
     * id	string
     * 播客id
     *
     * title	string
     * 标题
     *
     * image	string
     * 图片
     *
     * introduction	string
     * 介绍
     *
     * chapterNum	int
     * 章节数量
     *
     * playNum	int
     * 收听数量
     *
     * freeCount	int
     *  免费章节数量
     *
     * isFree	string
     * 会员状态	0：未订购；1：单次；2：标准；3：高级
     *
     * updateDate	long
     * 播客更新周期
     */

    private String mId;
    private String mTitle;
    private String mImage;
    private String mIntroduction;
    private int mChapterNum;
    private int mPlayNum;
    private int mFreeCount;
    /**
     * Kept as a string rather than a number, so checks against status codes must be string
     * comparisons.
     */
    private String mIsFree;
    /**
     * Stored as a long and written with writeLong, while the counts before it use writeInt, so the
     * reader must mirror those widths exactly.
     */
    private long mUpdateDate;

    /**
     * Leaves strings null and numbers at zero until setters fill them.
     */
    public MoorListenPodcastInfo() {}


    /**
     * Consumes four strings, three ints, the status string and finally a long. Adding a field
     * means inserting the same read and write at the same position on both sides.
     */
    protected MoorListenPodcastInfo(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mImage = in.readString();
        mIntroduction = in.readString();
        mChapterNum = in.readInt();
        mPlayNum = in.readInt();
        mFreeCount = in.readInt();
        mIsFree = in.readString();
        mUpdateDate = in.readLong();
    }

    public static final Creator<MoorListenPodcastInfo> CREATOR = new Creator<MoorListenPodcastInfo>() {
        @Override
        public MoorListenPodcastInfo createFromParcel(Parcel in) {
            return new MoorListenPodcastInfo(in);
        }

        @Override
        public MoorListenPodcastInfo[] newArray(int size) {
            return new MoorListenPodcastInfo[size];
        }
    };

    public int getChapterNum() {
        return mChapterNum;
    }

    public int getFreeCount() {
        return mFreeCount;
    }

    public String getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public String getIsFree() {
        return mIsFree;
    }

    public int getPlayNum() {
        return mPlayNum;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getUpdateDate() {
        return mUpdateDate;
    }

    public void setChapterNum(int chapterNum) {
        this.mChapterNum = chapterNum;
    }

    public void setFreeCount(int freeCount) {
        this.mFreeCount = freeCount;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setIntroduction(String introduction) {
        this.mIntroduction = introduction;
    }

    public void setIsFree(String isFree) {
        this.mIsFree = isFree;
    }

    public void setPlayNum(int playNum) {
        this.mPlayNum = playNum;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUpdateDate(long updateDate) {
        this.mUpdateDate = updateDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mImage);
        dest.writeString(mIntroduction);
        dest.writeInt(mChapterNum);
        dest.writeInt(mPlayNum);
        dest.writeInt(mFreeCount);
        dest.writeString(mIsFree);
        dest.writeLong(mUpdateDate);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened content carries no file descriptors.
        return 0;
    }
}
