/*
 * Holds one answer option of a phonics question and flattens it to a Parcel, which lets option
 * lists travel inside TCPhonicsQuestionInfo. getXfText picks the evaluation text and falls back to
 * the sound text, while getXfText2 returns the stored value untouched. The parcel layout differs
 * from declaration order: the sort and answer-order fields, declared first, are written last. The
 * nested TCPhonicsWordInfo is embedded as a Parcelable.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 描述: 问题选项
 */

public class TCPhonicsQuestionOptionInfo implements Parcelable {
    private int mSort;//排序
    private String mAnswerIndexStr;//答案排列
    private String mId;//选项id
    private String mContent;//选项描述
    /**
     * Set independently of mRightBool. The class derives neither value from the other, so setting
     * one leaves the other unchanged.
     */
    private String mIsRight;//是否正确 1 正确,0 不正确
    private String mContentImage;//选项图片
    private String mContentAudio;//选项音频
    private String mSoundText;//发音文本
    private String mXfText;//讯飞评测文本
    private String mStatsType;//判题分类
    /**
     * Parceled as a single byte, 1 for true and 0 for false. Any non-zero byte reads back as true.
     */
    private boolean mRightBool;//标识当前是否是正确选项
    private TCPhonicsWordInfo mWordInfo;//填充声母，拼读题使用

    /**
     * TextUtils.isEmpty treats null and "" alike. With mXfText "" and mSoundText "cat" this
     * returns "cat". If both are empty, it returns mSoundText, which may be null.
     */
    public String getXfText() {

        if (!TextUtils.isEmpty(mXfText)) {
            return mXfText;
        }

        return mSoundText;
    }

    public TCPhonicsQuestionOptionInfo(){}

    protected TCPhonicsQuestionOptionInfo(Parcel in) {
        mId = in.readString();
        mContent = in.readString();
        mIsRight = in.readString();
        mContentImage = in.readString();
        mContentAudio = in.readString();
        mSoundText = in.readString();
        mXfText = in.readString();
        mStatsType = in.readString();
        mRightBool = in.readByte() != 0;
        // The class loader of TCPhonicsWordInfo lets the framework resolve the nested class. A
        // null word info comes back as null.
        mWordInfo = in.readParcelable(TCPhonicsWordInfo.class.getClassLoader());
        mAnswerIndexStr = in.readString();
        mSort = in.readInt();
    }

    public static final Creator<TCPhonicsQuestionOptionInfo> CREATOR = new Creator<TCPhonicsQuestionOptionInfo>() {
        @Override
        public TCPhonicsQuestionOptionInfo createFromParcel(Parcel in) {
            return new TCPhonicsQuestionOptionInfo(in);
        }

        @Override
        public TCPhonicsQuestionOptionInfo[] newArray(int size) {
            return new TCPhonicsQuestionOptionInfo[size];
        }
    };

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public String getAnswerIndexStr() {
        return mAnswerIndexStr;
    }

    public void setAnswerIndexStr(String answerIndexStr) {
        mAnswerIndexStr = answerIndexStr;
    }

    public TCPhonicsWordInfo getWordInfo() {
        return mWordInfo;
    }

    public void setWordInfo(TCPhonicsWordInfo wordInfo) {
        mWordInfo = wordInfo;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getIsRight() {
        return mIsRight;
    }

    public void setIsRight(String isRight) {
        mIsRight = isRight;
    }

    public String getContentImage() {
        return mContentImage;
    }

    public void setContentImage(String contentImage) {
        mContentImage = contentImage;
    }

    public String getContentAudio() {
        return mContentAudio;
    }

    public void setContentAudio(String contentAudio) {
        mContentAudio = contentAudio;
    }

    public String getSoundText() {
        return mSoundText;
    }

    public void setSoundText(String soundText) {
        mSoundText = soundText;
    }

    /**
     * Returns the raw stored value, without the sound-text fallback that getXfText applies.
     */
    public String getXfText2() {
        return mXfText;
    }

    public void setXfText(String xfText) {
        mXfText = xfText;
    }

    public String getStatsType() {
        return mStatsType;
    }

    public void setStatsType(String statsType) {
        mStatsType = statsType;
    }

    public boolean isRightBool() {
        return mRightBool;
    }

    public void setRightBool(boolean rightBool) {
        mRightBool = rightBool;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is not declaration order. The parcel constructor mirrors it exactly, so any
     * change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mContent);
        dest.writeString(mIsRight);
        dest.writeString(mContentImage);
        dest.writeString(mContentAudio);
        dest.writeString(mSoundText);
        dest.writeString(mXfText);
        dest.writeString(mStatsType);
        dest.writeByte((byte) (mRightBool ? 1 : 0));
        // flags is forwarded so the nested word info is written under the same write flags.
        dest.writeParcelable(mWordInfo, flags);
        dest.writeString(mAnswerIndexStr);
        dest.writeInt(mSort);
    }
}
