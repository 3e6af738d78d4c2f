/*
 * Holds one reading material record as an Android Parcelable: seventeen string fields and the int
 * bookReadNum, with getters and setters. writeToParcel writes them in a fixed order, and both the
 * Parcel constructor used by CREATOR and readFromParcel read them back in that same order, so the
 * three must change together. Only setFrontCoverImage alters its input, storing the result of
 * Common.getOssUrl, while the parcel readers assign that field directly.
 */
package com.evrovo.yyb.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class ReadingMaterBean implements Parcelable {
    private String name;
    private String translateName;
    private String subject;
    private String frontCoverImage;
    private String headImage;
    private String firstCategory;
    private String secondCategory;
    private String popularize;
    private String introduction;
    private String grade;
    private String difficultyLevel;
    /**
     * Kept as strings rather than booleans, so they are parcelled with writeString, may be null,
     * and are not interpreted anywhere in this class.
     */
    private String isRecommend;
    private String isExchange;
    private String redeemCode;
    private String putawayStatus;
    private String releaseState;
    private String id;
    /**
     * Parcelled last as an int after the seventeen strings; it is 0 when unset and cannot be null.
     */
    private int bookReadNum;

    /**
     * Stores the value returned by Common.getOssUrl, so getFrontCoverImage returns the converted
     * string; a parcel read restores that stored value without calling getOssUrl again.
     */
    public void setFrontCoverImage(String frontCoverImage) {
        this.frontCoverImage = Common.getOssUrl(frontCoverImage);
    }

    public ReadingMaterBean() {
    }


    /**
     * Returns 0 because no field is a file descriptor, which is the only case the
     * CONTENTS_FILE_DESCRIPTOR flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seventeen strings from name to id, then bookReadNum; writeString encodes null, so
     * unset strings are read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.translateName);
        dest.writeString(this.subject);
        dest.writeString(this.frontCoverImage);
        dest.writeString(this.headImage);
        dest.writeString(this.firstCategory);
        dest.writeString(this.secondCategory);
        dest.writeString(this.popularize);
        dest.writeString(this.introduction);
        dest.writeString(this.grade);
        dest.writeString(this.difficultyLevel);
        dest.writeString(this.isRecommend);
        dest.writeString(this.isExchange);
        dest.writeString(this.redeemCode);
        dest.writeString(this.putawayStatus);
        dest.writeString(this.releaseState);
        dest.writeString(this.id);
        dest.writeInt(this.bookReadNum);
    }

    /**
     * Refills this instance in the exact write order; reading one value out of place shifts every
     * later field and makes readInt consume string data.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.translateName = source.readString();
        this.subject = source.readString();
        this.frontCoverImage = source.readString();
        this.headImage = source.readString();
        this.firstCategory = source.readString();
        this.secondCategory = source.readString();
        this.popularize = source.readString();
        this.introduction = source.readString();
        this.grade = source.readString();
        this.difficultyLevel = source.readString();
        this.isRecommend = source.readString();
        this.isExchange = source.readString();
        this.redeemCode = source.readString();
        this.putawayStatus = source.readString();
        this.releaseState = source.readString();
        this.id = source.readString();
        this.bookReadNum = source.readInt();
    }

    /**
     * Called by CREATOR; its reads must stay identical to readFromParcel and in the order of
     * writeToParcel.
     */
    protected ReadingMaterBean(Parcel in) {
        this.name = in.readString();
        this.translateName = in.readString();
        this.subject = in.readString();
        this.frontCoverImage = in.readString();
        this.headImage = in.readString();
        this.firstCategory = in.readString();
        this.secondCategory = in.readString();
        this.popularize = in.readString();
        this.introduction = in.readString();
        this.grade = in.readString();
        this.difficultyLevel = in.readString();
        this.isRecommend = in.readString();
        this.isExchange = in.readString();
        this.redeemCode = in.readString();
        this.putawayStatus = in.readString();
        this.releaseState = in.readString();
        this.id = in.readString();
        this.bookReadNum = in.readInt();
    }

    /**
     * Public static CREATOR that Parcel looks up to rebuild this class; newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<ReadingMaterBean> CREATOR = new Parcelable.Creator<ReadingMaterBean>() {
        @Override
        public ReadingMaterBean createFromParcel(Parcel source) {
            return new ReadingMaterBean(source);
        }

        @Override
        public ReadingMaterBean[] newArray(int size) {
            return new ReadingMaterBean[size];
        }
    };

    public int getBookReadNum() {
        return bookReadNum;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public String getFirstCategory() {
        return firstCategory;
    }

    public String getFrontCoverImage() {
        return frontCoverImage;
    }

    public String getGrade() {
        return grade;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsExchange() {
        return isExchange;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getName() {
        return name;
    }

    public String getPopularize() {
        return popularize;
    }

    public String getPutawayStatus() {
        return putawayStatus;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public String getReleaseState() {
        return releaseState;
    }

    public String getSecondCategory() {
        return secondCategory;
    }

    public String getSubject() {
        return subject;
    }

    public String getTranslateName() {
        return translateName;
    }

    public void setBookReadNum(int bookReadNum) {
        this.bookReadNum = bookReadNum;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public void setFirstCategory(String firstCategory) {
        this.firstCategory = firstCategory;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Stores headImage as given, unlike setFrontCoverImage, so no Common.getOssUrl conversion is
     * applied to it.
     */
    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    /**
     * Plain assignment; id is the seventeenth value in the parcel, written just before
     * bookReadNum.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsExchange(String isExchange) {
        this.isExchange = isExchange;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopularize(String popularize) {
        this.popularize = popularize;
    }

    public void setPutawayStatus(String putawayStatus) {
        this.putawayStatus = putawayStatus;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public void setReleaseState(String releaseState) {
        this.releaseState = releaseState;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTranslateName(String translateName) {
        this.translateName = translateName;
    }
}
