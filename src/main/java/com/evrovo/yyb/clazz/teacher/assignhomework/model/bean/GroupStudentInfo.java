/*
 * Holds one student entry with a user id, a name, an int number and a checked flag, and moves
 * those four fields through an Android Parcel in one fixed order. The Parcel constructor reads
 * that order into a new object, and readFromParcel reads it to refill an existing instance.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupStudentInfo implements Parcelable {

    private String mUserId;//学生id

    private String mStudentName;

    /**
     * Starts at -1, not 0, on instances made with the no-arg constructor; a Parcel round trip
     * keeps whatever value was written, including -1.
     */
    private int studentNumber = -1;

    private boolean isChecked;

    public GroupStudentInfo() {

    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public int getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(int studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getStudentName() {
        return mStudentName;
    }

    public void setStudentName(String studentName) {
        mStudentName = studentName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeString(this.mStudentName);
        dest.writeInt(this.studentNumber);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites all four fields and must stay in step with writeToParcel and the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        this.mUserId = in.readString();
        this.mStudentName = in.readString();
        this.studentNumber = in.readInt();
        this.isChecked = in.readByte() != 0;
    }

    protected GroupStudentInfo(Parcel in) {
        this.mUserId = in.readString();
        this.mStudentName = in.readString();
        this.studentNumber = in.readInt();
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<GroupStudentInfo> CREATOR = new Creator<GroupStudentInfo>() {
        @Override
        public GroupStudentInfo createFromParcel(Parcel source) {
            return new GroupStudentInfo(source);
        }

        @Override
        public GroupStudentInfo[] newArray(int size) {
            return new GroupStudentInfo[size];
        }
    };
}
