/*
 * Describes one purchasable package as five display strings plus a list of AiTPackagePriceInfo
 * entries, each parcelable on its own. writeToParcel writes the strings and then the list. The
 * Parcel constructor reads them back in the same order and rebuilds each list element through
 * AiTPackagePriceInfo.CREATOR. The nested entries therefore also depend on that class keeping its
 * own write and read order in step.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AiTMembershipPackageInfo implements Parcelable {

    /**
     * 商品id
     */
    private String id;
    /**
     * 商品名称
     */
    private String commodityName;
    /**
     * 副标题
     */
    private String auxiliaryTitle;
    /**
     * 促销标题
     */
    private String promotionTitle;

    /**
     * 仅需价
     */
    private String priceLabel;

    /**
     * 商品价格列表
     */
    private List<AiTPackagePriceInfo> prices;

    public String getAuxiliaryTitle() {
        return auxiliaryTitle;
    }

    public void setAuxiliaryTitle(String auxiliaryTitle) {
        this.auxiliaryTitle = auxiliaryTitle;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    /**
     * Returns the list object held by this instance, not a copy, so changes the caller makes to it
     * show up here.
     */
    public List<AiTPackagePriceInfo> getPrices() {
        return prices;
    }

    /**
     * Stores the given list reference as is; later edits by the caller stay visible in this
     * object.
     */
    public void setPrices(List<AiTPackagePriceInfo> prices) {
        this.prices = prices;
    }

    public AiTMembershipPackageInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.commodityName);
        dest.writeString(this.auxiliaryTitle);
        dest.writeString(this.promotionTitle);
        dest.writeString(this.priceLabel);
        // writeTypedList writes the element count and then calls writeToParcel on each entry. A
        // null list is written as a marker that createTypedArrayList turns back into null, so an
        // absent list stays absent rather than becoming empty.
        dest.writeTypedList(this.prices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected AiTMembershipPackageInfo(Parcel in) {
        this.id = in.readString();
        this.commodityName = in.readString();
        this.auxiliaryTitle = in.readString();
        this.promotionTitle = in.readString();
        this.priceLabel = in.readString();
        // Must stay the last read, matching the write order. It builds an ArrayList by calling
        // AiTPackagePriceInfo.CREATOR once per element.
        this.prices = in.createTypedArrayList(AiTPackagePriceInfo.CREATOR);
    }

    public static final Creator<AiTMembershipPackageInfo> CREATOR = new Creator<AiTMembershipPackageInfo>() {
        public AiTMembershipPackageInfo createFromParcel(Parcel source) {
            return new AiTMembershipPackageInfo(source);
        }

        public AiTMembershipPackageInfo[] newArray(int size) {
            return new AiTMembershipPackageInfo[size];
        }
    };
}
