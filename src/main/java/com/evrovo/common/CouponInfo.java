/*
 * Holds one coupon's data and can be passed between Android components as a Parcelable. fastjson
 * fills it from server JSON through the public no-argument constructor and setters, as
 * AppManager.popupcoupon and queryuseractivityauth do. Getters and setters store and return values
 * without any checks. The parcel format is positional: writeToParcel and the Parcel constructor
 * handle all 22 fields in the same order, which differs from declaration order, and CREATOR links
 * that constructor to Android's unmarshalling.
 */
package com.evrovo.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券信息
 */
public class CouponInfo implements Parcelable {

    /**
     * A field whose JSON key is missing keeps the Java default, null for strings and 0 for the int
     * and double fields.
     */
    private String activityCouponId;
    private String couponCategory;
    private String couponGrantId;
    private String couponNo;
    private int couponNum;
    private String couponType;
    /**
     * The only floating-point field, parcelled with writeDouble and readDouble.
     */
    private double denomination;
    private int grantNum;
    private String id;
    private String name;
    private int receiveNum;
    private String receiveStatus;
    private int replenishNum;
    private int residueNum;
    private String thresholdType;
    private int useNum;
    private String usableRange;
    private int validDay;
    private String validEndDate;
    private String validStartDate;
    private String validStatus;
    private String validType;

    /**
     * fastjson uses this constructor to create an instance before calling the setters.
     */
    public CouponInfo() {
    }


    public String getActivityCouponId() {
        return activityCouponId;
    }

    public String getCouponCategory() {
        return couponCategory;
    }

    public String getCouponGrantId() {
        return couponGrantId;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public String getCouponType() {
        return couponType;
    }

    public double getDenomination() {
        return denomination;
    }

    public int getGrantNum() {
        return grantNum;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public String getReceiveStatus() {
        return receiveStatus;
    }

    public int getReplenishNum() {
        return replenishNum;
    }

    public int getResidueNum() {
        return residueNum;
    }

    public String getThresholdType() {
        return thresholdType;
    }

    public String getUsableRange() {
        return usableRange;
    }

    public int getUseNum() {
        return useNum;
    }

    public int getValidDay() {
        return validDay;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public String getValidStatus() {
        return validStatus;
    }

    public String getValidType() {
        return validType;
    }

    /**
     * fastjson maps each JSON key to the setter with the same property name, so renaming a setter
     * changes which key it receives.
     */
    public void setActivityCouponId(String activityCouponId) {
        this.activityCouponId = activityCouponId;
    }

    public void setCouponCategory(String couponCategory) {
        this.couponCategory = couponCategory;
    }

    public void setCouponGrantId(String couponGrantId) {
        this.couponGrantId = couponGrantId;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setDenomination(double denomination) {
        this.denomination = denomination;
    }

    public void setGrantNum(int grantNum) {
        this.grantNum = grantNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public void setReceiveStatus(String receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setReplenishNum(int replenishNum) {
        this.replenishNum = replenishNum;
    }

    public void setResidueNum(int residueNum) {
        this.residueNum = residueNum;
    }

    public void setThresholdType(String thresholdType) {
        this.thresholdType = thresholdType;
    }

    public void setUsableRange(String usableRange) {
        this.usableRange = usableRange;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public void setValidDay(int validDay) {
        this.validDay = validDay;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public void setValidStartDate(String validStartDate) {
        this.validStartDate = validStartDate;
    }

    public void setValidStatus(String validStatus) {
        this.validStatus = validStatus;
    }

    public void setValidType(String validType) {
        this.validType = validType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Each write must match a read of the same type at the same
        // position in CouponInfo(Parcel). Swapping couponNum and validType, for example, would
        // make readInt consume a string slot and shift every later field. A new field must be
        // added at the same point in both methods.
        dest.writeInt(this.couponNum);
        dest.writeString(this.validType);
        dest.writeInt(this.grantNum);
        dest.writeString(this.couponGrantId);
        dest.writeString(this.activityCouponId);
        dest.writeInt(this.validDay);
        dest.writeString(this.couponNo);
        dest.writeString(this.receiveStatus);
        dest.writeInt(this.replenishNum);
        dest.writeDouble(this.denomination);
        dest.writeString(this.couponCategory);
        dest.writeString(this.validStatus);
        dest.writeString(this.usableRange);
        dest.writeInt(this.residueNum);
        dest.writeInt(this.useNum);
        dest.writeString(this.couponType);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeInt(this.receiveNum);
        dest.writeString(this.thresholdType);
        dest.writeString(this.validEndDate);
        dest.writeString(this.validStartDate);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. It is protected, so outside
     * code creates instances through CREATOR.
     */
    protected CouponInfo(Parcel in) {
        this.couponNum = in.readInt();
        this.validType = in.readString();
        this.grantNum = in.readInt();
        this.couponGrantId = in.readString();
        this.activityCouponId = in.readString();
        this.validDay = in.readInt();
        this.couponNo = in.readString();
        this.receiveStatus = in.readString();
        this.replenishNum = in.readInt();
        this.denomination = in.readDouble();
        this.couponCategory = in.readString();
        this.validStatus = in.readString();
        this.usableRange = in.readString();
        this.residueNum = in.readInt();
        this.useNum = in.readInt();
        this.couponType = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.receiveNum = in.readInt();
        this.thresholdType = in.readString();
        this.validEndDate = in.readString();
        this.validStartDate = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name when unmarshalling.
     * createFromParcel hands off to the Parcel constructor, and newArray returns an array of size
     * null slots.
     */
    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}
