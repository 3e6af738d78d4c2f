/*
 * Carries a finished report through a Parcel: an id, a string flag, the user's own ranking entry,
 * a ranking list and three counters for time, correct answers and questions. writeToParcel, the
 * Parcel constructor and readFromParcel share one field order. The single ranking entry and the
 * ranking list are stored in different ways, so each must be read back the same way it was
 * written.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description 口算报告信息
 */

public class MAReportInfo implements Parcelable {

    private String mId;
    /**
     * Kept as a String rather than a boolean, so it goes through writeString and readString and
     * may be null.
     */
    private String mIsReFresh;
    /**
     * A single nested object written with writeParcelable, which also records its class name; null
     * is allowed and reads back as null.
     */
    private MARankingInfo mOwnRanking;
    private List<MARankingInfo> mRankingList;
    private int mTotalTime;
    private int mCorrectCount;
    private int mQuestionCount;

    public MAReportInfo() {
    }

    protected MAReportInfo(Parcel in) {
        mId = in.readString();
        mIsReFresh = in.readString();
        // The class loader lets Parcel find the class named in the stream; without it the default
        // loader may not find app classes.
        mOwnRanking = in.readParcelable(MARankingInfo.class.getClassLoader());
        // Unlike the single entry, the list is written without class names, so the element type is
        // fixed by the CREATOR passed here.
        mRankingList = in.createTypedArrayList(MARankingInfo.CREATOR);
        mTotalTime = in.readInt();
        mCorrectCount = in.readInt();
        mQuestionCount = in.readInt();
    }

    public static final Creator<MAReportInfo> CREATOR = new Creator<MAReportInfo>() {
        @Override
        public MAReportInfo createFromParcel(Parcel in) {
            return new MAReportInfo(in);
        }

        @Override
        public MAReportInfo[] newArray(int size) {
            return new MAReportInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getIsReFresh() {
        return mIsReFresh;
    }

    public void setIsReFresh(String isReFresh) {
        mIsReFresh = isReFresh;
    }

    public MARankingInfo getOwnRanking() {
        return mOwnRanking;
    }

    public void setOwnRanking(MARankingInfo ownRanking) {
        mOwnRanking = ownRanking;
    }

    public List<MARankingInfo> getRankingList() {
        return mRankingList;
    }

    public void setRankingList(List<MARankingInfo> rankingList) {
        mRankingList = rankingList;
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public void setTotalTime(int totalTime) {
        mTotalTime = totalTime;
    }

    public int getCorrectCount() {
        return mCorrectCount;
    }

    public void setCorrectCount(int correctCount) {
        mCorrectCount = correctCount;
    }

    public int getQuestionCount() {
        return mQuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        mQuestionCount = questionCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mIsReFresh);
        // Passing flags down gives the nested object the same write context, for example
        // PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(mOwnRanking, flags);
        dest.writeTypedList(mRankingList);
        dest.writeInt(mTotalTime);
        dest.writeInt(mCorrectCount);
        dest.writeInt(mQuestionCount);
    }

    /**
     * Follows the Parcel constructor's sequence but fills an object that already exists.
     */
    public void readFromParcel(Parcel in){
        mId = in.readString();
        mIsReFresh = in.readString();
        mOwnRanking = in.readParcelable(MARankingInfo.class.getClassLoader());
        mRankingList = in.createTypedArrayList(MARankingInfo.CREATOR);
        mTotalTime = in.readInt();
        mCorrectCount = in.readInt();
        mQuestionCount = in.readInt();
    }
}
