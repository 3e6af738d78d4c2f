/*
 * Carries one category, made of an id, a name, a type string and a more flag, together with a list
 * of function modules and a list of interest categories, and moves it through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the same six fields in the same order. Each
 * nested list is rebuilt with its element class's own CREATOR, so parcelling one category also
 * parcels every module and interest category beneath it.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChineseHomeFuncCategoryInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mTypeStr;
    private boolean isMore;
    private List<ChineseHomeFuncModuleInfo> mObj;
    private List<ChineseHomeInterestCategoryInfo> mRecordedType;

    public ChineseHomeFuncCategoryInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mTypeStr);
        dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
        // writeTypedList stores only the length and each element's own fields, with no class
        // names, so reading back needs the element's CREATOR; a null list is written as length -1.
        dest.writeTypedList(this.mObj);
        dest.writeTypedList(this.mRecordedType);
    }

    protected ChineseHomeFuncCategoryInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mTypeStr = in.readString();
        this.isMore = in.readByte() != 0;
        // createTypedArrayList returns null for a list written as null, so unlike
        // ChineseCourseBean's obj these two lists may still be null after a round trip, while an
        // empty list stays empty.
        this.mObj = in.createTypedArrayList(ChineseHomeFuncModuleInfo.CREATOR);
        this.mRecordedType = in.createTypedArrayList(ChineseHomeInterestCategoryInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChineseHomeFuncCategoryInfo> CREATOR = new Creator<ChineseHomeFuncCategoryInfo>() {
        @Override
        public ChineseHomeFuncCategoryInfo createFromParcel(Parcel source) {
            return new ChineseHomeFuncCategoryInfo(source);
        }

        @Override
        public ChineseHomeFuncCategoryInfo[] newArray(int size) {
            return new ChineseHomeFuncCategoryInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<ChineseHomeFuncModuleInfo> getObj() {
        return mObj;
    }

    public List<ChineseHomeInterestCategoryInfo> getRecordedType() {
        return mRecordedType;
    }

    public String getTypeStr() {
        return mTypeStr;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setObj(List<ChineseHomeFuncModuleInfo> obj) {
        this.mObj = obj;
    }

    public void setRecordedType(List<ChineseHomeInterestCategoryInfo> recordedType) {
        this.mRecordedType = recordedType;
    }

    public void setTypeStr(String typeStr) {
        this.mTypeStr = typeStr;
    }

}
