/*
 * Holds one set of level data and moves it between Android components as a Parcelable: an id, a
 * report id, two lists of WordMineDataBean items each with a string beside it, one further string
 * and a type. writeToParcel flattens the eight fields in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must change together.
 * Getters return, and setters store, the very list references they receive, so a caller that
 * changes a list from getWordDetails changes this instance's data too.
 */
package com.evrovo.yyb.clazz.student.minegames.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 闯关信息
 */
@SuppressWarnings("ALL")
public class MineClearanceInfo implements Parcelable{

    private String mId;
    private String mReportId;
    private List<WordMineDataBean> mWordDetails;
    private String mWordProData;
    private List<WordMineDataBean> mSentenceDetails;
    private String mSentenceProData;
    private String mKnowledgeProData;
    private String mType;

    public MineClearanceInfo() {
    }

    /**
     * Both lists go through writeTypedList, which records a count before the items, or -1 for a
     * null list, so a null list comes back as null rather than as an empty list.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mId);
        out.writeString(mReportId);
        out.writeTypedList(mWordDetails);
        out.writeString(mWordProData);
        out.writeTypedList(mSentenceDetails);
        out.writeString(mSentenceProData);
        out.writeString(mKnowledgeProData);
        out.writeString(mType);
    }

    /**
     * Mirrors writeToParcel step by step, and reading each list needs WordMineDataBean.CREATOR.
     * Moving one read out of order shifts every later read onto the wrong value.
     */
    protected MineClearanceInfo(Parcel in) {
        mId = in.readString();
        mReportId = in.readString();
        mWordDetails =in.createTypedArrayList(WordMineDataBean.CREATOR);
        mWordProData = in.readString();
        mSentenceDetails =in.createTypedArrayList(WordMineDataBean.CREATOR);
        mSentenceProData = in.readString();
        mKnowledgeProData=in.readString();
        mType = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<MineClearanceInfo> CREATOR = new Creator<MineClearanceInfo>() {
        public MineClearanceInfo createFromParcel(Parcel in) {
            return new MineClearanceInfo(in);
        }

        public MineClearanceInfo[] newArray(int size) {
            return new MineClearanceInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public String getKnowledgeProData() {
        return mKnowledgeProData;
    }

    public String getReportId() {
        return mReportId;
    }

    public List<WordMineDataBean> getSentenceDetails() {
        return mSentenceDetails;
    }

    public String getSentenceProData() {
        return mSentenceProData;
    }

    public String getType() {
        return mType;
    }

    public List<WordMineDataBean> getWordDetails() {
        return mWordDetails;
    }

    public String getWordProData() {
        return mWordProData;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setKnowledgeProData(String KnowledgeProData) {
        this.mKnowledgeProData = KnowledgeProData;
    }

    public void setReportId(String reportId) {
        this.mReportId = reportId;
    }

    public void setSentenceDetails(List<WordMineDataBean> SentenceDetails) {
        this.mSentenceDetails = SentenceDetails;
    }

    public void setSentenceProData(String SentenceProData) {
        this.mSentenceProData = SentenceProData;
    }

    public void setType(String Type) {
        this.mType = Type;
    }

    public void setWordDetails(List<WordMineDataBean> WordDetails) {
        this.mWordDetails = WordDetails;
    }

    public void setWordProData(String WordProData) {
        this.mWordProData = WordProData;
    }
}
