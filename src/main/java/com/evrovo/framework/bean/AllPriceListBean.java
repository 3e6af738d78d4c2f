/*
 * Holds one price-list entry: ids, create and update dates, a validity day count, an Android
 * original price, Android and iOS sale prices, a status, a product id, a use count and several
 * text fields, all exposed through plain getters and setters. Instances move between Android
 * components as Parcelables. writeToParcel flattens the sixteen fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. setImage is the
 * only setter that alters its input: it runs the value through Common.getOssUrl before storing it.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class AllPriceListBean implements Parcelable {

    /**
     * ID
     */
    private String id;

    /**
     * 创建时间
     */
    private String createDate;

    /**
     * 更新时间
     */
    private String updateDate;

    /**
     * 有效期
     */
    private int efectiveDays;

    /**
     * 安卓原价
     */
    private float androidPrice;

    /**
     * 安卓销售价
     */
    private float androidSalePrice;

    /**
     * IOS销售价
     */
    private float iosSalePrice;

    /**
     * 状态
     */
    private String status;

    /**
     * 产品ID
     */
    private String productId;

    /**
     * 次数
     */
    private int count;

    /**
     * 备注
     */
    private String remark;

    /**
     * 名称
     */
    private String name;

    /**
     * 图片
     */
    private String image;

    /**
     * 说明
     */
    private String descr;

    /**
     * 显示时间
     */
    private String displayTime;

    /**
     * 其他
     */
    private String otherColm1;


    public void setImage(String image) {
        this.image = Common.getOssUrl(image);
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so there are no special contents to
        // flag.
        return 0;
    }

    /**
     * The order of writes is the contract with the Parcel constructor: three strings, then
     * efectiveDays as an int, then the three prices as floats, and so on. Adding, removing or
     * reordering a field here without the same change there shifts every later read onto the wrong
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeInt(this.efectiveDays);
        dest.writeFloat(this.androidPrice);
        dest.writeFloat(this.androidSalePrice);
        dest.writeFloat(this.iosSalePrice);
        dest.writeString(this.status);
        dest.writeString(this.productId);
        dest.writeInt(this.count);
        dest.writeString(this.remark);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.descr);
        dest.writeString(this.displayTime);
        dest.writeString(this.otherColm1);
    }

    /**
     * The no-arg constructor leaves strings null and numbers zero. It must be declared explicitly
     * because the Parcel constructor below removes the implicit default.
     */
    public AllPriceListBean() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them, and each read type matches
     * its write. An int read where a float was written would not throw; it would silently yield a
     * garbled number.
     */
    protected AllPriceListBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.efectiveDays = in.readInt();
        this.androidPrice = in.readFloat();
        this.androidSalePrice = in.readFloat();
        this.iosSalePrice = in.readFloat();
        this.status = in.readString();
        this.productId = in.readString();
        this.count = in.readInt();
        this.remark = in.readString();
        this.name = in.readString();
        // Assigns the parcelled value directly instead of calling setImage. The sender's already
        // converted string is kept, and Common.getOssUrl is not applied a second time.
        this.image = in.readString();
        this.descr = in.readString();
        this.displayTime = in.readString();
        this.otherColm1 = in.readString();
    }

    /**
     * The Android Parcel machinery looks up this static CREATOR field to rebuild instances.
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of the requested size with null slots.
     */
    public static final Creator<AllPriceListBean> CREATOR = new Creator<AllPriceListBean>() {
        @Override
        public AllPriceListBean createFromParcel(Parcel source) {
            return new AllPriceListBean(source);
        }

        @Override
        public AllPriceListBean[] newArray(int size) {
            return new AllPriceListBean[size];
        }
    };

    public float getAndroidPrice() {
        return androidPrice;
    }

    public float getAndroidSalePrice() {
        return androidSalePrice;
    }

    public int getCount() {
        return count;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescr() {
        return descr;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public int getEfectiveDays() {
        return efectiveDays;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public float getIosSalePrice() {
        return iosSalePrice;
    }

    public String getName() {
        return name;
    }

    public String getOtherColm1() {
        return otherColm1;
    }

    public String getProductId() {
        return productId;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setAndroidPrice(float androidPrice) {
        this.androidPrice = androidPrice;
    }

    public void setAndroidSalePrice(float androidSalePrice) {
        this.androidSalePrice = androidSalePrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setEfectiveDays(int efectiveDays) {
        this.efectiveDays = efectiveDays;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIosSalePrice(float iosSalePrice) {
        this.iosSalePrice = iosSalePrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherColm1(String otherColm1) {
        this.otherColm1 = otherColm1;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
