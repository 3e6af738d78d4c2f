/*
 * Holds one question's id, question id, discourse id and sort order, and implements Parcelable so
 * it can travel through an Android Parcel. The CREATOR rebuilds an instance through the protected
 * Parcel constructor, and writeToParcel writes the same four fields.
 */
package com.evrovo.flutter.module.czread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CZReadQuestionIdInfo implements Parcelable {

    private String mId;
    private String mQuestionId;
    private String mDiscourseId;
    private int mSort;

    /**
     * The Android Parcelable machinery uses this to rebuild instances. newArray returns an array
     * of the requested size with every slot null.
     */
    public static final Creator<CZReadQuestionIdInfo> CREATOR = new Creator<CZReadQuestionIdInfo>() {
        @Override
        public CZReadQuestionIdInfo createFromParcel(Parcel in) {
            return new CZReadQuestionIdInfo(in);
        }

        @Override
        public CZReadQuestionIdInfo[] newArray(int size) {
            return new CZReadQuestionIdInfo[size];
        }
    };

    public CZReadQuestionIdInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: three strings, then the int.
     * Changing one order without the other would put values into the wrong fields.
     */
    protected CZReadQuestionIdInfo(Parcel in) {
        mId = in.readString();
        mQuestionId = in.readString();
        mDiscourseId = in.readString();
        mSort = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mQuestionId);
        dest.writeString(mDiscourseId);
        dest.writeInt(mSort);
    }

    public String getDiscourseId() {
        return mDiscourseId;
    }

    public String getId() {
        return mId;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public int getSort() {
        return mSort;
    }

    public void setDiscourseId(String discourseId) {
        mDiscourseId = discourseId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setQuestionId(String questionId) {
        mQuestionId = questionId;
    }

    public void setSort(int sort) {
        mSort = sort;
    }
}
