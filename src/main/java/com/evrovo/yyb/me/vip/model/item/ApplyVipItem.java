/*
 * Holds the fields a user fills in to apply for VIP: phone, name, photo, two certificates, job
 * title, teaching material and school. Callers fill it through the setters and pass it between
 * components as a Parcelable. writeToParcel and the protected constructor must handle the strings
 * in exactly the same order, because Parcel values are read by position and not by name.
 */
package com.evrovo.yyb.me.vip.model.item;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyVipItem implements Parcelable {

    /**
     * Android finds this static field by its exact name when it rebuilds the object;
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<ApplyVipItem> CREATOR = new Creator<ApplyVipItem>() {
        @Override
        public ApplyVipItem createFromParcel(Parcel source) {
            return new ApplyVipItem(source);
        }

        @Override
        public ApplyVipItem[] newArray(int size) {
            return new ApplyVipItem[size];
        }
    };

    private String phone;
    private String name;
    private String photo;
    /**
     * 在职证明
     */
    private String ocertificate;
    /**
     * 身份证
     */
    private String icertificate;
    /**
     * 职务
     */
    private String jobTitle;
    /**
     * 教材
     */
    private String teachingMaterial;
    /**
     * 学校
     */
    private String school;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOcertificate(String ocertificate) {
        this.ocertificate = ocertificate;
    }

    public void setIcertificate(String icertificate) {
        this.icertificate = icertificate;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getPhone() {
        return phone;
    }

    public String getOcertificate() {
        return ocertificate;
    }

    public String getIcertificate() {
        return icertificate;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSchool() {
        return school;
    }

    public String getTeachingMaterial() {
        return teachingMaterial;
    }

    public void setTeachingMaterial(String teachingMaterial) {
        this.teachingMaterial = teachingMaterial;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, phone, photo, ocertificate, icertificate, jobTitle, teachingMaterial,
        // school, with name before phone even though the fields are declared the other way round.
        // A new field must go in the same position here and in the constructor.
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.photo);
        dest.writeString(this.ocertificate);
        dest.writeString(this.icertificate);
        dest.writeString(this.jobTitle);
        dest.writeString(this.teachingMaterial);
        dest.writeString(this.school);
    }

    /**
     * Every field stays null until its setter is called.
     */
    public ApplyVipItem() {
    }

    /**
     * Reads in the write order; a string written as null is read back as null.
     */
    protected ApplyVipItem(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
        this.photo = in.readString();
        this.ocertificate = in.readString();
        this.icertificate = in.readString();
        this.jobTitle = in.readString();
        this.teachingMaterial = in.readString();
        this.school = in.readString();

    }

}
