/*
 * Holds one purchased micro-class series for the current user's list, with order, payment and
 * learning-progress data plus the nested series item. It can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor write and read the same ten fields in
 * the same order. CREATOR is what the platform calls to rebuild instances and arrays.
 */
package com.evrovo.yyb.microclass.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的微课列表
 *
 */

public class MyMicroClassListItem implements Parcelable {

    /**
     * id : 069b4587b348436e8c22a5d7566869da
     * createDate : 创建时间
     * weiclassId : bfeb73c3ef814b718aa3973697ef69a6
     * puserId : 9
     * buyDate : 说明当前用户什么时候购买该订单
     * overDate : 说明当前用户购买该系列微课订单过期时间(当系列下的章节有更新的时候会延续课程的过期时间,从而更新该数据)
     * payMoney : 1995
     * payType : WXZF
     * relOrderId : B53662979D0C460E847BB3E3AB2503CA
     */

    private String id;
    private String createDate;
    private String weiclassId;
    private String puserId;
    private String buyDate;
    private String overDate;
    private int payMoney;
    private String payType;
    private String relOrderId;
    /**
     * 学习进度
     */
    private int learnCount;
    /**
     * 微课系列
     */
    private MicroClassSeriesListItem weiClass;


    /**
     * Reads fields in exactly the order writeToParcel wrote them, eight strings and two ints
     * interleaved; reordering either side shifts every later value. weiClass is not read, so an
     * item rebuilt here has a null weiClass even if the sender had one set.
     */
    protected MyMicroClassListItem(Parcel in) {
        id = in.readString();
        createDate = in.readString();
        weiclassId = in.readString();
        puserId = in.readString();
        buyDate = in.readString();
        overDate = in.readString();
        payMoney = in.readInt();
        payType = in.readString();
        relOrderId = in.readString();
        learnCount = in.readInt();
    }

    /**
     * Leaves every string field null and every int at zero, so callers can fill it through the
     * setters.
     */
    public MyMicroClassListItem() {

    }

    /**
     * Platform entry point for unparceling; newArray only allocates, and every slot stays null
     * until filled.
     */
    public static final Creator<MyMicroClassListItem> CREATOR = new Creator<MyMicroClassListItem>() {
        @Override
        public MyMicroClassListItem createFromParcel(Parcel in) {
            return new MyMicroClassListItem(in);
        }

        @Override
        public MyMicroClassListItem[] newArray(int size) {
            return new MyMicroClassListItem[size];
        }
    };

    /**
     * Returns the same static CREATOR instance, not a new one.
     */
    public static Creator<MyMicroClassListItem> getCREATOR() {
        return CREATOR;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public String getOverDate() {
        return overDate;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public String getPayType() {
        return payType;
    }

    public String getPuserId() {
        return puserId;
    }

    public String getRelOrderId() {
        return relOrderId;
    }

    public MicroClassSeriesListItem getWeiClass() {
        return weiClass;
    }

    public String getWeiclassId() {
        return weiclassId;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public void setRelOrderId(String relOrderId) {
        this.relOrderId = relOrderId;
    }

    public void setWeiClass(MicroClassSeriesListItem weiClass) {
        this.weiClass = weiClass;
    }

    public void setWeiclassId(String weiclassId) {
        this.weiclassId = weiclassId;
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
        dest.writeString(id);
        dest.writeString(createDate);
        dest.writeString(weiclassId);
        dest.writeString(puserId);
        dest.writeString(buyDate);
        dest.writeString(overDate);
        dest.writeInt(payMoney);
        dest.writeString(payType);
        dest.writeString(relOrderId);
        dest.writeInt(learnCount);
    }
}
