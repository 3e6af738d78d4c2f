/*
 * Carries one book-recommendation record for an area between Android components as a Parcelable.
 * All eleven fields are strings: id, province, city, address, area, areaCodes, subject, grade,
 * fascicule, version and versionName. The Parcel constructor reads them in the same order
 * writeToParcel writes them, and CREATOR is the entry point Android uses to rebuild the bean. The
 * no-arg constructor plus setters build an instance field by field.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class BookNominateByAreaBean implements Parcelable {

    /**
     * Each field is kept as the raw string it was set or parcelled with, with no parsing or
     * validation.
     */
    private String id;
    private String province;
    private String city;
    private String address;
    private String area;
    private String areaCodes;
    private String subject;
    private String grade;
    private String fascicule;
    private String version;
    private String versionName;

    /**
     * Reads eleven strings in writeToParcel's order, starting with id and ending with versionName.
     * Adding a field means inserting it at the same position in both methods, or every later value
     * lands in the wrong field.
     */
    protected BookNominateByAreaBean(Parcel in) {
        id = in.readString();
        province = in.readString();
        city = in.readString();
        address = in.readString();
        area = in.readString();
        areaCodes = in.readString();
        subject = in.readString();
        grade = in.readString();
        fascicule = in.readString();
        version = in.readString();
        versionName = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one bean, and newArray to make a typed array of
     * the requested size.
     */
    public static final Creator<BookNominateByAreaBean> CREATOR = new Creator<BookNominateByAreaBean>() {
        @Override
        public BookNominateByAreaBean createFromParcel(Parcel in) {
            return new BookNominateByAreaBean(in);
        }

        @Override
        public BookNominateByAreaBean[] newArray(int size) {
            return new BookNominateByAreaBean[size];
        }
    };

    /**
     * Empty constructor for callers that fill the bean through its setters.
     */
    public BookNominateByAreaBean() {

    }

    /**
     * The order here must mirror the Parcel constructor exactly, because parcel values are read by
     * position, not by name. Writing version before fascicule here without matching the
     * constructor would swap those two values on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(area);
        dest.writeString(areaCodes);
        dest.writeString(subject);
        dest.writeString(grade);
        dest.writeString(fascicule);
        dest.writeString(version);
        dest.writeString(versionName);
    }

    /**
     * Returns 0, meaning no special objects such as file descriptors are flattened into the
     * parcel.
     */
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

    public String getCity() {
        return city;
    }

    public String getFascicule() {
        return fascicule;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getSubject() {
        return subject;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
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

    public void setCity(String city) {
        this.city = city;
    }

    public void setFascicule(String fascicule) {
        this.fascicule = fascicule;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
