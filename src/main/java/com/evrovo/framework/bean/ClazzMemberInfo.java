/*
 * Holds one record with ids and names for a class, grade, user, student and member, plus a student
 * number and type, a photo, a status, points, two login names, two long timestamps and a family
 * value. Plain getters and setters expose each field. Parcelling writes the eighteen fields in a
 * fixed order. They are read back either into a new object through CREATOR and the protected
 * constructor, or into an existing object through readFromParcel. Both readers follow the
 * writeToParcel order.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClazzMemberInfo implements Parcelable {

    private String mClazzId; // 班级id
    private String mClazzName; // 班级名字
    private String mGradeName; // 年级名字
    private String mUserId; // 班级成员id
    private String mStudentId; // 学生id
    private String mStudentName; // 学生名字
    private String mStudentType; // 学生类型
    /**
     * Starts at -1, not 0, for objects made with the no-arg constructor. getStudentNumber returns
     * -1 until a setter or a parcel supplies a value.
     */
    private int mStudentNumber = -1; // 学生学号
    private String mPhoto; // 头像
    private String mStatus; // 班级成员状态
    private int mPoint; // 积分
    private String mLoginName; // 登录账号
    private String mLoginFullName; // 登录账号真实姓名
    private String mMemberId; // 家长id
    private String mMemberName; // 家长名字
    /**
     * A plain long with no unit or conversion applied anywhere here. Whoever sets it and whoever
     * reads it must agree on the meaning themselves.
     */
    private long mOverDate; // 过期时间
    private long mCreateDate;
    private String mFamilyVal;

    /**
     * Leaves every string null and every other number 0, except mStudentNumber, which keeps its -1
     * initialiser.
     */
    public ClazzMemberInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the contract for both readers below. Any change must be made in
     * writeToParcel, readFromParcel and the Parcel constructor together, or every value after the
     * change lands on the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mClazzId);
        dest.writeString(this.mClazzName);
        dest.writeString(this.mGradeName);
        dest.writeString(this.mUserId);
        dest.writeString(this.mStudentId);
        dest.writeString(this.mStudentName);
        dest.writeString(this.mStudentType);
        // Written even while still -1, so a copy keeps that value instead of falling back to 0.
        dest.writeInt(this.mStudentNumber);
        dest.writeString(this.mPhoto);
        dest.writeString(this.mStatus);
        dest.writeInt(this.mPoint);
        dest.writeString(this.mLoginName);
        dest.writeString(this.mLoginFullName);
        dest.writeString(this.mMemberId);
        dest.writeString(this.mMemberName);
        // Both timestamps are written as longs, so they must be read back with readLong. Reading
        // them as ints would consume too few bytes and misalign the final string.
        dest.writeLong(this.mOverDate);
        dest.writeLong(this.mCreateDate);
        dest.writeString(this.mFamilyVal);
    }

    /**
     * Overwrites every field of this existing object, whereas the constructor fills a fresh one.
     * The parcel must be positioned where writeToParcel began, because the eighteen values are
     * read in sequence without any checks.
     */
    public void readFromParcel(Parcel source) {
        this.mClazzId = source.readString();
        this.mClazzName = source.readString();
        this.mGradeName = source.readString();
        this.mUserId = source.readString();
        this.mStudentId = source.readString();
        this.mStudentName = source.readString();
        this.mStudentType = source.readString();
        this.mStudentNumber = source.readInt();
        this.mPhoto = source.readString();
        this.mStatus = source.readString();
        this.mPoint = source.readInt();
        this.mLoginName = source.readString();
        this.mLoginFullName = source.readString();
        this.mMemberId = source.readString();
        this.mMemberName = source.readString();
        this.mOverDate = source.readLong();
        this.mCreateDate = source.readLong();
        this.mFamilyVal = source.readString();
    }

    /**
     * Reached through CREATOR. It repeats readFromParcel line for line, so the two must be kept
     * identical whenever fields change.
     */
    protected ClazzMemberInfo(Parcel in) {
        this.mClazzId = in.readString();
        this.mClazzName = in.readString();
        this.mGradeName = in.readString();
        this.mUserId = in.readString();
        this.mStudentId = in.readString();
        this.mStudentName = in.readString();
        this.mStudentType = in.readString();
        this.mStudentNumber = in.readInt();
        this.mPhoto = in.readString();
        this.mStatus = in.readString();
        this.mPoint = in.readInt();
        this.mLoginName = in.readString();
        this.mLoginFullName = in.readString();
        this.mMemberId = in.readString();
        this.mMemberName = in.readString();
        this.mOverDate = in.readLong();
        this.mCreateDate = in.readLong();
        this.mFamilyVal = in.readString();
    }

    public static final Creator<ClazzMemberInfo> CREATOR = new Creator<ClazzMemberInfo>() {
        @Override
        public ClazzMemberInfo createFromParcel(Parcel source) {
            return new ClazzMemberInfo(source);
        }

        @Override
        public ClazzMemberInfo[] newArray(int size) {
            return new ClazzMemberInfo[size];
        }
    };

    public String getClazzId() {
        return mClazzId;
    }

    public void setClazzId(String clazzId) {
        mClazzId = clazzId;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public void setClazzName(String clazzName) {
        mClazzName = clazzName;
    }

    public String getGradeName() {
        return mGradeName;
    }

    public void setGradeName(String gradeName) {
        mGradeName = gradeName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getStudentId() {
        return mStudentId;
    }

    public void setStudentId(String studentId) {
        mStudentId = studentId;
    }

    public String getStudentName() {
        return mStudentName;
    }

    public void setStudentName(String studentName) {
        mStudentName = studentName;
    }

    public String getStudentType() {
        return mStudentType;
    }

    public void setStudentType(String studentType) {
        mStudentType = studentType;
    }

    public int getStudentNumber() {
        return mStudentNumber;
    }

    public void setStudentNumber(int studentNumber) {
        mStudentNumber = studentNumber;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public int getPoint() {
        return mPoint;
    }

    public void setPoint(int point) {
        mPoint = point;
    }

    public String getLoginName() {
        return mLoginName;
    }

    public void setLoginName(String loginName) {
        mLoginName = loginName;
    }

    public String getLoginFullName() {
        return mLoginFullName;
    }

    public void setLoginFullName(String loginFullName) {
        mLoginFullName = loginFullName;
    }

    public String getMemberId() {
        return mMemberId;
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    public String getMemberName() {
        return mMemberName;
    }

    public void setMemberName(String memberName) {
        mMemberName = memberName;
    }

    public long getOverDate() {
        return mOverDate;
    }

    public void setOverDate(long overDate) {
        mOverDate = overDate;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    public String getFamilyVal() {
        return mFamilyVal;
    }

    public void setFamilyVal(String familyVal) {
        mFamilyVal = familyVal;
    }
}
