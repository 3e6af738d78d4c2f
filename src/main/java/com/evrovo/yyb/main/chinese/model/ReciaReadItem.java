/*
 * Parcelable row model that bundles a view type, span size, position, title and a ReciteSeriesBean
 * so it can be passed through Intents or Bundles. Setters return this, so an item is built in one
 * chain, e.g. new ReciaReadItem().setItemViewType(1).setTitle(t). The parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.datalist.model.bean.ReciteSeriesBean;

public class ReciaReadItem implements Parcelable {

    private int itemViewType;//判断是哪一个展示
    private int spanSize;//适配式样数量

    private int pos;//位置

    private ReciteSeriesBean reciteSeriesBean;
    private String title;

    public ReciaReadItem() {

    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getPos() {
        return pos;
    }

    public ReciteSeriesBean getReciteSeriesBean() {
        return reciteSeriesBean;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter returns the same instance rather than a copy, so chained calls all change one
     * object.
     */
    public ReciaReadItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ReciaReadItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public ReciaReadItem setReciteSeriesBean(ReciteSeriesBean reciteSeriesBean) {
        this.reciteSeriesBean = reciteSeriesBean;
        return this;
    }

    public ReciaReadItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public ReciaReadItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Reads in the exact order writeToParcel writes: view type, bean, title, span size, position.
     * This differs from the field declaration order, and reordering either side alone shifts every
     * later value.
     */
    protected ReciaReadItem(Parcel in) {
        itemViewType = in.readInt();
        // The bean's own class loader is passed so its CREATOR can be found when the parcel is
        // read in another process.
        reciteSeriesBean = in.readParcelable(ReciteSeriesBean.class.getClassLoader());
        title = in.readString();
        spanSize = in.readInt();
        pos = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(itemViewType);
        parcel.writeParcelable(reciteSeriesBean, i);
        parcel.writeString(title);
        parcel.writeInt(spanSize);
        parcel.writeInt(pos);
    }

    public static final Creator<ReciaReadItem> CREATOR = new Creator<ReciaReadItem>() {
        @Override
        public ReciaReadItem createFromParcel(Parcel in) {
            return new ReciaReadItem(in);
        }

        @Override
        public ReciaReadItem[] newArray(int size) {
            return new ReciaReadItem[size];
        }
    };

}
