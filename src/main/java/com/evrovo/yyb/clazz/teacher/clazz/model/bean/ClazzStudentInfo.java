/*
 * A single student's record that can be passed through an Android Parcel. Alongside the profile
 * fields it holds isChecked, a selection flag that is parceled with the rest, so a selection
 * travels with the object. ClazzRosterResp and ClazzStudentResp rebuild their student lists
 * through its CREATOR. The write and read methods must match field by field in both order and
 * type.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClazzStudentInfo implements Parcelable {
    private String mUserId;
    private String mUserName;
    private String mRealName;
    /**
     * Primitive, so it reads 0 when never set; the same holds for mPoint, mOverDate and
     * mCreateDate.
     */
    private int mStudentNumber;
    private String mUserPhoto;
    private int mPoint;
    private String mIsVip;
    private String mMemberId;
    /**
     * Kept as a raw long; nothing here converts it to or from a date.
     */
    private long mOverDate;
    private long mCreateDate;
    /**
     * Selection state only; it has no getter named getChecked, so bean tools that look for getX
     * pairs will not pair it with setChecked.
     */
    private boolean isChecked;

    public ClazzStudentInfo(){}

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserPhoto() {
        return mUserPhoto;
    }

    public String getRealName() {
        return mRealName;
    }

    public String getMemberId() {
        return mMemberId;
    }

    public String getIsVip() {
        return mIsVip;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public long getOverDate() {
        return mOverDate;
    }

    public int getPoint() {
        return mPoint;
    }

    public int getStudentNumber() {
        return mStudentNumber;
    }


    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCreateDate(long createDate) {
        this.mCreateDate = createDate;
    }

    public void setIsVip(String isVip) {
        this.mIsVip = isVip;
    }

    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }

    public void setOverDate(long overDate) {
        this.mOverDate = overDate;
    }

    public void setPoint(int point) {
        this.mPoint = point;
    }

    public void setRealName(String realName) {
        this.mRealName = realName;
    }

    public void setStudentNumber(int studentNumber) {
        this.mStudentNumber = studentNumber;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.mUserPhoto = userPhoto;
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeString(this.mUserName);
        dest.writeString(this.mRealName);
        dest.writeInt(this.mStudentNumber);
        dest.writeString(this.mUserPhoto);
        dest.writeInt(this.mPoint);
        dest.writeString(this.mIsVip);
        dest.writeString(this.mMemberId);
        dest.writeLong(this.mOverDate);
        dest.writeLong(this.mCreateDate);
        // The boolean is sent as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected ClazzStudentInfo(Parcel in) {
        this.mUserId = in.readString();
        this.mUserName = in.readString();
        this.mRealName = in.readString();
        this.mStudentNumber = in.readInt();
        this.mUserPhoto = in.readString();
        this.mPoint = in.readInt();
        this.mIsVip = in.readString();
        this.mMemberId = in.readString();
        this.mOverDate = in.readLong();
        this.mCreateDate = in.readLong();
        // Any non-zero byte counts as true, so only the 0 written for false reads back as false.
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Both response classes use this CREATOR inside createTypedArrayList to rebuild each list
     * element.
     */
    public static final Parcelable.Creator<ClazzStudentInfo> CREATOR = new Parcelable.Creator<ClazzStudentInfo>() {
        @Override
        public ClazzStudentInfo createFromParcel(Parcel source) {
            return new ClazzStudentInfo(source);
        }

        @Override
        public ClazzStudentInfo[] newArray(int size) {
            return new ClazzStudentInfo[size];
        }
    };
}
