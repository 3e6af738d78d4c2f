/*
 * Describes one module tile of a chapter: id, icon, name, description, whether it has been
 * studied, and the span and item type used to lay it out. A tile can be made with the six-argument
 * constructor and then given a type through the chained setItemType. The Parcelable methods copy
 * all seven fields in one fixed order.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语文章节模块信息
 */
public class ChineseChapterModuleBean implements Parcelable {

    private String mId;//id
    /**
     * Parcelled as a plain int.
     */
    private int mIconResId;//图标
    private String mName;//名称
    private String mDesc;//描述
    /**
     * Parcelled as one byte, 1 or 0; any non-zero byte reads back as true.
     */
    private boolean isStudy;


    private int mSpanSize;
    /**
     * Not set by the six-argument constructor, so it stays 0 until setItemType is called.
     */
    private int mItemType;

    public static final Creator<ChineseChapterModuleBean> CREATOR = new Creator<ChineseChapterModuleBean>() {
        @Override
        public ChineseChapterModuleBean createFromParcel(Parcel in) {
            return new ChineseChapterModuleBean(in);
        }

        @Override
        public ChineseChapterModuleBean[] newArray(int size) {
            return new ChineseChapterModuleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match readFromParcel and the Parcel constructor, which read the same seven
     * values in turn.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mIconResId);
        dest.writeString(mName);
        dest.writeString(mDesc);
        dest.writeByte((byte) (isStudy ? 1 : 0));
        dest.writeInt(mSpanSize);
        dest.writeInt(mItemType);
    }

    /**
     * Overwrites all seven fields of an existing instance in the same order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel dest) {
        mId = dest.readString();
        mIconResId = dest.readInt();
        mName = dest.readString();
        mDesc = dest.readString();
        isStudy = dest.readByte() != 0;
        mSpanSize = dest.readInt();
        mItemType = dest.readInt();
    }

    public ChineseChapterModuleBean() {

    }

    /**
     * Sets every field except mItemType; chain setItemType after it, e.g. new
     * ChineseChapterModuleBean(id, icon, name, desc, false, 1).setItemType(t).
     */
    public ChineseChapterModuleBean(String id, int iconResId, String name, String desc, boolean isStudy, int spanSize) {
        mId = id;
        mIconResId = iconResId;
        mName = name;
        mDesc = desc;
        this.isStudy = isStudy;
        mSpanSize = spanSize;
    }

    protected ChineseChapterModuleBean(Parcel in) {
        mId = in.readString();
        mIconResId = in.readInt();
        mName = in.readString();
        mDesc = in.readString();
        isStudy = in.readByte() != 0;
        mSpanSize = in.readInt();
        mItemType = in.readInt();
    }

    public String getId() {
        return mId;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public String getName() {
        return mName;
    }

    public String getDesc() {
        return mDesc;
    }

    public boolean isStudy() {
        return isStudy;
    }

    public int getSpanSize() {
        return mSpanSize;
    }

    public int getItemType() {
        return mItemType;
    }



    public void setId(String id) {
        mId = id;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setStudy(boolean study) {
        isStudy = study;
    }

    public void setSpanSize(int spanSize) {
        mSpanSize = spanSize;
    }

    /**
     * Unlike the other setters this returns this, so it can follow the constructor in one
     * expression.
     */
    public ChineseChapterModuleBean setItemType(int itemType) {
        mItemType = itemType;
        return this;
    }


}
