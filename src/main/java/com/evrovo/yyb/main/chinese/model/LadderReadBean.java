/*
 * Holds the catalog and per-user fields of one ladder-reading book and carries them between
 * Android components as a Parcelable: identifiers, text, grade and author strings, image and book
 * addresses, counters, state strings and a commodity id. Two members change data on the way
 * through. setImgUrl stores Common.getOssUrl's result, and getFreeCount returns
 * GloableParams.getChineseMathFreeCount applied to the stored count rather than the count itself.
 * writeToParcel and the Parcel constructor share one fixed order of twenty-one values that does
 * not follow declaration order, and CREATOR exposes that constructor to the platform.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;

public class LadderReadBean implements Parcelable {

    private String id;
    private String name;
    private String describes;
    private String imgUrl;
    private String bookUrl;
    /**
     * This is the raw count as set or unparceled. Callers only see it after
     * GloableParams.getChineseMathFreeCount processes it in getFreeCount.
     */
    private int freeCount;
    private String grade;
    private String gradeName;
    private String fascicule;
    private String authorType;
    private String authorName;
    private int chapterNum;
    private int readNum;
    private int likeNum;
    private String readState;
    private String likeState;
    private String ladderReadUserId;
    private String seriesType;
    private String readArticleState;
    private String themeTypeName;
    private String commodityId;

    /**
     * Leaves every string null and every int 0; instances are filled through the setters.
     */
    public LadderReadBean() {
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorType() {
        return authorType;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getDescribes() {
        return describes;
    }

    public String getFascicule() {
        return fascicule;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLadderReadUserId() {
        return ladderReadUserId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getLikeState() {
        return likeState;
    }

    public String getName() {
        return name;
    }

    public String getReadArticleState() {
        return readArticleState;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getReadState() {
        return readState;
    }

    public String getSeriesType() {
        return seriesType;
    }

    public String getThemeTypeName() {
        return themeTypeName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorType(String authorType) {
        this.authorType = authorType;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setFascicule(String fascicule) {
        this.fascicule = fascicule;
    }

    /**
     * Stores the count unchanged; any adjustment happens on read in getFreeCount, not here.
     */
    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLadderReadUserId(String ladderReadUserId) {
        this.ladderReadUserId = ladderReadUserId;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLikeState(String likeState) {
        this.likeState = likeState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadArticleState(String readArticleState) {
        this.readArticleState = readArticleState;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public void setThemeTypeName(String themeTypeName) {
        this.themeTypeName = themeTypeName;
    }

    /**
     * Only the image address is converted on the way in; setBookUrl stores bookUrl as given.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = Common.getOssUrl(imgUrl);
    }

    /**
     * Returns a computed value, not the field. The stored freeCount is handed to
     * GloableParams.getChineseMathFreeCount on each call, so the result can differ from what
     * setFreeCount received, and writeToParcel still writes the raw field.
     */
    public int getFreeCount() {
        return GloableParams.getChineseMathFreeCount(freeCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, name, describes, authorType, authorName, grade, fascicule, freeCount,
     * imgUrl and bookUrl, then three ints, then seven strings ending with gradeName and
     * commodityId. The Parcel constructor reads the same sequence, so a new field must go in at
     * the same place on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.describes);
        dest.writeString(this.authorType);
        dest.writeString(this.authorName);
        dest.writeString(this.grade);
        dest.writeString(this.fascicule);
        // Writes the raw field, not getFreeCount(), so the receiver's getFreeCount applies the
        // conversion once rather than to an already converted number.
        dest.writeInt(this.freeCount);
        dest.writeString(this.imgUrl);
        dest.writeString(this.bookUrl);
        dest.writeInt(this.chapterNum);
        dest.writeInt(this.readNum);
        dest.writeInt(this.likeNum);
        dest.writeString(this.readState);
        dest.writeString(this.likeState);
        dest.writeString(this.ladderReadUserId);
        dest.writeString(this.seriesType);
        dest.writeString(this.readArticleState);
        dest.writeString(this.themeTypeName);
        dest.writeString(this.gradeName);
        dest.writeString(this.commodityId);
    }

    /**
     * Reads values in writeToParcel's order. imgUrl and freeCount are assigned directly, so
     * neither setImgUrl's conversion nor getFreeCount's adjustment is applied at this point.
     */
    protected LadderReadBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.describes = in.readString();
        this.authorType = in.readString();
        this.authorName = in.readString();
        this.grade = in.readString();
        this.fascicule = in.readString();
        this.freeCount = in.readInt();
        this.imgUrl = in.readString();
        this.bookUrl = in.readString();
        this.chapterNum = in.readInt();
        this.readNum = in.readInt();
        this.likeNum = in.readInt();
        this.readState = in.readString();
        this.likeState = in.readString();
        this.ladderReadUserId = in.readString();
        this.seriesType = in.readString();
        this.readArticleState = in.readString();
        this.themeTypeName = in.readString();
        this.gradeName = in.readString();
        this.commodityId = in.readString();
    }

    /**
     * This field is named CREATOR and is public static because Android locates it by that name
     * when unparceling this type or allocating arrays of it.
     */
    public static final Parcelable.Creator<LadderReadBean> CREATOR = new Parcelable.Creator<LadderReadBean>() {
        @Override
        public LadderReadBean createFromParcel(Parcel source) {
            return new LadderReadBean(source);
        }

        @Override
        public LadderReadBean[] newArray(int size) {
            return new LadderReadBean[size];
        }
    };
}
