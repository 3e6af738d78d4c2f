/*
 * Holds the evaluation result for one sentence, made up of text, a translation, an int type, three
 * audio-related Strings and a float score. It is passed as a Parcelable, which lets lists of these
 * travel inside TCPhonicsQuestionAnswerInfo. The write and read methods share one order of seven
 * fields, and the accessors store values without checks.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:每一句评测结果实体类
 */
public class TCPhonicsQuestionEvaluationResultInfo implements Parcelable {

    private String mContent;
    private String mTranslate;
    /**
     * An int placed between String fields, so its writeInt and readInt calls must stay at this
     * exact position in both methods.
     */
    private int mType;
    private String mMp3;
    private String mRecordPath;
    private String mRecordUrl;
    private float mScore;

    /**
     * Leaves the Strings null and the type and score at zero.
     */
    public TCPhonicsQuestionEvaluationResultInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mContent);
        dest.writeString(this.mTranslate);
        dest.writeInt(this.mType);
        dest.writeString(this.mMp3);
        dest.writeString(this.mRecordPath);
        dest.writeString(this.mRecordUrl);
        dest.writeFloat(this.mScore);
    }

    /**
     * Reads the seven fields in the order writeToParcel wrote them.
     */
    protected TCPhonicsQuestionEvaluationResultInfo(Parcel in) {
        this.mContent = in.readString();
        this.mTranslate = in.readString();
        this.mType = in.readInt();
        this.mMp3 = in.readString();
        this.mRecordPath = in.readString();
        this.mRecordUrl = in.readString();
        this.mScore = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by createTypedArrayList in TCPhonicsQuestionAnswerInfo to rebuild each sentence result.
     */
    public static final Creator<TCPhonicsQuestionEvaluationResultInfo> CREATOR = new Creator<TCPhonicsQuestionEvaluationResultInfo>() {
        @Override
        public TCPhonicsQuestionEvaluationResultInfo createFromParcel(Parcel source) {
            return new TCPhonicsQuestionEvaluationResultInfo(source);
        }

        @Override
        public TCPhonicsQuestionEvaluationResultInfo[] newArray(int size) {
            return new TCPhonicsQuestionEvaluationResultInfo[size];
        }
    };

    public String getContent() {
        return mContent;
    }

    public String getMp3() {
        return mMp3;
    }

    public String getRecordPath() {
        return mRecordPath;
    }

    public String getRecordUrl() {
        return mRecordUrl;
    }

    public float getScore() {
        return mScore;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public int getType() {
        return mType;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setMp3(String mp3) {
        mMp3 = mp3;
    }

    public void setRecordPath(String recordPath) {
        mRecordPath = recordPath;
    }

    public void setRecordUrl(String recordUrl) {
        mRecordUrl = recordUrl;
    }

    /**
     * Any float is accepted, with no range check.
     */
    public void setScore(float score) {
        mScore = score;
    }

    public void setTranslate(String translate) {
        mTranslate = translate;
    }

    public void setType(int type) {
        mType = type;
    }
}
