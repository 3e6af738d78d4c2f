/*
 * Class-hour bean under a chapter, with an id, a name and two tag lists of the same element type.
 * Because both lists use TTClassHourTagInfo, only their order in the Parcel tells them apart:
 * mDictList is always written and read before mDictTwoList. Swapping that order on one side only
 * would silently exchange the lists without any error.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TTClassHourInfo implements Parcelable {

    private String mClassId;
    private String mClassName;
    private List<TTClassHourTagInfo> mDictList;
    private List<TTClassHourTagInfo> mDictTwoList;

    public void readFromParcel(Parcel source) {
        mClassId = source.readString();
        mClassName = source.readString();
        // Both lists use the same CREATOR, so getting the order wrong still parses but puts the
        // tags in the wrong list.
        mDictList = source.createTypedArrayList(TTClassHourTagInfo.CREATOR);
        mDictTwoList = source.createTypedArrayList(TTClassHourTagInfo.CREATOR);
    }

    protected TTClassHourInfo(Parcel in) {
        mClassId = in.readString();
        mClassName = in.readString();
        mDictList = in.createTypedArrayList(TTClassHourTagInfo.CREATOR);
        mDictTwoList = in.createTypedArrayList(TTClassHourTagInfo.CREATOR);
    }

    public static final Creator<TTClassHourInfo> CREATOR = new Creator<TTClassHourInfo>() {
        @Override
        public TTClassHourInfo createFromParcel(Parcel in) {
            return new TTClassHourInfo(in);
        }

        @Override
        public TTClassHourInfo[] newArray(int size) {
            return new TTClassHourInfo[size];
        }
    };

    public TTClassHourInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClassId);
        dest.writeString(mClassName);
        dest.writeTypedList(mDictList);
        // Each list is written with its own length prefix, so either one may be null or empty on
        // its own.
        dest.writeTypedList(mDictTwoList);
    }

    public String getClassId() {
        return mClassId;
    }

    public String getClassName() {
        return mClassName;
    }

    public List<TTClassHourTagInfo> getDictList() {
        return mDictList;
    }

    public List<TTClassHourTagInfo> getDictTwoList() {
        return mDictTwoList;
    }

    public void setClassId(String classId) {
        mClassId = classId;
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    public void setDictList(List<TTClassHourTagInfo> dictList) {
        mDictList = dictList;
    }

    public void setDictTwoList(List<TTClassHourTagInfo> dictTwoList) {
        mDictTwoList = dictTwoList;
    }
}
