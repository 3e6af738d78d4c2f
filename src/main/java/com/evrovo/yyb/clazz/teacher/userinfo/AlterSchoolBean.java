/*
 * Holds one school entry and lets it travel between Android components as a Parcelable. It carries
 * an int id, a name, a sort initial and three string fields named for school levels. The Parcel
 * constructor and writeToParcel must handle the fields in the same order.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class AlterSchoolBean implements Parcelable {

    private int id;
    /**
     * The three level fields are plain strings and are copied through the parcel unchanged, with
     * no parsing.
     */
    private String isPrimary;
    private String isMiddle;
    private String isSenior;
    private String schoolName;
    private String initials;

    /**
     * Reads fields in exactly the order writeToParcel writes them: five strings, then the int id.
     * Reordering either side alone shifts every value into the wrong field.
     */
    protected AlterSchoolBean(Parcel in) {
        schoolName = in.readString();
        initials = in.readString();
        isPrimary = in.readString();
        isMiddle = in.readString();
        isSenior = in.readString();
        id = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild beans from a Parcel, and newArray for typed arrays of them.
     */
    public static final Creator<AlterSchoolBean> CREATOR = new Creator<AlterSchoolBean>() {
        @Override
        public AlterSchoolBean createFromParcel(Parcel in) {
            return new AlterSchoolBean(in);
        }

        @Override
        public AlterSchoolBean[] newArray(int size) {
            return new AlterSchoolBean[size];
        }
    };

    /**
     * No-arg constructor for building a bean field by field through the setters.
     */
    public AlterSchoolBean() {

    }


    /**
     * The write order must mirror the Parcel constructor: schoolName, initials, isPrimary,
     * isMiddle, isSenior, then id last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schoolName);
        dest.writeString(initials);
        dest.writeString(isPrimary);
        dest.writeString(isMiddle);
        dest.writeString(isSenior);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getInitials() {
        return initials;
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

    public String getSchoolName() {
        return schoolName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitials(String initials) {
        this.initials = initials;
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

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
