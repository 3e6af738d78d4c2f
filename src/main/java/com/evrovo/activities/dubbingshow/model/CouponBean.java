/*
 * Wraps an info string and a list of CouponListBean entries, and parcels both. The list goes
 * through CouponListBean.CREATOR, so each coupon writes and restores its own fields.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 选择优惠券弹框的bean
 */
public class CouponBean implements Parcelable{

    public CouponBean(){

    }

    protected CouponBean(Parcel in) {
        info = in.readString();
        // The list must be read after info because writeToParcel writes info first. A null list
        // reads back as null.
        couponListBeanList = in.createTypedArrayList(CouponListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info);
        // writeTypedList writes the element count first (or -1 for a null list), then each element
        // through its own writeToParcel.
        dest.writeTypedList(couponListBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    public List<CouponListBean> getCouponListBeanList() {
        return couponListBeanList;
    }

    public String getInfo() {
        return info;
    }

    public void setCouponListBeanList(List<CouponListBean> couponListBeanList) {
        this.couponListBeanList = couponListBeanList;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    private String info;

    private List<CouponListBean> couponListBeanList;


}
