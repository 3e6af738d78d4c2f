/*
 * Holds a book's chapter unit and chapter ids and names, its image, id, visit count and freeCount,
 * plus a list of BookModelPermissionItem modules. All of it can be passed through a Parcel. Unlike
 * BookModelPermissionItem, which converts URLs when a setter stores them, the image path here is
 * stored raw and passed through Common.getOssUrl each time getBookImage is called. The module list
 * is written with writeTypedList and rebuilt with BookModelPermissionItem.CREATOR, so each module
 * uses its own Parcel format. The writer and both readers share one field order.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * 常用的教材bean对应的接口的字段
 */

public class BookStudyRecordInfo implements Parcelable {
  private String mChapterUnitId;
  private String mChapterUnitName;
  private String mChapterId;
  private String mChapterName;
  private String bookImage;
  private String bookId;
  private int mVisitNum;
  /**
   * The default of 1 applies only to objects built with the no-argument constructor. The Parcel
   * paths overwrite it with the written value, so a record written with 0 reads back as 0.
   */
  private int freeCount = 1;// 0:试看完成  1:没试看完
  /**
   * May be null. writeTypedList writes a null list as a negative length, and createTypedArrayList
   * turns that back into null rather than an empty list.
   */
  private List<BookModelPermissionItem> mBookModuleInfoList;

  public BookStudyRecordInfo() {
  }

  public String getBookId() {
    return bookId;
  }

  public List<BookModelPermissionItem> getBookModuleInfoList() {
    return mBookModuleInfoList;
  }

  public String getChapterId() {
    return mChapterId;
  }

  public String getChapterName() {
    return mChapterName;
  }

  public String getChapterUnitId() {
    return mChapterUnitId;
  }

  public String getChapterUnitName() {
    return mChapterUnitName;
  }

  public String getBookImage() {
    // The stored field stays raw, so the conversion runs again on every call, and the Parcel
    // carries the unconverted string.
    return Common.getOssUrl(bookImage);
  }

  public int getFreeCount() {
    return freeCount;
  }

  public int getVisitNum() {
    return mVisitNum;
  }

  public void setBookId(String bookId) {
    this.bookId = bookId;
  }

  public void setBookImage(String bookImage) {
    this.bookImage = bookImage;
  }

  public void setBookModuleInfoList(List<BookModelPermissionItem> bookModuleInfoList) {
    mBookModuleInfoList = bookModuleInfoList;
  }

  public void setChapterId(String chapterId) {
    mChapterId = chapterId;
  }

  public void setChapterName(String chapterName) {
    mChapterName = chapterName;
  }

  public void setChapterUnitId(String chapterUnitId) {
    mChapterUnitId = chapterUnitId;
  }

  public void setChapterUnitName(String chapterUnitName) {
    mChapterUnitName = chapterUnitName;
  }

  public void setFreeCount(int freeCount) {
    this.freeCount = freeCount;
  }

  public void setVisitNum(int visitNum) {
    mVisitNum = visitNum;
  }

  public void readFromParcel(Parcel source) {
    this.mChapterUnitId = source.readString();
    this.mChapterUnitName = source.readString();
    this.mChapterId = source.readString();
    this.mChapterName = source.readString();
    this.bookImage = source.readString();
    this.bookId = source.readString();
    this.mVisitNum = source.readInt();
    this.freeCount = source.readInt();
    // Each element is rebuilt through BookModelPermissionItem.CREATOR. Reading it with another
    // creator would misalign every module.
    this.mBookModuleInfoList = source.createTypedArrayList(BookModelPermissionItem.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mChapterUnitId);
    dest.writeString(this.mChapterUnitName);
    dest.writeString(this.mChapterId);
    dest.writeString(this.mChapterName);
    dest.writeString(this.bookImage);
    dest.writeString(this.bookId);
    dest.writeInt(this.mVisitNum);
    dest.writeInt(this.freeCount);
    // Must stay last because both readers read the list after freeCount.
    dest.writeTypedList(this.mBookModuleInfoList);
  }

  /**
   * Used by CREATOR. It matches readFromParcel read for read.
   */
  protected BookStudyRecordInfo(Parcel in) {
    this.mChapterUnitId = in.readString();
    this.mChapterUnitName = in.readString();
    this.mChapterId = in.readString();
    this.mChapterName = in.readString();
    this.bookImage = in.readString();
    this.bookId = in.readString();
    this.mVisitNum = in.readInt();
    this.freeCount = in.readInt();
    this.mBookModuleInfoList = in.createTypedArrayList(BookModelPermissionItem.CREATOR);
  }

  public static final Parcelable.Creator<BookStudyRecordInfo> CREATOR = new Parcelable.Creator<BookStudyRecordInfo>() {
    @Override
    public BookStudyRecordInfo createFromParcel(Parcel source) {
      return new BookStudyRecordInfo(source);
    }

    @Override
    public BookStudyRecordInfo[] newArray(int size) {
      return new BookStudyRecordInfo[size];
    }
  };
}
