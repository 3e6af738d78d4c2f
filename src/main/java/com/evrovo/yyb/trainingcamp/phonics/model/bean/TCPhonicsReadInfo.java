/*
 * Holds one picture book and flattens it to a Parcel: four strings (id, title, translation and
 * banner image) followed by two nested lists, mPageList and mPageSetList. Both lists are written
 * with writeTypedList and rebuilt through their element classes' CREATORs, so each element's own
 * field order becomes part of this object's parcel layout.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述: 绘本阅读的实体类
 */

public class TCPhonicsReadInfo implements Parcelable {

    private String mId;//绘本ID
    private String mTitle;//绘本标题
    private String mTranslate;//绘本翻译
    private String mImageUrl;//绘本的BANNER
    private List<TCPhonicsReadSentenceInfo> mPageList;//绘本的单句列表集合
    private List<TCPhonicsReadVisualWordInfo> mPageSetList;//绘本的常见字列表集合


    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public void setTranslate(String translate) {
        mTranslate = translate;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public List<TCPhonicsReadSentenceInfo> getPageList() {
        return mPageList;
    }

    public void setPageList(List<TCPhonicsReadSentenceInfo> pageList) {
        mPageList = pageList;
    }

    public List<TCPhonicsReadVisualWordInfo> getPageSetList() {
        return mPageSetList;
    }

    public void setPageSetList(List<TCPhonicsReadVisualWordInfo> pageSetList) {
        mPageSetList = pageSetList;
    }

    /**
     * No-arg constructor. Both lists stay null until a setter supplies them.
     */
    public TCPhonicsReadInfo(){}

    /**
     * Reads the four strings and then the two lists, in the order writeToParcel writes them. A
     * list written as null comes back null rather than empty, so callers iterating getPageList or
     * getPageSetList must handle null.
     */
    protected TCPhonicsReadInfo(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mTranslate = in.readString();
        mImageUrl = in.readString();
        mPageList = in.createTypedArrayList(TCPhonicsReadSentenceInfo.CREATOR);
        mPageSetList = in.createTypedArrayList(TCPhonicsReadVisualWordInfo.CREATOR);
    }

    public static final Creator<TCPhonicsReadInfo> CREATOR = new Creator<TCPhonicsReadInfo>() {
        @Override
        public TCPhonicsReadInfo createFromParcel(Parcel in) {
            return new TCPhonicsReadInfo(in);
        }

        @Override
        public TCPhonicsReadInfo[] newArray(int size) {
            return new TCPhonicsReadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sentence list must be written before the set list to match the constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mTranslate);
        dest.writeString(mImageUrl);
        dest.writeTypedList(mPageList);
        dest.writeTypedList(mPageSetList);
    }
}
