/*
 * Holds one letter entry (sort position, answer-order string, text and audio path) and flattens it
 * to a Parcel as one int followed by three strings, read back in that order by the parcel
 * constructor.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TCPhonicsQuestionLetterInfo implements Parcelable {

    /**
     * Primitive int, so an unset sort is 0. Nothing here keeps it unique or positive.
     */
    private int mSort;//排序
    private String mAnswerIndexStr;//答案排列
    private String mLetterName;//文本
    private String mLetterMp3;//音频路径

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

    public String getLetterName() {
        return mLetterName;
    }

    public void setLetterName(String letterName) {
        mLetterName = letterName;
    }

    public String getLetterMp3() {
        return mLetterMp3;
    }

    public void setLetterMp3(String letterMp3) {
        mLetterMp3 = letterMp3;
    }

    public TCPhonicsQuestionLetterInfo(){}

    /**
     * Read order must mirror writeToParcel: the int first, then the answer-order string, the text
     * and the audio path. Any change must be made in both places.
     */
    protected TCPhonicsQuestionLetterInfo(Parcel in) {
        mSort = in.readInt();
        mAnswerIndexStr = in.readString();
        mLetterName = in.readString();
        mLetterMp3 = in.readString();
    }

    public static final Creator<TCPhonicsQuestionLetterInfo> CREATOR = new Creator<TCPhonicsQuestionLetterInfo>() {
        @Override
        public TCPhonicsQuestionLetterInfo createFromParcel(Parcel in) {
            return new TCPhonicsQuestionLetterInfo(in);
        }

        @Override
        public TCPhonicsQuestionLetterInfo[] newArray(int size) {
            return new TCPhonicsQuestionLetterInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSort);
        dest.writeString(mAnswerIndexStr);
        dest.writeString(mLetterName);
        dest.writeString(mLetterMp3);
    }
}
