/*
 * Holds a response made of five text fields and a list of AiTUnitInfo items, and lets it cross
 * Android component boundaries as a Parcel. writeToParcel writes the five strings and then the
 * list. The Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * two sequences must stay in step, so a field added to one needs the same slot in the other.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *
 * AI老师的返回
 */

public class AiTUnitResp implements Parcelable {

    private String mSubjectStr;
    private String mVersionStr;
    private String mGradeStr;
    private String mFasciculeStr;
    private String mSegmentStr;
    /**
     * May be null: writeTypedList writes a null marker for it, and createTypedArrayList then
     * returns null, so readers should check before iterating.
     */
    private List<AiTUnitInfo> mAiUnitVOS;

    public AiTUnitResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSubjectStr);
        dest.writeString(this.mVersionStr);
        dest.writeString(this.mGradeStr);
        dest.writeString(this.mFasciculeStr);
        dest.writeString(this.mSegmentStr);
        dest.writeTypedList(this.mAiUnitVOS);
    }

    protected AiTUnitResp(Parcel in) {
        this.mSubjectStr = in.readString();
        this.mVersionStr = in.readString();
        this.mGradeStr = in.readString();
        this.mFasciculeStr = in.readString();
        this.mSegmentStr = in.readString();
        // AiTUnitInfo.CREATOR rebuilds each element, so that type must also write and read its own
        // fields in matching order.
        this.mAiUnitVOS = in.createTypedArrayList(AiTUnitInfo.CREATOR);
    }

    public static final Creator<AiTUnitResp> CREATOR = new Creator<AiTUnitResp>() {
        @Override
        public AiTUnitResp createFromParcel(Parcel source) {
            return new AiTUnitResp(source);
        }

        @Override
        public AiTUnitResp[] newArray(int size) {
            return new AiTUnitResp[size];
        }
    };

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<AiTUnitInfo> getAiUnitVOS() {
        return mAiUnitVOS;
    }

    public String getFasciculeStr() {
        return mFasciculeStr;
    }

    public String getGradeStr() {
        return mGradeStr;
    }

    public String getSegmentStr() {
        return mSegmentStr;
    }

    public String getSubjectStr() {
        return mSubjectStr;
    }

    public String getVersionStr() {
        return mVersionStr;
    }

    public void setAiUnitVOS(List<AiTUnitInfo> aiUnitVOS) {
        mAiUnitVOS = aiUnitVOS;
    }

    public void setFasciculeStr(String fasciculeStr) {
        mFasciculeStr = fasciculeStr;
    }

    public void setGradeStr(String gradeStr) {
        mGradeStr = gradeStr;
    }

    public void setSegmentStr(String segmentStr) {
        mSegmentStr = segmentStr;
    }

    public void setSubjectStr(String subjectStr) {
        mSubjectStr = subjectStr;
    }

    public void setVersionStr(String versionStr) {
        mVersionStr = versionStr;
    }
}
