/*
 * Holds one row of the dubbing home list: a view-type code, layout hints, title texts and a set of
 * nested beans. Only the bean matching the row's code and type is read when binding. The class is
 * Parcelable so whole rows can travel in a Bundle or Intent. writeToParcel, readFromParcel and the
 * Parcel constructor must keep exactly the same field order. Setters return this so a row can be
 * built in one chained expression.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;

public class NewDubbingMainItem implements Parcelable {
    /**
     * Stored and parcelled with the row. The adapter shown here does not read it.
     */
    private int spanSize;
    /**
     * One of the NewDubbingMainItemType codes. The adapter uses it both to pick the layout and to
     * choose the binding branch.
     */
    private int itemViewType;
    /**
     * Column slot within a card row. Two-column cards use its parity. Three-column cards treat 0
     * and 1 as left and middle, and any other value as right.
     */
    private int pos;
    private String title;
    private String subTitle;
    private String titleId;
    /**
     * Drawable resource id that the title row puts in its title image.
     */
    private int image;
    /**
     * Sub-kind whose meaning depends on the view type. On a title row, 1 shows the hot icon. On a
     * three-column card, it picks which nested bean is shown.
     */
    private int type;

    /**
     * At most one of these beans is read for a given row, chosen by itemViewType and type. The
     * others may stay null.
     */
    private BookReadHomeBean.HotspotInfoBean hotspotInfoBean;
    private BookReadHomeBean.SeriesInfoBean seriesInfoBean;
    private BookReadHomeBean.ExchangeInfoBean exchangeInfoBean;
    private BookReadHomeBean.LimitExemptInfoBean limitExemptInfoBean;
    private BookReadHomeBean.RecommendBookRead recommendBookReadInfos;

    public NewDubbingMainItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.spanSize);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.pos);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.titleId);
        dest.writeInt(this.image);
        dest.writeInt(this.type);
        // writeParcelable writes a null marker for a null bean, and the matching readParcelable
        // returns null. This lets rows that lack a bean round-trip.
        dest.writeParcelable(this.hotspotInfoBean, flags);
        dest.writeParcelable(this.seriesInfoBean, flags);
        dest.writeParcelable(this.exchangeInfoBean, flags);
        dest.writeParcelable(this.limitExemptInfoBean, flags);
        dest.writeParcelable(this.recommendBookReadInfos, flags);
    }

    /**
     * Refills an existing instance from a Parcel in the same order the constructor reads.
     */
    public void readFromParcel(Parcel source) {
        this.spanSize = source.readInt();
        this.itemViewType = source.readInt();
        this.pos = source.readInt();
        this.title = source.readString();
        this.subTitle = source.readString();
        this.titleId = source.readString();
        this.image = source.readInt();
        this.type = source.readInt();
        // Each bean is read with its own class's loader, so the parcelled class name can be
        // resolved to that class.
        this.hotspotInfoBean = source.readParcelable(BookReadHomeBean.HotspotInfoBean.class.getClassLoader());
        this.seriesInfoBean = source.readParcelable(BookReadHomeBean.SeriesInfoBean.class.getClassLoader());
        this.exchangeInfoBean = source.readParcelable(BookReadHomeBean.ExchangeInfoBean.class.getClassLoader());
        this.limitExemptInfoBean = source.readParcelable(BookReadHomeBean.LimitExemptInfoBean.class.getClassLoader());
        this.recommendBookReadInfos = source.readParcelable(BookReadHomeBean.RecommendBookRead.class.getClassLoader());
    }

    /**
     * Used by CREATOR to rebuild a row. It mirrors writeToParcel field for field.
     */
    protected NewDubbingMainItem(Parcel in) {
        this.spanSize = in.readInt();
        this.itemViewType = in.readInt();
        this.pos = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.titleId = in.readString();
        this.image = in.readInt();
        this.type = in.readInt();
        this.hotspotInfoBean = in.readParcelable(BookReadHomeBean.HotspotInfoBean.class.getClassLoader());
        this.seriesInfoBean = in.readParcelable(BookReadHomeBean.SeriesInfoBean.class.getClassLoader());
        this.exchangeInfoBean = in.readParcelable(BookReadHomeBean.ExchangeInfoBean.class.getClassLoader());
        this.limitExemptInfoBean = in.readParcelable(BookReadHomeBean.LimitExemptInfoBean.class.getClassLoader());
        this.recommendBookReadInfos = in.readParcelable(BookReadHomeBean.RecommendBookRead.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract to rebuild single rows and to size arrays of rows.
     */
    public static final Creator<NewDubbingMainItem> CREATOR = new Creator<NewDubbingMainItem>() {
        @Override
        public NewDubbingMainItem createFromParcel(Parcel source) {
            return new NewDubbingMainItem(source);
        }

        @Override
        public NewDubbingMainItem[] newArray(int size) {
            return new NewDubbingMainItem[size];
        }
    };

    public BookReadHomeBean.ExchangeInfoBean getExchangeInfoBean() {
        return exchangeInfoBean;
    }

    public BookReadHomeBean.HotspotInfoBean getHotspotInfoBean() {
        return hotspotInfoBean;
    }

    public int getImage() {
        return image;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public BookReadHomeBean.LimitExemptInfoBean getLimitExemptInfoBean() {
        return limitExemptInfoBean;
    }

    public int getPos() {
        return pos;
    }

    public BookReadHomeBean.RecommendBookRead getRecommendBookReadInfos() {
        return recommendBookReadInfos;
    }

    public BookReadHomeBean.SeriesInfoBean getSeriesInfoBean() {
        return seriesInfoBean;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleId() {
        return titleId;
    }

    public int getType() {
        return type;
    }

    public NewDubbingMainItem setExchangeInfoBean(BookReadHomeBean.ExchangeInfoBean exchangeInfoBean) {
        this.exchangeInfoBean = exchangeInfoBean;
        return this;
    }

    public NewDubbingMainItem setHotspotInfoBean(BookReadHomeBean.HotspotInfoBean hotspotInfoBean) {
        this.hotspotInfoBean = hotspotInfoBean;
        return this;
    }

    public NewDubbingMainItem setImage(int image) {
        this.image = image;
        return this;
    }

    public NewDubbingMainItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public NewDubbingMainItem setLimitExemptInfoBean(BookReadHomeBean.LimitExemptInfoBean limitExemptInfoBean) {
        this.limitExemptInfoBean = limitExemptInfoBean;
        return this;
    }

    public NewDubbingMainItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public NewDubbingMainItem setRecommendBookReadInfos(BookReadHomeBean.RecommendBookRead recommendBookReadInfos) {
        this.recommendBookReadInfos = recommendBookReadInfos;
        return this;
    }

    public NewDubbingMainItem setSeriesInfoBean(BookReadHomeBean.SeriesInfoBean seriesInfoBean) {
        this.seriesInfoBean = seriesInfoBean;
        return this;
    }

    public NewDubbingMainItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public NewDubbingMainItem setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public NewDubbingMainItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public NewDubbingMainItem setTitleId(String titleId) {
        this.titleId = titleId;
        return this;
    }

    public NewDubbingMainItem setType(int type) {
        this.type = type;
        return this;
    }
}
