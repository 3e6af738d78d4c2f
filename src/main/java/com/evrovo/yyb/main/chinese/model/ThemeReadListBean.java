/*
 * Parcelable model for one themed reading series: identity, name, grade, cover image, chapter and
 * read counts, read state, series type and author. Values arrive through plain setters, and only
 * setImgUrl transforms its input. The bean moves between screens through its parcel constructor
 * and writeToParcel, which walk the ten fields in declaration order.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class ThemeReadListBean implements Parcelable {
    private String id;
    private String name;
    private String grade;
    private String imgUrl;
    /**
     * chapterNum and readNum are primitives, so an unset count parcels as 0 rather than null.
     */
    private int chapterNum;
    private int readNum;
    private String readState;
    private String seriesType;
    private String authorType;
    private String authorName;

    public ThemeReadListBean(){

    }

    /**
     * Fields are read back in the same order writeToParcel writes them. Swapping seriesType and
     * authorType here alone would hand each field the other's text, and adding a field on one side
     * only would shift every value after it.
     */
    protected ThemeReadListBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        grade = in.readString();
        imgUrl = in.readString();
        chapterNum = in.readInt();
        readNum = in.readInt();
        readState = in.readString();
        seriesType = in.readString();
        authorType = in.readString();
        authorName = in.readString();
    }

    public static final Creator<ThemeReadListBean> CREATOR = new Creator<ThemeReadListBean>() {
        @Override
        public ThemeReadListBean createFromParcel(Parcel in) {
            return new ThemeReadListBean(in);
        }

        @Override
        public ThemeReadListBean[] newArray(int size) {
            return new ThemeReadListBean[size];
        }
    };

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorType() {
        return authorType;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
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

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorType(String authorType) {
        this.authorType = authorType;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the result of Common.getOssUrl instead of the given value, so getImgUrl returns the
     * converted URL. The parcel constructor assigns imgUrl directly, so an unparceled copy keeps
     * the already-converted value without converting it again.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = Common.getOssUrl(imgUrl);
    }

    public void setName(String name) {
        this.name = name;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(grade);
        parcel.writeString(imgUrl);
        parcel.writeInt(chapterNum);
        parcel.writeInt(readNum);
        parcel.writeString(readState);
        parcel.writeString(seriesType);
        parcel.writeString(authorType);
        parcel.writeString(authorName);
    }

}
