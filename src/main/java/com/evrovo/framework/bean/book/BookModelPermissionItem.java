/*
 * Holds one module of a book together with its access and display data, so it can be filled from
 * JSON by fastjson or through setters and then passed between Android components through a Parcel.
 * The setters for coverImgPath, stuIcon and teaIcon store the result of Common.getOssUrl rather
 * than the raw argument. readFromParcel and the Parcel constructor store whatever was written, so
 * a round trip keeps the already converted value and does not convert it again. writeToParcel,
 * readFromParcel and the Parcel constructor share one fixed field order and must be changed
 * together.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.SemesterBean;

/**
 * 教材权限 bean
 */

public class BookModelPermissionItem implements Parcelable {

  private String createDate;
  private String updateDate;
  private String bookId;
  private String id;
  private String moduleId; // 模块ID
  private String aliasName; // 模块别名
  private int freeCount;
  private int joinNum;
  private String ebookState;
  private String name;
  private String stuIcon;
  private String teaIcon;
  private String coverImgPath;
  private String assistBookId;
  private String state;
  private String imgIcon; // 子模块图标
  private String newFlag; // 是否新上线
  private String bookRelationId;

  /**
   * Nested Parcelable written with writeParcelable, so a null value goes through a Parcel and
   * comes back as null.
   */
  private BookModuleExpandInfo mExpand;

  private int mRedPoint;
  private long mLastDate;
  private int mNewMessageNum;

  private SemesterBean.SemesterDataBean mSemesterDataBean; // 所属学期
  private String mModuleType;
  private String mUnitId; // 单元Id
  private String mAreaCode;

  /**
   * Fastjson leaves fields marked serialize = false out when it writes JSON, but writeToParcel
   * still carries them.
   */
  @JSONField(serialize = false)
  private boolean hasNewMessage; // 是否有新消息
  @JSONField(serialize = false)
  private int hasNewMessageNum; // 新消息数

  /**
   * Set by the four-argument constructor. Like hasNewMessage and hasNewMessageNum, it is kept out
   * of JSON output.
   */
  @JSONField(serialize = false)
  private int image;
  /**
   * Carries no JSONField annotation, so unlike image it is included when fastjson serializes this
   * object.
   */
  private boolean showFreeTag;

  private String mQuickMatchId; // 速配id
  private String mRdTip;

  private String mPepTip;
  private int mUserNum;

  public BookModelPermissionItem() {
  }

  public BookModelPermissionItem(String moduleId, String aliasName,
                                 int image, boolean showFreeTag) {
    // Sets only moduleId, aliasName, image and showFreeTag. Every other field keeps its Java
    // default of null, 0 or false.
    setModuleId(moduleId);
    setAliasName(aliasName);
    setImage(image);
    setShowFreeTag(showFreeTag);
  }

  public String getAliasName() {
    return aliasName;
  }

  public String getAreaCode() {
    return mAreaCode;
  }

  public String getAssistBookId() {
    return assistBookId;
  }

  public String getBookId() {
    return bookId;
  }

  public String getBookRelationId() {
    return bookRelationId;
  }

  public String getCoverImgPath() {
    return coverImgPath;
  }

  public String getCreateDate() {
    return createDate;
  }

  public String getEbookState() {
    return ebookState;
  }

  public BookModuleExpandInfo getExpand() {
    return mExpand;
  }

  public int getFreeCount() {
    return freeCount;
  }

  public int getHasNewMessageNum() {
    return hasNewMessageNum;
  }

  public String getId() {
    return id;
  }

  public int getImage() {
    return image;
  }

  public String getImgIcon() {

    return imgIcon;
  }

  public int getJoinNum() {
    return joinNum;
  }

  public long getLastDate() {
    return mLastDate;
  }

  public String getModuleId() {
    return moduleId;
  }

  public String getModuleType() {
    return mModuleType;
  }

  public String getName() {
    return name;
  }

  public String getNewFlag() {
    return newFlag;
  }

  public int getNewMessageNum() {
    return mNewMessageNum;
  }

  public String getPepTip() {
    return mPepTip;
  }

  public String getQuickMatchId() {
    return mQuickMatchId;
  }

  public String getRdTip() {
    return mRdTip;
  }

  public int getRedPoint() {
    return mRedPoint;
  }

  public SemesterBean.SemesterDataBean getSemesterDataBean() {
    return mSemesterDataBean;
  }

  public String getState() {
    return state;
  }

  public String getStuIcon() {
    return stuIcon;
  }

  public String getTeaIcon() {
    return teaIcon;
  }

  public String getUnitId() {
    return mUnitId;
  }

  public String getUpdateDate() {
    return updateDate;
  }

  public int getUserNum() {
    return mUserNum;
  }

  public boolean isHasNewMessage() {
    return hasNewMessage;
  }

  public boolean isShowFreeTag() {
    return showFreeTag;
  }

  public void setAliasName(String aliasName) {
    this.aliasName = aliasName;
  }

  public void setAreaCode(String areaCode) {
    mAreaCode = areaCode;
  }

  public void setAssistBookId(String assistBookId) {
    this.assistBookId = assistBookId;
  }

  /**
   * Returns this so calls can be chained, as setModuleId does. The other setters return void.
   */
  public BookModelPermissionItem setBookId(String bookId) {
    this.bookId = bookId;
    return this;
  }

  public void setBookRelationId(String bookRelationId) {
    this.bookRelationId = bookRelationId;
  }

  public void setCoverImgPath(String coverImgPath) {
    // After this call the field holds the value returned by Common.getOssUrl, and getCoverImgPath
    // returns that value unchanged.
    this.coverImgPath = Common.getOssUrl(coverImgPath);
  }

  public void setCreateDate(String createDate) {
    this.createDate = createDate;
  }

  public void setEbookState(String ebookState) {
    this.ebookState = ebookState;
  }

  public void setExpand(BookModuleExpandInfo expand) {
    mExpand = expand;
  }

  public void setFreeCount(int freeCount) {
    this.freeCount = freeCount;
  }

  public void setHasNewMessage(boolean hasNewMessage) {
    this.hasNewMessage = hasNewMessage;
  }

  public void setHasNewMessageNum(int hasNewMessageNum) {
    this.hasNewMessageNum = hasNewMessageNum;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImage(int image) {
    this.image = image;
  }

  public void setImgIcon(String imgIcon) {
    this.imgIcon = imgIcon;
  }

  public void setJoinNum(int joinNum) {
    this.joinNum = joinNum;
  }

  public void setLastDate(long lastDate) {
    mLastDate = lastDate;
  }

  public BookModelPermissionItem setModuleId(String moduleId) {
    this.moduleId = moduleId;
    return this;
  }

  public void setModuleType(String moduleType) {
    mModuleType = moduleType;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNewFlag(String newFlag) {
    this.newFlag = newFlag;
  }

  public void setNewMessageNum(int newMessageNum) {
    mNewMessageNum = newMessageNum;
  }

  public void setPepTip(String pepTip) {
    mPepTip = pepTip;
  }

  public void setQuickMatchId(String quickMatchId) {
    mQuickMatchId = quickMatchId;
  }

  public void setRdTip(String rdTip) {
    mRdTip = rdTip;
  }

  public void setRedPoint(int redPoint) {
    mRedPoint = redPoint;
  }

  public void setSemesterDataBean(SemesterBean.SemesterDataBean semesterDataBean) {
    mSemesterDataBean = semesterDataBean;
  }

  public void setShowFreeTag(boolean showFreeTag) {
    this.showFreeTag = showFreeTag;
  }

  public void setState(String state) {
    this.state = state;
  }

  public void setStuIcon(String stuIcon) {
    // Converted through Common.getOssUrl in the same way as coverImgPath and teaIcon.
    this.stuIcon = Common.getOssUrl(stuIcon);
  }

  public void setTeaIcon(String teaIcon) {
    this.teaIcon = Common.getOssUrl(teaIcon);
  }

  public void setUnitId(String unitId) {
    mUnitId = unitId;
  }

  public void setUpdateDate(String updateDate) {
    this.updateDate = updateDate;
  }

  public void setUserNum(int userNum) {
    mUserNum = userNum;
  }

  /**
   * Refills an existing instance instead of building a new one. It reads the same types in the
   * same order as the Parcel constructor, and that order must match writeToParcel exactly. No
   * setter runs here, so the OSS URL conversion is skipped.
   */
  public void readFromParcel(Parcel source) {
    this.createDate = source.readString();
    this.updateDate = source.readString();
    this.bookId = source.readString();
    this.id = source.readString();
    this.moduleId = source.readString();
    this.aliasName = source.readString();
    this.freeCount = source.readInt();
    this.joinNum = source.readInt();
    this.ebookState = source.readString();
    this.name = source.readString();
    this.stuIcon = source.readString();
    this.teaIcon = source.readString();
    this.coverImgPath = source.readString();
    this.assistBookId = source.readString();
    this.state = source.readString();
    this.imgIcon = source.readString();
    this.newFlag = source.readString();
    this.bookRelationId = source.readString();
    this.mRedPoint = source.readInt();
    this.mLastDate = source.readLong();
    this.mNewMessageNum = source.readInt();
    // Passing the nested class's own class loader lets the Parcel find SemesterDataBean when it
    // rebuilds it. The result is null if null was written.
    this.mSemesterDataBean = source.readParcelable(SemesterBean.SemesterDataBean.class.getClassLoader());
    this.mModuleType = source.readString();
    this.mExpand = source.readParcelable(BookModuleExpandInfo.class.getClassLoader());
    this.mUnitId = source.readString();
    this.mAreaCode = source.readString();
    // Booleans travel as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads back as
    // true.
    this.hasNewMessage = source.readByte() != 0;
    this.hasNewMessageNum = source.readInt();
    this.image = source.readInt();
    this.showFreeTag = source.readByte() != 0;
    this.mQuickMatchId = source.readString();
    this.mRdTip = source.readString();
    this.mPepTip = source.readString();
    this.mUserNum = source.readInt();
  }

  @Override
  public int describeContents() {
    // None of the written fields is a file descriptor, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This sequence is the wire format. If freeCount = 3 and joinNum = 5 are written in this order
    // but read in the other order, they come back swapped. A type mismatch, such as reading
    // mLastDate with readInt, shifts every later field.
    dest.writeString(this.createDate);
    dest.writeString(this.updateDate);
    dest.writeString(this.bookId);
    dest.writeString(this.id);
    dest.writeString(this.moduleId);
    dest.writeString(this.aliasName);
    dest.writeInt(this.freeCount);
    dest.writeInt(this.joinNum);
    dest.writeString(this.ebookState);
    dest.writeString(this.name);
    dest.writeString(this.stuIcon);
    dest.writeString(this.teaIcon);
    dest.writeString(this.coverImgPath);
    dest.writeString(this.assistBookId);
    dest.writeString(this.state);
    dest.writeString(this.imgIcon);
    dest.writeString(this.newFlag);
    dest.writeString(this.bookRelationId);
    dest.writeInt(this.mRedPoint);
    // A long takes a different slot than an int, so every reader must use readLong here to stay
    // aligned with the fields after it.
    dest.writeLong(this.mLastDate);
    dest.writeInt(this.mNewMessageNum);
    // The caller's flags are passed on to the nested objects. Both this field and mExpand may be
    // null.
    dest.writeParcelable(this.mSemesterDataBean, flags);
    dest.writeString(this.mModuleType);
    dest.writeParcelable(this.mExpand, flags);
    dest.writeString(this.mUnitId);
    dest.writeString(this.mAreaCode);
    dest.writeByte(this.hasNewMessage ? (byte) 1 : (byte) 0);
    dest.writeInt(this.hasNewMessageNum);
    dest.writeInt(this.image);
    // Must stay after image and before mQuickMatchId so that the readers get the byte in the right
    // position.
    dest.writeByte(this.showFreeTag ? (byte) 1 : (byte) 0);
    dest.writeString(this.mQuickMatchId);
    dest.writeString(this.mRdTip);
    dest.writeString(this.mPepTip);
    dest.writeInt(this.mUserNum);
  }

  /**
   * Used by CREATOR. It repeats readFromParcel step for step, so any change to the field order has
   * to be made in both places and in writeToParcel.
   */
  protected BookModelPermissionItem(Parcel in) {
    this.createDate = in.readString();
    this.updateDate = in.readString();
    this.bookId = in.readString();
    this.id = in.readString();
    this.moduleId = in.readString();
    this.aliasName = in.readString();
    this.freeCount = in.readInt();
    this.joinNum = in.readInt();
    this.ebookState = in.readString();
    this.name = in.readString();
    this.stuIcon = in.readString();
    this.teaIcon = in.readString();
    this.coverImgPath = in.readString();
    this.assistBookId = in.readString();
    this.state = in.readString();
    this.imgIcon = in.readString();
    this.newFlag = in.readString();
    this.bookRelationId = in.readString();
    this.mRedPoint = in.readInt();
    this.mLastDate = in.readLong();
    this.mNewMessageNum = in.readInt();
    this.mSemesterDataBean = in.readParcelable(SemesterBean.SemesterDataBean.class.getClassLoader());
    this.mModuleType = in.readString();
    this.mExpand = in.readParcelable(BookModuleExpandInfo.class.getClassLoader());
    this.mUnitId = in.readString();
    this.mAreaCode = in.readString();
    this.hasNewMessage = in.readByte() != 0;
    this.hasNewMessageNum = in.readInt();
    this.image = in.readInt();
    this.showFreeTag = in.readByte() != 0;
    this.mQuickMatchId = in.readString();
    this.mRdTip = in.readString();
    this.mPepTip = in.readString();
    this.mUserNum = in.readInt();
  }

  /**
   * Android uses this to rebuild instances and arrays from a Parcel. BookStudyRecordInfo also
   * passes it to createTypedArrayList when it reads its module list.
   */
  public static final Parcelable.Creator<BookModelPermissionItem> CREATOR = new Parcelable.Creator<BookModelPermissionItem>() {
    @Override
    public BookModelPermissionItem createFromParcel(Parcel source) {
      return new BookModelPermissionItem(source);
    }

    @Override
    public BookModelPermissionItem[] newArray(int size) {
      // Returns an array of the given length whose slots are all null.
      return new BookModelPermissionItem[size];
    }
  };
}
