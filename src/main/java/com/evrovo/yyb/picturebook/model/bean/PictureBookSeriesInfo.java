/*
 * Holds the description of a picture-book series: ids and categories, names, cover and header
 * images, promotion text, introduction, grade, difficulty, redeem-code details, whether it has
 * already been redeemed, how many books it holds, its subject and its shelf status. Apart from the
 * Parcelable code, it has only getters and setters with no checks. writeToParcel writes seventeen
 * values in a fixed order, and the Parcel constructor reads them back one to one. There is no
 * readFromParcel, so an existing instance cannot be refilled from a parcel.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBookSeriesInfo implements Parcelable {

    private String mId;                     // 绘本系列ID
    private String mFirstCategory;          // 一级分类
    private String mSecondCategory;         // 二级分类
    private String mName;                   // 绘本名称
    private String mTranslateName;          // 绘本译名
    private String mFrontCoverImage;        // 绘本封面
    private String mHeadImage;              // 绘本题头
    private String mPopularize;             // 推广语
    private String mIntroduction;           // 绘本简介
    private String mGrade;                  // 适应年级
    private String mDifficultyLevel;        // 难度等级
    /**
     * Kept as a text flag, unlike hasExchange below, which is a real boolean. The two are set and
     * parcelled independently of each other.
     */
    private String mIsExchange;             // 通过兑换码兑换

    private String mRedeemCode;             // 兑换码以及提示信息
    private boolean hasExchange;            // 是否已经兑换
    private int mBookReadNum;               // 绘本数量(该系列绘本有多少个绘本)
    private String mSubject;                // 绘本主题
    /**
     * Stored as text; no conversion to a number happens in this class.
     */
    private String mPutawayStatus;          // 绘本上架状态(0：下架；1：上架)

    /**
     * Leaves every string null, hasExchange false and the book count 0 until setters or a parcel
     * fill them.
     */
    public PictureBookSeriesInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mFirstCategory);
        dest.writeString(this.mSecondCategory);
        dest.writeString(this.mName);
        dest.writeString(this.mTranslateName);
        dest.writeString(this.mFrontCoverImage);
        dest.writeString(this.mHeadImage);
        dest.writeString(this.mPopularize);
        dest.writeString(this.mIntroduction);
        dest.writeString(this.mGrade);
        dest.writeString(this.mDifficultyLevel);
        dest.writeString(this.mIsExchange);
        dest.writeString(this.mRedeemCode);
        // The boolean is written as byte 1 or 0 and read back with a non-zero test.
        dest.writeByte(this.hasExchange ? (byte) 1 : (byte) 0);
        // The book count sits between the byte flag and the last two strings, so reordering either
        // side shifts every later read.
        dest.writeInt(this.mBookReadNum);
        dest.writeString(this.mSubject);
        dest.writeString(this.mPutawayStatus);
    }

    /**
     * Reads exactly the seventeen values in writeToParcel order. A new field has to be added at
     * the same position in both methods.
     */
    protected PictureBookSeriesInfo(Parcel in) {
        this.mId = in.readString();
        this.mFirstCategory = in.readString();
        this.mSecondCategory = in.readString();
        this.mName = in.readString();
        this.mTranslateName = in.readString();
        this.mFrontCoverImage = in.readString();
        this.mHeadImage = in.readString();
        this.mPopularize = in.readString();
        this.mIntroduction = in.readString();
        this.mGrade = in.readString();
        this.mDifficultyLevel = in.readString();
        this.mIsExchange = in.readString();
        this.mRedeemCode = in.readString();
        this.hasExchange = in.readByte() != 0;
        this.mBookReadNum = in.readInt();
        this.mSubject = in.readString();
        this.mPutawayStatus = in.readString();
    }

    public static final Creator<PictureBookSeriesInfo> CREATOR = new Creator<PictureBookSeriesInfo>() {
        @Override
        public PictureBookSeriesInfo createFromParcel(Parcel source) {
            return new PictureBookSeriesInfo(source);
        }

        @Override
        public PictureBookSeriesInfo[] newArray(int size) {
            return new PictureBookSeriesInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBookReadNum() {
        return mBookReadNum;
    }

    public String getDifficultyLevel() {
        return mDifficultyLevel;
    }

    public String getFirstCategory() {
        return mFirstCategory;
    }

    public String getFrontCoverImage() {
        return mFrontCoverImage;
    }

    public String getGrade() {
        return mGrade;
    }

    public String getHeadImage() {
        return mHeadImage;
    }

    public String getId() {
        return mId;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    /**
     * Returns the raw text flag; it is not turned into a boolean here.
     */
    public String getIsExchange() {
        return mIsExchange;
    }

    public String getName() {
        return mName;
    }

    public String getPopularize() {
        return mPopularize;
    }

    public String getPutawayStatus() {
        return mPutawayStatus;
    }

    public String getRedeemCode() {
        return mRedeemCode;
    }

    public String getSecondCategory() {
        return mSecondCategory;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getTranslateName() {
        return mTranslateName;
    }

    public boolean isHasExchange() {
        return hasExchange;
    }

    public void setBookReadNum(int bookReadNum) {
        mBookReadNum = bookReadNum;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        mDifficultyLevel = difficultyLevel;
    }

    public void setFirstCategory(String firstCategory) {
        mFirstCategory = firstCategory;
    }

    public void setFrontCoverImage(String frontCoverImage) {
        mFrontCoverImage = frontCoverImage;
    }

    public void setGrade(String grade) {
        mGrade = grade;
    }

    /**
     * The field has no m prefix, so this. is needed to tell it apart from the parameter of the
     * same name.
     */
    public void setHasExchange(boolean hasExchange) {
        this.hasExchange = hasExchange;
    }

    public void setHeadImage(String headImage) {
        mHeadImage = headImage;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }

    public void setIsExchange(String isExchange) {
        mIsExchange = isExchange;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPopularize(String popularize) {
        mPopularize = popularize;
    }

    public void setPutawayStatus(String putawayStatus) {
        mPutawayStatus = putawayStatus;
    }

    public void setRedeemCode(String redeemCode) {
        mRedeemCode = redeemCode;
    }

    public void setSecondCategory(String secondCategory) {
        mSecondCategory = secondCategory;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setTranslateName(String translateName) {
        mTranslateName = translateName;
    }
}
