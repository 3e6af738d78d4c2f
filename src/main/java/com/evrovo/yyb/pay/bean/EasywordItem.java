/*
 * Holds one row of the pay list: a view type, an optional price bean and three display strings. As
 * a Parcelable it writes and reads its fields in one fixed order, and CREATOR rebuilds an instance
 * through the Parcel constructor. Every setter returns this for chaining.
 */
package com.evrovo.yyb.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.AllPriceListBean;

public class EasywordItem implements Parcelable {

    private String id;
    /**
     * Holds one of the EasywordItemType values, which EasywordAdapter uses to pick the layout and
     * the binding branch.
     */
    private int itemViewType;
    /**
     * Product rows and the pay-info row read their name, prices, description and image from this
     * bean; when it is null, those rows show nothing new.
     */
    private AllPriceListBean allPriceListBean;
    /**
     * Coupon rows show textContent; balance rows show textContent and textSub; the header shows
     * textSub as the VIP end date.
     */
    private String textContent;
    private String textSub;
    private String textRight;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeParcelable(this.allPriceListBean, flags);
        dest.writeString(this.textContent);
        dest.writeString(this.textSub);
        dest.writeString(this.textRight);
    }

    public EasywordItem() {
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them, with the price bean third.
     */
    protected EasywordItem(Parcel in) {
        this.id = in.readString();
        this.itemViewType = in.readInt();
        // The bean class's loader is passed so the nested Parcelable can be recreated.
        this.allPriceListBean = in.readParcelable(AllPriceListBean.class.getClassLoader());
        this.textContent = in.readString();
        this.textSub = in.readString();
        this.textRight = in.readString();
    }

    /**
     * The framework calls this CREATOR when unparcelling single items and arrays.
     */
    public static final Parcelable.Creator<EasywordItem> CREATOR = new Parcelable.Creator<EasywordItem>() {
        @Override
        public EasywordItem createFromParcel(Parcel source) {
            return new EasywordItem(source);
        }

        @Override
        public EasywordItem[] newArray(int size) {
            return new EasywordItem[size];
        }
    };

    /**
     * Returns 0 because the parcel holds no file descriptors.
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

    public EasywordItem setAllPriceListBean(AllPriceListBean allPriceListBean) {
        this.allPriceListBean = allPriceListBean;
        return this;
    }

    public EasywordItem setId(String id) {
        this.id = id;
        return this;
    }

    public EasywordItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public EasywordItem setTextContent(String textContent) {
        this.textContent = textContent;
        return this;
    }

    public EasywordItem setTextRight(String textRight) {
        this.textRight = textRight;
        return this;
    }

    public EasywordItem setTextSub(String textSub) {
        this.textSub = textSub;
        return this;
    }
}
