/*
 * Holds an entrant count plus province and grades text, parcelled as one int followed by two
 * strings.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分赛区详情bean
 */
public class DivisionBean implements Parcelable {

    public DivisionBean(){

    }

    /**
     * The int is read first, then province, then grades, the same order writeToParcel uses. The
     * two strings must not swap places, since both use readString and a mismatch would not be
     * detected.
     */
    protected DivisionBean(Parcel in) {
        entersNumber = in.readInt();
        province = in.readString();
        grades = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(entersNumber);
        dest.writeString(province);
        dest.writeString(grades);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DivisionBean> CREATOR = new Creator<DivisionBean>() {
        @Override
        public DivisionBean createFromParcel(Parcel in) {
            return new DivisionBean(in);
        }

        @Override
        public DivisionBean[] newArray(int size) {
            return new DivisionBean[size];
        }
    };

    public int getEntersNumber() {
        return entersNumber;
    }

    public String getGrades() {
        return grades;
    }

    public String getProvince() {
        return province;
    }

    /**
     * There is no range check: zero or a negative count is stored as given.
     */
    public void setEntersNumber(int entersNumber) {
        this.entersNumber = entersNumber;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    private int entersNumber;
    private String grades;
    private String province;


}
