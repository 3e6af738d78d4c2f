/*
 * Describes a word category: id, name, image URL, Qiaoxue id, a free flag and its list of words.
 * It is held as a Parcelable. EasyWordCategoryThemeInfo extends it and appends its own fields
 * after this class's parcel data, so this class's write and read order is the leading part of the
 * subclass layout. A change here moves every subclass field.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** 单词类别信息 */
public class EasyWordCategoryInfo implements Parcelable {
    /**
     * Rebuilds only this class's fields. A parcel written by the theme subclass must be read with
     * the subclass CREATOR instead.
     */
    public static final Parcelable.Creator<EasyWordCategoryInfo> CREATOR = new Parcelable.Creator<EasyWordCategoryInfo>() {

        @Override
        public EasyWordCategoryInfo createFromParcel(Parcel source) {
            return new EasyWordCategoryInfo(source);
        }

        @Override
        public EasyWordCategoryInfo[] newArray(int size) {
            return new EasyWordCategoryInfo[size];
        }
    };
    private String mId;
    private String mName;
    private String mImageUrl;
    private String mQiaoxueId;
    private boolean isFree;
    private List<EasyWordWordInfo> mWordInfoList;

    public EasyWordCategoryInfo() {
    }

    /**
     * Sets only id and name. The image URL, Qiaoxue id and word list stay null, and the free flag
     * stays false.
     */
    public EasyWordCategoryInfo(String id, String name) {
        this.mId = id;
        this.mName = name;
    }

    protected EasyWordCategoryInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mImageUrl = in.readString();
        this.mQiaoxueId = in.readString();
        // The free flag is one byte: 1 means free, and any nonzero byte reads as true.
        this.isFree = in.readByte() != 0;
        // Each word is rebuilt through EasyWordWordInfo.CREATOR. A null list written by
        // writeTypedList comes back as null.
        this.mWordInfoList = in.createTypedArrayList(EasyWordWordInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The theme subclass calls this first and then writes its own fields, so this order must match
     * both this class's read paths and the subclass's super calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mQiaoxueId);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mWordInfoList);
    }

    /**
     * Overridden by the theme subclass, which calls it before reading its own fields.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mName = source.readString();
        this.mImageUrl = source.readString();
        this.mQiaoxueId = source.readString();
        this.isFree = source.readByte() != 0;
        this.mWordInfoList = source.createTypedArrayList(EasyWordWordInfo.CREATOR);
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getName() {
        return mName;
    }

    public String getQiaoxueId() {
        return mQiaoxueId;
    }

    public List<EasyWordWordInfo> getWordInfoList() {
        return mWordInfoList;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setQiaoxueId(String qiaoxueId) {
        mQiaoxueId = qiaoxueId;
    }

    public void setWordInfoList(List<EasyWordWordInfo> wordInfoList) {
        mWordInfoList = wordInfoList;
    }

}
