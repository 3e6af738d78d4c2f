/*
 * Models one option row of a question, which may carry a nested child question with its own
 * options, and moves it between Android components as a Parcelable. Several accessors derive
 * values instead of returning fields: isLeft treats a missing optionType as left,
 * getAnswerIndexStrs splits the comma-separated answerIndexStr on demand and caches the result,
 * and getXfText falls back to the sound text. The nested options are QuestionOptionItem objects,
 * which can in turn hold a QuestionOptionChildItem, so the parcel code of both classes has to stay
 * consistent.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionOptionChildItem implements Parcelable {

    private String answerIndexStr;
    private String content;
    private String contentImage;
    private String contentAudio;
    private boolean isRight;
    private String optionType;
    private int sort;
    private String mSoundText;
    private String mXfText;


    private int answerTime;
    private List<String> answerIndexStrs;
    private String rowType; // 题目类型

    private String translation;

    private String childQuestionContent;

    private List<QuestionOptionItem> childQuestionOptionList;

    /**
     * Returns true when optionType is null or empty, or when it equals "left" ignoring case:
     * "LEFT" gives true, while "right" gives false.
     */
    public boolean isLeft() {
        if (TextUtils.isEmpty(optionType)) {
            return true;
        }
        if (TextUtils.equals(optionType.toLowerCase(), "left")) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the list whenever the cached one is null or empty: "1,3" splits into ["1", "3"],
     * while an empty answerIndexStr yields a fresh empty ArrayList on every call. Once a non-empty
     * list is cached, later changes to answerIndexStr are not reflected. The split result comes
     * from Arrays.asList, so it is fixed-size, and add or remove on it throws
     * UnsupportedOperationException.
     */
    public List<String> getAnswerIndexStrs() {
        if(answerIndexStrs == null || answerIndexStrs.isEmpty()){
            answerIndexStrs = new ArrayList<>();
            if(!TextUtils.isEmpty(answerIndexStr)){
                answerIndexStrs = Arrays.asList(answerIndexStr.split(","));
            }
        }
        return answerIndexStrs;
    }

    /**
     * Stores the result of Common.getOssUrl rather than the raw argument; setContentAudio does the
     * same for contentAudio.
     */
    public void setContentImage(String contentImage) {
        this.contentImage = Common.getOssUrl(contentImage);
    }

    /**
     * Prefers mXfText and falls back to mSoundText when mXfText is null or empty; getXfText2
     * returns mXfText without the fallback.
     */
    public String getXfText() {
        return !TextUtils.isEmpty(mXfText) ? mXfText : mSoundText;
    }

    public void setContentAudio(String contentAudio) {
        this.contentAudio = Common.getOssUrl(contentAudio);
    }


    public QuestionOptionChildItem() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. The nested option list is rebuilt
     * through QuestionOptionItem.CREATOR, and answerIndexStrs comes back as a mutable ArrayList
     * rather than the fixed-size list that getAnswerIndexStrs may have cached.
     */
    protected QuestionOptionChildItem(Parcel in) {
        answerIndexStr = in.readString();
        content = in.readString();
        contentImage = in.readString();
        contentAudio = in.readString();
        isRight = in.readByte() != 0;
        optionType = in.readString();
        sort = in.readInt();
        mSoundText = in.readString();
        mXfText = in.readString();
        answerTime = in.readInt();
        rowType = in.readString();
        translation = in.readString();
        childQuestionContent = in.readString();
        childQuestionOptionList = in.createTypedArrayList(QuestionOptionItem.CREATOR);
        answerIndexStrs = in.createStringArrayList();
    }

    public static final Creator<QuestionOptionChildItem> CREATOR = new Creator<QuestionOptionChildItem>() {
        @Override
        public QuestionOptionChildItem createFromParcel(Parcel in) {
            return new QuestionOptionChildItem(in);
        }

        @Override
        public QuestionOptionChildItem[] newArray(int size) {
            return new QuestionOptionChildItem[size];
        }
    };

    public String getAnswerIndexStr() {
        return answerIndexStr;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public String getChildQuestionContent() {
        return childQuestionContent;
    }

    public List<QuestionOptionItem> getChildQuestionOptionList() {
        return childQuestionOptionList;
    }

    public String getContent() {
        return content;
    }

    public String getContentAudio() {
        return contentAudio;
    }

    public String getContentImage() {
        return contentImage;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getRowType() {
        return rowType;
    }

    public int getSort() {
        return sort;
    }

    public String getSoundText() {
        return mSoundText;
    }

    public String getTranslation() {
        return translation;
    }

    public String getXfText2() {
        return mXfText;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setAnswerIndexStr(String answerIndexStr) {
        this.answerIndexStr = answerIndexStr;
    }

    public void setAnswerIndexStrs(List<String> answerIndexStrs) {
        this.answerIndexStrs = answerIndexStrs;
    }

    /**
     * Stores the argument times 1000, so setAnswerTime(30) makes getAnswerTime return 30000, and
     * arguments above 2147483 overflow int. The Parcel constructor restores the stored value
     * without multiplying it again.
     */
    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime * 1000;
    }

    public void setChildQuestionContent(String childQuestionContent) {
        this.childQuestionContent = childQuestionContent;
    }

    public void setChildQuestionOptionList(List<QuestionOptionItem> childQuestionOptionList) {
        this.childQuestionOptionList = childQuestionOptionList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public void setRowType(String rowType) {
        this.rowType = rowType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSoundText(String soundText) {
        this.mSoundText = soundText;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setXfText(String xfText) {
        this.mXfText = xfText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the sequence the Parcel constructor reads. writeTypedList calls
     * QuestionOptionItem.writeToParcel for each element, which can write a nested
     * QuestionOptionChildItem in turn, so the nesting stops only where a child item is null or a
     * list is null or empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answerIndexStr);
        dest.writeString(content);
        dest.writeString(contentImage);
        dest.writeString(contentAudio);
        dest.writeByte((byte) (isRight ? 1 : 0));
        dest.writeString(optionType);
        dest.writeInt(sort);
        dest.writeString(mSoundText);
        dest.writeString(mXfText);
        dest.writeInt(answerTime);
        dest.writeString(rowType);
        dest.writeString(translation);
        dest.writeString(childQuestionContent);
        dest.writeTypedList(childQuestionOptionList);
        dest.writeStringList(answerIndexStrs);
    }
}
