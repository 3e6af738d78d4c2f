/*
 * A unit with an id, a name and its chapter list, made parcelable so it can be passed between
 * Android components. The two-argument constructor leaves the chapter list null. The parcel code
 * handles the fields in the order id, name, chapters.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MAUnitInfo implements Parcelable {

    private String mId;
    private String mName;
    private List<MAChapterInfo> mChapterList;

    public MAUnitInfo() {
    }

    /**
     * Leaves mChapterList null; writeTypedList records that null and the reader restores null, not
     * an empty list.
     */
    public MAUnitInfo(String id, String name) {
        mId = id;
        mName = name;
    }

    protected MAUnitInfo(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        // Chapters are rebuilt through MAChapterInfo.CREATOR, so that class's own write and read
        // order governs the rest of the stream.
        mChapterList = in.createTypedArrayList(MAChapterInfo.CREATOR);
    }

    public static final Creator<MAUnitInfo> CREATOR = new Creator<MAUnitInfo>() {
        @Override
        public MAUnitInfo createFromParcel(Parcel in) {
            return new MAUnitInfo(in);
        }

        @Override
        public MAUnitInfo[] newArray(int size) {
            return new MAUnitInfo[size];
        }
    };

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

    public List<MAChapterInfo> getChapterList() {
        return mChapterList;
    }

    public void setChapterList(List<MAChapterInfo> chapterList) {
        mChapterList = chapterList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        // The last field written; anything appended after it must also be read after the list, in
        // both readers.
        dest.writeTypedList(mChapterList);
    }

    /**
     * Mirrors the Parcel constructor but overwrites this instance's fields in place.
     */
    public void readFromParcel(Parcel in){
        mId = in.readString();
        mName = in.readString();
        mChapterList = in.createTypedArrayList(MAChapterInfo.CREATOR);
    }

}
