/*
 * Holds one price option and is parcelled as an element of AiTMembershipPackageInfo's price list.
 * Values go out and come back as string, string, string, int, float, so the write and read sides
 * must be edited together.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTPackagePriceInfo implements Parcelable {

    /**
     * 商品id
     */
    private String id;

    /**
     * 有效期月数
     */
    private String efectiveMonths;

    /**
     * 服务类型
     */
    private String serviceType;

    /**
     * 原价
     */
    private int price;

    /**
     * 实际要支付的价格
     */
    private float salePrice;

    public void setId(String id) {
        this.id = id;
    }

    public void setEfectiveMonths(String efectiveMonths) {
        this.efectiveMonths = efectiveMonths;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public String getId() {
        return id;
    }

    public String getEfectiveMonths() {
        return efectiveMonths;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getPrice() {
        return price;
    }

    public float getSalePrice() {
        return salePrice;
    }

    /**
     * Fields start null and zero until set.
     */
    public AiTPackagePriceInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.efectiveMonths);
        dest.writeString(this.serviceType);
        // price is written as an int and salePrice as a float. The reader must call readInt and
        // then readFloat in this order, because the parcel stores no types and a mismatched read
        // misinterprets the value.
        dest.writeInt(this.price);
        dest.writeFloat(this.salePrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected AiTPackagePriceInfo(Parcel in) {
        this.id = in.readString();
        this.efectiveMonths = in.readString();
        this.serviceType = in.readString();
        this.price = in.readInt();
        // A float keeps about seven significant digits, so a salePrice such as 1999.99 comes back
        // as the nearest float, not an exact decimal.
        this.salePrice = in.readFloat();
    }

    public static final Creator<AiTPackagePriceInfo> CREATOR = new Creator<AiTPackagePriceInfo>() {
        public AiTPackagePriceInfo createFromParcel(Parcel source) {
            return new AiTPackagePriceInfo(source);
        }

        public AiTPackagePriceInfo[] newArray(int size) {
            return new AiTPackagePriceInfo[size];
        }
    };
}
