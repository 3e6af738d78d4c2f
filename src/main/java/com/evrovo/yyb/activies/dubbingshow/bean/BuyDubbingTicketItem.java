/*
 * Holds the data for one row of a ticket-purchase list: an id, a view-type number, a text, a list
 * of price beans and a purchase flag. Each setter returns this, so setters can be chained. The
 * object can be passed between Android components as a Parcelable: writeToParcel writes the five
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.evrovo.yyb.activies.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.AllPriceListBean;

import java.util.List;

public class BuyDubbingTicketItem implements Parcelable{
    private int id;
    private int itemViewType;
    private List<AllPriceListBean> buyDubbingTicketlist;
    private String textContent;

    public boolean isBuyTicket() {
        return isBuyTicket;
    }

    public BuyDubbingTicketItem setBuyTicket(boolean buyTicket) {
        isBuyTicket = buyTicket;
        return this;
    }

    /**
     * Declared after its accessors but parcelled last, after the price list; a new instance starts
     * with it false.
     */
    private boolean isBuyTicket;

    public List<AllPriceListBean> getBuyDubbingTicketlist() {
        return buyDubbingTicketlist;
    }

    public BuyDubbingTicketItem setBuyDubbingTicketlist(List<AllPriceListBean> buyDubbingTicketlist) {
        this.buyDubbingTicketlist = buyDubbingTicketlist;
        return this;
    }

    public String getTextContent() {
        return textContent;
    }

    public BuyDubbingTicketItem setTextContent(String textContent) {
        this.textContent = textContent;
        return this;
    }

    public int getId() {
        return id;
    }

    public BuyDubbingTicketItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public BuyDubbingTicketItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public BuyDubbingTicketItem(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.textContent);
        dest.writeTypedList(this.buyDubbingTicketlist);
        // The flag is written as one byte, 1 for true and 0 for false, and the constructor reads
        // any non-zero byte as true.
        dest.writeByte(this.isBuyTicket ? (byte) 1 : (byte) 0);
    }

    protected BuyDubbingTicketItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.textContent = in.readString();
        this.buyDubbingTicketlist = in.createTypedArrayList(AllPriceListBean.CREATOR);
        this.isBuyTicket = in.readByte() != 0;
    }

    public static final Creator<BuyDubbingTicketItem> CREATOR = new Creator<BuyDubbingTicketItem>() {
        @Override
        public BuyDubbingTicketItem createFromParcel(Parcel source) {
            return new BuyDubbingTicketItem(source);
        }

        @Override
        public BuyDubbingTicketItem[] newArray(int size) {
            return new BuyDubbingTicketItem[size];
        }
    };
}
