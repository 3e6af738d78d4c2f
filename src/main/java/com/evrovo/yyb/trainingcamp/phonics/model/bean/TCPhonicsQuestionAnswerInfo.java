/*
 * Collects the answer data for one question, namely three counts, a float score and a list of
 * per-sentence TCPhonicsQuestionEvaluationResultInfo items, and passes it between components as a
 * Parcelable. writeToParcel and the Parcel constructor keep one shared order. The list comes last
 * and is encoded by the element class itself.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description:答题信息实体类
 */
public class TCPhonicsQuestionAnswerInfo implements Parcelable {

    /**
     * 录音次数
     */
    private int mSpeakNum;
    private int mWordNum;
    /**
     * 分数
     */
    private float mScore;
    private int mQuestionNum;
    /**
     * 题中每一句的答题信息
     */
    private List<TCPhonicsQuestionEvaluationResultInfo> mEvaluationResultInfoList;

    /**
     * Leaves the counts and score at zero and the list null.
     */
    public TCPhonicsQuestionAnswerInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mSpeakNum);
        dest.writeInt(this.mWordNum);
        dest.writeFloat(this.mScore);
        dest.writeInt(this.mQuestionNum);
        dest.writeTypedList(this.mEvaluationResultInfoList);
    }

    protected TCPhonicsQuestionAnswerInfo(Parcel in) {
        this.mSpeakNum = in.readInt();
        this.mWordNum = in.readInt();
        // The float comes back with the same bits it was written with, so 87.5 returns as 87.5.
        this.mScore = in.readFloat();
        this.mQuestionNum = in.readInt();
        // Yields a new ArrayList, or null if a null list was written.
        this.mEvaluationResultInfoList = in.createTypedArrayList(TCPhonicsQuestionEvaluationResultInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<TCPhonicsQuestionAnswerInfo> CREATOR = new Creator<TCPhonicsQuestionAnswerInfo>() {
        @Override
        public TCPhonicsQuestionAnswerInfo createFromParcel(Parcel source) {
            return new TCPhonicsQuestionAnswerInfo(source);
        }

        @Override
        public TCPhonicsQuestionAnswerInfo[] newArray(int size) {
            return new TCPhonicsQuestionAnswerInfo[size];
        }
    };

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<TCPhonicsQuestionEvaluationResultInfo> getEvaluationResultInfoList() {
        return mEvaluationResultInfoList;
    }

    public int getQuestionNum() {
        return mQuestionNum;
    }

    public float getScore() {
        return mScore;
    }

    public int getSpeakNum() {
        return mSpeakNum;
    }

    public int getWordNum() {
        return mWordNum;
    }

    public void setEvaluationResultInfoList(List<TCPhonicsQuestionEvaluationResultInfo> evaluationResultInfoList) {
        mEvaluationResultInfoList = evaluationResultInfoList;
    }

    public void setQuestionNum(int questionNum) {
        mQuestionNum = questionNum;
    }

    /**
     * The score is stored on its own; nothing here derives it from the per-sentence scores in the
     * list.
     */
    public void setScore(float score) {
        mScore = score;
    }

    public void setSpeakNum(int speakNum) {
        mSpeakNum = speakNum;
    }

    public void setWordNum(int wordNum) {
        mWordNum = wordNum;
    }
}
