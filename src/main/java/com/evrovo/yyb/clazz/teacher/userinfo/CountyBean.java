/*
 * Holds one county-level region as an area code and a name, the leaf of the province, city and
 * county tree. It implements Parcelable so CityListBean can carry a typed list of these objects.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe: 县数据
 *
 *
 */
public class CountyBean implements Parcelable {

    private String areaCode;//110102",
    private String areaName;//西城区"
    public CountyBean() {
    }

    /**
     * Reads the two strings in the order writeToParcel writes them. Swapping the order on either
     * side alone would swap the code and the name after unparceling.
     */
    protected CountyBean(Parcel in) {
        areaCode = in.readString();
        areaName = in.readString();
    }

    public static final Creator<CountyBean> CREATOR = new Creator<CountyBean>() {
        @Override
        public CountyBean createFromParcel(Parcel in) {
            return new CountyBean(in);
        }

        @Override
        public CountyBean[] newArray(int size) {
            return new CountyBean[size];
        }
    };

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaCode);
        dest.writeString(areaName);
    }
}
