/*
 * Holds one question's answer as it is to be submitted: the ids of the task, question and word,
 * the word name, a recorded voice address, the answer text, seconds spent, a status, a question
 * type and a star count. Every field is filled through setters on an instance made with the no-arg
 * constructor. The object can cross component boundaries as a Parcel of nine strings and one int.
 * writeToParcel fixes that order, and both the Parcel constructor and readFromParcel must repeat
 * it.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小巴单词每个题目的答案用于提交
 */
public class EasyWordStudyRecordInfo implements Parcelable {

    public static final Creator<EasyWordStudyRecordInfo> CREATOR = new Creator<EasyWordStudyRecordInfo>() {
        @Override
        public EasyWordStudyRecordInfo createFromParcel(Parcel source) {
            return new EasyWordStudyRecordInfo(source);
        }

        @Override
        public EasyWordStudyRecordInfo[] newArray(int size) {
            return new EasyWordStudyRecordInfo[size];
        }
    };

    /**
     * 巧学id
     */
    private String mQiaoxueId;
    /**
     * 题目id
     */
    private String mQuestionId;
    /**
     * 单词id
     */
    private String mWordId;
    /**
     * 单词名称
     */
    private String mName;
    /**
     * 跟读音频地址
     */
    private String mVoiceUrl;
    /**
     * 答案
     */
    private String mAnswer;
    /**
     * 答题用时
     */
    private int mSpendSeconds;
    /**
     * 状态
     */
    private String mStatus;
    /**
     * 用户题目类型
     */
    private String mUserQuestionType;
    /**
     * 星星个数
     */
    private String mStarsNum;

    /**
     * Starts with every string null and mSpendSeconds 0. Any field the caller does not set is
     * parcelled as null or 0.
     */
    public EasyWordStudyRecordInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each string may be null, since writeString and readString carry null through unchanged.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mQiaoxueId);
        parcel.writeString(this.mQuestionId);
        parcel.writeString(this.mWordId);
        parcel.writeString(this.mName);
        parcel.writeString(this.mVoiceUrl);
        parcel.writeString(this.mAnswer);
        // mSpendSeconds is the only int. It sits seventh, after the answer string, and must be
        // read with readInt at that position.
        parcel.writeInt(this.mSpendSeconds);
        parcel.writeString(this.mStatus);
        parcel.writeString(this.mUserQuestionType);
        // The star count is parcelled as a String, unlike the float in
        // EasyWordReviewReportWordInfo. Any text, or null, survives the round trip, and no number
        // is checked.
        parcel.writeString(this.mStarsNum);
    }

    /**
     * Overwrites all ten fields of an existing instance, reading them in the order writeToParcel
     * wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.mQiaoxueId = source.readString();
        this.mQuestionId = source.readString();
        this.mWordId = source.readString();
        this.mName = source.readString();
        this.mVoiceUrl = source.readString();
        this.mAnswer = source.readString();
        this.mSpendSeconds = source.readInt();
        this.mStatus = source.readString();
        this.mUserQuestionType = source.readString();
        this.mStarsNum = source.readString();
    }

    /**
     * Called by CREATOR. A field added to writeToParcel must be read here and in readFromParcel at
     * the same position.
     */
    protected EasyWordStudyRecordInfo(Parcel source) {
        this.mQiaoxueId = source.readString();
        this.mQuestionId = source.readString();
        this.mWordId = source.readString();
        this.mName = source.readString();
        this.mVoiceUrl = source.readString();
        this.mAnswer = source.readString();
        this.mSpendSeconds = source.readInt();
        this.mStatus = source.readString();
        this.mUserQuestionType = source.readString();
        this.mStarsNum = source.readString();
    }

    public String getAnswer() {
        return mAnswer;
    }

    public String getName() {
        return mName;
    }

    public String getQiaoxueId() {
        return mQiaoxueId;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public int getSpendSeconds() {
        return mSpendSeconds;
    }

    /**
     * Returns the star count exactly as it was set, as text, so callers needing a number must
     * parse it themselves.
     */
    public String getStarsNum() {
        return mStarsNum;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getUserQuestionType() {
        return mUserQuestionType;
    }

    public String getVoiceUrl() {
        return mVoiceUrl;
    }

    public String getWordId() {
        return mWordId;
    }

    public void setAnswer(String answer) {
        this.mAnswer = answer;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setQiaoxueId(String qiaoxueId) {
        this.mQiaoxueId = qiaoxueId;
    }

    public void setQuestionId(String questionId) {
        this.mQuestionId = questionId;
    }

    public void setSpendSeconds(int spendSeconds) {
        this.mSpendSeconds = spendSeconds;
    }

    public void setStarsNum(String starsNum) {
        this.mStarsNum = starsNum;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setUserQuestionType(String userQuestionType) {
        this.mUserQuestionType = userQuestionType;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.mVoiceUrl = voiceUrl;
    }

    public void setWordId(String wordId) {
        this.mWordId = wordId;
    }
}
