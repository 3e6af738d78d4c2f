/*
 * Holds one user's ranking entry and serializes it to a Parcel: ids, name, photo string, a
 * correct-rate int, a float average, counts and a rank. writeToParcel emits three strings, four
 * ints and a float in a fixed interleaved order, which readFromParcel and the Parcel constructor
 * repeat. MARankingShareInfo nests one instance, so a change here also changes that class's parcel
 * content.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜Bean
 */
public class MARankingInfo implements Parcelable {

    /** 用户id */
    private String mUserId;
    /** 用户名字 */
    private String mUserName;
    /** 用户头像 */
    private String mUserPhoto;
    /** int 正确百分比 */
    private int mTrueRate;
    /** 平均动笔时长 */
    private  float mQuestionAverage;
    /** 累积练习 */
    private int mChapterNum;
    /** 排名*/
    private int mRanking;
    /** 动笔时长 */
    private int mSpendTime;

    /**
     * Fields default to null, 0 and 0.0f until set.
     */
    public MARankingInfo() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeString(this.mUserName);
        dest.writeString(this.mUserPhoto);
        dest.writeInt(this.mTrueRate);
        // The float sits between two ints, so the readers must use readFloat at this exact
        // position; a different read type would misread it and every field after it.
        dest.writeFloat(this.mQuestionAverage);
        dest.writeInt(this.mChapterNum);
        dest.writeInt(this.mRanking);
        dest.writeInt(this.mSpendTime);
    }

    /**
     * Applies the constructor's read order onto an existing object.
     */
    public void readFromParcel(Parcel source) {
        this.mUserId = source.readString();
        this.mUserName = source.readString();
        this.mUserPhoto = source.readString();
        this.mTrueRate = source.readInt();
        this.mQuestionAverage = source.readFloat();
        this.mChapterNum = source.readInt();
        this.mRanking = source.readInt();
        this.mSpendTime = source.readInt();
    }

    /**
     * Built by CREATOR; the read order must track writeToParcel exactly.
     */
    protected MARankingInfo(Parcel in) {
        this.mUserId = in.readString();
        this.mUserName = in.readString();
        this.mUserPhoto = in.readString();
        this.mTrueRate = in.readInt();
        this.mQuestionAverage = in.readFloat();
        this.mChapterNum = in.readInt();
        this.mRanking = in.readInt();
        this.mSpendTime = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field when unparcelling the type, for example through
     * readParcelable in MARankingShareInfo.
     */
    public static final Parcelable.Creator<MARankingInfo> CREATOR = new Parcelable.Creator<MARankingInfo>() {
        @Override
        public MARankingInfo createFromParcel(Parcel source) {
            return new MARankingInfo(source);
        }

        @Override
        public MARankingInfo[] newArray(int size) {
            return new MARankingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getChapterNum() {
        return mChapterNum;
    }

    /**
     * Returns the float as stored; this class applies no rounding or formatting.
     */
    public float getQuestionAverage() {
        return mQuestionAverage;
    }

    public int getRanking() {
        return mRanking;
    }

    public int getSpendTime() {
        return mSpendTime;
    }

    public int getTrueRate() {
        return mTrueRate;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserPhoto() {
        return mUserPhoto;
    }

    public void setChapterNum(int chapterNum) {
        mChapterNum = chapterNum;
    }

    public void setQuestionAverage(float questionAverage) {
        mQuestionAverage = questionAverage;
    }

    public void setRanking(int ranking) {
        mRanking = ranking;
    }

    public void setSpendTime(int spendTime) {
        mSpendTime = spendTime;
    }

    public void setTrueRate(int trueRate) {
        mTrueRate = trueRate;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        mUserPhoto = userPhoto;
    }
}
