/*
 * Describes one module as a name, a "more" flag, a type string and a list of
 * HomeTextBookModuleResInfo items, and flattens them into an Android Parcel. The list is written
 * last, each item through its own writeToParcel, and rebuilt through
 * HomeTextBookModuleResInfo.CREATOR.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeTextBookModuleInfo implements Parcelable {


    private String mName;
    private boolean mIsMore;
    private String mTypeStr;
    private List<HomeTextBookModuleResInfo> mObj;

    public HomeTextBookModuleInfo() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isMore() {
        return mIsMore;
    }

    public void setIsMore(boolean isMore) {
        mIsMore = isMore;
    }

    public String getTypeStr() {
        return mTypeStr;
    }

    public void setTypeStr(String typeStr) {
        mTypeStr = typeStr;
    }

    public List<HomeTextBookModuleResInfo> getObj() {
        return mObj;
    }

    public void setObj(List<HomeTextBookModuleResInfo> obj) {
        mObj = obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        // The flag goes out as a single byte: true as 1, false as 0.
        dest.writeByte(this.mIsMore ? (byte) 1 : (byte) 0);
        dest.writeString(this.mTypeStr);
        dest.writeTypedList(this.mObj);
    }

    protected HomeTextBookModuleInfo(Parcel in) {
        this.mName = in.readString();
        // Any nonzero byte reads back as true, so 1 restores true and 0 restores false.
        this.mIsMore = in.readByte() != 0;
        this.mTypeStr = in.readString();
        // A null list written by writeTypedList comes back as null here; an empty list comes back
        // empty.
        this.mObj = in.createTypedArrayList(HomeTextBookModuleResInfo.CREATOR);
    }

    public static final Creator<HomeTextBookModuleInfo> CREATOR = new Creator<HomeTextBookModuleInfo>() {
        @Override
        public HomeTextBookModuleInfo createFromParcel(Parcel source) {
            return new HomeTextBookModuleInfo(source);
        }

        @Override
        public HomeTextBookModuleInfo[] newArray(int size) {
            return new HomeTextBookModuleInfo[size];
        }
    };
}
