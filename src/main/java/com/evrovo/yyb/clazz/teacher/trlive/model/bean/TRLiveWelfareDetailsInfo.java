/*
 * Holds one flat record of string, float, int and long values and lets it cross Android component
 * or process boundaries as a Parcelable. writeToParcel flattens the 26 fields in a fixed order.
 * Both the Parcel constructor (reached through CREATOR) and readFromParcel read them back in that
 * same order, because a Parcel stores values by position, not by name. Every other member is a
 * plain getter or setter with no checks, so any value, including null strings, is accepted and
 * returned as stored.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TRLiveWelfareDetailsInfo implements Parcelable {
    /**
     * Strings default to null and numeric fields to zero until a setter or a Parcel read fills
     * them. Nothing validates ranges, so negative prices or a negative inventory pass through
     * unchanged.
     */
    private String mId ;
    private String mCommodityId ;
    private String mCommodityName ;
    private float mDenomination ;
    private String mThresholdType ;
    private String mThresholdValue ;
    private String mValidType ;
    private int mValidDay ;
    /**
     * The four long fields hold whatever the caller sets. No conversion is applied and no order
     * between start and end is enforced, so an end earlier than its start is kept as is.
     */
    private long mValidStartDate ;
    private long mValidEndDate ;
    private String mCouponStatus ;
    private String mReceiveStatus ;
    private String mCouponType ;
    private String mCouponGrantId ;
    private float mLivePrice ;
    private float mSalePrice ;
    private String mBookVersion ;
    private float mPrice ;
    private float mVipPrice ;
    private float mPrePrice ;
    private String mSeckillState ;
    private int mInventory ;
    private String mImageUrl ;
    private float mSeckillPrice ;
    private long mPromotionStartDate ;
    private long mPromotionEndDate ;

    /**
     * Leaves every field at its default, for callers that fill the object through setters or
     * readFromParcel.
     */
    public TRLiveWelfareDetailsInfo() {
    }

    /**
     * Parcel uses this to rebuild instances, for example when TRLiveWelfareInfo calls
     * createTypedArrayList. createFromParcel delegates to the Parcel constructor, and newArray
     * only allocates an array of nulls.
     */
    public static final Creator<TRLiveWelfareDetailsInfo> CREATOR = new Creator<TRLiveWelfareDetailsInfo>() {
        @Override
        public TRLiveWelfareDetailsInfo createFromParcel(Parcel in) {
            return new TRLiveWelfareDetailsInfo(in);
        }

        @Override
        public TRLiveWelfareDetailsInfo[] newArray(int size) {
            return new TRLiveWelfareDetailsInfo[size];
        }
    };

    /**
     * The write order here is the wire format: 13 strings, 7 floats, 2 ints and 4 longs,
     * interleaved as listed. Adding or moving a field means making the same change in
     * readFromParcel and the Parcel constructor, or every later value shifts. For example, writing
     * mValidEndDate before mValidStartDate without changing the readers would silently swap the
     * two dates, while swapping a string with a float would misread every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString records a null string and readString returns null for it, so null survives a
        // round trip.
        dest.writeString(this.mId);
        dest.writeString(this.mCommodityId);
        dest.writeString(this.mCommodityName);
        dest.writeFloat(this.mDenomination);
        dest.writeString(this.mThresholdType);
        dest.writeString(this.mThresholdValue);
        dest.writeString(this.mValidType);
        dest.writeInt(this.mValidDay);
        dest.writeLong(this.mValidStartDate);
        dest.writeLong(this.mValidEndDate);
        dest.writeString(this.mCouponStatus);
        dest.writeString(this.mReceiveStatus);
        dest.writeString(this.mCouponType);
        dest.writeString(this.mCouponGrantId);
        dest.writeFloat(this.mLivePrice);
        dest.writeFloat(this.mSalePrice);
        dest.writeString(this.mBookVersion);
        dest.writeFloat(this.mPrice);
        dest.writeFloat(this.mVipPrice);
        dest.writeFloat(this.mPrePrice);
        dest.writeString(this.mSeckillState);
        dest.writeInt(this.mInventory);
        dest.writeString(this.mImageUrl);
        dest.writeFloat(this.mSeckillPrice);
        dest.writeLong(this.mPromotionStartDate);
        dest.writeLong(this.mPromotionEndDate);
    }

    /**
     * Overwrites every field of an existing instance, starting at the parcel's current position
     * and in the order writeToParcel used. The parcel must be positioned at the start of this
     * object's data. Reading stops after the 26th value, so whatever follows in the parcel stays
     * readable.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mCommodityId = source.readString();
        this.mCommodityName = source.readString();
        this.mDenomination = source.readFloat();
        this.mThresholdType = source.readString();
        this.mThresholdValue = source.readString();
        this.mValidType = source.readString();
        this.mValidDay = source.readInt();
        this.mValidStartDate = source.readLong();
        this.mValidEndDate = source.readLong();
        this.mCouponStatus = source.readString();
        this.mReceiveStatus = source.readString();
        this.mCouponType = source.readString();
        this.mCouponGrantId = source.readString();
        this.mLivePrice = source.readFloat();
        this.mSalePrice = source.readFloat();
        this.mBookVersion = source.readString();
        this.mPrice = source.readFloat();
        this.mVipPrice = source.readFloat();
        this.mPrePrice = source.readFloat();
        this.mSeckillState = source.readString();
        this.mInventory = source.readInt();
        this.mImageUrl = source.readString();
        this.mSeckillPrice = source.readFloat();
        this.mPromotionStartDate = source.readLong();
        this.mPromotionEndDate = source.readLong();
    }

    /**
     * Mirrors readFromParcel and is the path CREATOR uses. The two must keep identical field order
     * and types, since either one may be handed a parcel produced by writeToParcel.
     */
    protected TRLiveWelfareDetailsInfo(Parcel in) {
        this.mId = in.readString();
        this.mCommodityId = in.readString();
        this.mCommodityName = in.readString();
        this.mDenomination = in.readFloat();
        this.mThresholdType = in.readString();
        this.mThresholdValue = in.readString();
        this.mValidType = in.readString();
        this.mValidDay = in.readInt();
        this.mValidStartDate = in.readLong();
        this.mValidEndDate = in.readLong();
        this.mCouponStatus = in.readString();
        this.mReceiveStatus = in.readString();
        this.mCouponType = in.readString();
        this.mCouponGrantId = in.readString();
        this.mLivePrice = in.readFloat();
        this.mSalePrice = in.readFloat();
        this.mBookVersion = in.readString();
        this.mPrice = in.readFloat();
        this.mVipPrice = in.readFloat();
        this.mPrePrice = in.readFloat();
        this.mSeckillState = in.readString();
        this.mInventory = in.readInt();
        this.mImageUrl = in.readString();
        this.mSeckillPrice = in.readFloat();
        this.mPromotionStartDate = in.readLong();
        this.mPromotionEndDate = in.readLong();
    }

    public String getBookVersion() {
        return mBookVersion;
    }

    public String getCommodityId() {
        return mCommodityId;
    }

    public String getCommodityName() {
        return mCommodityName;
    }

    public String getCouponGrantId() {
        return mCouponGrantId;
    }

    public String getCouponStatus() {
        return mCouponStatus;
    }

    public String getCouponType() {
        return mCouponType;
    }

    public float getDenomination() {
        return mDenomination;
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Written with writeInt and read with readInt, so the sign is preserved across a parcel.
     */
    public int getInventory() {
        return mInventory;
    }

    public float getLivePrice() {
        return mLivePrice;
    }

    public float getPrePrice() {
        return mPrePrice;
    }

    public float getPrice() {
        return mPrice;
    }

    public long getPromotionEndDate() {
        return mPromotionEndDate;
    }

    public long getPromotionStartDate() {
        return mPromotionStartDate;
    }

    public String getReceiveStatus() {
        return mReceiveStatus;
    }

    public float getSalePrice() {
        return mSalePrice;
    }

    public float getSeckillPrice() {
        return mSeckillPrice;
    }

    public String getSeckillState() {
        return mSeckillState;
    }

    public String getThresholdType() {
        return mThresholdType;
    }

    public String getThresholdValue() {
        return mThresholdValue;
    }

    public int getValidDay() {
        return mValidDay;
    }

    public long getValidEndDate() {
        return mValidEndDate;
    }

    public long getValidStartDate() {
        return mValidStartDate;
    }

    public String getValidType() {
        return mValidType;
    }

    public float getVipPrice() {
        return mVipPrice;
    }

    public void setBookVersion(String bookVersion) {
        mBookVersion = bookVersion;
    }

    public void setCommodityId(String commodityId) {
        mCommodityId = commodityId;
    }

    public void setCommodityName(String commodityName) {
        mCommodityName = commodityName;
    }

    public void setCouponGrantId(String couponGrantId) {
        mCouponGrantId = couponGrantId;
    }

    public void setCouponStatus(String couponStatus) {
        mCouponStatus = couponStatus;
    }

    public void setCouponType(String couponType) {
        mCouponType = couponType;
    }

    public void setDenomination(float denomination) {
        mDenomination = denomination;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setInventory(int inventory) {
        mInventory = inventory;
    }

    public void setLivePrice(float livePrice) {
        mLivePrice = livePrice;
    }

    public void setPrePrice(float prePrice) {
        mPrePrice = prePrice;
    }

    public void setPrice(float price) {
        mPrice = price;
    }

    public void setPromotionEndDate(long promotionEndDate) {
        mPromotionEndDate = promotionEndDate;
    }

    public void setPromotionStartDate(long promotionStartDate) {
        mPromotionStartDate = promotionStartDate;
    }

    public void setReceiveStatus(String receiveStatus) {
        mReceiveStatus = receiveStatus;
    }

    public void setSalePrice(float salePrice) {
        mSalePrice = salePrice;
    }

    public void setSeckillPrice(float seckillPrice) {
        mSeckillPrice = seckillPrice;
    }

    public void setSeckillState(String seckillState) {
        mSeckillState = seckillState;
    }

    public void setThresholdType(String thresholdType) {
        mThresholdType = thresholdType;
    }

    public void setThresholdValue(String thresholdValue) {
        mThresholdValue = thresholdValue;
    }

    public void setValidDay(int validDay) {
        mValidDay = validDay;
    }

    public void setValidEndDate(long validEndDate) {
        mValidEndDate = validEndDate;
    }

    public void setValidStartDate(long validStartDate) {
        mValidStartDate = validStartDate;
    }

    public void setValidType(String validType) {
        mValidType = validType;
    }

    public void setVipPrice(float vipPrice) {
        mVipPrice = vipPrice;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
