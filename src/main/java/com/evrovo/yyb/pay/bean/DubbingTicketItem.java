/*
 * Holds one row of the dubbing-ticket list: a view type, up to three display strings and a price
 * bean. It implements Parcelable by writing and reading the fields in one fixed order, and CREATOR
 * rebuilds an instance through the Parcel constructor. Every setter returns this, so an item can
 * be built in one chained expression.
 */
package com.evrovo.yyb.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.AllPriceListBean;

public class DubbingTicketItem implements Parcelable {

    private String id;
    /**
     * Holds one of the DubbingTicketItemType values and decides the row's layout and binding in
     * the adapter.
     */
    private int itemViewType;

    /**
     * In a BUY_LIST row, textContent, textSub and textRight fill the title, subtitle and
     * right-hand text. Coupon and balance rows reuse textContent and textSub for their own views.
     */
    private String textContent;
    private String textSub;
    private String textRight;
    private AllPriceListBean allPriceListBean;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.textContent);
        dest.writeString(this.textSub);
        dest.writeString(this.textRight);
        // The price bean is written as a nested Parcelable and may be null.
        dest.writeParcelable(this.allPriceListBean, flags);
    }

    public DubbingTicketItem() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected DubbingTicketItem(Parcel in) {
        this.id = in.readString();
        this.itemViewType = in.readInt();
        this.textContent = in.readString();
        this.textSub = in.readString();
        this.textRight = in.readString();
        // The price bean's own class loader is passed so its class can be found while
        // unmarshalling.
        this.allPriceListBean = in.readParcelable(AllPriceListBean.class.getClassLoader());
    }

    /**
     * The Parcelable framework uses this static CREATOR to rebuild items and arrays of items.
     */
    public static final Creator<DubbingTicketItem> CREATOR = new Creator<DubbingTicketItem>() {
        @Override
        public DubbingTicketItem createFromParcel(Parcel source) {
            return new DubbingTicketItem(source);
        }

        @Override
        public DubbingTicketItem[] newArray(int size) {
            return new DubbingTicketItem[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public AllPriceListBean getAllPriceListBean() {
        return allPriceListBean;
    }

    public String getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTextRight() {
        return textRight;
    }

    public String getTextSub() {
        return textSub;
    }

    public DubbingTicketItem setAllPriceListBean(AllPriceListBean allPriceListBean) {
        this.allPriceListBean = allPriceListBean;
        return this;
    }

    public DubbingTicketItem setId(String id) {
        this.id = id;
        return this;
    }

    public DubbingTicketItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public DubbingTicketItem setTextContent(String textContent) {
        this.textContent = textContent;
        return this;
    }

    public DubbingTicketItem setTextRight(String textRight) {
        this.textRight = textRight;
        return this;
    }

    public DubbingTicketItem setTextSub(String textSub) {
        this.textSub = textSub;
        return this;
    }
}
