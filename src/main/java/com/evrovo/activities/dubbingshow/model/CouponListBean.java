/*
 * Describes one coupon entry with id, voucher number, creation date, picture and name, all kept as
 * strings and parcelled in a fixed order. Only the picture setter transforms its input, routing it
 * through Common.getOssUrl. The Parcel constructor stores the already converted value as read, so
 * a parcelled copy is not converted a second time.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class CouponListBean implements Parcelable{

    public CouponListBean(){

    }

    /**
     * The read order id, voucherNo, createDate, ossPicture, couponName must match writeToParcel
     * field for field. All five are strings, so a mismatch would go unnoticed.
     */
    protected CouponListBean(Parcel in) {
        id = in.readString();
        voucherNo = in.readString();
        createDate = in.readString();
        ossPicture = in.readString();
        couponName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(voucherNo);
        dest.writeString(createDate);
        dest.writeString(ossPicture);
        dest.writeString(couponName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponListBean> CREATOR = new Creator<CouponListBean>() {
        @Override
        public CouponListBean createFromParcel(Parcel in) {
            return new CouponListBean(in);
        }

        @Override
        public CouponListBean[] newArray(int size) {
            return new CouponListBean[size];
        }
    };

    public String getCouponName() {
        return couponName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getOssPicture() {
        return ossPicture;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The stored value is whatever Common.getOssUrl returns for the argument, so getOssPicture can
     * differ from what was passed in here.
     */
    public void setOssPicture(String ossPicture) {
        this.ossPicture = Common.getOssUrl(ossPicture);
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    private String id;
    private String voucherNo;
    private String createDate;
    private String ossPicture;
    private String couponName;

}
