/*
 * Holds one student's id, name, photo and a status flag, and carries them between Android
 * components as a Parcelable, writing the three strings and then the flag as a byte in the order
 * the Parcel constructor reads them.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 老师查看假期作业时一个学生的完成情况
 */
public class CheckHolidayHomeworkCompletePeopleItem implements Parcelable {

    private String id;
    private String studentName;
    private String photo;
    /**
     * status defaults to false on a new instance.
     */
    private boolean status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public CheckHolidayHomeworkCompletePeopleItem() {
    }

    protected CheckHolidayHomeworkCompletePeopleItem(Parcel in) {
        id = in.readString();
        studentName = in.readString();
        photo = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        status = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(studentName);
        dest.writeString(photo);
        dest.writeByte(status ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel reads rebuild items, whole lists included through createTypedArrayList; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<CheckHolidayHomeworkCompletePeopleItem> CREATOR = new Creator<CheckHolidayHomeworkCompletePeopleItem>() {
        @Override
        public CheckHolidayHomeworkCompletePeopleItem createFromParcel(Parcel in) {
            return new CheckHolidayHomeworkCompletePeopleItem(in);
        }

        @Override
        public CheckHolidayHomeworkCompletePeopleItem[] newArray(int size) {
            return new CheckHolidayHomeworkCompletePeopleItem[size];
        }
    };
}
