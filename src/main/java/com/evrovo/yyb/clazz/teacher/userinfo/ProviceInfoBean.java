/*
 * Top of the region tree: one province with its code, its name and its cities.
 * UserInfoModel.queryAllRegions parses instances from JSON, and Parcelable lets them travel in
 * Intents or Bundles.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProviceInfoBean implements Parcelable {
    private String areaCode;
    private String areaName;
    private List<CityListBean> areaList;

    /**
     * JSON.parseArray in UserInfoModel builds instances through this no-argument constructor and
     * the setters.
     */
    public ProviceInfoBean() {
    }

    /**
     * Reading the city list unparcels each city's counties in turn through the chained CREATORs.
     * The field order has to match writeToParcel.
     */
    protected ProviceInfoBean(Parcel in) {
        areaCode = in.readString();
        areaName = in.readString();
        areaList = in.createTypedArrayList(CityListBean.CREATOR);
    }

    public static final Creator<ProviceInfoBean> CREATOR = new Creator<ProviceInfoBean>() {
        @Override
        public ProviceInfoBean createFromParcel(Parcel in) {
            return new ProviceInfoBean(in);
        }

        @Override
        public ProviceInfoBean[] newArray(int size) {
            return new ProviceInfoBean[size];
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

    public List<CityListBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<CityListBean> areaList) {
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
        dest.writeTypedList(areaList);
    }
}
