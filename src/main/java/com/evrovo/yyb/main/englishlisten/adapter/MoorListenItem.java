/*
 * Holds one row of a listening home page as a Parcelable value. Each row carries layout numbers
 * (spanSize, itemViewType, pos), display text, an int image, a type, and optional payloads from
 * MoorHomePageBean: a category, a record, and lists of series, recommend and hot/new top entries.
 * Setters return the same instance, so a row is built by chaining calls. writeToParcel, the Parcel
 * constructor and readFromParcel must all visit the fields in the same order, or values land in
 * the wrong fields.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.main.englishlisten.model.MoorHomePageBean;

import java.util.List;

public class MoorListenItem implements Parcelable {

    private int spanSize;
    private int itemViewType;
    private int pos;
    private String title;
    private String titleId;
    private String subTitle;
    /**
     * Stored and parceled as a plain int, like the other numeric fields.
     */
    private int image;
    private int type;
    private MoorHomePageBean.CategoryBean categoryBean;

    public String getTitleId() {
        return titleId;
    }

    /**
     * Every setter returns this, so calls chain, e.g. new
     * MoorListenItem().setTitle(t).setType(2).setPos(0).
     */
    public MoorListenItem setTitleId(String titleId) {
        this.titleId = titleId;
        return this;
    }

    public int getType() {
        return type;
    }

    public MoorListenItem setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * These payload fields are declared after some accessors but are part of the parcel order like
     * the rest.
     */
    private MoorHomePageBean.RecordBean recordBean;
    private List<MoorHomePageBean.SeriesBean> series;
    private List<MoorHomePageBean.RecommendBean> recommendBeans;
    private List<MoorHomePageBean.HotTopBean> newTopBeans;
    private List<MoorHomePageBean.HotTopBean> hotTopBeans;

    public String getSubTitle() {
        return subTitle;
    }

    public MoorListenItem setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public int getImage() {
        return image;
    }

    public MoorListenItem setImage(int image) {
        this.image = image;
        return this;
    }


    public int getSpanSize() {
        return spanSize;
    }

    public MoorListenItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public MoorListenItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public int getPos() {
        return pos;
    }

    public MoorListenItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MoorListenItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public MoorHomePageBean.CategoryBean getCategoryBean() {
        return categoryBean;
    }

    public MoorListenItem setCategoryBean(MoorHomePageBean.CategoryBean categoryBean) {
        this.categoryBean = categoryBean;
        return this;
    }

    public MoorHomePageBean.RecordBean getRecordBean() {
        return recordBean;
    }

    public MoorListenItem setRecordBean(MoorHomePageBean.RecordBean recordBean) {
        this.recordBean = recordBean;
        return this;
    }

    public List<MoorHomePageBean.SeriesBean> getSeries() {
        return series;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getSeries until the item is parceled.
     */
    public MoorListenItem setSeries(List<MoorHomePageBean.SeriesBean> series) {
        this.series = series;
        return this;
    }

    public List<MoorHomePageBean.RecommendBean> getRecommendBeans() {
        return recommendBeans;
    }

    public MoorListenItem setRecommendBeans(List<MoorHomePageBean.RecommendBean> recommendBeans) {
        this.recommendBeans = recommendBeans;
        return this;
    }

    public List<MoorHomePageBean.HotTopBean> getNewTopBeans() {
        return newTopBeans;
    }

    public MoorListenItem setNewTopBeans(List<MoorHomePageBean.HotTopBean> newTopBeans) {
        this.newTopBeans = newTopBeans;
        return this;
    }

    public List<MoorHomePageBean.HotTopBean> getHotTopBeans() {
        return hotTopBeans;
    }

    public MoorListenItem setHotTopBeans(List<MoorHomePageBean.HotTopBean> hotTopBeans) {
        this.hotTopBeans = hotTopBeans;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero tells the Parcelable framework the parcel holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: three ints, three strings, two ints, two parcelables, then four typed lists with
        // hotTopBeans before newTopBeans; both readers below repeat exactly this sequence.
        dest.writeInt(this.spanSize);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.pos);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.titleId);
        dest.writeInt(this.image);
        dest.writeInt(this.type);
        dest.writeParcelable(this.categoryBean, flags);
        dest.writeParcelable(this.recordBean, flags);
        // A null list is written as a -1 count, and createTypedArrayList turns that back into
        // null, so null payloads survive the round trip.
        dest.writeTypedList(this.series);
        dest.writeTypedList(this.recommendBeans);
        dest.writeTypedList(this.hotTopBeans);
        dest.writeTypedList(this.newTopBeans);
    }

    /**
     * Refills an existing instance from a parcel with the same steps as the Parcel constructor;
     * both must change together with writeToParcel.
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
        // The bean class's own loader is passed so readParcelable can find the concrete class when
        // rebuilding it.
        this.categoryBean = source.readParcelable(MoorHomePageBean.CategoryBean.class.getClassLoader());
        this.recordBean = source.readParcelable(MoorHomePageBean.RecordBean.class.getClassLoader());
        this.series = source.createTypedArrayList(MoorHomePageBean.SeriesBean.CREATOR);
        this.recommendBeans = source.createTypedArrayList(MoorHomePageBean.RecommendBean.CREATOR);
        // Hot is read before new to match the write order; because both lists share
        // HotTopBean.CREATOR, swapping these lines raises no error but silently exchanges the two
        // lists.
        this.hotTopBeans = source.createTypedArrayList(MoorHomePageBean.HotTopBean.CREATOR);
        this.newTopBeans = source.createTypedArrayList(MoorHomePageBean.HotTopBean.CREATOR);
    }

    public MoorListenItem() {
    }

    /**
     * Used by CREATOR; the reads mirror writeToParcel one for one.
     */
    protected MoorListenItem(Parcel in) {
        this.spanSize = in.readInt();
        this.itemViewType = in.readInt();
        this.pos = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.titleId = in.readString();
        this.image = in.readInt();
        this.type = in.readInt();
        this.categoryBean = in.readParcelable(MoorHomePageBean.CategoryBean.class.getClassLoader());
        this.recordBean = in.readParcelable(MoorHomePageBean.RecordBean.class.getClassLoader());
        this.series = in.createTypedArrayList(MoorHomePageBean.SeriesBean.CREATOR);
        this.recommendBeans = in.createTypedArrayList(MoorHomePageBean.RecommendBean.CREATOR);
        this.hotTopBeans = in.createTypedArrayList(MoorHomePageBean.HotTopBean.CREATOR);
        this.newTopBeans = in.createTypedArrayList(MoorHomePageBean.HotTopBean.CREATOR);
    }

    /**
     * The Parcelable framework looks up this static field to rebuild items and arrays of items.
     */
    public static final Parcelable.Creator<MoorListenItem> CREATOR = new Parcelable.Creator<MoorListenItem>() {
        @Override
        public MoorListenItem createFromParcel(Parcel source) {
            return new MoorListenItem(source);
        }

        @Override
        public MoorListenItem[] newArray(int size) {
            return new MoorListenItem[size];
        }
    };
}
