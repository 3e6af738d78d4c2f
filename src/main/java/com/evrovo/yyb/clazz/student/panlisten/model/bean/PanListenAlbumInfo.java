/*
 * Holds one album's details (ids, names, cover, introduction, content, counters, last resource,
 * hidden flag) plus the audio list attached to it, and moves the scalar fields across Android
 * Parcels. writeToParcel writes fifteen values in a fixed order. The protected constructor used by
 * CREATOR and the public readFromParcel read them back in exactly that order, so all three must
 * change together. The audio list is set and read only through its own accessors.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 专辑信息
 *
 */
public class PanListenAlbumInfo implements Parcelable {

    /**
     * Strings start as null and ints as 0 until a setter or a Parcel read fills them.
     */
    private String mId;
    private String mName;
    private String mCoverUrl;
    private String mIntroduction;
    private String mContent;
    private int mSort;
    private int mFreeChapter;
    private int mFavoritesNum;
    private int mFavorite;
    private String mLastResourceId;
    private String mLastResourceName;
    private int mJoinNum;
    private int mCount;
    private String mSeriesChildId;
    private int isHidden;

    //专辑中的音频
    private List<PanListenAudioResInfo> mAudioResInfoList;

    /**
     * No-argument constructor for building an instance field by field through the setters.
     */
    public PanListenAlbumInfo() {
    }

    /**
     * Order is five strings, four ints, two strings, two ints, one string, one int. A reader that
     * skips, adds or swaps a step shifts every later value onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mCoverUrl);
        dest.writeString(mIntroduction);
        dest.writeString(mContent);
        dest.writeInt(mSort);
        dest.writeInt(mFreeChapter);
        dest.writeInt(mFavoritesNum);
        dest.writeInt(mFavorite);
        dest.writeString(mLastResourceId);
        dest.writeString(mLastResourceName);
        dest.writeInt(mJoinNum);
        dest.writeInt(mCount);
        dest.writeString(mSeriesChildId);
        // Last value written, so it must also be the last value read in both read paths.
        dest.writeInt(isHidden);
    }

    /**
     * Refills an existing instance from a Parcel positioned at the start of data written by
     * writeToParcel. It mirrors the protected constructor step for step.
     */
    public void readFromParcel(Parcel source) {
        mId = source.readString();
        mName = source.readString();
        mCoverUrl = source.readString();
        mIntroduction = source.readString();
        mContent = source.readString();
        mSort = source.readInt();
        mFreeChapter = source.readInt();
        mFavoritesNum = source.readInt();
        mFavorite = source.readInt();
        mLastResourceId = source.readString();
        mLastResourceName = source.readString();
        mJoinNum = source.readInt();
        mCount = source.readInt();
        mSeriesChildId = source.readString();
        isHidden = source.readInt();
    }

    /**
     * Called through CREATOR. Each readString or readInt matches the write at the same position,
     * and a null string written by writeString comes back as null.
     */
    protected PanListenAlbumInfo(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mCoverUrl = in.readString();
        mIntroduction = in.readString();
        mContent = in.readString();
        mSort = in.readInt();
        mFreeChapter = in.readInt();
        mFavoritesNum = in.readInt();
        mFavorite = in.readInt();
        mLastResourceId = in.readString();
        mLastResourceName = in.readString();
        mJoinNum = in.readInt();
        mCount = in.readInt();
        mSeriesChildId = in.readString();
        isHidden = in.readInt();
    }

    /**
     * Parcelable needs this public static CREATOR. createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of the asked size holding nulls.
     */
    public static final Creator<PanListenAlbumInfo> CREATOR = new Creator<PanListenAlbumInfo>() {
        @Override
        public PanListenAlbumInfo createFromParcel(Parcel in) {
            return new PanListenAlbumInfo(in);
        }

        @Override
        public PanListenAlbumInfo[] newArray(int size) {
            return new PanListenAlbumInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by this
     * object.
     */
    public List<PanListenAudioResInfo> getAudioResInfoList() {
        return mAudioResInfoList;
    }

    public String getContent() {
        return mContent;
    }

    public int getCount() {
        return mCount;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public int getFavorite() {
        return mFavorite;
    }

    public int getFavoritesNum() {
        return mFavoritesNum;
    }

    public int getFreeChapter() {
        return mFreeChapter;
    }

    public String getId() {
        return mId;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    /**
     * Returns the raw int exactly as set or read from the Parcel; nothing here turns it into a
     * boolean.
     */
    public int getIsHidden() {
        return isHidden;
    }

    public int getJoinNum() {
        return mJoinNum;
    }

    public String getLastResourceId() {
        return mLastResourceId;
    }

    public String getLastResourceName() {
        return mLastResourceName;
    }

    public String getName() {
        return mName;
    }

    public String getSeriesChildId() {
        return mSeriesChildId;
    }

    public int getSort() {
        return mSort;
    }

    /**
     * Stores the caller's list reference as given, without copying it.
     */
    public void setAudioResInfoList(List<PanListenAudioResInfo> audioResInfoList) {
        mAudioResInfoList = audioResInfoList;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setFavorite(int favorite) {
        mFavorite = favorite;
    }

    public void setFavoritesNum(int favoritesNum) {
        mFavoritesNum = favoritesNum;
    }

    public void setFreeChapter(int freeChapter) {
        mFreeChapter = freeChapter;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public void setJoinNum(int joinNum) {
        mJoinNum = joinNum;
    }

    public void setLastResourceId(String lastResourceId) {
        mLastResourceId = lastResourceId;
    }

    public void setLastResourceName(String lastResourceName) {
        mLastResourceName = lastResourceName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSeriesChildId(String seriesChildId) {
        mSeriesChildId = seriesChildId;
    }

    public void setSort(int sort) {
        mSort = sort;
    }
}
