/*
 * Describes a test series: an id, name, subject and segment, the list of test papers it contains,
 * and a boolean expand flag. It is Parcelable and writes the four strings first, then the nested
 * paper list through UnifiedTestInfo.CREATOR, then the flag as a single byte. The constructor,
 * readFromParcel and writeToParcel use this same order. Because the paper list is nested, the full
 * UnifiedTestInfo layout of every paper sits in this parcel before the flag byte.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 统测系列实体
 */
public class UnifiedTestSeriesInfo implements Parcelable {

    private String mId;
    private String mName;
    private String mSubject;
    private String mSegment;
    private List<UnifiedTestInfo> mExamPaperVOList;
    /**
     * Parceled as one byte: true is written as 1 and false as 0, and on reading any nonzero byte
     * counts as true.
     */
    private boolean isExpand;

    public UnifiedTestSeriesInfo() {

    }

    public static final Creator<UnifiedTestSeriesInfo> CREATOR = new Creator<UnifiedTestSeriesInfo>() {
        @Override
        public UnifiedTestSeriesInfo createFromParcel(Parcel source) {
            return new UnifiedTestSeriesInfo(source);
        }

        @Override
        public UnifiedTestSeriesInfo[] newArray(int size) {
            return new UnifiedTestSeriesInfo[size];
        }
    };

    protected UnifiedTestSeriesInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mSubject = in.readString();
        this.mSegment = in.readString();
        this.mExamPaperVOList = in.createTypedArrayList(UnifiedTestInfo.CREATOR);
        // Must be read last, after the paper list, because writeToParcel writes this byte after
        // that list; reading it any earlier would consume a byte of the list data.
        this.isExpand = in.readByte() != 0;
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.mId);
        parcel.writeString(this.mName);
        parcel.writeString(this.mSubject);
        parcel.writeString(this.mSegment);
        parcel.writeTypedList(this.mExamPaperVOList);
        parcel.writeByte((byte) (isExpand ? 1 : 0));
    }

    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mName = source.readString();
        this.mSubject = source.readString();
        this.mSegment = source.readString();
        this.mExamPaperVOList = source.createTypedArrayList(UnifiedTestInfo.CREATOR);
        this.isExpand = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<UnifiedTestInfo> getExamPaperVOList() {
        return mExamPaperVOList;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getSegment() {
        return mSegment;
    }

    public String getSubject() {
        return mSubject;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExamPaperVOList(List<UnifiedTestInfo> mExamPaperVOList) {
        this.mExamPaperVOList = mExamPaperVOList;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSegment(String mSegment) {
        this.mSegment = mSegment;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }
}
