/*
 * Holds one picture book's catalogue data together with the current student's progress flags for
 * it, and lets the whole record travel between Android components as a Parcel. writeToParcel
 * writes the fields in one fixed order. The protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order to build a new object, and readFromParcel does the same to
 * refill an existing one. Nested vocabulary entries travel as a typed list of
 * PictureBookVocabularyInfo. The remaining methods are plain accessors with no checks, so any
 * String or the list may be null unless something set it.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 绘本信息
 */
public class PictureBookInfo implements Parcelable {

    private String mId;//	绘本id
    private String mRemarks;//	备注信息
    private String mCreateDate;//	创建时间
    private String mUpdateDate;//	更新时间
    private String mName;//	绘本名称
    private String mTranslateName;//	翻译名称
    private int mSort;//	排列序号
    private String mImage1;//	图
    private String mExpand1;//	扩展字段1
    /**
     * Kept as a String rather than a boolean, like the other is* fields below; nothing in this
     * class interprets the text, so callers decide which values mean yes or no, and null is
     * possible.
     */
    private String isCompetition;//	是否是比赛
    private String mFirstCategory;//	一级分类
    private String mFirstCategoryName;//	一级分类名
    private String mSecondCategory;//	二级分类
    private String mSecondCategoryName;//	二级分类名
    private String mIntroduction;//	内容简介
    private int mReadTime;//	阅读规定时长
    private int mExerciseTime;//	答题规定时长
    private String mSubject;//	主题
    private String mReadDifficulty;//	阅读等级
    private String mGrade;//	年级
    private String mDifficultyLevel;//	难度等级
    private String mDifficultyLevelName;//	难度等级名
    private String isRedeemCode;//	是否需要兑换码
    private String mRedeemCode;//	兑换码
    private String mOssFilePath;//	绘本资源目录
    private String mReleaseState;//	发布状态
    private String mScreenFormat;//	屏幕格式
    private String mPutawayStatus;//	上架状态
    private int mFinishTime;//	完成时限
    private String mMp3File;//	音频文件
    private String isTranscribe;//	是否有转写
    private String isPractise;//	是否有练习
    /**
     * The has* fields from here on are real booleans, unlike the String is* flags above, and each
     * one travels through the parcel as a single byte.
     */
    private boolean hasRead;//		学生是否读过该绘本
    private boolean hasDubbing;//		学生是否配音过该绘本
    private boolean hasPractice;//		学生是否做过该绘本练习
    private int mVocabularyQuantity;//	绘本词汇量
    private boolean hasCollect;//		学生是否收藏了该绘本
    private int mBookReadAuth;//	老师布置的绘本权限次数
    private boolean hasExchange;//		老师是否布置了需要兑换码才能读的绘本
    private int mPartakeNum;
    /**
     * May be null; writeTypedList records a null marker and createTypedArrayList turns it back
     * into null, while a non-null list comes back as a new ArrayList of freshly created
     * PictureBookVocabularyInfo objects.
     */
    private List<PictureBookVocabularyInfo> mWordVoList;
    private String mTopicName;
    private String mHotspotName;
    private String mSeriesId;
    private String mSeriesName;
    private String mBookReadId;
    private int mQuestionNum;
    private int mWordNum;


    /**
     * Leaves every String and the list null, every int zero and every boolean false; an object
     * built this way gets its values only through the setters.
     */
    public PictureBookInfo() {
    }


    /**
     * A Parcel stores values by position with no field names, so this order is the format both
     * readers depend on. Inserting, removing or retyping a field here without the same change at
     * the same spot in readFromParcel and in the Parcel constructor shifts every later read. For
     * example, writing mSort with writeString while still reading it with readInt would make
     * mImage1 and every field after it decode from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mRemarks);
        dest.writeString(this.mCreateDate);
        dest.writeString(this.mUpdateDate);
        dest.writeString(this.mName);
        dest.writeString(this.mTranslateName);
        dest.writeInt(this.mSort);
        dest.writeString(this.mImage1);
        dest.writeString(this.mExpand1);
        dest.writeString(this.isCompetition);
        dest.writeString(this.mFirstCategory);
        dest.writeString(this.mFirstCategoryName);
        dest.writeString(this.mSecondCategory);
        dest.writeString(this.mSecondCategoryName);
        dest.writeString(this.mIntroduction);
        dest.writeInt(this.mReadTime);
        dest.writeInt(this.mExerciseTime);
        dest.writeString(this.mSubject);
        dest.writeString(this.mReadDifficulty);
        dest.writeString(this.mGrade);
        dest.writeString(this.mDifficultyLevel);
        dest.writeString(this.mDifficultyLevelName);
        dest.writeString(this.isRedeemCode);
        dest.writeString(this.mRedeemCode);
        dest.writeString(this.mOssFilePath);
        dest.writeString(this.mReleaseState);
        dest.writeString(this.mScreenFormat);
        dest.writeString(this.mPutawayStatus);
        dest.writeInt(this.mFinishTime);
        dest.writeString(this.mMp3File);
        dest.writeString(this.isTranscribe);
        dest.writeString(this.isPractise);
        // Each boolean is encoded as one byte, 1 for true and 0 for false; the readers treat any
        // non-zero byte as true.
        dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDubbing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasPractice ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mVocabularyQuantity);
        dest.writeByte(this.hasCollect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mBookReadAuth);
        dest.writeByte(this.hasExchange ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mPartakeNum);
        // Writes the list length, or a null marker, and then each element through
        // PictureBookVocabularyInfo's own writeToParcel, so that class has to keep its own write
        // and read orders in step as well.
        dest.writeTypedList(this.mWordVoList);
        dest.writeString(this.mTopicName);
        dest.writeString(this.mHotspotName);
        dest.writeString(this.mSeriesId);
        dest.writeString(this.mSeriesName);
        dest.writeString(this.mBookReadId);
        dest.writeInt(this.mQuestionNum);
        // Last value written; a field appended after it must also be read last in both readers, or
        // the final reads pick up the wrong data.
        dest.writeInt(mWordNum);
    }

    /**
     * Overwrites this instance in place, in the same order as the Parcel constructor, and is not
     * reached through CREATOR, so it serves callers that want to refill an object they already
     * hold. The Parcel must be positioned at the start of data written by this class's
     * writeToParcel; starting anywhere else leaves every field assigned from the wrong bytes.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mRemarks = source.readString();
        this.mCreateDate = source.readString();
        this.mUpdateDate = source.readString();
        this.mName = source.readString();
        this.mTranslateName = source.readString();
        this.mSort = source.readInt();
        this.mImage1 = source.readString();
        this.mExpand1 = source.readString();
        this.isCompetition = source.readString();
        this.mFirstCategory = source.readString();
        this.mFirstCategoryName = source.readString();
        this.mSecondCategory = source.readString();
        this.mSecondCategoryName = source.readString();
        this.mIntroduction = source.readString();
        this.mReadTime = source.readInt();
        this.mExerciseTime = source.readInt();
        this.mSubject = source.readString();
        this.mReadDifficulty = source.readString();
        this.mGrade = source.readString();
        this.mDifficultyLevel = source.readString();
        this.mDifficultyLevelName = source.readString();
        this.isRedeemCode = source.readString();
        this.mRedeemCode = source.readString();
        this.mOssFilePath = source.readString();
        this.mReleaseState = source.readString();
        this.mScreenFormat = source.readString();
        this.mPutawayStatus = source.readString();
        this.mFinishTime = source.readInt();
        this.mMp3File = source.readString();
        this.isTranscribe = source.readString();
        this.isPractise = source.readString();
        this.hasRead = source.readByte() != 0;
        this.hasDubbing = source.readByte() != 0;
        this.hasPractice = source.readByte() != 0;
        this.mVocabularyQuantity = source.readInt();
        this.hasCollect = source.readByte() != 0;
        this.mBookReadAuth = source.readInt();
        this.hasExchange = source.readByte() != 0;
        this.mPartakeNum = source.readInt();
        // Returns null when null was written, so code that reads this object back must not assume
        // the vocabulary list exists.
        this.mWordVoList = source.createTypedArrayList(PictureBookVocabularyInfo.CREATOR);
        this.mTopicName = source.readString();
        this.mHotspotName = source.readString();
        this.mSeriesId = source.readString();
        this.mSeriesName = source.readString();
        this.mBookReadId = source.readString();
        this.mQuestionNum = source.readInt();
        this.mWordNum = source.readInt();
    }

    /**
     * CREATOR.createFromParcel builds new instances through this constructor. Its read sequence
     * duplicates readFromParcel line for line, so both have to be edited together whenever
     * writeToParcel changes.
     */
    protected PictureBookInfo(Parcel in) {
        this.mId = in.readString();
        this.mRemarks = in.readString();
        this.mCreateDate = in.readString();
        this.mUpdateDate = in.readString();
        this.mName = in.readString();
        this.mTranslateName = in.readString();
        this.mSort = in.readInt();
        this.mImage1 = in.readString();
        this.mExpand1 = in.readString();
        this.isCompetition = in.readString();
        this.mFirstCategory = in.readString();
        this.mFirstCategoryName = in.readString();
        this.mSecondCategory = in.readString();
        this.mSecondCategoryName = in.readString();
        this.mIntroduction = in.readString();
        this.mReadTime = in.readInt();
        this.mExerciseTime = in.readInt();
        this.mSubject = in.readString();
        this.mReadDifficulty = in.readString();
        this.mGrade = in.readString();
        this.mDifficultyLevel = in.readString();
        this.mDifficultyLevelName = in.readString();
        this.isRedeemCode = in.readString();
        this.mRedeemCode = in.readString();
        this.mOssFilePath = in.readString();
        this.mReleaseState = in.readString();
        this.mScreenFormat = in.readString();
        this.mPutawayStatus = in.readString();
        this.mFinishTime = in.readInt();
        this.mMp3File = in.readString();
        this.isTranscribe = in.readString();
        this.isPractise = in.readString();
        this.hasRead = in.readByte() != 0;
        this.hasDubbing = in.readByte() != 0;
        this.hasPractice = in.readByte() != 0;
        this.mVocabularyQuantity = in.readInt();
        this.hasCollect = in.readByte() != 0;
        this.mBookReadAuth = in.readInt();
        this.hasExchange = in.readByte() != 0;
        this.mPartakeNum = in.readInt();
        // Same list decoding as in readFromParcel: a written null comes back as null, and a list
        // comes back as a new ArrayList.
        this.mWordVoList = in.createTypedArrayList(PictureBookVocabularyInfo.CREATOR);
        this.mTopicName = in.readString();
        this.mHotspotName = in.readString();
        this.mSeriesId = in.readString();
        this.mSeriesName = in.readString();
        this.mBookReadId = in.readString();
        this.mQuestionNum = in.readInt();
        this.mWordNum = in.readInt();
    }

    /**
     * The Android Parcelable contract looks up this public static field by name to recreate
     * objects, for instance when a PictureBookInfo is put into an Intent extra or a Bundle and
     * read back; renaming or removing it breaks unparceling.
     */
    public static final Creator<PictureBookInfo> CREATOR = new Creator<PictureBookInfo>() {
        @Override
        public PictureBookInfo createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads this object's fields starting at
            // the Parcel's current position.
            return new PictureBookInfo(source);
        }

        @Override
        public PictureBookInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills the
            // slots itself.
            return new PictureBookInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field written is a file descriptor, so the parcel needs no special
        // content flags.
        return 0;
    }

    public int getBookReadAuth() {
        return mBookReadAuth;
    }

    public String getBookReadId() {
        return mBookReadId;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public String getDifficultyLevel() {
        return mDifficultyLevel;
    }

    public String getDifficultyLevelName() {
        return mDifficultyLevelName;
    }

    public int getExerciseTime() {
        return mExerciseTime;
    }

    public String getExpand1() {
        return mExpand1;
    }

    public int getFinishTime() {
        return mFinishTime;
    }

    public String getFirstCategory() {
        return mFirstCategory;
    }

    public String getFirstCategoryName() {
        return mFirstCategoryName;
    }

    public String getGrade() {
        return mGrade;
    }

    public String getHotspotName() {
        return mHotspotName;
    }

    public String getId() {
        return mId;
    }

    public String getImage1() {
        return mImage1;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public String getIsCompetition() {
        // Returns the raw String flag unchanged, possibly null; callers have to compare the text
        // themselves.
        return isCompetition;
    }

    public String getIsPractise() {
        return isPractise;
    }

    public String getIsRedeemCode() {
        return isRedeemCode;
    }

    public String getIsTranscribe() {
        return isTranscribe;
    }

    public String getMp3File() {
        return mMp3File;
    }

    public String getName() {
        return mName;
    }

    public String getOssFilePath() {
        return mOssFilePath;
    }

    public int getPartakeNum() {
        return mPartakeNum;
    }

    public String getPutawayStatus() {
        return mPutawayStatus;
    }

    public int getQuestionNum() {
        return mQuestionNum;
    }

    public String getReadDifficulty() {
        return mReadDifficulty;
    }

    public int getReadTime() {
        return mReadTime;
    }

    public String getRedeemCode() {
        return mRedeemCode;
    }

    public String getReleaseState() {
        return mReleaseState;
    }

    public String getRemarks() {
        return mRemarks;
    }

    public String getScreenFormat() {
        return mScreenFormat;
    }

    public String getSecondCategory() {
        return mSecondCategory;
    }

    public String getSecondCategoryName() {
        return mSecondCategoryName;
    }

    public String getSeriesId() {
        return mSeriesId;
    }

    public String getSeriesName() {
        return mSeriesName;
    }

    public int getSort() {
        return mSort;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getTopicName() {
        return mTopicName;
    }

    public String getTranslateName() {
        return mTranslateName;
    }

    public String getUpdateDate() {
        return mUpdateDate;
    }

    public int getVocabularyQuantity() {
        return mVocabularyQuantity;
    }

    public int getWordNum() {
        return mWordNum;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object and in its next parcel.
     */
    public List<PictureBookVocabularyInfo> getWordVoList() {
        return mWordVoList;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public boolean isHasDubbing() {
        return hasDubbing;
    }

    public boolean isHasExchange() {
        return hasExchange;
    }

    public boolean isHasPractice() {
        return hasPractice;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setBookReadAuth(int bookReadAuth) {
        mBookReadAuth = bookReadAuth;
    }

    public void setBookReadId(String bookReadId) {
        mBookReadId = bookReadId;
    }

    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        mDifficultyLevel = difficultyLevel;
    }

    public void setDifficultyLevelName(String difficultyLevelName) {
        mDifficultyLevelName = difficultyLevelName;
    }

    public void setExerciseTime(int exerciseTime) {
        mExerciseTime = exerciseTime;
    }

    public void setExpand1(String expand1) {
        mExpand1 = expand1;
    }

    public void setFinishTime(int finishTime) {
        mFinishTime = finishTime;
    }

    public void setFirstCategory(String firstCategory) {
        mFirstCategory = firstCategory;
    }

    public void setFirstCategoryName(String firstCategoryName) {
        mFirstCategoryName = firstCategoryName;
    }

    public void setGrade(String grade) {
        mGrade = grade;
    }

    /**
     * The setters change only this in-memory object; other components see a new value only after
     * the object is parcelled and passed to them again.
     */
    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public void setHasDubbing(boolean hasDubbing) {
        this.hasDubbing = hasDubbing;
    }

    public void setHasExchange(boolean hasExchange) {
        this.hasExchange = hasExchange;
    }

    public void setHasPractice(boolean hasPractice) {
        this.hasPractice = hasPractice;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setHotspotName(String hotspotName) {
        mHotspotName = hotspotName;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImage1(String image1) {
        mImage1 = image1;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }

    public void setIsCompetition(String isCompetition) {
        this.isCompetition = isCompetition;
    }

    public void setIsPractise(String isPractise) {
        this.isPractise = isPractise;
    }

    public void setIsRedeemCode(String isRedeemCode) {
        this.isRedeemCode = isRedeemCode;
    }

    public void setIsTranscribe(String isTranscribe) {
        this.isTranscribe = isTranscribe;
    }

    public void setMp3File(String mp3File) {
        mMp3File = mp3File;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOssFilePath(String ossFilePath) {
        mOssFilePath = ossFilePath;
    }

    public void setPartakeNum(int partakeNum) {
        mPartakeNum = partakeNum;
    }

    public void setPutawayStatus(String putawayStatus) {
        mPutawayStatus = putawayStatus;
    }

    public void setQuestionNum(int questionNum) {
        mQuestionNum = questionNum;
    }

    public void setReadDifficulty(String readDifficulty) {
        mReadDifficulty = readDifficulty;
    }

    public void setReadTime(int readTime) {
        mReadTime = readTime;
    }

    public void setRedeemCode(String redeemCode) {
        mRedeemCode = redeemCode;
    }

    public void setReleaseState(String releaseState) {
        mReleaseState = releaseState;
    }

    public void setRemarks(String remarks) {
        mRemarks = remarks;
    }

    public void setScreenFormat(String screenFormat) {
        mScreenFormat = screenFormat;
    }

    public void setSecondCategory(String secondCategory) {
        mSecondCategory = secondCategory;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        mSecondCategoryName = secondCategoryName;
    }

    public void setSeriesId(String seriesId) {
        mSeriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        mSeriesName = seriesName;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setTopicName(String topicName) {
        mTopicName = topicName;
    }

    public void setTranslateName(String translateName) {
        mTranslateName = translateName;
    }

    public void setUpdateDate(String updateDate) {
        mUpdateDate = updateDate;
    }

    public void setVocabularyQuantity(int vocabularyQuantity) {
        mVocabularyQuantity = vocabularyQuantity;
    }

    public void setWordNum(int wordNum) {
        mWordNum = wordNum;
    }

    public void setWordVoList(List<PictureBookVocabularyInfo> wordVoList) {
        // Keeps the caller's list reference, so later edits to that list also change this object;
        // null is accepted and parcels as null.
        mWordVoList = wordVoList;
    }
}
