/*
 * Holds the data for one list entry: a view type, text, an image resource id, an optional dubbing
 * voucher or coupon, and a card count. Every setter returns this, so an entry can be built in one
 * chained expression. The whole entry, nested beans included, can round-trip through an Android
 * Parcel.
 */
package com.evrovo.yyb.me.mycardticket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.activities.dubbing.model.bean.CardVoucherBean;
import com.evrovo.framework.bean.MyCouponBean;

public class MyCardTicketItem implements Parcelable {

    /**
     * Defaults to -1 rather than 0, so an entry whose id was never set differs from one with id 0;
     * parceling keeps whatever value is stored.
     */
    private int id = -1;
    private int itemViewType;
    private String textContent;
    private int leftImgRes;
    private CardVoucherBean cardVoucherBean;
    private MyCouponBean myCouponBean;

    private int cardCount;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.textContent);
        dest.writeInt(this.leftImgRes);
        // writeParcelable records a null marker, so either nested bean may be absent. The
        // constructor must read them in this same order, voucher first and then coupon.
        dest.writeParcelable(this.cardVoucherBean, flags);
        dest.writeParcelable(this.myCouponBean, flags);
        dest.writeInt(this.cardCount);
    }

    public MyCardTicketItem() {
    }

    protected MyCardTicketItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.textContent = in.readString();
        this.leftImgRes = in.readInt();
        // Each nested bean is read with its own class loader so the Parcel can find its CREATOR;
        // cardCount is read last because it was written last.
        this.cardVoucherBean = in.readParcelable(CardVoucherBean.class.getClassLoader());
        this.myCouponBean = in.readParcelable(MyCouponBean.class.getClassLoader());
        this.cardCount = in.readInt();
    }

    public static final Creator<MyCardTicketItem> CREATOR = new Creator<MyCardTicketItem>() {
        @Override
        public MyCardTicketItem createFromParcel(Parcel source) {
            return new MyCardTicketItem(source);
        }

        @Override
        public MyCardTicketItem[] newArray(int size) {
            return new MyCardTicketItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCardCount() {
        return cardCount;
    }

    public CardVoucherBean getCardVoucherBean() {
        return cardVoucherBean;
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getLeftImgRes() {
        return leftImgRes;
    }

    public MyCouponBean getMyCouponBean() {
        return myCouponBean;
    }

    public String getTextContent() {
        return textContent;
    }

    /**
     * Every setter returns this. For example, new
     * MyCardTicketItem().setItemViewType(t).setTextContent(s) builds an entry in one expression
     * and leaves id at -1.
     */
    public MyCardTicketItem setCardCount(int cardCount) {
        this.cardCount = cardCount;
        return this;
    }

    public MyCardTicketItem setCardVoucherBean(CardVoucherBean cardVoucherBean) {
        this.cardVoucherBean = cardVoucherBean;
        return this;
    }

    public MyCardTicketItem setId(int id) {
        this.id = id;
        return this;
    }

    public MyCardTicketItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public MyCardTicketItem setLeftImgRes(int leftImgRes) {
        this.leftImgRes = leftImgRes;
        return this;
    }

    public MyCardTicketItem setMyCouponBean(MyCouponBean myCouponBean) {
        this.myCouponBean = myCouponBean;
        return this;
    }

    public MyCardTicketItem setTextContent(String textContent) {
        this.textContent = textContent;
        return this;
    }
}
