/*
 * Collects the entry details of one dubbing submission, names, contact numbers, school, address,
 * dubbing info and two scores, and makes them Parcelable. The Parcel constructor and writeToParcel
 * move the ten fields in declaration order, and every accessor stores or returns a field
 * unchanged. The two scores use different types, so callers read machineScore as an int and
 * totalScore as a string.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingSubmitItem implements Parcelable {
    private String id;
    private String name;
    private String teacher;
    private String phone;
    private String school;
    private String address;
    private String dubbingInfo;
    private String guidePhone;
    /**
     * Kept as an int while totalScore is a string; nothing in this class derives one score from
     * the other.
     */
    private int machineScore;
    private String totalScore;


    /**
     * Reads the ten fields in the order writeToParcel writes them, with the only int,
     * machineScore, ninth; moving it on one side alone misreads it and the string after it.
     */
    protected DubbingSubmitItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        teacher = in.readString();
        phone = in.readString();
        school = in.readString();
        address = in.readString();
        dubbingInfo = in.readString();
        guidePhone = in.readString();
        machineScore = in.readInt();
        totalScore = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(teacher);
        dest.writeString(phone);
        dest.writeString(school);
        dest.writeString(address);
        dest.writeString(dubbingInfo);
        dest.writeString(guidePhone);
        dest.writeInt(machineScore);
        dest.writeString(totalScore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild submissions and arrays of them
     * from a Parcel.
     */
    public static final Creator<DubbingSubmitItem> CREATOR = new Creator<DubbingSubmitItem>() {
        @Override
        public DubbingSubmitItem createFromParcel(Parcel in) {
            return new DubbingSubmitItem(in);
        }

        @Override
        public DubbingSubmitItem[] newArray(int size) {
            return new DubbingSubmitItem[size];
        }
    };

    /**
     * Leaves all strings null and machineScore at 0 until the setters fill them.
     */
    public DubbingSubmitItem() {
    }

    public String getAddress() {
        return address;
    }

    public String getDubbingInfo() {
        return dubbingInfo;
    }

    public String getGuidePhone() {
        return guidePhone;
    }

    public String getId() {
        return id;
    }

    public int getMachineScore() {
        return machineScore;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchool() {
        return school;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDubbingInfo(String dubbingInfo) {
        this.dubbingInfo = dubbingInfo;
    }

    public void setGuidePhone(String guidePhone) {
        this.guidePhone = guidePhone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMachineScore(int machineScore) {
        this.machineScore = machineScore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }
}
