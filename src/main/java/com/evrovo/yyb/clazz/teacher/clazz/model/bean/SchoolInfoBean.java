/*
 * Holds one school record, an int id plus ten string fields, and flattens it into a Parcel. Two
 * read paths exist: the protected constructor used by CREATOR builds a new instance, while
 * readFromParcel refills an existing one. Both read in the order writeToParcel writes, so all
 * three methods must be edited together.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolInfoBean implements Parcelable {

    public static final Parcelable.Creator<SchoolInfoBean> CREATOR = new Parcelable.Creator<SchoolInfoBean>() {
        @Override
        public SchoolInfoBean createFromParcel(Parcel in) {
            return new SchoolInfoBean(in);
        }

        @Override
        public SchoolInfoBean[] newArray(int size) {
            return new SchoolInfoBean[size];
        }
    };
    /**
     * The only primitive field. It is written with writeInt, so it defaults to 0 when unset and
     * can never be null, unlike the strings.
     */
    private int id;
    private String schoolName;
    private String province;
    private String city;
    private String area;
    private String address;
    private String areaCodes;
    private String areaSchool;

    /**
     * These three values are kept as Strings, and no conversion or validation is done on them
     * here.
     */
    private String isPrimary;
    private String isMiddle;
    private String isSenior;

    public SchoolInfoBean() {

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // address is written before area, the reverse of their declaration order. Both readers
        // follow this written order, not the field list.
        dest.writeInt(this.id);
        dest.writeString(this.schoolName);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeString(this.area);
        dest.writeString(this.areaCodes);
        dest.writeString(this.areaSchool);
        dest.writeString(this.isPrimary);
        dest.writeString(this.isMiddle);
        dest.writeString(this.isSenior);
    }

    /**
     * Overwrites every field of this existing instance from the Parcel, using the same sequence as
     * the constructor. A Parcel produced by writeToParcel must be positioned at this object's data
     * before the call.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.schoolName = source.readString();
        this.province = source.readString();
        this.city = source.readString();
        this.address = source.readString();
        this.area = source.readString();
        this.areaCodes = source.readString();
        this.areaSchool = source.readString();
        this.isPrimary = source.readString();
        this.isMiddle = source.readString();
        this.isSenior = source.readString();
    }

    /**
     * Used only through CREATOR. It reads the eleven values in the exact order writeToParcel wrote
     * them.
     */
    protected SchoolInfoBean(Parcel in) {
        this.id = in.readInt();
        this.schoolName = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.address = in.readString();
        this.area = in.readString();
        this.areaCodes = in.readString();
        this.areaSchool = in.readString();
        this.isPrimary = in.readString();
        this.isMiddle = in.readString();
        this.isSenior = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getAreaCodes() {
        return areaCodes;
    }

    public String getAreaSchool() {
        return areaSchool;
    }

    public String getCity() {
        return city;
    }

    public int getId() {
        return id;
    }

    public String getIsMiddle() {
        return isMiddle;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public String getIsSenior() {
        return isSenior;
    }

    public String getProvince() {
        return province;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCodes(String areaCodes) {
        this.areaCodes = areaCodes;
    }

    public void setAreaSchool(String areaSchool) {
        this.areaSchool = areaSchool;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsMiddle(String isMiddle) {
        this.isMiddle = isMiddle;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setIsSenior(String isSenior) {
        this.isSenior = isSenior;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
