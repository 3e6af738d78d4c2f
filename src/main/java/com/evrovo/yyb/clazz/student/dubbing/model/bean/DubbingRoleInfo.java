/*
 * Describes one role entry of a dubbing resource: three Strings and an int sort value.
 * DubbingResInfo builds these from a JSON array through fastjson, or from a Parcel through
 * CREATOR. All three Parcel methods keep the layout of three Strings followed by one int.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingRoleInfo implements Parcelable {
    private String mReadPeople;
    private String mReadPeopleName;
    private String mReadSex;
    /**
     * Stored as given; nothing in this class orders a list by it.
     */
    private int mSort;

    public DubbingRoleInfo() {
    }

    protected DubbingRoleInfo(Parcel in) {
        mReadPeople = in.readString();
        mReadPeopleName = in.readString();
        mReadSex = in.readString();
        mSort = in.readInt();
    }

    /**
     * DubbingResInfo uses this to read its typed role list, so any change to this class's Parcel
     * layout also changes how that list is read.
     */
    public static final Creator<DubbingRoleInfo> CREATOR = new Creator<DubbingRoleInfo>() {
        @Override
        public DubbingRoleInfo createFromParcel(Parcel in) {
            return new DubbingRoleInfo(in);
        }

        @Override
        public DubbingRoleInfo[] newArray(int size) {
            return new DubbingRoleInfo[size];
        }
    };

    public String getReadPeople() {
        return mReadPeople;
    }

    public String getReadPeopleName() {
        return mReadPeopleName;
    }

    public String getReadSex() {
        return mReadSex;
    }

    public int getSort() {
        return mSort;
    }

    public void setReadPeople(String mReadPeople) {
        this.mReadPeople = mReadPeople;
    }

    public void setReadPeopleName(String mReadPeopleName) {
        this.mReadPeopleName = mReadPeopleName;
    }

    public void setReadSex(String mReadSex) {
        this.mReadSex = mReadSex;
    }

    public void setSort(int mSort) {
        this.mSort = mSort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mReadPeople);
        dest.writeString(mReadPeopleName);
        dest.writeString(mReadSex);
        dest.writeInt(mSort);
    }

    /**
     * Overwrites all four fields of an existing instance in the order writeToParcel uses.
     */
    public void readFromParcel(Parcel in) {
        mReadPeople = in.readString();
        mReadPeopleName = in.readString();
        mReadSex = in.readString();
        mSort = in.readInt();
    }
}
