/*
 * Parcelable record of one day's study sign-in, made of a day string and a study flag; the home
 * screen treats only "1" as studied. The fields go into a Parcel as two strings, day first. The
 * Parcel constructor and readFromParcel read them back in that same order, so all three must
 * change together.
 */
package com.evrovo.yyb.math.aistudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiStudySignRecordInfo implements Parcelable {

    private String mDayStr;  // 签到日期
    private String mIsStudy; // 是否学习 1-是

    public AiStudySignRecordInfo() {
    }

    public String getDayStr() {
        return mDayStr;
    }

    public void setDayStr(String dayStr) {
        this.mDayStr = dayStr;
    }

    public String getIsStudy() {
        return mIsStudy;
    }

    public void setIsStudy(String study) {
        this.mIsStudy = study;
    }

    /**
     * The write order must match the Parcel constructor and readFromParcel: day first, then flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDayStr);
        dest.writeString(this.mIsStudy);
    }

    /**
     * Refills an existing instance instead of creating a new one, reading in the same order as the
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mDayStr = source.readString();
        this.mIsStudy = source.readString();
    }

    protected AiStudySignRecordInfo(Parcel in) {
        this.mDayStr = in.readString();
        this.mIsStudy = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AiStudySignRecordInfo> CREATOR = new Parcelable.Creator<AiStudySignRecordInfo>() {
        @Override
        public AiStudySignRecordInfo createFromParcel(Parcel source) {
            return new AiStudySignRecordInfo(source);
        }

        @Override
        public AiStudySignRecordInfo[] newArray(int size) {
            return new AiStudySignRecordInfo[size];
        }
    };
}
