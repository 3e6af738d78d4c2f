/*
 * Describes a category node with an id, name, sort value, a nested list of the same type and a
 * checked flag, and parcels the whole tree. writeTypedList recurses through each child's
 * writeToParcel. Reading rebuilds the children with this class's own CREATOR, so the depth is set
 * only by the data.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 分类
 *
 */
public class PanListenCategoryInfo implements Parcelable {
    private String mId;
    private String mName;
    private int mSort;
    private List<PanListenCategoryInfo> mSeriesList;

    /**
     * Checked flag that is carried through the Parcel along with the data fields.
     */
    private boolean isChecked;

    public PanListenCategoryInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeInt(mSort);
        dest.writeTypedList(mSeriesList);
        // The flag goes as one byte, 1 for true and 0 for false, and is the last value written.
        dest.writeByte(isChecked ? (byte) 0x01 : (byte) 0x00);
    }

    public void readFromParcel(Parcel source) {
        mId = source.readString();
        mName = source.readString();
        mSort = source.readInt();
        // Recursive: each child is read with this same CREATOR, and a list written as null stays
        // null.
        mSeriesList = source.createTypedArrayList(PanListenCategoryInfo.CREATOR);
        // Any non-zero byte reads as true.
        isChecked = source.readByte() != 0x00;
    }

    protected PanListenCategoryInfo(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mSort = in.readInt();
        mSeriesList = in.createTypedArrayList(PanListenCategoryInfo.CREATOR);
        isChecked = in.readByte() != 0x00;
    }

    public static final Creator<PanListenCategoryInfo> CREATOR = new Creator<PanListenCategoryInfo>() {
        @Override
        public PanListenCategoryInfo createFromParcel(Parcel in) {
            return new PanListenCategoryInfo(in);
        }

        @Override
        public PanListenCategoryInfo[] newArray(int size) {
            return new PanListenCategoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<PanListenCategoryInfo> getSeriesList() {
        return mSeriesList;
    }

    public int getSort() {
        return mSort;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSeriesList(List<PanListenCategoryInfo> seriesList) {
        mSeriesList = seriesList;
    }

    public void setSort(int sort) {
        mSort = sort;
    }
}
