/*
 * Bundles one homework package with its detail items so it can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle fourteen scalar
 * fields and then detailList in one fixed order. Strings and ints alternate in that order, so a
 * read at the wrong position takes the wrong value or the wrong type. Int fields default to 0 and
 * string fields to null when never set.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业提交项 for publishing homework: the book and teacher, the package (id, name, type, holiday, order), its minutes and question count, the details, the paper's total score and scoring files, and the position of the module it came from.
 */
public class ZybSubmitItem implements Parcelable {

    private String id;
    private String bookId;
    private String userId;
    private String name;
    private int finishTime;
    private int subjectCount;
    private String type;
    private String holidayId;
    private int packageType;
    private int sort;
    private int totalScore;
    private String fileVal;
    private String scoreJson;
    private int position;
    /**
     * Starts empty so details can be added to a new item directly; after unparceling it holds what
     * createTypedArrayList returned, which is null if a null list was written.
     */
    private List<ZybSubmitDetailItem> detailList = new ArrayList<>();

    public ZybSubmitItem() {
    }

    /**
     * Reading order is four strings, two ints, two strings, three ints, two strings, one int, then
     * the typed list; keep it identical to writeToParcel when adding a field.
     */
    protected ZybSubmitItem(Parcel in) {
        id = in.readString();
        bookId = in.readString();
        userId = in.readString();
        name = in.readString();
        finishTime = in.readInt();
        subjectCount = in.readInt();
        type = in.readString();
        holidayId = in.readString();
        packageType = in.readInt();
        sort = in.readInt();
        totalScore = in.readInt();
        fileVal = in.readString();
        scoreJson = in.readString();
        position = in.readInt();
        // Each detail is rebuilt through ZybSubmitDetailItem.CREATOR, so that class has to read
        // its own fields in the same order it writes them.
        detailList = in.createTypedArrayList(ZybSubmitDetailItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bookId);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeInt(finishTime);
        dest.writeInt(subjectCount);
        dest.writeString(type);
        dest.writeString(holidayId);
        dest.writeInt(packageType);
        dest.writeInt(sort);
        dest.writeInt(totalScore);
        dest.writeString(fileVal);
        dest.writeString(scoreJson);
        dest.writeInt(position);
        dest.writeTypedList(detailList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZybSubmitItem> CREATOR = new Creator<ZybSubmitItem>() {
        @Override
        public ZybSubmitItem createFromParcel(Parcel in) {
            return new ZybSubmitItem(in);
        }

        @Override
        public ZybSubmitItem[] newArray(int size) {
            return new ZybSubmitItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHolidayId() {
        return holidayId;
    }

    public void setHolidayId(String holidayId) {
        this.holidayId = holidayId;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getFileVal() {
        return fileVal;
    }

    public void setFileVal(String fileVal) {
        this.fileVal = fileVal;
    }

    public String getScoreJson() {
        return scoreJson;
    }

    public void setScoreJson(String scoreJson) {
        this.scoreJson = scoreJson;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ZybSubmitDetailItem> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<ZybSubmitDetailItem> detailList) {
        // Stores the given list itself without copying, so later changes to that list show up in
        // this item and in anything parceled from it afterward.
        this.detailList = detailList;
    }
}
