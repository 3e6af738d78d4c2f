/*
 * Holds one course commodity from the price query, together with its detail entries and price
 * entries, and lets the whole tree pass between Android components through a Parcel.
 * LiveModel.queryLiveCourseCommodityPrice builds a list of these from JSON with fastjson, using
 * the public no-arg constructors and setters. For parceling, writeToParcel in each class writes
 * its fields one by one, and the matching protected Parcel constructor, reached through CREATOR,
 * reads them back. The outer class hands its two lists to Parcel.writeList and readList, which in
 * turn call the nested classes' own Parcelable code. In every class, reads must keep exactly the
 * field order and types used by the writes.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LiveCoursePriceBean implements Parcelable {

    /**
     * fastjson fills these fields through the matching setters, so renaming a field or its setter
     * changes which JSON key sets it.
     */
    private int cashFlag;
    private String commodityName;
    private int commodityType;
    private String descr;
    private int exchangeTotal;
    private String id;
    private String imageUrl;
    private int isFree;
    private String isPromotion;
    /**
     * Kept as a real boolean, unlike isFree (int) and isPromotion (String), and so it travels
     * through the Parcel as a single byte.
     */
    private boolean isPromotionValid;
    private String promotionTitle;
    private int redeemCodeFlag;
    private int sort;
    private int status;
    private int type;
    /**
     * These lists stay null after JSON parsing if the response has no such key, but they are never
     * null after unparceling, because the Parcel constructor creates them before reading.
     */
    private List<DetailsBean> details;
    private List<PricesBean> prices;
    private String updateDate;

    /**
     * fastjson needs this public no-arg constructor to create instances before it calls the
     * setters.
     */
    public LiveCoursePriceBean() {

    }

    public int getCashFlag() {
        return cashFlag;
    }

    public void setCashFlag(int cashFlag) {
        this.cashFlag = cashFlag;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getExchangeTotal() {
        return exchangeTotal;
    }

    public void setExchangeTotal(int exchangeTotal) {
        this.exchangeTotal = exchangeTotal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(String isPromotion) {
        this.isPromotion = isPromotion;
    }

    public boolean isIsPromotionValid() {
        return isPromotionValid;
    }

    public void setIsPromotionValid(boolean isPromotionValid) {
        this.isPromotionValid = isPromotionValid;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public int getRedeemCodeFlag() {
        return redeemCodeFlag;
    }

    public void setRedeemCodeFlag(int redeemCodeFlag) {
        this.redeemCodeFlag = redeemCodeFlag;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public int describeContents() {
        // 0 means the contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor must read the same fields in
        // the same order with the same types: cashFlag as an int first, commodityName as a String
        // second, and so on. A new field must go in at the same position in both places.
        dest.writeInt(this.cashFlag);
        dest.writeString(this.commodityName);
        dest.writeInt(this.commodityType);
        dest.writeString(this.descr);
        dest.writeInt(this.exchangeTotal);
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.isFree);
        dest.writeString(this.isPromotion);
        // Parcel gets no boolean here, so the flag is written as a byte: true becomes 1 and false
        // becomes 0.
        dest.writeByte(this.isPromotionValid ? (byte) 1 : (byte) 0);
        dest.writeString(this.promotionTitle);
        dest.writeInt(this.redeemCodeFlag);
        dest.writeInt(this.sort);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        // writeList writes the list size and then each element through writeValue, so every
        // DetailsBean and PricesBean is stored by class name and written by its own writeToParcel.
        dest.writeList(this.details);
        dest.writeList(this.prices);
        dest.writeString(this.updateDate);
    }

    /**
     * Reached through CREATOR.createFromParcel; each read mirrors the write at the same position
     * in writeToParcel.
     */
    protected LiveCoursePriceBean(Parcel in) {
        this.cashFlag = in.readInt();
        this.commodityName = in.readString();
        this.commodityType = in.readInt();
        this.descr = in.readString();
        this.exchangeTotal = in.readInt();
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.isFree = in.readInt();
        this.isPromotion = in.readString();
        // Any non-zero byte reads as true, so the 1 written for true comes back as true and 0
        // comes back as false.
        this.isPromotionValid = in.readByte() != 0;
        this.promotionTitle = in.readString();
        this.redeemCodeFlag = in.readInt();
        this.sort = in.readInt();
        this.status = in.readInt();
        this.type = in.readInt();
        // readList adds to an existing list, so the list has to exist before it is read. A list
        // written as null therefore comes back as an empty ArrayList.
        this.details = new ArrayList<DetailsBean>();
        // The class loader lets the Parcel resolve the DetailsBean class name it stored and find
        // that class's CREATOR.
        in.readList(this.details, DetailsBean.class.getClassLoader());
        this.prices = new ArrayList<PricesBean>();
        in.readList(this.prices, PricesBean.class.getClassLoader());
        this.updateDate = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, including outer beans that
     * are nested inside other parcels.
     */
    public static final Creator<LiveCoursePriceBean> CREATOR = new Creator<LiveCoursePriceBean>() {
        @Override
        public LiveCoursePriceBean createFromParcel(Parcel source) {
            return new LiveCoursePriceBean(source);
        }

        @Override
        public LiveCoursePriceBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the Parcel fills
            // them afterwards.
            return new LiveCoursePriceBean[size];
        }
    };

    /**
     * One entry of the outer bean's details list, parceled as four Strings followed by one int.
     */
    public static class DetailsBean implements Parcelable {

        private String commodityId;
        private String id;
        private String productName;
        private String resourceId;
        private int type;

        public DetailsBean() {

        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor below must read these fields in the same order; swapping two String
            // reads would silently swap their values.
            dest.writeString(this.commodityId);
            dest.writeString(this.id);
            dest.writeString(this.productName);
            dest.writeString(this.resourceId);
            dest.writeInt(this.type);
        }

        protected DetailsBean(Parcel in) {
            this.commodityId = in.readString();
            this.id = in.readString();
            this.productName = in.readString();
            this.resourceId = in.readString();
            this.type = in.readInt();
        }

        /**
         * The outer class's readList uses this CREATOR, found through DetailsBean's class loader,
         * to rebuild each element.
         */
        public static final Creator<DetailsBean> CREATOR = new Creator<DetailsBean>() {
            @Override
            public DetailsBean createFromParcel(Parcel source) {
                return new DetailsBean(source);
            }

            @Override
            public DetailsBean[] newArray(int size) {
                return new DetailsBean[size];
            }
        };
    }

    /**
     * One entry of the outer bean's prices list. Note that status is a String here, while the
     * outer class keeps status as an int.
     */
    public static class PricesBean implements Parcelable {

        private String applePriceId;
        private String commodityId;
        private String id;
        private String platformType;
        private int price;
        private double salePrice;
        private int sort;
        private String status;

        public PricesBean() {

        }

        public String getApplePriceId() {
            return applePriceId;
        }

        public void setApplePriceId(String applePriceId) {
            this.applePriceId = applePriceId;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlatformType() {
            return platformType;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.applePriceId);
            dest.writeString(this.commodityId);
            dest.writeString(this.id);
            dest.writeString(this.platformType);
            // price goes through as an int and salePrice as a double, so a sale price such as 12.5
            // keeps its fraction across the Parcel, while price can only hold whole numbers.
            dest.writeInt(this.price);
            dest.writeDouble(this.salePrice);
            dest.writeInt(this.sort);
            dest.writeString(this.status);
        }

        /**
         * The reads must match writeToParcel field for field; reading salePrice with readInt, for
         * example, would shift every read that follows.
         */
        protected PricesBean(Parcel in) {
            this.applePriceId = in.readString();
            this.commodityId = in.readString();
            this.id = in.readString();
            this.platformType = in.readString();
            this.price = in.readInt();
            this.salePrice = in.readDouble();
            this.sort = in.readInt();
            this.status = in.readString();
        }

        /**
         * Used by the outer class's readList, through PricesBean's class loader, for each element
         * of the prices list.
         */
        public static final Creator<PricesBean> CREATOR = new Creator<PricesBean>() {
            @Override
            public PricesBean createFromParcel(Parcel source) {
                return new PricesBean(source);
            }

            @Override
            public PricesBean[] newArray(int size) {
                return new PricesBean[size];
            }
        };
    }
}
