/*
 * Carries the parameters of a payment submission as seventeen strings. Four of them (query type,
 * query module, query resource and image parameter) have serialization turned off through
 * fastjson's @JSONField. They still travel inside a Parcel between components but are left out of
 * any JSON fastjson builds from this object. The other thirteen fields are serialized normally.
 * The Parcel constructor and writeToParcel handle all seventeen in one shared order.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PaySubmitBean implements Parcelable {
    /**
     * Only serialize is turned off, so fastjson still fills this field when reading JSON; it just
     * never writes it out.
     */
    @JSONField(serialize = false)
    private String quertType;   //查询类型
    @JSONField(serialize = false)
    private String queryModuleId;
    @JSONField(serialize = false)
    private String queryResourceId;


    @JSONField(serialize = false)
    private String imageParam;

    /**
     * The fields from here down carry no annotation, so fastjson includes them when the bean is
     * serialized through its getters.
     */
    private String couponType;
    private String puserId;
    private String bookId;
    private String goodsId;
    private String dubbingId;
    private String trainId;
    private String weiclassId;
    private String productId;
    private String resourceId;
    private String type;
    private String couponId;   //优惠券id
    /**
     * The amount is kept as a String, so any numeric parsing or formatting is left to the code
     * that reads or sets it.
     */
    private String rechargeAmount;
    private String des; //描述


    /**
     * Writes all seventeen strings, including the four excluded from JSON, so a Parcel copy keeps
     * data that a JSON copy drops. The order here must match the Parcel constructor exactly.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.quertType);
        dest.writeString(this.queryModuleId);
        dest.writeString(this.queryResourceId);

        dest.writeString(this.imageParam);

        dest.writeString(this.couponType);
        dest.writeString(this.puserId);
        dest.writeString(this.bookId);
        dest.writeString(this.goodsId);
        dest.writeString(this.dubbingId);
        dest.writeString(this.trainId);
        dest.writeString(this.weiclassId);
        dest.writeString(this.productId);
        dest.writeString(this.resourceId);
        dest.writeString(this.type);
        dest.writeString(this.couponId);
        dest.writeString(this.rechargeAmount);
        dest.writeString(this.des);
    }

    public PaySubmitBean() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. Since every value is a
     * string, a mismatch raises no error and silently shifts each following value into the wrong
     * field.
     */
    protected PaySubmitBean(Parcel in) {
        this.quertType = in.readString();
        this.queryModuleId = in.readString();
        this.queryResourceId = in.readString();

        this.imageParam = in.readString();

        this.couponType = in.readString();
        this.puserId = in.readString();
        this.bookId = in.readString();
        this.goodsId = in.readString();
        this.dubbingId = in.readString();
        this.trainId = in.readString();
        this.weiclassId = in.readString();
        this.productId = in.readString();
        this.resourceId = in.readString();
        this.type = in.readString();
        this.couponId = in.readString();
        this.rechargeAmount = in.readString();
        this.des = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<PaySubmitBean> CREATOR = new Parcelable.Creator<PaySubmitBean>() {
        @Override
        public PaySubmitBean createFromParcel(Parcel source) {
            return new PaySubmitBean(source);
        }

        @Override
        public PaySubmitBean[] newArray(int size) {
            return new PaySubmitBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookId() {
        return bookId;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getDes() {
        return des;
    }

    public String getDubbingId() {
        return dubbingId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImageParam() {
        return imageParam;
    }

    public String getProductId() {
        return productId;
    }

    public String getPuserId() {
        return puserId;
    }

    public String getQuertType() {
        return quertType;
    }

    public String getQueryModuleId() {
        return queryModuleId;
    }

    public String getQueryResourceId() {
        return queryResourceId;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTrainId() {
        return trainId;
    }

    public String getType() {
        return type;
    }

    public String getWeiclassId() {
        return weiclassId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageParam(String imageParam) {
        this.imageParam = imageParam;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public void setQuertType(String quertType) {
        this.quertType = quertType;
    }

    public void setQueryModuleId(String queryModuleId) {
        this.queryModuleId = queryModuleId;
    }

    public void setQueryResourceId(String queryResourceId) {
        this.queryResourceId = queryResourceId;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeiclassId(String weiclassId) {
        this.weiclassId = weiclassId;
    }
}
