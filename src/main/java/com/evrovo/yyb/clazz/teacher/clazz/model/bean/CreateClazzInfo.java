/*
 * A class record, as returned when a class is created, that can be passed through an Android
 * Parcel. It has thirteen fields: two ints, studentCount and year, and eleven strings, which
 * include all the dates. writeToParcel and the Parcel constructor follow the order in which the
 * fields are declared, not the order of the getters. The two methods must change together, or
 * later fields are read into the wrong slots.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateClazzInfo implements Parcelable {

    /**
     * Defaults to 0 until set; no code here ties it to any student list.
     */
    private int studentCount;
    /**
     * Dates here are plain strings and are passed on exactly as set, with no parsing.
     */
    private String updateDate;
    private String clazzSerial;
    /**
     * Primitive int, so an unset year parcels and reads back as 0, not as missing.
     */
    private int year;
    private String admission;
    private String type;
    private String createBy;
    private String updateBy;
    private String grade;
    private String id;
    private String clazzFullName;
    private String clazzName;
    private String createDate;

    /**
     * Leaves every string null and both ints at 0; writeString handles the nulls, so a blank
     * instance can still be parceled.
     */
    public CreateClazzInfo(){}

    public String getAdmission() {
        return admission;
    }

    public String getClazzFullName() {
        return clazzFullName;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getClazzSerial() {
        return clazzSerial;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public String getType() {
        return type;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getYear() {
        return year;
    }

    public void setAdmission(String admission) {
        this.admission = admission;
    }

    public void setClazzFullName(String clazzFullName) {
        this.clazzFullName = clazzFullName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setClazzSerial(String clazzSerial) {
        this.clazzSerial = clazzSerial;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence: studentCount, updateDate, clazzSerial, year, admission, type, createBy,
        // updateBy, grade, id, clazzFullName, clazzName, createDate. The two ints sit first and
        // fourth. Swapping any two string fields would go unnoticed at run time, because both
        // sides are strings.
        dest.writeInt(this.studentCount);
        dest.writeString(this.updateDate);
        dest.writeString(this.clazzSerial);
        dest.writeInt(this.year);
        dest.writeString(this.admission);
        dest.writeString(this.type);
        dest.writeString(this.createBy);
        dest.writeString(this.updateBy);
        dest.writeString(this.grade);
        dest.writeString(this.id);
        dest.writeString(this.clazzFullName);
        dest.writeString(this.clazzName);
        dest.writeString(this.createDate);
    }

    /**
     * Must read the same thirteen values in the same sequence and with the same types as
     * writeToParcel. Reading readInt where a string was written would throw every following field
     * off.
     */
    protected CreateClazzInfo(Parcel in) {
        this.studentCount = in.readInt();
        this.updateDate = in.readString();
        this.clazzSerial = in.readString();
        this.year = in.readInt();
        this.admission = in.readString();
        this.type = in.readString();
        this.createBy = in.readString();
        this.updateBy = in.readString();
        this.grade = in.readString();
        this.id = in.readString();
        this.clazzFullName = in.readString();
        this.clazzName = in.readString();
        this.createDate = in.readString();
    }

    /**
     * Parcel and Intent extras use this to rebuild single instances and arrays of this type.
     */
    public static final Parcelable.Creator<CreateClazzInfo> CREATOR = new Parcelable.Creator<CreateClazzInfo>() {
        @Override
        public CreateClazzInfo createFromParcel(Parcel source) {
            return new CreateClazzInfo(source);
        }

        @Override
        public CreateClazzInfo[] newArray(int size) {
            return new CreateClazzInfo[size];
        }
    };
}
