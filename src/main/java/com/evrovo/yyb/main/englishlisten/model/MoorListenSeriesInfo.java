/*
 * Carries one series (id, title, image, introduction, how many podcasts it groups, and a sort
 * value) as a Parcelable so it can be handed between Android components. Reading and writing are
 * strictly positional, four strings followed by two ints, with CREATOR delegating to the Parcel
 * constructor.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * id	string
 * 系列id
 *
 * title(系列标题)	string
 * 系列标题
 *
 * image(系列引导图)	string
 * 系列引导图
 *
 * introduction(系列简介)	string
 * 系列简介
 *
 * podcastCount	int
 * 包含播客数量
 *
 * sort	int
 * 排序
 */
public class MoorListenSeriesInfo implements Parcelable{

    private String mId;
    private String mTitle;
    private String mImage;
    private String mIntroduction;
    private int mPodcastCount;
    /**
     * Sort value stored as given; nothing in this class compares or orders instances by it.
     */
    private int mSort;


    /**
     * Field order here must match writeToParcel exactly, since a Parcel keeps no field names.
     * Swapping mTitle and mImage on one side only would silently exchange their values.
     */
    protected MoorListenSeriesInfo(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mImage = in.readString();
        mIntroduction = in.readString();
        mPodcastCount = in.readInt();
        mSort = in.readInt();
    }

    /**
     * Framework hook used when a series is read back from a Parcel; newArray sizes arrays of this
     * type for typed array reads.
     */
    public static final Creator<MoorListenSeriesInfo> CREATOR = new Creator<MoorListenSeriesInfo>() {
        @Override
        public MoorListenSeriesInfo createFromParcel(Parcel in) {
            return new MoorListenSeriesInfo(in);
        }

        @Override
        public MoorListenSeriesInfo[] newArray(int size) {
            return new MoorListenSeriesInfo[size];
        }
    };

    public MoorListenSeriesInfo() {
        super();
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

    public int getPodcastCount() {
        return mPodcastCount;
    }

    public int getSort() {
        return mSort;
    }

    public String getTitle() {
        return mTitle;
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

    public void setPodcastCount(int podcastCount) {
        this.mPodcastCount = podcastCount;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mImage);
        dest.writeString(mIntroduction);
        dest.writeInt(mPodcastCount);
        dest.writeInt(mSort);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
