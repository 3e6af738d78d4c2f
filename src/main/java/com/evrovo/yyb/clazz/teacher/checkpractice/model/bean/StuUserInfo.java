/*
 * Holds one student account (user id, display name, login number and region display name) and
 * passes it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * form a pair that must handle the same four values in the same order: string, string, int,
 * string.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生账号实体类
 *
 */
public class StuUserInfo implements Parcelable{

    public StuUserInfo() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them. The studentNumber initializer runs
     * before this body, so the parcelled number replaces the -1 default.
     */
    protected StuUserInfo(Parcel in) {
        mUserId = in.readString();
        mStudentName = in.readString();
        studentNumber = in.readInt();
        mDateName = in.readString();
    }

    //前端需要显示的地区名字
    private String mDateName;
    //前端显示名字
    private String mStudentName;
    //生成用户的userId
    private String mUserId;
    /**
     * 登录系统的编号
     **/
    private int studentNumber = -1;

    /**
     * The framework calls this to rebuild instances; newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<StuUserInfo> CREATOR = new Creator<StuUserInfo>() {
        @Override
        public StuUserInfo createFromParcel(Parcel in) {
            return new StuUserInfo(in);
        }

        @Override
        public StuUserInfo[] newArray(int size) {
            return new StuUserInfo[size];
        }
    };

    public String getDateName() {
        return mDateName;
    }

    public String getStudentName() {
        return mStudentName;
    }

    public int getStudentNumber() {
        return studentNumber;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setDateName(String dateName) {
        mDateName = dateName;
    }

    public void setStudentName(String studentName) {
        mStudentName = studentName;
    }

    public void setStudentNumber(int studentNumber) {
        this.studentNumber = studentNumber;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: user id, name, number, region name. Reordering it
        // without changing the Parcel constructor shifts every later read.
        dest.writeString(mUserId);
        dest.writeString(mStudentName);
        dest.writeInt(studentNumber);
        dest.writeString(mDateName);
    }
}
