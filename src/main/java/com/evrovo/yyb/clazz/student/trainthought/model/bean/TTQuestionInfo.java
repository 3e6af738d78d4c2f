/*
 * Holds one question's data, with its answer list, resource info and tag list, as an Android
 * Parcelable so it can travel between components. writeToParcel writes the fields in a fixed
 * order, and both the Parcel constructor (reached through CREATOR) and readFromParcel read them
 * back in that same order. The nested resource info is written as a self-describing Parcelable,
 * the answer list as a typed list and the tag list through the generic list path. Apart from
 * serialization the class only stores values through plain getters and setters, with no checks or
 * copying.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TTQuestionInfo implements Parcelable {
    private String mId;
    private String mClassId;
    private String mClassName;
    //题目id
    private String mQuestionId;
    private String mPageNumber;
    private String mQuestionPage;
    private String mQuestionChildType;
    private String mQuestionChildTypeName;
    private String mIsFree;
    private String mSource;
    private String mSourceName;
    private String mHaveVideo;
    private String mSummary;
    private String mSummaryImage;
    private String mTitle;
    private String mTitleImage;
    private String mCaption;
    private String mKeyword;
    private float mDifficultyCot;
    private String mAnalyzesMp4;
    private int mQuestionCount;
    private String mIsUseful;
    private String mNextQuestionId;
    private String mNextClassId;
    private String mNextIsFree;

    /**
     * Written with writeTypedList and rebuilt with TTQuestionAnswerInfo.CREATOR, so a null list
     * round-trips as null rather than empty.
     */
    private List<TTQuestionAnswerInfo> mReferenceList;

    //出题资源
    private TTQuestionResourceInfo mResourceInfo;

    //知识点
    private List<TTQuestionTagInfo> mTagInfoList;

    /**
     * Leaves every String, list and resource field null and the two numbers zero until setters or
     * readFromParcel fill them.
     */
    public TTQuestionInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the wire format: the Parcel constructor and readFromParcel read
     * the same sequence, so adding, removing or reordering a field must be done in all three
     * places or every later field is read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mClassId);
        dest.writeString(this.mClassName);
        dest.writeString(this.mQuestionId);
        dest.writeString(this.mPageNumber);
        dest.writeString(this.mQuestionPage);
        dest.writeString(this.mQuestionChildType);
        dest.writeString(this.mQuestionChildTypeName);
        dest.writeString(this.mIsFree);
        dest.writeString(this.mSource);
        dest.writeString(this.mSourceName);
        dest.writeString(this.mHaveVideo);
        dest.writeString(this.mSummary);
        dest.writeString(this.mSummaryImage);
        dest.writeString(this.mTitle);
        dest.writeString(this.mTitleImage);
        dest.writeString(this.mCaption);
        dest.writeString(this.mKeyword);
        // Float and int use their own primitive calls; reading either back with readString, or
        // moving it, would shift every value after it.
        dest.writeFloat(this.mDifficultyCot);
        dest.writeString(this.mAnalyzesMp4);
        dest.writeInt(this.mQuestionCount);
        dest.writeString(this.mIsUseful);
        dest.writeString(this.mNextQuestionId);
        dest.writeString(this.mNextClassId);
        dest.writeString(this.mNextIsFree);
        // writeTypedList writes a count and then each element without its class name, which is why
        // the reader must supply TTQuestionAnswerInfo.CREATOR; a null list is written as count -1.
        dest.writeTypedList(this.mReferenceList);
        // writeParcelable stores the class name first, so readParcelable can find the right
        // CREATOR with the given class loader; a null resource reads back as null.
        dest.writeParcelable(this.mResourceInfo, flags);
        // writeList writes a count and then each element with a type tag, so each tag object goes
        // through Parcel's generic value writing.
        dest.writeList(this.mTagInfoList);
    }

    /**
     * Refills an existing instance from a parcel in the same order as the Parcel constructor,
     * overwriting every field; it must stay in step with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mClassId = source.readString();
        this.mClassName = source.readString();
        this.mQuestionId = source.readString();
        this.mPageNumber = source.readString();
        this.mQuestionPage = source.readString();
        this.mQuestionChildType = source.readString();
        this.mQuestionChildTypeName = source.readString();
        this.mIsFree = source.readString();
        this.mSource = source.readString();
        this.mSourceName = source.readString();
        this.mHaveVideo = source.readString();
        this.mSummary = source.readString();
        this.mSummaryImage = source.readString();
        this.mTitle = source.readString();
        this.mTitleImage = source.readString();
        this.mCaption = source.readString();
        this.mKeyword = source.readString();
        this.mDifficultyCot = source.readFloat();
        this.mAnalyzesMp4 = source.readString();
        this.mQuestionCount = source.readInt();
        this.mIsUseful = source.readString();
        this.mNextQuestionId = source.readString();
        this.mNextClassId = source.readString();
        this.mNextIsFree = source.readString();
        this.mReferenceList = source.createTypedArrayList(TTQuestionAnswerInfo.CREATOR);
        this.mResourceInfo = source.readParcelable(TTQuestionResourceInfo.class.getClassLoader());
        // readList appends into the list it is given, so a fresh list is made first; as a result
        // the tag list is never null after reading, and a null list written as -1 comes back
        // empty.
        this.mTagInfoList = new ArrayList<TTQuestionTagInfo>();
        source.readList(this.mTagInfoList, TTQuestionTagInfo.class.getClassLoader());
    }

    /**
     * Called only through CREATOR when Android rebuilds an instance; the read order mirrors
     * writeToParcel field for field.
     */
    protected TTQuestionInfo(Parcel in) {
        this.mId = in.readString();
        this.mClassId = in.readString();
        this.mClassName = in.readString();
        this.mQuestionId = in.readString();
        this.mPageNumber = in.readString();
        this.mQuestionPage = in.readString();
        this.mQuestionChildType = in.readString();
        this.mQuestionChildTypeName = in.readString();
        this.mIsFree = in.readString();
        this.mSource = in.readString();
        this.mSourceName = in.readString();
        this.mHaveVideo = in.readString();
        this.mSummary = in.readString();
        this.mSummaryImage = in.readString();
        this.mTitle = in.readString();
        this.mTitleImage = in.readString();
        this.mCaption = in.readString();
        this.mKeyword = in.readString();
        this.mDifficultyCot = in.readFloat();
        this.mAnalyzesMp4 = in.readString();
        this.mQuestionCount = in.readInt();
        this.mIsUseful = in.readString();
        this.mNextQuestionId = in.readString();
        this.mNextClassId = in.readString();
        this.mNextIsFree = in.readString();
        this.mReferenceList = in.createTypedArrayList(TTQuestionAnswerInfo.CREATOR);
        this.mResourceInfo = in.readParcelable(TTQuestionResourceInfo.class.getClassLoader());
        this.mTagInfoList = new ArrayList<TTQuestionTagInfo>();
        in.readList(this.mTagInfoList, TTQuestionTagInfo.class.getClassLoader());
    }

    /**
     * Android locates this static field by its exact name to rebuild instances, for example when
     * readParcelable or createTypedArrayList meets this type.
     */
    public static final Parcelable.Creator<TTQuestionInfo> CREATOR = new Parcelable.Creator<TTQuestionInfo>() {
        @Override
        public TTQuestionInfo createFromParcel(Parcel source) {
            return new TTQuestionInfo(source);
        }

        @Override
        public TTQuestionInfo[] newArray(int size) {
            return new TTQuestionInfo[size];
        }
    };

    public String getAnalyzesMp4() {
        return mAnalyzesMp4;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getClassId() {
        return mClassId;
    }

    public String getClassName() {
        return mClassName;
    }

    public float getDifficultyCot() {
        return mDifficultyCot;
    }

    public String getHaveVideo() {
        return mHaveVideo;
    }

    public String getId() {
        return mId;
    }

    public String getIsFree() {
        return mIsFree;
    }

    public String getIsUseful() {
        return mIsUseful;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getNextClassId() {
        return mNextClassId;
    }

    public String getNextIsFree() {
        return mNextIsFree;
    }

    public String getNextQuestionId() {
        return mNextQuestionId;
    }

    public String getPageNumber() {
        return mPageNumber;
    }

    public String getQuestionChildType() {
        return mQuestionChildType;
    }

    public String getQuestionChildTypeName() {
        return mQuestionChildTypeName;
    }

    public int getQuestionCount() {
        return mQuestionCount;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public String getQuestionPage() {
        return mQuestionPage;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this object too.
     */
    public List<TTQuestionAnswerInfo> getReferenceList() {
        return mReferenceList;
    }

    public TTQuestionResourceInfo getResourceInfo() {
        return mResourceInfo;
    }

    public String getSource() {
        return mSource;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getSummaryImage() {
        return mSummaryImage;
    }

    /**
     * Returns the stored list itself; after a parcel read it is a fresh ArrayList that is never
     * null.
     */
    public List<TTQuestionTagInfo> getTagInfoList() {
        return mTagInfoList;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTitleImage() {
        return mTitleImage;
    }

    public void setAnalyzesMp4(String analyzesMp4) {
        mAnalyzesMp4 = analyzesMp4;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public void setClassId(String classId) {
        mClassId = classId;
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    public void setDifficultyCot(float difficultyCot) {
        mDifficultyCot = difficultyCot;
    }

    public void setHaveVideo(String haveVideo) {
        mHaveVideo = haveVideo;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIsFree(String isFree) {
        mIsFree = isFree;
    }

    public void setIsUseful(String isUseful) {
        mIsUseful = isUseful;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setNextClassId(String nextClassId) {
        mNextClassId = nextClassId;
    }

    public void setNextIsFree(String nextIsFree) {
        mNextIsFree = nextIsFree;
    }

    public void setNextQuestionId(String nextQuestionId) {
        mNextQuestionId = nextQuestionId;
    }

    public void setPageNumber(String pageNumber) {
        mPageNumber = pageNumber;
    }

    public void setQuestionChildType(String questionChildType) {
        mQuestionChildType = questionChildType;
    }

    public void setQuestionChildTypeName(String questionChildTypeName) {
        mQuestionChildTypeName = questionChildTypeName;
    }

    public void setQuestionCount(int questionCount) {
        mQuestionCount = questionCount;
    }

    public void setQuestionId(String questionId) {
        mQuestionId = questionId;
    }

    public void setQuestionPage(String questionPage) {
        mQuestionPage = questionPage;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setReferenceList(List<TTQuestionAnswerInfo> referenceList) {
        this.mReferenceList = referenceList;
    }

    public void setResourceInfo(TTQuestionResourceInfo resourceInfo) {
        mResourceInfo = resourceInfo;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setSourceName(String sourceName) {
        mSourceName = sourceName;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public void setSummaryImage(String summaryImage) {
        mSummaryImage = summaryImage;
    }

    /**
     * A null set here is written by writeList as -1 and, after a round trip, reads back as an
     * empty list.
     */
    public void setTagInfoList(List<TTQuestionTagInfo> tagInfoList) {
        mTagInfoList = tagInfoList;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleImage(String titleImage) {
        mTitleImage = titleImage;
    }
}
