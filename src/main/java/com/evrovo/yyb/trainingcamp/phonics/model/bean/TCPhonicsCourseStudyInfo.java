/*
 * Holds a study summary for a course as five Strings plus a list of
 * TCPhonicsCourseStudyProgressInfo records, and passes it between Android components as a
 * Parcelable. The Strings are written and read in one shared order ahead of the list. The list is
 * written with writeTypedList and rebuilt with the element class's CREATOR, so its layout also
 * depends on that class's parcel code. Getters and setters store values as given.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description:自然拼读课程学习实体类
 */
public class TCPhonicsCourseStudyInfo implements Parcelable {

    /**
     * 签到天数
     */
    private String mSignNum;
    /**
     * 学习时长
     */
    private String mStudyTime;
    /**
     * 是否购买
     */
    private String mIsBuy;
    /**
     * 全部完成
     */
    private String mAllComplete;
    /**
     * 结课状态
     */
    private String mEndStateStr;
    /**
     * 课程环节完成情况列表
     */
    private List<TCPhonicsCourseStudyProgressInfo> mStudyReportList;

    /**
     * Leaves all six fields null.
     */
    public TCPhonicsCourseStudyInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSignNum);
        dest.writeString(this.mStudyTime);
        dest.writeString(this.mIsBuy);
        dest.writeString(this.mAllComplete);
        dest.writeString(this.mEndStateStr);
        // Each element is written by TCPhonicsCourseStudyProgressInfo.writeToParcel, after a size
        // header that is -1 for a null list.
        dest.writeTypedList(this.mStudyReportList);
    }

    protected TCPhonicsCourseStudyInfo(Parcel in) {
        this.mSignNum = in.readString();
        this.mStudyTime = in.readString();
        this.mIsBuy = in.readString();
        this.mAllComplete = in.readString();
        this.mEndStateStr = in.readString();
        // Produces a new ArrayList, or null if a null list was written.
        this.mStudyReportList = in.createTypedArrayList(TCPhonicsCourseStudyProgressInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<TCPhonicsCourseStudyInfo> CREATOR = new Creator<TCPhonicsCourseStudyInfo>() {
        @Override
        public TCPhonicsCourseStudyInfo createFromParcel(Parcel source) {
            return new TCPhonicsCourseStudyInfo(source);
        }

        @Override
        public TCPhonicsCourseStudyInfo[] newArray(int size) {
            return new TCPhonicsCourseStudyInfo[size];
        }
    };

    public String getAllComplete() {
        return mAllComplete;
    }

    public String getEndStateStr() {
        return mEndStateStr;
    }

    public String getIsBuy() {
        return mIsBuy;
    }

    public String getSignNum() {
        return mSignNum;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<TCPhonicsCourseStudyProgressInfo> getStudyReportList() {
        return mStudyReportList;
    }

    public String getStudyTime() {
        return mStudyTime;
    }

    /**
     * All summary values, including the purchase and completion flags, are Strings stored as
     * given, with no parsing.
     */
    public void setAllComplete(String allComplete) {
        mAllComplete = allComplete;
    }

    public void setEndStateStr(String endStateStr) {
        mEndStateStr = endStateStr;
    }

    public void setIsBuy(String isBuy) {
        mIsBuy = isBuy;
    }

    public void setSignNum(String signNum) {
        mSignNum = signNum;
    }

    public void setStudyReportList(List<TCPhonicsCourseStudyProgressInfo> studyReportList) {
        mStudyReportList = studyReportList;
    }

    public void setStudyTime(String studyTime) {
        mStudyTime = studyTime;
    }
}
