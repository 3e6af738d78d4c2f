/*
 * Pairs a list of words with a list of quiz questions in one Parcelable, writing the word list
 * first and the question list second; both readers follow that order.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

/**
 * Each list is parceled through its element type's CREATOR, so EasyWordWordInfo and QuestionItem
 * must each read back exactly what they write.
 */
public class EasyWordWordQuestionsInfo implements Parcelable {
    /**
     * 单词列表
     */
    private List<EasyWordWordInfo> mWordList;

    /**
     * 单词中的试题
     */
    private List<QuestionItem> mWordQuestion;

    public EasyWordWordQuestionsInfo() {}

    public void readFromParcel(Parcel source) {
        // Either list comes back null if it was written null, so the getters may return null.
        mWordList = source.createTypedArrayList(EasyWordWordInfo.CREATOR);
        mWordQuestion = source.createTypedArrayList(QuestionItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mWordList);
        dest.writeTypedList(mWordQuestion);
    }

    protected EasyWordWordQuestionsInfo(Parcel in) {
        mWordList = in.createTypedArrayList(EasyWordWordInfo.CREATOR);
        mWordQuestion = in.createTypedArrayList(QuestionItem.CREATOR);
    }

    /**
     * Rebuilds the container through the Parcel constructor.
     */
    public static final Parcelable.Creator<EasyWordWordQuestionsInfo> CREATOR = new Parcelable.Creator<EasyWordWordQuestionsInfo>() {
        @Override
        public EasyWordWordQuestionsInfo createFromParcel(Parcel source) {
            return new EasyWordWordQuestionsInfo(source);
        }

        @Override
        public EasyWordWordQuestionsInfo[] newArray(int size) {
            return new EasyWordWordQuestionsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the live list, not a copy, so edits through it change this container.
     */
    public List<EasyWordWordInfo> getWordList() {
        return mWordList;
    }

    public List<QuestionItem> getWordQuestion() {
        return mWordQuestion;
    }

    public void setWordList(List<EasyWordWordInfo> wordList) {
        mWordList = wordList;
    }

    public void setWordQuestion(List<QuestionItem> wordQuestion) {
        mWordQuestion = wordQuestion;
    }
}
