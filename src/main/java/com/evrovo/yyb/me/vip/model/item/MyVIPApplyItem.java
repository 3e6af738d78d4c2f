/*
 * Holds one user's VIP application record: ids, create and update timestamps, contact and school
 * data, integer disable and status values, photo and qualification URLs, and the check result.
 * writeToParcel, the protected constructor and readFromParcel all use the same 17-field sequence
 * of strings, longs and ints. All three must stay aligned in both order and type, or every later
 * field is read from the wrong bytes. The getters and setters pass values through without checks.
 */
package com.evrovo.yyb.me.vip.model.item;

import android.os.Parcel;
import android.os.Parcelable;

public class MyVIPApplyItem implements Parcelable {

    /**
     * Android rebuilds instances through this static field; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<MyVIPApplyItem> CREATOR = new Creator<MyVIPApplyItem>() {
        @Override
        public MyVIPApplyItem createFromParcel(Parcel source) {
            return new MyVIPApplyItem(source);
        }

        @Override
        public MyVIPApplyItem[] newArray(int size) {
            return new MyVIPApplyItem[size];
        }
    };

    private String mId;
    /**
     * Both timestamps are plain longs and are stored and parcelled without conversion.
     */
    private long mCreateDate;
    private long mUpdateDate;
    private String mUserId;
    private String mName;
    private String mSchool;
    /**
     * The disable and status values are ints and go through writeInt and readInt; no range is
     * enforced.
     */
    private int mDisable;
    private String mMobile;
    private int mStatus;
    private String mPhotoUrl;
    private String mTeacherQuaUrl1;
    private String mTeacherQuaUrl2;
    private String mBook;
    private String mTeacherTitle;
    private String mSubject;
    private String mCheckResult;
    private String mTeacherCertification;

    /**
     * Strings start as null and the numeric fields start at zero until the setters run.
     */
    public MyVIPApplyItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is id, createDate, updateDate, userId, name, school, disable, mobile,
        // status, photoUrl, quaUrl1, quaUrl2, book, teacherTitle, subject, checkResult,
        // teacherCertification. A long takes 8 bytes and an int takes 4, so reading an int where a
        // long was written shifts every field after it.
        dest.writeString(this.mId);
        dest.writeLong(this.mCreateDate);
        dest.writeLong(this.mUpdateDate);
        dest.writeString(this.mUserId);
        dest.writeString(this.mName);
        dest.writeString(this.mSchool);
        dest.writeInt(this.mDisable);
        dest.writeString(this.mMobile);
        dest.writeInt(this.mStatus);
        dest.writeString(this.mPhotoUrl);
        dest.writeString(this.mTeacherQuaUrl1);
        dest.writeString(this.mTeacherQuaUrl2);
        dest.writeString(this.mBook);
        dest.writeString(this.mTeacherTitle);
        dest.writeString(this.mSubject);
        dest.writeString(this.mCheckResult);
        dest.writeString(this.mTeacherCertification);
    }

    /**
     * Refills an existing instance in place and overwrites all 17 fields. The parcel must be
     * positioned at the start of data written by writeToParcel, because the body repeats the
     * constructor's read order exactly.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mCreateDate = source.readLong();
        this.mUpdateDate = source.readLong();
        this.mUserId = source.readString();
        this.mName = source.readString();
        this.mSchool = source.readString();
        this.mDisable = source.readInt();
        this.mMobile = source.readString();
        this.mStatus = source.readInt();
        this.mPhotoUrl = source.readString();
        this.mTeacherQuaUrl1 = source.readString();
        this.mTeacherQuaUrl2 = source.readString();
        this.mBook = source.readString();
        this.mTeacherTitle = source.readString();
        this.mSubject = source.readString();
        this.mCheckResult = source.readString();
        this.mTeacherCertification = source.readString();
    }

    /**
     * CREATOR uses this constructor; any change to its read order must also be made in
     * readFromParcel and writeToParcel.
     */
    protected MyVIPApplyItem(Parcel in) {
        this.mId = in.readString();
        this.mCreateDate = in.readLong();
        this.mUpdateDate = in.readLong();
        this.mUserId = in.readString();
        this.mName = in.readString();
        this.mSchool = in.readString();
        this.mDisable = in.readInt();
        this.mMobile = in.readString();
        this.mStatus = in.readInt();
        this.mPhotoUrl = in.readString();
        this.mTeacherQuaUrl1 = in.readString();
        this.mTeacherQuaUrl2 = in.readString();
        this.mBook = in.readString();
        this.mTeacherTitle = in.readString();
        this.mSubject = in.readString();
        this.mCheckResult = in.readString();
        this.mTeacherCertification = in.readString();
    }

    public String getBook() {
        return mBook;
    }

    public void setBook(String mBook) {
        this.mBook = mBook;
    }

    public String getCheckResult() {
        return mCheckResult;
    }

    public void setCheckResult(String mCheckResult) {
        this.mCheckResult = mCheckResult;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(long mCreateDate) {
        this.mCreateDate = mCreateDate;
    }

    /**
     * The value is returned as the raw int and is not turned into a boolean.
     */
    public int getDisable() {
        return mDisable;
    }

    public void setDisable(int mDisable) {
        this.mDisable = mDisable;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String mPhotoUrl) {
        this.mPhotoUrl = mPhotoUrl;
    }

    public String getSchool() {
        return mSchool;
    }

    public void setSchool(String mSchool) {
        this.mSchool = mSchool;
    }

    /**
     * Returns the stored int unchanged; this class gives no meaning to any particular value.
     */
    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getTeacherCertification() {
        return mTeacherCertification;
    }

    public void setTeacherCertification(String mTeacherCertification) {
        this.mTeacherCertification = mTeacherCertification;
    }

    /**
     * The two qualification URL slots are separate fields, each with its own getter and setter.
     */
    public String getTeacherQuaUrl1() {
        return mTeacherQuaUrl1;
    }

    public void setTeacherQuaUrl1(String mTeacherQuaUrl1) {
        this.mTeacherQuaUrl1 = mTeacherQuaUrl1;
    }

    public String getTeacherQuaUrl2() {
        return mTeacherQuaUrl2;
    }

    public void setTeacherQuaUrl2(String mTeacherQuaUrl2) {
        this.mTeacherQuaUrl2 = mTeacherQuaUrl2;
    }

    public String getTeacherTitle() {
        return mTeacherTitle;
    }

    public void setTeacherTitle(String mTeacherTitle) {
        this.mTeacherTitle = mTeacherTitle;
    }

    public long getUpdateDate() {
        return mUpdateDate;
    }

    public void setUpdateDate(long mUpdateDate) {
        this.mUpdateDate = mUpdateDate;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }
}
