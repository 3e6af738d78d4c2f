/*
 * Carries the data for one payment across a Parcel: an id, a coupon type and up to four nested
 * Parcelables for a book, a dubbing item, a micro-class series and a submit bean. writeToParcel
 * and the Parcel constructor handle the fields in the same order, and CREATOR rebuilds instances
 * from that order. All setters except setCouponType return this for chaining.
 */
package com.evrovo.yyb.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;

public class PayItem implements Parcelable {

    private String id;
    /**
     * A free-form coupon type string that is passed through as-is; nothing in this class reads it.
     */
    private String couponType;
    /**
     * Each of the nested objects below is optional and written as a Parcelable that may be null.
     */
    private BookInfoItem bookInfoItem;
    private KanTuPeiYinListItem dubbingItem;
    private MicroClassSeriesListItem microClassSeriesListItem;
    private PaySubmitBean paySubmitBean;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.couponType);
        dest.writeParcelable(this.bookInfoItem, flags);
        dest.writeParcelable(this.dubbingItem, flags);
        dest.writeParcelable(this.microClassSeriesListItem, flags);
        dest.writeParcelable(this.paySubmitBean, flags);
    }

    public PayItem() {
    }

    /**
     * Reads each nested object with its own class's loader, in the order writeToParcel used.
     */
    protected PayItem(Parcel in) {
        this.id = in.readString();
        this.couponType = in.readString();
        this.bookInfoItem = in.readParcelable(BookInfoItem.class.getClassLoader());
        this.dubbingItem = in.readParcelable(KanTuPeiYinListItem.class.getClassLoader());
        this.microClassSeriesListItem = in.readParcelable(MicroClassSeriesListItem.class.getClassLoader());
        this.paySubmitBean = in.readParcelable(PaySubmitBean.class.getClassLoader());
    }

    /**
     * The Parcelable framework uses this CREATOR to rebuild PayItem objects and arrays.
     */
    public static final Creator<PayItem> CREATOR = new Creator<PayItem>() {
        @Override
        public PayItem createFromParcel(Parcel source) {
            return new PayItem(source);
        }

        @Override
        public PayItem[] newArray(int size) {
            return new PayItem[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public BookInfoItem getBookInfoItem() {
        return bookInfoItem;
    }

    public String getCouponType() {
        return couponType;
    }

    public KanTuPeiYinListItem getDubbingItem() {
        return dubbingItem;
    }

    public String getId() {
        return id;
    }

    public MicroClassSeriesListItem getMicroClassSeriesListItem() {
        return microClassSeriesListItem;
    }

    public PaySubmitBean getPaySubmitBean() {
        return paySubmitBean;
    }

    public PayItem setBookInfoItem(BookInfoItem bookInfoItem) {
        this.bookInfoItem = bookInfoItem;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit in the middle of a call chain.
     */
    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * Returns this so the nested items can be set in one chained expression.
     */
    public PayItem setDubbingItem(KanTuPeiYinListItem dubbingItem) {
        this.dubbingItem = dubbingItem;
        return this;
    }

    public PayItem setId(String id) {
        this.id = id;
        return this;
    }

    public PayItem setMicroClassSeriesListItem(MicroClassSeriesListItem microClassSeriesListItem) {
        this.microClassSeriesListItem = microClassSeriesListItem;
        return this;
    }

    public PayItem setPaySubmitBean(PaySubmitBean paySubmitBean) {
        this.paySubmitBean = paySubmitBean;
        return this;
    }
}
