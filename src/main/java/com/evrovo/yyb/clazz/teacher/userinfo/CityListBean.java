/*
 * Holds one city-level region: its area code, its display name and the counties under it. It
 * implements Parcelable so Android can pass it between components. The Parcel constructor reads
 * the fields in the same order writeToParcel writes them, and the nested county list is rebuilt
 * through CountyBean's CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Describe: 市级
 *
 *
 */
public class CityListBean implements Parcelable {

    private String areaCode;
    private String areaName;
    private List<CountyBean> areaList;

    public CityListBean() {
    }

    /**
     * Reads code, then name, then the county list, mirroring writeToParcel. A new field has to be
     * added at the same position on both sides, or later values are read into the wrong fields.
     */
    protected CityListBean(Parcel in) {
        areaCode = in.readString();
        areaName = in.readString();
        areaList = in.createTypedArrayList(CountyBean.CREATOR);
    }

    public static final Creator<CityListBean> CREATOR = new Creator<CityListBean>() {
        @Override
        public CityListBean createFromParcel(Parcel in) {
            return new CityListBean(in);
        }

        @Override
        public CityListBean[] newArray(int size) {
            return new CityListBean[size];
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

    public List<CountyBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<CountyBean> areaList) {
        this.areaList = areaList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaCode);
        dest.writeString(areaName);
        // writeTypedList and createTypedArrayList are a matched pair, so each county goes through
        // CountyBean.writeToParcel here and its CREATOR on the way back.
        dest.writeTypedList(areaList);
    }
}
