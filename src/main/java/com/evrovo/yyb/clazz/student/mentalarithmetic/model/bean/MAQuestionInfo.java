/*
 * Carries one question through an Android Parcel: its id, text, number, type, remarks, correct
 * answer, the user's answer, a correctness flag and a count of wrong tries. writeToParcel writes
 * the nine fields in one fixed order. The Parcel constructor, reached through CREATOR, and
 * readFromParcel both read them back in that same order. MAQuestionPrintInfo embeds lists of
 * these, so its parcel content depends on this order too.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 题目信息
 */
public class MAQuestionInfo implements Parcelable {
    /**
     * 题目id
     */
    private String mId;
    /**
     * 题目
     */
    private String mTitle;
    /**
     * 题号(第几题)
     */
    private String mQuestionNumber;
    /**
     * 题目类型
     */
    private String mQuestionType;
    /**
     * 备注
     */
    private String mRemarks;
    /**
     * 题目答案
     */
    private String mCaption;
    /**
     * 用户答案
     */
    private String mUserAnswer;
    /**
     * 是否回答正确
     */
    private boolean isCorrectAnswer;
    /**
     * 做错的次数
     */
    private int mFailCount;

    /**
     * Leaves the strings null, the flag false and the fail count zero until setters are called.
     */
    public MAQuestionInfo() {
    }




    /**
     * Writes seven strings, then one byte for the flag, then the int count; both readers must
     * mirror this sequence exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mQuestionNumber);
        dest.writeString(this.mQuestionType);
        dest.writeString(this.mRemarks);
        dest.writeString(this.mCaption);
        dest.writeString(this.mUserAnswer);
        // The flag goes out as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.isCorrectAnswer ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mFailCount);
    }

    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mTitle = source.readString();
        this.mQuestionNumber = source.readString();
        this.mQuestionType = source.readString();
        this.mRemarks = source.readString();
        this.mCaption = source.readString();
        this.mUserAnswer = source.readString();
        // Any nonzero byte reads as true, so a stored 1 gives true and 0 gives false.
        this.isCorrectAnswer = source.readByte() != 0;
        this.mFailCount = source.readInt();
    }

    /**
     * Used by CREATOR.createFromParcel. Reading more or fewer values than were written would shift
     * every later field, including those of the following objects when this sits in a typed list.
     */
    protected MAQuestionInfo(Parcel in) {
        this.mId = in.readString();
        this.mTitle = in.readString();
        this.mQuestionNumber = in.readString();
        this.mQuestionType = in.readString();
        this.mRemarks = in.readString();
        this.mCaption = in.readString();
        this.mUserAnswer = in.readString();
        this.isCorrectAnswer = in.readByte() != 0;
        this.mFailCount = in.readInt();
    }

    public static final Parcelable.Creator<MAQuestionInfo> CREATOR = new Parcelable.Creator<MAQuestionInfo>() {
        @Override
        public MAQuestionInfo createFromParcel(Parcel source) {
            return new MAQuestionInfo(source);
        }

        @Override
        public MAQuestionInfo[] newArray(int size) {
            return new MAQuestionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCaption() {
        return mCaption;
    }

    public int getFailCount() {
        return mFailCount;
    }

    public String getId() {
        return mId;
    }

    public String getQuestionNumber() {
        return mQuestionNumber;
    }

    public String getQuestionType() {
        return mQuestionType;
    }

    public String getRemarks() {
        return mRemarks;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUserAnswer() {
        return mUserAnswer;
    }

    public boolean isCorrectAnswer() {
        return isCorrectAnswer;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public void setCorrectAnswer(boolean correctAnswer) {
        isCorrectAnswer = correctAnswer;
    }

    public void setFailCount(int failCount) {
        mFailCount = failCount;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setQuestionNumber(String questionNumber) {
        mQuestionNumber = questionNumber;
    }

    public void setQuestionType(String questionType) {
        mQuestionType = questionType;
    }

    public void setRemarks(String remarks) {
        mRemarks = remarks;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUserAnswer(String userAnswer) {
        mUserAnswer = userAnswer;
    }
}
