/*
 * Holds one book's catalog record and moves it across Android Parcels: twelve strings, two int
 * counters, two more strings, then a list of ChineseBookUnitInfo entries. writeToParcel fixes the
 * order of these values in the parcel. The Parcel constructor reached through CREATOR and
 * readFromParcel read them back in that same order, so all three must be changed together. Nothing
 * is validated: strings and the list may be null, and both ints are zero on an instance built with
 * the no-arg constructor.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChineseBookCatalogInfo implements Parcelable {
    private String mId;
    private String mBookId;
    private String mBookName;
    private String mSegment;
    private String mSubject;
    private String mVersion;
    private String mGrade;
    private String mFascicule;
    private String mVersionStr;
    private String mGradeStr;
    private String mFasciculeStr;
    private String mImage;
    /**
     * mFreeCount and mVisitNum are the only ints, written with writeInt between mImage and
     * mChapterUnitStudyId; moving either shifts every read that follows.
     */
    private int mFreeCount;
    private int mVisitNum;
    private String mChapterUnitStudyId;
    private String mChapterStudyId;
    /**
     * Held by reference: setDetailList stores the caller's list and getDetailList hands back that
     * same list, so a change made through either is seen by both.
     */
    private List<ChineseBookUnitInfo> mDetailList;

    /**
     * Leaves every string and the list null and both ints zero, for callers that fill the object
     * through setters rather than from a Parcel.
     */
    public ChineseBookCatalogInfo() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel's only layout: a reader takes values by
        // position, not by name, so any change here must be matched in readFromParcel and the
        // Parcel constructor.
        dest.writeString(mId);
        dest.writeString(mBookId);
        dest.writeString(mBookName);
        dest.writeString(mSegment);
        dest.writeString(mSubject);
        dest.writeString(mVersion);
        dest.writeString(mGrade);
        dest.writeString(mFascicule);
        dest.writeString(mVersionStr);
        dest.writeString(mGradeStr);
        dest.writeString(mFasciculeStr);
        dest.writeString(mImage);
        dest.writeInt(mFreeCount);
        dest.writeInt(mVisitNum);
        dest.writeString(mChapterUnitStudyId);
        dest.writeString(mChapterStudyId);
        // writeTypedList writes the size and then each element through its own writeToParcel; a
        // null list is written as a marker that createTypedArrayList turns back into null, while
        // an empty list comes back empty.
        dest.writeTypedList(mDetailList);
    }

    /**
     * Overwrites every field of an existing instance, including replacing mDetailList with a new
     * list; the Parcel must be positioned at data produced by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        mId = in.readString();
        mBookId = in.readString();
        mBookName = in.readString();
        mSegment = in.readString();
        mSubject = in.readString();
        mVersion = in.readString();
        mGrade = in.readString();
        mFascicule = in.readString();
        mVersionStr = in.readString();
        mGradeStr = in.readString();
        mFasciculeStr = in.readString();
        mImage = in.readString();
        mFreeCount = in.readInt();
        mVisitNum = in.readInt();
        mChapterUnitStudyId = in.readString();
        mChapterStudyId = in.readString();
        // Each element is rebuilt by ChineseBookUnitInfo.CREATOR, so that class must read back
        // exactly what it wrote, or every later value in the parcel is misread.
        mDetailList = in.createTypedArrayList(ChineseBookUnitInfo.CREATOR);
    }

    /**
     * Performs the same reads as readFromParcel in the same order; CREATOR calls it to build new
     * instances.
     */
    protected ChineseBookCatalogInfo(Parcel in) {
        this.mId = in.readString();
        this.mBookId = in.readString();
        this.mBookName = in.readString();
        this.mSegment = in.readString();
        this.mSubject = in.readString();
        this.mVersion = in.readString();
        this.mGrade = in.readString();
        this.mFascicule = in.readString();
        this.mVersionStr = in.readString();
        this.mGradeStr = in.readString();
        this.mFasciculeStr = in.readString();
        this.mImage = in.readString();
        this.mFreeCount = in.readInt();
        this.mVisitNum = in.readInt();
        this.mChapterUnitStudyId = in.readString();
        this.mChapterStudyId = in.readString();
        this.mDetailList = in.createTypedArrayList(ChineseBookUnitInfo.CREATOR);
    }

    public String getBookId() {
        return mBookId;
    }

    public String getBookName() {
        return mBookName;
    }

    public String getChapterStudyId() {
        return mChapterStudyId;
    }

    public String getChapterUnitStudyId() {
        return mChapterUnitStudyId;
    }

    public List<ChineseBookUnitInfo> getDetailList() {
        return mDetailList;
    }

    public String getFascicule() {
        return mFascicule;
    }

    public String getFasciculeStr() {
        return mFasciculeStr;
    }

    public int getFreeCount() {
        return mFreeCount;
    }

    public String getGrade() {
        return mGrade;
    }

    public String getGradeStr() {
        return mGradeStr;
    }

    public String getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getSegment() {
        return mSegment;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getVersionStr() {
        return mVersionStr;
    }

    public int getVisitNum() {
        return mVisitNum;
    }

    public void setBookId(String bookId) {
        mBookId = bookId;
    }

    public void setBookName(String bookName) {
        mBookName = bookName;
    }

    public void setChapterStudyId(String chapterStudyId) {
        mChapterStudyId = chapterStudyId;
    }

    public void setChapterUnitStudyId(String chapterUnitStudyId) {
        mChapterUnitStudyId = chapterUnitStudyId;
    }

    public void setDetailList(List<ChineseBookUnitInfo> detailList) {
        mDetailList = detailList;
    }

    public void setFascicule(String fascicule) {
        mFascicule = fascicule;
    }

    public void setFasciculeStr(String fasciculeStr) {
        mFasciculeStr = fasciculeStr;
    }

    public void setFreeCount(int freeCount) {
        mFreeCount = freeCount;
    }

    public void setGrade(String grade) {
        mGrade = grade;
    }

    public void setGradeStr(String gradeStr) {
        mGradeStr = gradeStr;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setSegment(String segment) {
        mSegment = segment;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void setVersionStr(String versionStr) {
        mVersionStr = versionStr;
    }

    public void setVisitNum(int visitNum) {
        mVisitNum = visitNum;
    }

    /**
     * Android finds this field by its name to rebuild instances, so it has to stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<ChineseBookCatalogInfo> CREATOR = new Creator<ChineseBookCatalogInfo>() {
        @Override
        public ChineseBookCatalogInfo createFromParcel(Parcel in) {
            return new ChineseBookCatalogInfo(in);
        }

        @Override
        public ChineseBookCatalogInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ChineseBookCatalogInfo[size];
        }
    };
}
