/*
 * Parcelable holder for four strings, a star count and a nested AiTUnitStudySpeedInfo.
 * writeToParcel writes the strings, then the int, then the nested object through writeParcelable.
 * The Parcel constructor reads them back in that order and uses AiTUnitStudySpeedInfo's class
 * loader to resolve the nested type and its CREATOR.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTUnitInfo implements Parcelable {

    private String mDetailId;
    private String mUnitId;
    private String mPrefixTitle;
    private String mTitle;
    /**
     * Kept separately from the nested study info and 0 by default.
     */
    private int mStarNum;
    /**
     * May be null; writeParcelable encodes null, and readParcelable returns null for it.
     */
    private AiTUnitStudySpeedInfo mStudySpeedInfo;

    protected AiTUnitInfo(Parcel in) {
        mDetailId = in.readString();
        mUnitId = in.readString();
        mPrefixTitle = in.readString();
        mTitle = in.readString();
        mStarNum = in.readInt();
        // readParcelable uses this class loader to find the nested class whose name
        // writeParcelable recorded in the Parcel.
        mStudySpeedInfo = in.readParcelable(AiTUnitStudySpeedInfo.class.getClassLoader());
    }

    public AiTUnitInfo() {

    }

    public static final Creator<AiTUnitInfo> CREATOR = new Creator<AiTUnitInfo>() {
        @Override
        public AiTUnitInfo createFromParcel(Parcel in) {
            return new AiTUnitInfo(in);
        }

        @Override
        public AiTUnitInfo[] newArray(int size) {
            return new AiTUnitInfo[size];
        }
    };

    public String getDetailId() {
        return mDetailId;
    }

    public String getPrefixTitle() {
        return mPrefixTitle;
    }

    public int getStarNum() {
        return mStarNum;
    }

    public AiTUnitStudySpeedInfo getStudySpeedInfo() {
        return mStudySpeedInfo;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public void setDetailId(String detailId) {
        this.mDetailId = detailId;
    }

    public void setPrefixTitle(String prefixTitle) {
        this.mPrefixTitle = prefixTitle;
    }

    public void setStarNum(int starNum) {
        this.mStarNum = starNum;
    }

    public void setStudySpeedInfo(AiTUnitStudySpeedInfo studySpeedInfo) {
        this.mStudySpeedInfo = studySpeedInfo;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUnitId(String unitId) {
        this.mUnitId = unitId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDetailId);
        dest.writeString(mUnitId);
        dest.writeString(mPrefixTitle);
        dest.writeString(mTitle);
        dest.writeInt(mStarNum);
        // flags are passed through unchanged to the nested object's writeToParcel.
        dest.writeParcelable(mStudySpeedInfo, flags);
    }
}
