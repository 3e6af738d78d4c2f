/*
 * Holds one category of the points mall with its goods and implements Parcelable, so it can be
 * passed between Android components. writeToParcel writes typeId, typeName and then goods, and the
 * Parcel constructor must read them back in that same order.
 */
package com.evrovo.yyb.point.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城的商品分类: the category (typeId, typeName) and its goods.
 */
public class MallItem implements Parcelable {

    private String typeId;
    private String typeName;
    /**
     * The list starts empty, so a new item's goods are not null. Reading from a parcel or calling
     * setGoods replaces it, and a null list written to the parcel reads back as null.
     */
    private List<GoodsItem> goods = new ArrayList<>();

    public MallItem() {
    }

    protected MallItem(Parcel in) {
        typeId = in.readString();
        typeName = in.readString();
        goods = in.createTypedArrayList(GoodsItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeTypedList(goods);
    }

    @Override
    public int describeContents() {
        // 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    public static final Creator<MallItem> CREATOR = new Creator<MallItem>() {
        @Override
        public MallItem createFromParcel(Parcel in) {
            return new MallItem(in);
        }

        @Override
        public MallItem[] newArray(int size) {
            return new MallItem[size];
        }
    };

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<GoodsItem> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsItem> goods) {
        this.goods = goods;
    }
}
