/*
 * Holds the data for one row of the find screen's category list: an id, an int view type, and
 * whichever title, banner, contest, news, tips or information-type content the row needs. Chained
 * setters build an instance and getters read it back. The Parcelable members copy every field
 * through a Parcel so the item can pass between Android components, and the write and read sides
 * must handle the fields in the same order.
 */
package com.evrovo.yyb.main.find;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.yyb.contest.module.bean.ContestItemBean;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.List;

/**
 * 发现分类数据item
 */

public class FindCategoryItem implements Parcelable {

    private int id;
    private int itemViewType;
    private ListTitleItem listTitleItem;
    private List<BannerItem> listBanner;
    private List<ContestItemBean> listContest;
    private int newsId;
    private List<NewsListItem> listNews;//最新新闻资讯列表
    private List<NewsListItem> listNextNews;//更多新闻资讯列表
    private MRecyclerTipsItem tipsItem;
    private InformationPresenter.InformationType informatType;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. The Parcel constructor reads the same ten values in
        // the same sequence, so any added, removed or reordered field needs the same change on
        // both sides, or later values are read from the wrong positions.
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeParcelable(this.listTitleItem, flags);
        // writeTypedList marks a null list separately, so createTypedArrayList on the read side
        // gives null back instead of an empty list.
        dest.writeTypedList(this.listBanner);
        dest.writeTypedList(this.listContest);
        dest.writeInt(this.newsId);
        dest.writeTypedList(this.listNews);
        dest.writeTypedList(this.listNextNews);
        dest.writeParcelable(this.tipsItem, flags);
        // The enum is sent as its ordinal, with -1 standing for null: a null type writes -1, and a
        // type with ordinal 2 writes 2.
        dest.writeInt(this.informatType == null ? -1 : this.informatType.ordinal());
    }

    public FindCategoryItem() {
    }

    /**
     * Rebuilds an item from a Parcel filled by writeToParcel, reading fields in exactly that
     * order; each list is rebuilt with its element type's CREATOR.
     */
    protected FindCategoryItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.listTitleItem = in.readParcelable(ListTitleItem.class.getClassLoader());
        this.listBanner = in.createTypedArrayList(BannerItem.CREATOR);
        this.listContest = in.createTypedArrayList(ContestItemBean.CREATOR);
        this.newsId = in.readInt();
        this.listNews = in.createTypedArrayList(NewsListItem.CREATOR);
        this.listNextNews = in.createTypedArrayList(NewsListItem.CREATOR);
        this.tipsItem = in.readParcelable(MRecyclerTipsItem.class.getClassLoader());
        int tmpInformatType = in.readInt();
        // Reverses the ordinal encoding: -1 gives null, and any other value indexes values(), so 2
        // restores the third constant. An ordinal outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        this.informatType = tmpInformatType == -1 ? null : InformationPresenter.InformationType.values()[tmpInformatType];
    }

    /**
     * Required by Parcelable: the framework calls createFromParcel to unpack one item and newArray
     * to allocate typed arrays.
     */
    public static final Creator<FindCategoryItem> CREATOR = new Creator<FindCategoryItem>() {
        @Override
        public FindCategoryItem createFromParcel(Parcel source) {
            return new FindCategoryItem(source);
        }

        @Override
        public FindCategoryItem[] newArray(int size) {
            return new FindCategoryItem[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each setter returns this so an item can be built in one chained expression; lists are stored
     * by reference, not copied.
     */
    public FindCategoryItem setId(int id) {
        this.id = id;
        return this;
    }

    public FindCategoryItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public FindCategoryItem setListTitleItem(ListTitleItem listTitleItem) {
        this.listTitleItem = listTitleItem;
        return this;
    }

    public FindCategoryItem setListBanner(List<BannerItem> listBanner) {
        this.listBanner = listBanner;
        return this;
    }

    public FindCategoryItem setListContest(List<ContestItemBean> listContest) {
        this.listContest = listContest;
        return this;
    }

    public FindCategoryItem setNewsId(int newsId) {
        this.newsId = newsId;
        return this;
    }

    public FindCategoryItem setListNews(List<NewsListItem> listNews) {
        this.listNews = listNews;
        return this;
    }

    public FindCategoryItem setListNextNews(List<NewsListItem> listNextNews) {
        this.listNextNews = listNextNews;
        return this;
    }

    public FindCategoryItem setTipsItem(MRecyclerTipsItem tipsItem) {
        this.tipsItem = tipsItem;
        return this;
    }

    public FindCategoryItem setInformatType(InformationPresenter.InformationType informatType) {
        this.informatType = informatType;
        return this;
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public ListTitleItem getListTitleItem() {
        return listTitleItem;
    }

    public List<BannerItem> getListBanner() {
        return listBanner;
    }

    public List<ContestItemBean> getListContest() {
        return listContest;
    }

    public int getNewsId() {
        return newsId;
    }

    public List<NewsListItem> getListNews() {
        return listNews;
    }

    public List<NewsListItem> getListNextNews() {
        return listNextNews;
    }

    public MRecyclerTipsItem getTipsItem() {
        return tipsItem;
    }

    public InformationPresenter.InformationType getInformatType() {
        return informatType;
    }
}
