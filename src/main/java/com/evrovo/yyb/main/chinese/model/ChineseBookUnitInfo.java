/*
 * Describes one textbook unit with its id, name, free flag and nested chapter list, and carries
 * that whole tree across a Parcel. Chapters are written as a typed list and rebuilt through
 * ChineseBookChapterInfo.CREATOR, so that class must stay Parcelable with a matching CREATOR.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChineseBookUnitInfo implements Parcelable{

    private String mId;
    private String mName;
    private List<ChineseBookChapterInfo> mSubList;
    private boolean isFree;

    public static final Creator<ChineseBookUnitInfo> CREATOR = new Creator<ChineseBookUnitInfo>() {
        @Override
        public ChineseBookUnitInfo createFromParcel(Parcel in) {
            return new ChineseBookUnitInfo(in);
        }

        @Override
        public ChineseBookUnitInfo[] newArray(int size) {
            return new ChineseBookUnitInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        // writeTypedList accepts a null list and createTypedArrayList then reads it back as null,
        // so a unit with no chapter list round-trips as null, not as empty.
        dest.writeTypedList(mSubList);
        // The flag is sent as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte((byte) (isFree ? 1 : 0));
    }

    /**
     * Reads the same four values in the same order as writeToParcel and the Parcel constructor,
     * replacing all current fields.
     */
    public void readFromParcel(Parcel dest) {
        mId = dest.readString();
        mName = dest.readString();
        mSubList = dest.createTypedArrayList(ChineseBookChapterInfo.CREATOR);
        isFree = dest.readByte() != 0;
    }

    public ChineseBookUnitInfo() {

    }

    protected ChineseBookUnitInfo(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mSubList = in.createTypedArrayList(ChineseBookChapterInfo.CREATOR);
        isFree = in.readByte() != 0;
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

    public List<ChineseBookChapterInfo> getSubList() {
        return mSubList;
    }

    public void setSubList(List<ChineseBookChapterInfo> subList) {
        mSubList = subList;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
