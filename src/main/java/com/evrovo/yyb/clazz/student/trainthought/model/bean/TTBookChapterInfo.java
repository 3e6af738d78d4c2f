/*
 * Chapter bean holding an id, a name and its class-hour list, parcelable so it can pass between
 * Android components. The constructor, readFromParcel and writeToParcel must all use the same
 * field order, because a Parcel is read back strictly in the order it was written.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TTBookChapterInfo implements Parcelable {

    private String mChapterId;
    private String mChapterName;
    private List<TTClassHourInfo> mClassInfoList;

    /**
     * Repeats the constructor's reads so an existing instance can be refilled; any new field must
     * be added here, in the constructor and in writeToParcel at the same position.
     */
    public void readFromParcel(Parcel source) {
        mChapterId = source.readString();
        mChapterName = source.readString();
        mClassInfoList = source.createTypedArrayList(TTClassHourInfo.CREATOR);

    }

    protected TTBookChapterInfo(Parcel in) {
        mChapterId = in.readString();
        mChapterName = in.readString();
        mClassInfoList = in.createTypedArrayList(TTClassHourInfo.CREATOR);

    }

    public static final Creator<TTBookChapterInfo> CREATOR = new Creator<TTBookChapterInfo>() {
        @Override
        public TTBookChapterInfo createFromParcel(Parcel in) {
            return new TTBookChapterInfo(in);
        }

        @Override
        public TTBookChapterInfo[] newArray(int size) {
            return new TTBookChapterInfo[size];
        }
    };

    public TTBookChapterInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mChapterId);
        dest.writeString(mChapterName);
        // writeTypedList handles a null list and createTypedArrayList turns it back into null, so
        // a missing class-hour list survives the round trip as null.
        dest.writeTypedList(mClassInfoList);

    }

    public String getChapterId() {
        return mChapterId;
    }

    public String getChapterName() {
        return mChapterName;
    }

    public List<TTClassHourInfo> getClassInfoList() {
        return mClassInfoList;
    }

    public void setChapterId(String chapterId) {
        mChapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        mChapterName = chapterName;
    }

    public void setClassInfoList(List<TTClassHourInfo> classInfoList) {
        mClassInfoList = classInfoList;
    }
}
