/*
 * Describes a single AI study module, including whether it is free. It is Parcelable, so it can be
 * sent on its own or nested inside AiStudyModuleCategoryInfo's module list. writeToParcel and the
 * protected Parcel constructor handle the same six fields in one fixed order.
 */
package com.evrovo.yyb.main.aistudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiStudyModuleInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mDesc;
    private String mImageUrl;
    private int mSort;
    /**
     * The free flag is kept as an int, documented on its getter as 0 or 1. Nothing here checks the
     * range, so any int that is set is stored and parceled unchanged.
     */
    private int mIsFree;

    public AiStudyModuleInfo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    /**
     * 是否免费  0 和 1
     */
    public int getIsFree() {
        return mIsFree;
    }

    public void setIsFree(int isFree) {
        mIsFree = isFree;
    }

    public static final Creator<AiStudyModuleInfo> CREATOR = new Creator<AiStudyModuleInfo>() {
        @Override
        public AiStudyModuleInfo createFromParcel(Parcel in) {
            return new AiStudyModuleInfo(in);
        }

        @Override
        public AiStudyModuleInfo[] newArray(int size) {
            return new AiStudyModuleInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written before the two ints and read back in the same sequence.
        // This object is also read inside a category's typed list, so changing the order here
        // without changing the constructor would shift every later field of the enclosing parcel
        // as well.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mDesc);
        dest.writeString(this.mImageUrl);
        dest.writeInt(this.mSort);
        dest.writeInt(this.mIsFree);
    }

    protected AiStudyModuleInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mDesc = in.readString();
        this.mImageUrl = in.readString();
        this.mSort = in.readInt();
        this.mIsFree = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
