/*
 * Groups a type name with a list of interest modules and passes both through an Android Parcel,
 * the name as a string and the list as a typed list. Instances are themselves elements of
 * ChineseHomeFuncCategoryInfo's recorded-type list, so parcelling a function category writes three
 * levels of objects.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChineseHomeInterestCategoryInfo implements Parcelable {

    private String mTypeName;
    private List<ChineseHomeInterestModuleInfo> mModuleVOS;

    public ChineseHomeInterestCategoryInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTypeName);
        // Each module is written with its own writeToParcel and no class tag; a null list is
        // written as length -1.
        dest.writeTypedList(this.mModuleVOS);
    }

    protected ChineseHomeInterestCategoryInfo(Parcel in) {
        this.mTypeName = in.readString();
        // Rebuilds the list with ChineseHomeInterestModuleInfo.CREATOR; a list written as null is
        // read back as null, not as an empty list.
        this.mModuleVOS = in.createTypedArrayList(ChineseHomeInterestModuleInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChineseHomeInterestCategoryInfo> CREATOR = new Creator<ChineseHomeInterestCategoryInfo>() {
        @Override
        public ChineseHomeInterestCategoryInfo createFromParcel(Parcel source) {
            return new ChineseHomeInterestCategoryInfo(source);
        }

        @Override
        public ChineseHomeInterestCategoryInfo[] newArray(int size) {
            return new ChineseHomeInterestCategoryInfo[size];
        }
    };

    public List<ChineseHomeInterestModuleInfo> getModuleVOS() {
        return mModuleVOS;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setModuleVOS(List<ChineseHomeInterestModuleInfo> moduleVOS) {
        this.mModuleVOS = moduleVOS;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

}
