/*
 * Holds one phonics question as plain fields with getters and setters, and flattens it into an
 * Android Parcel so it can be passed between components. A Parcel carries no field names, so the
 * parcel constructor and writeToParcel must visit all twenty fields in the same order with
 * matching read and write calls. The option list is nested through
 * TCPhonicsQuestionOptionInfo.CREATOR, and the child list travels as plain strings. Setters store
 * the given references without checks or copies, so a caller that keeps a list it passed in shares
 * it with this object.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TCPhonicsQuestionInfo implements Parcelable {

    private String mId;//题的id
    private String mSegment;//用户类型
    private String mSubject;//题目类型
    private String mCaption;//题目描述
    private String mQuestionType;//题目二级分类
    private String mQuestionChildType;//题目类型
    private String mUserQuestionType;//练习类型
    /**
     * Primitive int, so an unset answer time is 0 rather than null. It is the only non-string
     * scalar in the parcel layout and must stay paired as writeInt/readInt.
     */
    private int mAnswerTime;//作答时长
    private String mKeyword;//关键字
    private String mQuestionKind;//题目标识
    /**
     * Parceled as a typed list, so each element's own field order becomes part of this object's
     * parcel layout. A null list comes back as null, not empty.
     */
    private List<TCPhonicsQuestionOptionInfo> mQuestionOptionList;//题目选项列表
    private String mTitle;//题干
    private String mTitleMp3;//题干音频
    private String mQuestionNumber;//传递JS的标记
    /**
     * Parceled with writeStringList and createStringArrayList, so unparceling yields a new
     * ArrayList of strings. A null list stays null.
     */
    private List<String> mQuestionChildList;//子数据 用于圈字母题当前区分答案
    private String mDifficulty;//难易度
    private String mTitleImage;
    private String mAnalyzeFile;//讲题文件
    private String mCaptionMp3;
    /**
     * Kept as an unparsed string. Nothing in this class reads or validates its content.
     */
    private String mReanswerJson;//用户作答数据

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getSegment() {
        return mSegment;
    }

    public void setSegment(String segment) {
        mSegment = segment;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public String getQuestionType() {
        return mQuestionType;
    }

    public void setQuestionType(String questionType) {
        mQuestionType = questionType;
    }

    public String getQuestionChildType() {
        return mQuestionChildType;
    }

    public void setQuestionChildType(String questionChildType) {
        mQuestionChildType = questionChildType;
    }

    public String getUserQuestionType() {
        return mUserQuestionType;
    }

    public void setUserQuestionType(String userQuestionType) {
        mUserQuestionType = userQuestionType;
    }

    public int getAnswerTime() {
        return mAnswerTime;
    }

    public void setAnswerTime(int answerTime) {
        mAnswerTime = answerTime;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getQuestionKind() {
        return mQuestionKind;
    }

    public void setQuestionKind(String questionKind) {
        mQuestionKind = questionKind;
    }

    public List<TCPhonicsQuestionOptionInfo> getQuestionOptionList() {
        return mQuestionOptionList;
    }

    public void setQuestionOptionList(List<TCPhonicsQuestionOptionInfo> questionOptionList) {
        mQuestionOptionList = questionOptionList;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitleMp3() {
        return mTitleMp3;
    }

    public void setTitleMp3(String titleMp3) {
        mTitleMp3 = titleMp3;
    }

    public String getQuestionNumber() {
        return mQuestionNumber;
    }

    public void setQuestionNumber(String questionNumber) {
        mQuestionNumber = questionNumber;
    }

    public List<String> getQuestionChildList() {
        return mQuestionChildList;
    }

    public void setQuestionChildList(List<String> questionChildList) {
        mQuestionChildList = questionChildList;
    }

    public String getDifficulty() {
        return mDifficulty;
    }

    public void setDifficulty(String difficulty) {
        mDifficulty = difficulty;
    }

    public String getTitleImage() {
        return mTitleImage;
    }

    public void setTitleImage(String titleImage) {
        mTitleImage = titleImage;
    }

    public String getAnalyzeFile() {
        return mAnalyzeFile;
    }

    public void setAnalyzeFile(String analyzeFile) {
        mAnalyzeFile = analyzeFile;
    }

    public String getCaptionMp3() {
        return mCaptionMp3;
    }

    public void setCaptionMp3(String captionMp3) {
        mCaptionMp3 = captionMp3;
    }

    public String getReanswerJson() {
        return mReanswerJson;
    }

    public void setReanswerJson(String reanswerJson) {
        mReanswerJson = reanswerJson;
    }

    /**
     * No-arg constructor for building the bean field by field with setters. All references start
     * null and the answer time starts at 0.
     */
    public TCPhonicsQuestionInfo(){}

    /**
     * Reads fields in the order writeToParcel writes them. Adding, removing or reordering a field
     * in only one of the two methods shifts every later read and corrupts the rebuilt object.
     */
    protected TCPhonicsQuestionInfo(Parcel in) {
        mId = in.readString();
        mSegment = in.readString();
        mSubject = in.readString();
        mCaption = in.readString();
        mQuestionType = in.readString();
        mQuestionChildType = in.readString();
        mUserQuestionType = in.readString();
        mAnswerTime = in.readInt();
        mKeyword = in.readString();
        mQuestionKind = in.readString();
        // Each option is rebuilt by its own CREATOR.
        mQuestionOptionList = in.createTypedArrayList(TCPhonicsQuestionOptionInfo.CREATOR);
        mTitle = in.readString();
        mTitleMp3 = in.readString();
        mQuestionNumber = in.readString();
        mQuestionChildList = in.createStringArrayList();
        mDifficulty = in.readString();
        mTitleImage = in.readString();
        mAnalyzeFile = in.readString();
        mCaptionMp3 = in.readString();
        mReanswerJson = in.readString();
    }

    /**
     * The Android framework looks up a static field with exactly this name to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<TCPhonicsQuestionInfo> CREATOR = new Creator<TCPhonicsQuestionInfo>() {
        @Override
        public TCPhonicsQuestionInfo createFromParcel(Parcel in) {
            return new TCPhonicsQuestionInfo(in);
        }

        @Override
        public TCPhonicsQuestionInfo[] newArray(int size) {
            return new TCPhonicsQuestionInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in declaration order. A new field must be added at the same position here and
     * in the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mSegment);
        dest.writeString(mSubject);
        dest.writeString(mCaption);
        dest.writeString(mQuestionType);
        dest.writeString(mQuestionChildType);
        dest.writeString(mUserQuestionType);
        dest.writeInt(mAnswerTime);
        dest.writeString(mKeyword);
        dest.writeString(mQuestionKind);
        // writeTypedList calls each option's writeToParcel, nesting its layout inside this one.
        dest.writeTypedList(mQuestionOptionList);
        dest.writeString(mTitle);
        dest.writeString(mTitleMp3);
        dest.writeString(mQuestionNumber);
        dest.writeStringList(mQuestionChildList);
        dest.writeString(mDifficulty);
        dest.writeString(mTitleImage);
        dest.writeString(mAnalyzeFile);
        dest.writeString(mCaptionMp3);
        dest.writeString(mReanswerJson);
    }
}
