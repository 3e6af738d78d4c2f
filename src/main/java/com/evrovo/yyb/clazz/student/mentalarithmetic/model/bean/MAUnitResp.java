/*
 * Holds the unit list along with a free count and a chapter id, and passes them through a Parcel.
 * Unlike the typed lists in the other beans, the unit list uses writeList and readList. These tag
 * each element with its class, so reading needs a class loader instead of a CREATOR.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MAUnitResp implements Parcelable {

    private int mFreeCount;//免费课时数量
    private String mChapterId;// 课时ID
    private List<MAUnitInfo> mUnitList;

    public MAUnitResp() {
    }

    protected MAUnitResp(Parcel in) {
        mFreeCount = in.readInt();
        mChapterId = in.readString();
        // readList only appends to a list that already exists, so one is created first; a list
        // written as null therefore reads back as an empty list, not null.
        mUnitList = new ArrayList<>();
        // The loader resolves the class name stored before each element.
        in.readList(mUnitList, MAUnitInfo.class.getClassLoader());
    }

    public static final Creator<MAUnitResp> CREATOR = new Creator<MAUnitResp>() {
        @Override
        public MAUnitResp createFromParcel(Parcel in) {
            return new MAUnitResp(in);
        }

        @Override
        public MAUnitResp[] newArray(int size) {
            return new MAUnitResp[size];
        }
    };

    public int getFreeCount() {
        return mFreeCount;
    }

    public void setFreeCount(int freeCount) {
        mFreeCount = freeCount;
    }

    public List<MAUnitInfo> getUnitList() {
        return mUnitList;
    }

    public void setUnitList(List<MAUnitInfo> unitList) {
        mUnitList = unitList;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public void setChapterId(String chapterId) {
        mChapterId = chapterId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFreeCount);
        dest.writeString(mChapterId);
        // Writes the size, or -1 for null, then for each element a type tag followed by its class
        // name and contents.
        dest.writeList(mUnitList);
    }

    /**
     * Same steps as the Parcel constructor, and it replaces the current list with a new one.
     */
    public void readFromParcel(Parcel in){
        mFreeCount = in.readInt();
        mChapterId = in.readString();
        mUnitList = new ArrayList<>();
        in.readList(mUnitList, MAUnitInfo.class.getClassLoader());
    }

}
