/*
 * Carries one purchase order as plain properties and parcels them for transfer between Android
 * components. Its two timestamps are longs and its counts and totals are ints. writeToParcel emits
 * twelve values in a fixed order, and the protected constructor reads them back in that order. The
 * class only stores what it is given. It does not check that the totals relate to each other or
 * that the dates are ordered.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTPurchaseOrderInfo implements Parcelable {

    private String id;
    /**
     * 订单创建时间
     */
    private long createDate;
    /**
     * Stored as a long like createDate, so both go through writeLong and readLong.
     */
    private long updateDate;
    private String orderNo;
    /**
     * 订单状态
     */
    private String orderStatus;
    private int productCount;
    /**
     * productAmountTotal, orderAmountTotal and logisticsFee are independent ints; none is computed
     * from the others here. Each can hold at most 2,147,483,647.
     */
    private int productAmountTotal;
    private int orderAmountTotal;
    private int logisticsFee;
    private String userId;
    private String remark;
    private int orderType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getProductAmountTotal() {
        return productAmountTotal;
    }

    public void setProductAmountTotal(int productAmountTotal) {
        this.productAmountTotal = productAmountTotal;
    }

    public int getOrderAmountTotal() {
        return orderAmountTotal;
    }

    public void setOrderAmountTotal(int orderAmountTotal) {
        this.orderAmountTotal = orderAmountTotal;
    }

    public int getLogisticsFee() {
        return logisticsFee;
    }

    public void setLogisticsFee(int logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * All fields start null or zero, and a parcel built from a fresh instance round-trips those
     * defaults.
     */
    public AiTPurchaseOrderInfo() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Both dates must be written as longs. An eight-byte value read back with readInt would
        // take only part of it and push orderNo and every later field out of place.
        dest.writeLong(this.createDate);
        dest.writeLong(this.updateDate);
        dest.writeString(this.orderNo);
        dest.writeString(this.orderStatus);
        dest.writeInt(this.productCount);
        dest.writeInt(this.productAmountTotal);
        dest.writeInt(this.orderAmountTotal);
        dest.writeInt(this.logisticsFee);
        dest.writeString(this.userId);
        dest.writeString(this.remark);
        dest.writeInt(this.orderType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The reads mirror writeToParcel exactly, including the two longs after id and the four ints
     * after orderStatus.
     */
    protected AiTPurchaseOrderInfo(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readLong();
        this.updateDate = in.readLong();
        this.orderNo = in.readString();
        this.orderStatus = in.readString();
        this.productCount = in.readInt();
        this.productAmountTotal = in.readInt();
        this.orderAmountTotal = in.readInt();
        this.logisticsFee = in.readInt();
        this.userId = in.readString();
        this.remark = in.readString();
        this.orderType = in.readInt();
    }

    /**
     * Lets Android rebuild orders from a Parcel and create arrays of them.
     */
    public static final Creator<AiTPurchaseOrderInfo> CREATOR = new Creator<AiTPurchaseOrderInfo>() {
        public AiTPurchaseOrderInfo createFromParcel(Parcel source) {
            return new AiTPurchaseOrderInfo(source);
        }

        public AiTPurchaseOrderInfo[] newArray(int size) {
            return new AiTPurchaseOrderInfo[size];
        }
    };
}
