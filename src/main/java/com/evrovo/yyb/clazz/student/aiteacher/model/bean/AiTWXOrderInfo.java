/*
 * Carries the fields of one order, from ids and signing strings to a creation time and a total
 * amount, and passes them through a Parcel. writeToParcel writes twelve strings, one long and one
 * int in a fixed order, and the Parcel constructor reads them back in that same order. The long
 * mCreateDate sits fourth and the int mTotalFee comes last, so changing the order or the type of
 * either shifts every later read. The getters and setters only store and return values; nothing
 * here checks or signs them.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信订单
 */

public class AiTWXOrderInfo implements Parcelable {

    private String mId;
    private String mAppid;
    private String mBody;
    /**
     * Stored as a long and written with writeLong, unlike mTimestamp, which is kept as a string;
     * neither is derived from the other here.
     */
    private long mCreateDate;
    private String mNoncestr;
    private String mOutTradeNo;
    private String mPackage;
    private String mPartnerid;
    private String mPrepayid;
    private String mPuserId;
    private String mSign;
    private String mSubject;
    private String mTimestamp;
    /**
     * An int holds at most 2147483647, so any amount above that cannot be stored in this field.
     */
    private int mTotalFee;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mAppid);
        dest.writeString(this.mBody);
        // writeLong must be matched by readLong in the constructor. Reading this value with
        // readInt, for example, would leave part of the long behind for the next readString, which
        // would corrupt mNoncestr and every field after it.
        dest.writeLong(this.mCreateDate);
        dest.writeString(this.mNoncestr);
        dest.writeString(this.mOutTradeNo);
        dest.writeString(this.mPackage);
        dest.writeString(this.mPartnerid);
        dest.writeString(this.mPrepayid);
        dest.writeString(this.mPuserId);
        dest.writeString(this.mSign);
        dest.writeString(this.mSubject);
        dest.writeString(this.mTimestamp);
        dest.writeInt(this.mTotalFee);
    }

    public AiTWXOrderInfo() {
    }

    /**
     * Reads the fourteen values in the same order as writeToParcel: mId, mAppid, mBody,
     * mCreateDate, then the nine remaining strings from mNoncestr to mTimestamp, and finally
     * mTotalFee.
     */
    protected AiTWXOrderInfo(Parcel in) {
        this.mId = in.readString();
        this.mAppid = in.readString();
        this.mBody = in.readString();
        this.mCreateDate = in.readLong();
        this.mNoncestr = in.readString();
        this.mOutTradeNo = in.readString();
        this.mPackage = in.readString();
        this.mPartnerid = in.readString();
        this.mPrepayid = in.readString();
        this.mPuserId = in.readString();
        this.mSign = in.readString();
        this.mSubject = in.readString();
        this.mTimestamp = in.readString();
        this.mTotalFee = in.readInt();
    }

    public static final Creator<AiTWXOrderInfo> CREATOR = new Creator<AiTWXOrderInfo>() {
        @Override
        public AiTWXOrderInfo createFromParcel(Parcel source) {
            return new AiTWXOrderInfo(source);
        }

        @Override
        public AiTWXOrderInfo[] newArray(int size) {
            return new AiTWXOrderInfo[size];
        }
    };

    public String getAppid() {
        return mAppid;
    }

    public String getBody() {
        return mBody;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public String getId() {
        return mId;
    }

    public String getNoncestr() {
        return mNoncestr;
    }

    public String getOutTradeNo() {
        return mOutTradeNo;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getPartnerid() {
        return mPartnerid;
    }

    public String getPrepayid() {
        return mPrepayid;
    }

    public String getPuserId() {
        return mPuserId;
    }

    public String getSign() {
        return mSign;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public int getTotalFee() {
        return mTotalFee;
    }

    public void setAppid(String appid) {
        this.mAppid = appid;
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    public void setCreateDate(long createDate) {
        this.mCreateDate = createDate;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setNoncestr(String noncestr) {
        this.mNoncestr = noncestr;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.mOutTradeNo = outTradeNo;
    }

    /**
     * package is a reserved word in Java, so it cannot be used as a parameter name.
     */
    public void setPackage(String aPackage) {
        this.mPackage = aPackage;
    }

    public void setPartnerid(String partnerid) {
        this.mPartnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.mPrepayid = prepayid;
    }

    public void setPuserId(String puserId) {
        this.mPuserId = puserId;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public void setTimestamp(String timestamp) {
        this.mTimestamp = timestamp;
    }

    public void setTotalFee(int totalFee) {
        this.mTotalFee = totalFee;
    }
}
