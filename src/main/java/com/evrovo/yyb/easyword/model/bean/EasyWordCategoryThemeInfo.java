/*
 * Extends the category with theme data: theme id and name, sort order, word count, a show flag,
 * its own word list and a category-free flag. It declares its own image URL, Qiaoxue id and free
 * fields, which stand apart from the base class's private ones. Its image and Qiaoxue getters and
 * setters touch only these copies. On a parcel, the base class fields come first through the super
 * calls, followed by this class's fields.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** 单词类别详情信息 */
public class EasyWordCategoryThemeInfo extends EasyWordCategoryInfo implements Parcelable {
    /**
     * Hides the base CREATOR. Only this one reads the appended theme fields, because the base
     * creator stops after the base data.
     */
    public static final Parcelable.Creator<EasyWordCategoryThemeInfo> CREATOR = new Parcelable.Creator<EasyWordCategoryThemeInfo>() {

        @Override
        public EasyWordCategoryThemeInfo createFromParcel(Parcel source) {
            return new EasyWordCategoryThemeInfo(source);
        }

        @Override
        public EasyWordCategoryThemeInfo[] newArray(int size) {
            return new EasyWordCategoryThemeInfo[size];
        }
    };
    private String mThemeId;
    private String mThemeName;
    /**
     * Separate from the base class field of the same name. Both are parcelled, but only this one
     * is reachable through getImageUrl and setImageUrl.
     */
    private String mImageUrl;
    private String mQiaoxueId;
    /**
     * A String, while the base free flag is a boolean. Both are parcelled, and nothing here keeps
     * them in agreement.
     */
    private String isFree;
    private int mSort;
    private String isShow;
    private int mWordNums;
    /**
     * A separate list from the base getWordInfoList. super writes the base list and this class
     * writes this one.
     */
    private List<EasyWordWordInfo> mWordVoList;
    private boolean isCategoryFree;

    public EasyWordCategoryThemeInfo() {
    }

    protected EasyWordCategoryThemeInfo(Parcel in) {
        // Must run first because writeToParcel puts the base fields ahead of the theme fields.
        super(in);
        this.mThemeId = in.readString();
        this.mThemeName = in.readString();
        this.mImageUrl = in.readString();
        this.mQiaoxueId = in.readString();
        this.isFree = in.readString();
        this.mSort = in.readInt();
        this.isShow = in.readString();
        this.mWordNums = in.readInt();
        this.mWordVoList = in.createTypedArrayList(EasyWordWordInfo.CREATOR);
        this.isCategoryFree = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data goes first, then theme id, name, image, Qiaoxue id, free string, sort, show,
        // count, word list and category flag. Both read paths follow this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mThemeId);
        dest.writeString(this.mThemeName);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mQiaoxueId);
        dest.writeString(this.isFree);
        dest.writeInt(this.mSort);
        dest.writeString(this.isShow);
        dest.writeInt(this.mWordNums);
        dest.writeTypedList(this.mWordVoList);
        dest.writeByte(this.isCategoryFree ? (byte) 1 : (byte) 0);
    }

    /**
     * Overrides the base refill so that the base fields are read first and the theme fields after
     * them, matching writeToParcel.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.mThemeId = source.readString();
        this.mThemeName = source.readString();
        this.mImageUrl = source.readString();
        this.mQiaoxueId = source.readString();
        this.isFree = source.readString();
        this.mSort = source.readInt();
        this.isShow = source.readString();
        this.mWordNums = source.readInt();
        this.mWordVoList = source.createTypedArrayList(EasyWordWordInfo.CREATOR);
        this.isCategoryFree = source.readByte() != 0;
    }

    /**
     * Returns this class's copy. The base copy, still written by super.writeToParcel, is null
     * after no-arg construction and cannot be changed from outside.
     */
    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getIsShow() {
        return isShow;
    }

    @Override
    public String getQiaoxueId() {
        return mQiaoxueId;
    }

    public int getSort() {
        return mSort;
    }

    public String getThemeId() {
        return mThemeId;
    }

    public String getThemeName() {
        return mThemeName;
    }

    public int getWordNums() {
        return mWordNums;
    }

    public List<EasyWordWordInfo> getWordVoList() {
        return mWordVoList;
    }

    /**
     * Independent of the inherited isFree() boolean and of getIsFree(). Each of the three is set
     * and parcelled on its own.
     */
    public boolean isCategoryFree() {
        return isCategoryFree;
    }

    public void setCategoryFree(boolean categoryFree) {
        isCategoryFree = categoryFree;
    }

    /**
     * Writes only this class's field, so the base image field written by super keeps its earlier
     * value.
     */
    @Override
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    @Override
    public void setQiaoxueId(String qiaoxueId) {
        mQiaoxueId = qiaoxueId;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setThemeId(String themeId) {
        mThemeId = themeId;
    }

    public void setThemeName(String themeName) {
        mThemeName = themeName;
    }

    public void setWordNums(int wordNums) {
        mWordNums = wordNums;
    }

    public void setWordVoList(List<EasyWordWordInfo> wordVoList) {
        mWordVoList = wordVoList;
    }

}
