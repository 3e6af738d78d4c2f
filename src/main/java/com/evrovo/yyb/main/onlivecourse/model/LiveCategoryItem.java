/*
 * Carries the data for one row: an int view type, a show-more flag and three strings. It also
 * holds optional references to a foreshow course, a public class entry, a share entry, a banner
 * list and a class detail. Nothing here ties the view type to a particular payload, and any
 * payload that is not set stays null. Setters return this, so an item can be built in one chained
 * expression. The object moves through a Parcel, so writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.ad.model.bean.AdListBean;

import java.util.List;

public class LiveCategoryItem implements Parcelable {
    /**
     * Stored and parceled as a plain int, and the class places no range on it.
     */
    private int itemViewType;

    private boolean showMore;
    private String seriesId;
    private String seriesName;
    private String resourceId;

    private LiveCourseBean.CourseLiveForeshowListBean courseLiveForeshowListBean;
    private PublicClassBean.PublicList publicClassBean;
    /**
     * Holds a CourseLiveShareVoListBean, which is a single course entry, not the series-level
     * CourseLiveShareListBean, although the getter and setter names say otherwise.
     */
    private LiveCourseBean.CourseLiveShareVoListBean courseLiveShareListBean;
    /**
     * Parceled as a typed list, so AdListBean must expose a CREATOR. A null list is written as a
     * null marker and read back as null.
     */
    private List<AdListBean> listBanner;
    private MyClassBean.Details myclassBean;

    public LiveCategoryItem() {
    }

    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * Returns this, like every setter here, so calls can be chained, for example new
     * LiveCategoryItem().setItemViewType(1).setShowMore(true).
     */
    public LiveCategoryItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public LiveCategoryItem setShowMore(boolean showMore) {
        this.showMore = showMore;
        return this;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public LiveCategoryItem setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public LiveCategoryItem setSeriesName(String seriesName) {
        this.seriesName = seriesName;
        return this;
    }

    public String getResourceId() {
        return resourceId;
    }

    public LiveCategoryItem setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public LiveCourseBean.CourseLiveForeshowListBean getCourseLiveForeshowListBean() {
        return courseLiveForeshowListBean;
    }

    public LiveCategoryItem setCourseLiveForeshowListBean(LiveCourseBean.CourseLiveForeshowListBean courseLiveForeshowListBean) {
        this.courseLiveForeshowListBean = courseLiveForeshowListBean;
        return this;
    }

    public PublicClassBean.PublicList getPublicClassBean() {
        return publicClassBean;
    }

    public LiveCategoryItem setPublicClassBean(PublicClassBean.PublicList publicClassBean) {
        this.publicClassBean = publicClassBean;
        return this;
    }

    public LiveCourseBean.CourseLiveShareVoListBean getCourseLiveShareListBean() {
        return courseLiveShareListBean;
    }

    public LiveCategoryItem setCourseLiveShareListBean(LiveCourseBean.CourseLiveShareVoListBean courseLiveShareListBean) {
        this.courseLiveShareListBean = courseLiveShareListBean;
        return this;
    }

    public List<AdListBean> getListBanner() {
        return listBanner;
    }

    public LiveCategoryItem setListBanner(List<AdListBean> listBanner) {
        this.listBanner = listBanner;
        return this;
    }

    public MyClassBean.Details getMyclassBean() {
        return myclassBean;
    }

    public LiveCategoryItem setMyclassBean(MyClassBean.Details myclassBean) {
        this.myclassBean = myclassBean;
        return this;
    }

    /**
     * Android looks up this static field by name to rebuild items from a Parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<LiveCategoryItem> CREATOR = new Creator<LiveCategoryItem>() {
        @Override
        public LiveCategoryItem createFromParcel(Parcel source) {
            return new LiveCategoryItem(source);
        }

        @Override
        public LiveCategoryItem[] newArray(int size) {
            return new LiveCategoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed sequence that the Parcel constructor reads back in the
        // same sequence. Adding or moving a field means changing both places, or later reads pick
        // up the wrong bytes.
        dest.writeInt(this.itemViewType);
        // The flag is stored as one byte: true as 1 and false as 0.
        dest.writeByte(this.showMore ? (byte) 1 : (byte) 0);
        dest.writeString(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.resourceId);
        // writeParcelable records the class name before the contents, so a null payload is written
        // as a null entry and the matching readParcelable returns null.
        dest.writeParcelable(this.courseLiveForeshowListBean, flags);
        dest.writeParcelable(this.publicClassBean, flags);
        dest.writeParcelable(this.courseLiveShareListBean, flags);
        dest.writeTypedList(this.listBanner);
        dest.writeParcelable(this.myclassBean, flags);
    }

    protected LiveCategoryItem(Parcel in) {
        this.itemViewType = in.readInt();
        // Any non-zero byte reads back as true, which matches the 1 or 0 written in writeToParcel.
        this.showMore = in.readByte() != 0;
        this.seriesId = in.readString();
        this.seriesName = in.readString();
        this.resourceId = in.readString();
        // Each payload is read with its own class's loader, so the class name recorded by
        // writeParcelable can be resolved.
        this.courseLiveForeshowListBean = in.readParcelable(LiveCourseBean.CourseLiveForeshowListBean.class.getClassLoader());
        this.publicClassBean = in.readParcelable(PublicClassBean.PublicList.class.getClassLoader());
        this.courseLiveShareListBean = in.readParcelable(LiveCourseBean.CourseLiveShareVoListBean.class.getClassLoader());
        // Rebuilds the banner list through AdListBean.CREATOR. A list that was null when written
        // comes back null, not empty.
        this.listBanner = in.createTypedArrayList(AdListBean.CREATOR);
        this.myclassBean = in.readParcelable(MyClassBean.Details.class.getClassLoader());
    }
}
