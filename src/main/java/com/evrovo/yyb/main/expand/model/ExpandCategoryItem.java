/*
 * Holds one category entry as a Parcelable bundle: an id and view-type code, plus an optional
 * title, tips item, banner list, single ExpandItem and three child lists, of which an entry may
 * fill only some. Fluent setters return the same object, so an entry can be built in one chained
 * expression. writeToParcel and the Parcel constructor move every field through a Parcel in one
 * fixed order.
 */
package com.evrovo.yyb.main.expand.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.ArrayList;
import java.util.List;

public class ExpandCategoryItem implements Parcelable {

    private int id;
    private int itemViewType;
    private ListTitleItem listTitleItem;
    private MRecyclerTipsItem tipsItem;
    private List<NewsListItem> listBanner;
    private ExpandItem expandItem;
    private List<ExpandItem> expandItemList;
    private List<ExpandDetailsItem> expandDetailsItems;
    private List<ExpandSetItem> expandSetItems;

    /**
     * Android's Parcelable mechanism calls CREATOR to rebuild instances, both alone and inside
     * typed lists of other parcels.
     */
    public static final Creator<ExpandCategoryItem> CREATOR = new Creator<ExpandCategoryItem>() {
        @Override
        public ExpandCategoryItem createFromParcel(Parcel in) {
            return new ExpandCategoryItem(in);
        }

        @Override
        public ExpandCategoryItem[] newArray(int size) {
            return new ExpandCategoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in exactly the order the Parcel constructor reads them. Adding,
        // removing or reordering a field here without the same change there shifts every later
        // read.
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeParcelable(this.listTitleItem, flags);
        dest.writeParcelable(this.tipsItem, flags);
        // The banner list goes through writeList, which records each element's class, while the
        // three child lists use writeTypedList, which depends on the matching CREATOR when read
        // back.
        dest.writeList(this.listBanner);
        dest.writeParcelable(this.expandItem, flags);
        dest.writeTypedList(this.expandItemList);
        dest.writeTypedList(this.expandDetailsItems);
        dest.writeTypedList(this.expandSetItems);
    }

    public ExpandCategoryItem() {
    }

    /**
     * Reads back in writeToParcel's order. A null child list comes back as null from
     * createTypedArrayList. A null banner list comes back as an empty ArrayList, because one is
     * allocated before readList fills it.
     */
    protected ExpandCategoryItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        // readParcelable is given each expected type's class loader so that the nested objects'
        // classes can be resolved.
        this.listTitleItem = in.readParcelable(ListTitleItem.class.getClassLoader());
        this.tipsItem = in.readParcelable(MRecyclerTipsItem.class.getClassLoader());
        this.listBanner = new ArrayList<NewsListItem>();
        in.readList(this.listBanner, NewsListItem.class.getClassLoader());
        this.expandItem = in.readParcelable(ExpandItem.class.getClassLoader());
        this.expandItemList = in.createTypedArrayList(ExpandItem.CREATOR);
        this.expandDetailsItems = in.createTypedArrayList(ExpandDetailsItem.CREATOR);
        this.expandSetItems = in.createTypedArrayList(ExpandSetItem.CREATOR);
    }

    public List<ExpandDetailsItem> getExpandDetailsItems() {
        return expandDetailsItems;
    }

    public ExpandItem getExpandItem() {
        return expandItem;
    }

    public List<ExpandItem> getExpandItemList() {
        return expandItemList;
    }

    public List<ExpandSetItem> getExpandSetItems() {
        return expandSetItems;
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public List<NewsListItem> getListBanner() {
        return listBanner;
    }

    public ListTitleItem getListTitleItem() {
        return listTitleItem;
    }

    public MRecyclerTipsItem getTipsItem() {
        return tipsItem;
    }

    /**
     * Each setter stores the reference as given, without copying it, and returns this for
     * chaining.
     */
    public ExpandCategoryItem setExpandDetailsItems(List<ExpandDetailsItem> expandDetailsItems) {
        this.expandDetailsItems = expandDetailsItems;
        return this;
    }

    public ExpandCategoryItem setExpandItem(ExpandItem expandItem) {
        this.expandItem = expandItem;
        return this;
    }

    public ExpandCategoryItem setExpandItemList(List<ExpandItem> expandItemList) {
        this.expandItemList = expandItemList;
        return this;
    }

    public ExpandCategoryItem setExpandSetItems(List<ExpandSetItem> expandSetItems) {
        this.expandSetItems = expandSetItems;
        return this;
    }

    public ExpandCategoryItem setId(int id) {
        this.id = id;
        return this;
    }

    public ExpandCategoryItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ExpandCategoryItem setListBanner(List<NewsListItem> listBanner) {
        this.listBanner = listBanner;
        return this;
    }

    public ExpandCategoryItem setListTitleItem(ListTitleItem listTitleItem) {
        this.listTitleItem = listTitleItem;
        return this;
    }

    public ExpandCategoryItem setTipsItem(MRecyclerTipsItem tipsItem) {
        this.tipsItem = tipsItem;
        return this;
    }

}
