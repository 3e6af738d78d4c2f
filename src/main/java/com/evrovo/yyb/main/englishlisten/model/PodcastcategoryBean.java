/*
 * Models one podcast category whose child list holds categories of the same type, so categories
 * form a tree, and makes it Parcelable. Writing a category writes its own fields first and then
 * its children through writeTypedList. writeTypedList calls each child's writeToParcel, so the
 * whole subtree is serialized recursively. Reading rebuilds the tree the same way, through this
 * class's own CREATOR at every level.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PodcastcategoryBean  implements Parcelable {

    private String id;
    private String pId;
    private String name;
    private int sort;
    /**
     * The subtree must not loop back to an ancestor, because writing recurses into every child. A
     * null list stays null across a parcel round trip.
     */
    private List<PodcastcategoryBean> podcastCategorySub;


    public List<PodcastcategoryBean> getPodcastCategorySub() {
        return podcastCategorySub;
    }

    public void setPodcastCategorySub(List<PodcastcategoryBean> podcastCategorySub) {
        this.podcastCategorySub = podcastCategorySub;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pId);
        dest.writeString(this.name);
        dest.writeInt(this.sort);
        // Comes last, after the four plain fields, so a child's data follows directly after its
        // parent's fields in the parcel.
        dest.writeTypedList(this.podcastCategorySub);
    }

    /**
     * Refills this instance in the order writeToParcel wrote: three strings, an int, then the
     * child list. The parcel position must sit at the start of that data.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.pId = source.readString();
        this.name = source.readString();
        this.sort = source.readInt();
        this.podcastCategorySub = source.createTypedArrayList(PodcastcategoryBean.CREATOR);
    }

    public PodcastcategoryBean() {
    }

    protected PodcastcategoryBean(Parcel in) {
        this.id = in.readString();
        this.pId = in.readString();
        this.name = in.readString();
        this.sort = in.readInt();
        // Calls back into this class's CREATOR for each child, so deeper levels are fully built
        // before this object's constructor returns.
        this.podcastCategorySub = in.createTypedArrayList(PodcastcategoryBean.CREATOR);
    }

    public static final Parcelable.Creator<PodcastcategoryBean> CREATOR = new Parcelable.Creator<PodcastcategoryBean>() {
        @Override
        public PodcastcategoryBean createFromParcel(Parcel source) {
            return new PodcastcategoryBean(source);
        }

        @Override
        public PodcastcategoryBean[] newArray(int size) {
            return new PodcastcategoryBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public String getpId() {
        return pId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
