/*
 * Describes one entry of a multi-type list: its view type and column span, plus whichever payload
 * the entry shows. The payload can be an activity, news item, news list, course category
 * ExpDataItem, module ExpDataItem.ModuleListEntity or interest record. Each setter returns this,
 * so an entry can be built in one chained expression. The whole entry, nested payloads included,
 * is copied through Parcel, with writeToParcel and the Parcel constructor handling the same fields
 * in the same order.
 */
package com.evrovo.yyb.main.extracurricular.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * Nothing here enforces that only one payload is set or that it matches itemViewType; the code
 * that reads an entry chooses which field to use.
 */
public class ExtracurricularItem implements Parcelable {

    private int itemViewType;// item布局类型

    private int spanSize;// item占用列数

    //活动Item
    private ActivityItem activityItem;
    //资讯Item
    private AppNewsItem appNewsItem;
    //资讯列表Item
    private AppNewsListItem appNewsListItem;
    //课程分类item
    private ExpDataItem subjectItem;
    //课程模块item
    private ExpDataItem.ModuleListEntity modelThemeItem;
    //卡片item标题
    private String title;
    //sub标题
    private String subTitle;

    /**
     * Starts as true through this initializer and both constructors. It becomes false only through
     * setShowRecommend or a false byte read from a parcel.
     */
    private boolean isShowRecommend = true;//是否已经显示过我的推荐
    //课程item样式
    private boolean leftItem;//true--图片显示在左侧  false--图片显示在右侧
    private boolean showLeftImage;//true--显示第一部分默认图片，即正方形图片  false--显示第二部分默认图片，即矩形图片
    //伴学选课的开课记录
    private EnglishInterestBean.InterestBean interestBean;

    //筛选位置
    private int pos;

    //首页类型
    private String type;
    //id
    private String id;
    //图片
    private String image;

    public String getId() {
        return id;
    }

    /**
     * Like every setter here, returns this so calls can be chained, for example new
     * ExtracurricularItem().setItemViewType(t).setSpanSize(2).setTitle(s).
     */
    public ExtracurricularItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getImage() {
        return image;
    }

    public ExtracurricularItem setImage(String image) {
        // Stores the string returned by Common.getOssUrl, not the raw argument, so getImage yields
        // the converted value. The Parcel constructor assigns image directly, so a rebuilt copy
        // keeps the stored string without passing it through getOssUrl again.
        this.image = Common.getOssUrl(image);
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public ExtracurricularItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public ExtracurricularItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public ActivityItem getActivityItem() {
        return activityItem;
    }

    public ExtracurricularItem setActivityItem(ActivityItem activityItem) {
        this.activityItem = activityItem;
        return this;
    }

    public AppNewsItem getAppNewsItem() {
        return appNewsItem;
    }

    public ExtracurricularItem setAppNewsItem(AppNewsItem appNewsItem) {
        this.appNewsItem = appNewsItem;
        return this;
    }

    public ExpDataItem getSubjectItem() {
        return subjectItem;
    }

    public ExtracurricularItem setSubjectItem(ExpDataItem subjectItem) {
        this.subjectItem = subjectItem;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ExtracurricularItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isShowRecommend() {
        return isShowRecommend;
    }

    public ExtracurricularItem setShowRecommend(boolean showRecommend) {
        isShowRecommend = showRecommend;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public ExtracurricularItem setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public AppNewsListItem getAppNewsListItem() {
        return appNewsListItem;
    }

    public ExtracurricularItem setAppNewsListItem(AppNewsListItem appNewsListItem) {
        this.appNewsListItem = appNewsListItem;
        return this;
    }

    public boolean isLeftItem() {
        return leftItem;
    }

    public ExtracurricularItem setLeftItem(boolean leftItem) {
        this.leftItem = leftItem;
        return this;
    }

    public boolean isShowLeftImage() {
        return showLeftImage;
    }

    public ExtracurricularItem setShowLeftImage(boolean showLeftImage) {
        this.showLeftImage = showLeftImage;
        return this;
    }

    public ExpDataItem.ModuleListEntity getModelThemeItem() {
        return modelThemeItem;
    }

    /**
     * Takes a single module, not a whole ExpDataItem. The module's own fields, including its five
     * extra ints, travel with it when this entry is parceled.
     */
    public ExtracurricularItem setModelThemeItem(ExpDataItem.ModuleListEntity modelThemeItem) {
        this.modelThemeItem = modelThemeItem;
        return this;
    }

    public EnglishInterestBean.InterestBean getInterestBean() {
        return interestBean;
    }

    /**
     * The payload type must implement Parcelable, because writeToParcel passes it to
     * writeParcelable.
     */
    public ExtracurricularItem setInterestBean(EnglishInterestBean.InterestBean interestBean) {
        this.interestBean = interestBean;
        return this;
    }

    public int getPos() {
        return pos;
    }

    public ExtracurricularItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public String getType() {
        return type;
    }

    public ExtracurricularItem setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, and the Parcel constructor reads the same sequence. Each
        // payload goes through writeParcelable, which stores a null marker for an unset payload,
        // so any mix of set and unset payloads survives the round trip.
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.spanSize);
        dest.writeParcelable(this.activityItem, flags);
        dest.writeParcelable(this.appNewsItem, flags);
        dest.writeParcelable(this.appNewsListItem, flags);
        dest.writeParcelable(this.subjectItem, flags);
        dest.writeParcelable(this.modelThemeItem, flags);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        // The three booleans are stored as bytes 1 or 0 and read back by comparing with zero.
        dest.writeByte(this.isShowRecommend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.leftItem ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showLeftImage ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.interestBean, flags);
        dest.writeInt(this.pos);
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.image);
    }

    public ExtracurricularItem() {
        this.isShowRecommend = true;
    }

    protected ExtracurricularItem(Parcel in) {
        this.isShowRecommend = true;
        // Reads in writeToParcel's order. Each nested payload is resolved with its own class's
        // loader and rebuilt through that class's CREATOR.
        this.itemViewType = in.readInt();
        this.spanSize = in.readInt();
        this.activityItem = in.readParcelable(ActivityItem.class.getClassLoader());
        this.appNewsItem = in.readParcelable(AppNewsItem.class.getClassLoader());
        this.appNewsListItem = in.readParcelable(AppNewsListItem.class.getClassLoader());
        this.subjectItem = in.readParcelable(ExpDataItem.class.getClassLoader());
        this.modelThemeItem = in.readParcelable(ExpDataItem.ModuleListEntity.class.getClassLoader());
        this.title = in.readString();
        this.subTitle = in.readString();
        // Replaces the true set at the start of this constructor with the value that was written.
        this.isShowRecommend = in.readByte() != 0;
        this.leftItem = in.readByte() != 0;
        this.showLeftImage = in.readByte() != 0;
        this.interestBean = in.readParcelable(EnglishInterestBean.InterestBean.class.getClassLoader());
        this.pos = in.readInt();
        this.type = in.readString();
        this.id = in.readString();
        this.image = in.readString();
    }

    /**
     * Parcel uses this to rebuild an entry, for example when a list of entries is read back. It
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<ExtracurricularItem> CREATOR = new Creator<ExtracurricularItem>() {
        @Override
        public ExtracurricularItem createFromParcel(Parcel source) {
            return new ExtracurricularItem(source);
        }

        @Override
        public ExtracurricularItem[] newArray(int size) {
            // Returns an array of nulls of the requested length for the framework to fill.
            return new ExtracurricularItem[size];
        }
    };
}
