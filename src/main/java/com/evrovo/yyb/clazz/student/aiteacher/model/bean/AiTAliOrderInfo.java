/*
 * Holds the fields of one order record and lets it travel between Android components as a
 * Parcelable. Getters and setters read and write the fields directly. writeToParcel writes all
 * thirteen fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Because values are read by position, adding or reordering a field
 * needs the same change in both methods, or every later field is read from the wrong bytes.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTAliOrderInfo implements Parcelable {

    private String mId;
    /**
     * The creation date is kept as a string while the update date is a long, and each is parcelled
     * with the matching typed call.
     */
    private String mCreateDate;
    private long mUpdateDate;
    private String mPuserId;
    private String mUserPayNo;
    /**
     * There are two amount fields with different types, an int here and a double in mPayMoney, and
     * each is parcelled separately.
     */
    private int mMoney;
    private String mSubject;
    private String mPayType;
    private double mPayMoney;
    private int mVersion;
    private String mBody;
    private String mOrderId;
    private String mOrderSignInfo;

    /**
     * Leaves every string null and every number zero until the setters fill them.
     */
    public AiTAliOrderInfo() {

    }

    /**
     * Reads in the exact order writeToParcel writes, starting string, string, long. Null strings
     * written by writeString come back as null.
     */
    protected AiTAliOrderInfo(Parcel in) {
        mId = in.readString();
        mCreateDate = in.readString();
        mUpdateDate = in.readLong();
        mPuserId = in.readString();
        mUserPayNo = in.readString();
        mMoney = in.readInt();
        mSubject = in.readString();
        mPayType = in.readString();
        mPayMoney = in.readDouble();
        mVersion = in.readInt();
        mBody = in.readString();
        mOrderId = in.readString();
        mOrderSignInfo = in.readString();
    }

    /**
     * The Parcel framework looks up this field to rebuild single instances and typed arrays.
     */
    public static final Creator<AiTAliOrderInfo> CREATOR = new Creator<AiTAliOrderInfo>() {
        @Override
        public AiTAliOrderInfo createFromParcel(Parcel in) {
            return new AiTAliOrderInfo(in);
        }

        @Override
        public AiTAliOrderInfo[] newArray(int size) {
            return new AiTAliOrderInfo[size];
        }
    };

    public String getBody() {
        return mBody;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public String getId() {
        return mId;
    }

    public int getMoney() {
        return mMoney;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getOrderSignInfo() {
        return mOrderSignInfo;
    }

    public double getPayMoney() {
        return mPayMoney;
    }

    public String getPayType() {
        return mPayType;
    }

    public String getPuserId() {
        return mPuserId;
    }

    public String getSubject() {
        return mSubject;
    }

    public long getUpdateDate() {
        return mUpdateDate;
    }

    public String getUserPayNo() {
        return mUserPayNo;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMoney(int money) {
        mMoney = money;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setOrderSignInfo(String orderSignInfo) {
        mOrderSignInfo = orderSignInfo;
    }

    public void setPayMoney(double payMoney) {
        mPayMoney = payMoney;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public void setPuserId(String puserId) {
        mPuserId = puserId;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setUpdateDate(long updateDate) {
        mUpdateDate = updateDate;
    }

    public void setUserPayNo(String userPayNo) {
        mUserPayNo = userPayNo;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCreateDate);
        dest.writeLong(mUpdateDate);
        dest.writeString(mPuserId);
        dest.writeString(mUserPayNo);
        dest.writeInt(mMoney);
        dest.writeString(mSubject);
        dest.writeString(mPayType);
        dest.writeDouble(mPayMoney);
        dest.writeInt(mVersion);
        dest.writeString(mBody);
        dest.writeString(mOrderId);
        dest.writeString(mOrderSignInfo);
    }
}
