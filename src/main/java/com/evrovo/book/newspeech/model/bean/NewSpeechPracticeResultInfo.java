/*
 * Holds one practice result for a speaking exercise. It carries identifiers for the module, unit,
 * oral unit and user, and the best score with its fluency, accuracy and integrity sub-scores. It
 * also carries the practice, progress and regress counts, and a list of NewSpeechReadAnswerInfo
 * entries. Besides getters and setters, writeToParcel flattens it into an Android Parcel. It is
 * rebuilt either through CREATOR, which calls the protected Parcel constructor, or through
 * readFromParcel on an existing instance. All three walk the fields in one fixed order, and that
 * order alone ties each value in the Parcel to its field.
 */
package com.evrovo.book.newspeech.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewSpeechPracticeResultInfo implements Parcelable {


    private String mId;
    private String mModuleConfigId;//模块配置id
    private String mModuleUnitConfigId;//模块单元配置id
    private String mOralunitId;//口语id
    private String mUserId;//用户id
    private float mScore;//最高成绩
    private float mFluency;//流利度
    private float mAccuracy;//准确度
    private float mIntegrity;//完整度
    /**
     * Stored as a plain int; no setter or parcel step restricts it to 0 or 1, so whatever value is
     * set travels through the Parcel unchanged.
     */
    private int mIsSentence;//是否通过文本评测(1通过，0否)
    private int mTotal;//练习总数
    private int mFineTotal;//进步数
    private int mBadTotal;//退步数
    private int mPeopleCount;//参加人数
    /**
     * May be null: writeTypedList and createTypedArrayList carry a null list through the Parcel as
     * null, and each element is flattened and rebuilt by NewSpeechReadAnswerInfo itself.
     */
    private List<NewSpeechReadAnswerInfo> mAnswerslist;//口语大类
    private String mAnswers;
    private String mSubId;//播课单元

    /**
     * Leaves every string and the list null and every number 0 until the setters fill them.
     */
    public NewSpeechPracticeResultInfo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getModuleConfigId() {
        return mModuleConfigId;
    }

    public void setModuleConfigId(String moduleConfigId) {
        mModuleConfigId = moduleConfigId;
    }

    public String getModuleUnitConfigId() {
        return mModuleUnitConfigId;
    }

    public void setModuleUnitConfigId(String moduleUnitConfigId) {
        mModuleUnitConfigId = moduleUnitConfigId;
    }

    public String getOralunitId() {
        return mOralunitId;
    }

    public void setOralunitId(String oralunitId) {
        mOralunitId = oralunitId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public float getFluency() {
        return mFluency;
    }

    public void setFluency(float fluency) {
        mFluency = fluency;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public void setAccuracy(float accuracy) {
        mAccuracy = accuracy;
    }

    public float getIntegrity() {
        return mIntegrity;
    }

    public void setIntegrity(float integrity) {
        mIntegrity = integrity;
    }

    public int getIsSentence() {
        return mIsSentence;
    }

    public void setIsSentence(int isSentence) {
        mIsSentence = isSentence;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public int getFineTotal() {
        return mFineTotal;
    }

    public void setFineTotal(int fineTotal) {
        mFineTotal = fineTotal;
    }

    public int getBadTotal() {
        return mBadTotal;
    }

    public void setBadTotal(int badTotal) {
        mBadTotal = badTotal;
    }

    public int getPeopleCount() {
        return mPeopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        mPeopleCount = peopleCount;
    }

    public List<NewSpeechReadAnswerInfo> getAnswerslist() {
        return mAnswerslist;
    }

    public void setAnswerslist(List<NewSpeechReadAnswerInfo> answerslist) {
        mAnswerslist = answerslist;
    }

    public String getAnswers() {
        return mAnswers;
    }

    public void setAnswers(String answers) {
        mAnswers = answers;
    }

    public String getSubId() {
        return mSubId;
    }

    public void setSubId(String subId) {
        mSubId = subId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mModuleConfigId);
        dest.writeString(mModuleUnitConfigId);
        dest.writeString(mOralunitId);
        dest.writeString(mUserId);
        dest.writeFloat(mScore);
        dest.writeFloat(mFluency);
        dest.writeFloat(mAccuracy);
        dest.writeFloat(mIntegrity);
        dest.writeInt(mIsSentence);
        dest.writeInt(mTotal);
        dest.writeInt(mFineTotal);
        dest.writeInt(mBadTotal);
        dest.writeInt(mPeopleCount);
        // Calls writeToParcel on each element, so the reading side must pass
        // NewSpeechReadAnswerInfo.CREATOR to rebuild them.
        dest.writeTypedList(mAnswerslist);
        dest.writeString(mAnswers);
        dest.writeString(mSubId);
    }

    /**
     * Overwrites every field of this existing instance in the same order as writeToParcel; unlike
     * CREATOR it makes no new object. The Parcel must be positioned at the start of data written
     * by writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        mId = parcel.readString();
        mModuleConfigId = parcel.readString();
        mModuleUnitConfigId = parcel.readString();
        mOralunitId = parcel.readString();
        mUserId = parcel.readString();
        mScore = parcel.readFloat();
        mFluency = parcel.readFloat();
        mAccuracy = parcel.readFloat();
        mIntegrity = parcel.readFloat();
        mIsSentence = parcel.readInt();
        mTotal = parcel.readInt();
        mFineTotal = parcel.readInt();
        mBadTotal = parcel.readInt();
        mPeopleCount = parcel.readInt();
        mAnswerslist = parcel.createTypedArrayList(NewSpeechReadAnswerInfo.CREATOR);
        mAnswers = parcel.readString();
        mSubId = parcel.readString();
    }

    /**
     * Used by CREATOR; repeats readFromParcel step by step, so both must stay in the write order.
     */
    protected NewSpeechPracticeResultInfo(Parcel in) {
        mId = in.readString();
        mModuleConfigId = in.readString();
        mModuleUnitConfigId = in.readString();
        mOralunitId = in.readString();
        mUserId = in.readString();
        mScore = in.readFloat();
        mFluency = in.readFloat();
        mAccuracy = in.readFloat();
        mIntegrity = in.readFloat();
        mIsSentence = in.readInt();
        mTotal = in.readInt();
        mFineTotal = in.readInt();
        mBadTotal = in.readInt();
        mPeopleCount = in.readInt();
        mAnswerslist = in.createTypedArrayList(NewSpeechReadAnswerInfo.CREATOR);
        mAnswers = in.readString();
        mSubId = in.readString();
    }

    /**
     * Required by the Parcelable contract so Android can rebuild instances, and arrays or lists of
     * them, from a Parcel.
     */
    public static final Creator<NewSpeechPracticeResultInfo> CREATOR = new Creator<NewSpeechPracticeResultInfo>() {
        @Override
        public NewSpeechPracticeResultInfo createFromParcel(Parcel in) {
            return new NewSpeechPracticeResultInfo(in);
        }

        @Override
        public NewSpeechPracticeResultInfo[] newArray(int size) {
            return new NewSpeechPracticeResultInfo[size];
        }
    };
}
