/*
 * Describes one answered word in a review report: its ids, the word and its meaning, the
 * follow-read audio address, the star count, two timings, a status and a list of word audio
 * addresses. Instances are the elements that EasyWordReviewReportResp parcels with writeList, so
 * each one flattens itself through writeToParcel and is rebuilt by CREATOR's constructor.
 * readFromParcel refills an existing instance instead. All three walk the fourteen fields in one
 * order: eight strings, a float, an int, a string, an int, a string and a final string list.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 闯关答题回看报告答案
 */
public class EasyWordReviewReportWordInfo implements Parcelable {

    /**
     * createFromParcel is what EasyWordReviewReportResp's readList ends up calling for each list
     * element, through the class loader it supplies.
     */
    public static final Creator<EasyWordReviewReportWordInfo> CREATOR = new Creator<EasyWordReviewReportWordInfo>() {
        @Override
        public EasyWordReviewReportWordInfo createFromParcel(Parcel source) {
            return new EasyWordReviewReportWordInfo(source);
        }

        @Override
        public EasyWordReviewReportWordInfo[] newArray(int size) {
            return new EasyWordReviewReportWordInfo[size];
        }
    };

    /**
     * 答题id
     */
    private String mId;
    /**
     * 巧学id
     */
    private String mQiaoxueId;
    /**
     * 题目id
     */
    private String mQuestionId;
    /**
     * 单词id
     */
    private String mWordId;
    /**
     * 单词名称
     */
    private String mName;
    /**
     * 类型
     */
    private String mType;
    /**
     * 用户id
     */
    private String mUserId;
    /**
     * 跟读音频地址
     */
    private String mVoiceUrl;
    /**
     * 星星个数
     */
    private float mStarsNum;
    /**
     * 答题用时
     */
    private int mSpendSeconds;
    /**
     * 单词翻译
     */
    private String mWordMeans;
    /**
     * 掌握用时
     */
    private int mMasterSeconds;
    /**
     * 状态
     */
    private String mStatus;
    /**
     * 单词音频
     */
    private List<String> mWordVoice;

    /**
     * Leaves every string and the audio list null and every number at 0. Callers fill the instance
     * through the setters.
     */
    public EasyWordReviewReportWordInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order below is a contract with both readers. Moving, adding or removing one write
     * without matching both readers shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mId);
        parcel.writeString(this.mQiaoxueId);
        parcel.writeString(this.mQuestionId);
        parcel.writeString(this.mWordId);
        parcel.writeString(this.mName);
        parcel.writeString(this.mType);
        parcel.writeString(this.mUserId);
        parcel.writeString(this.mVoiceUrl);
        // The star count is kept as a float here, while EasyWordStudyRecordInfo keeps it as a
        // String, so moving a value between the two needs an explicit conversion.
        parcel.writeFloat(this.mStarsNum);
        parcel.writeInt(this.mSpendSeconds);
        parcel.writeString(this.mWordMeans);
        parcel.writeInt(this.mMasterSeconds);
        parcel.writeString(this.mStatus);
        // writeStringList writes a count followed by each string. A null list is written as a null
        // marker, for which createStringArrayList returns null, so mWordVoice stays null rather
        // than becoming empty.
        parcel.writeStringList(this.mWordVoice);
    }

    /**
     * Overwrites all fourteen fields of an existing instance, reading in the same order as
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mQiaoxueId = source.readString();
        this.mQuestionId = source.readString();
        this.mWordId = source.readString();
        this.mName = source.readString();
        this.mType = source.readString();
        this.mUserId = source.readString();
        this.mVoiceUrl = source.readString();
        this.mStarsNum = source.readFloat();
        this.mSpendSeconds = source.readInt();
        this.mWordMeans = source.readString();
        this.mMasterSeconds = source.readInt();
        this.mStatus = source.readString();
        // createStringArrayList allocates its own list, so unlike the report list in
        // EasyWordReviewReportResp nothing has to be created beforehand.
        this.mWordVoice = source.createStringArrayList();
    }

    /**
     * Called by CREATOR. It must stay in step with readFromParcel and writeToParcel field by
     * field.
     */
    protected EasyWordReviewReportWordInfo(Parcel source) {
        this.mId = source.readString();
        this.mQiaoxueId = source.readString();
        this.mQuestionId = source.readString();
        this.mWordId = source.readString();
        this.mName = source.readString();
        this.mType = source.readString();
        this.mUserId = source.readString();
        this.mVoiceUrl = source.readString();
        this.mStarsNum = source.readFloat();
        this.mSpendSeconds = source.readInt();
        this.mWordMeans = source.readString();
        this.mMasterSeconds = source.readInt();
        this.mStatus = source.readString();
        this.mWordVoice = source.createStringArrayList();
    }

    public String getId() {
        return mId;
    }

    public int getMasterSeconds() {
        return mMasterSeconds;
    }

    public String getName() {
        return mName;
    }

    public String getQiaoxueId() {
        return mQiaoxueId;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public int getSpendSeconds() {
        return mSpendSeconds;
    }

    public float getStarsNum() {
        return mStarsNum;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getType() {
        return mType;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getVoiceUrl() {
        return mVoiceUrl;
    }

    public String getWordId() {
        return mWordId;
    }

    public String getWordMeans() {
        return mWordMeans;
    }

    public List<String> getWordVoice() {
        return mWordVoice;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setMasterSeconds(int masterSeconds) {
        this.mMasterSeconds = masterSeconds;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setQiaoxueId(String qiaoxueId) {
        this.mQiaoxueId = qiaoxueId;
    }

    public void setQuestionId(String questionId) {
        this.mQuestionId = questionId;
    }

    public void setSpendSeconds(int spendSeconds) {
        this.mSpendSeconds = spendSeconds;
    }

    public void setStarsNum(float starsNum) {
        this.mStarsNum = starsNum;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.mVoiceUrl = voiceUrl;
    }

    public void setWordId(String wordId) {
        this.mWordId = wordId;
    }

    public void setWordMeans(String wordMeans) {
        this.mWordMeans = wordMeans;
    }

    public void setWordVoice(List<String> wordVoice) {
        this.mWordVoice = wordVoice;
    }
}
