/*
 * Describes one row or grid cell of the English home page list. viewType is fixed at construction
 * and selects the layout; every other field is optional and set through setters that return this,
 * so an item is built in one expression such as new
 * EnglishSegmentAdapterItem(type).setSpanSize(2).setHideItem(false). Only the fields the chosen
 * layout reads need filling; the rest stay null, 0 or false. One item can carry module data,
 * resource lists, counts, ads, activities and title or notice blocks at once.
 */
package com.evrovo.yyb.main.model.bean;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.yyb.main.discover.model.DiscoverModuleInfo;

import java.util.List;

/**
 * 英语首页列表item：viewType决定布局，subViewType区分网格的内容(101~103模块、201~204资源、301广告)，spanSize为网格列数
 */
public class EnglishSegmentAdapterItem {

    /**
     * Has no setter, so only the constructor sets it and it does not change afterwards.
     */
    private int viewType;
    /**
     * Defaults to 0, which lies outside every range named in the class comment, so a grid item
     * built without setSubViewType matches none of them.
     */
    private int subViewType;
    private String resourceType;
    /**
     * Defaults to 0 when setSpanSize is not called, so any row whose layout relies on a span must
     * set it.
     */
    private int spanSize;
    /**
     * Two independent background flags; nothing here stops both from being true.
     */
    private boolean showBgColor;
    private boolean showRoundedBgColor;
    /**
     * Only records the flag; the item stays in whatever list holds it.
     */
    private boolean hideItem;
    private List<AdListBean> adInfoList;
    private EnglishSegmentCategoryTitleInfo categoryTitleInfo;
    private EnglishSegmentMessageInfo messageInfo;
    /**
     * Both a module list and a single module can be set; this class does not relate them or keep
     * them in sync.
     */
    private List<BookModelPermissionItem> moduleInfoList;
    private BookModelPermissionItem moduleInfo;
    private BookStudyRecordInfo bookStudyRecordInfo;
    /**
     * Uses the same EnglishOtherResourceInfo type as oneSentenceDayInfo, one as a list and one as
     * a single entry.
     */
    private List<EnglishOtherResourceInfo> otherResourceInfoList;
    private EnglishOtherResourceInfo oneSentenceDayInfo;
    /**
     * The three counts default to 0 and are stored as given, with no range checks.
     */
    private int bookReadCount;
    private int podcastCount;
    private int funDubbingCount;
    private List<ActivityInfoItem> activityInfoList;
    /**
     * Read and written through getXLYInfo and setXLYInfo, whose casing differs from the field's.
     */
    private DiscoverModuleInfo xlyInfo;

    /**
     * Only viewType is required; every other field keeps its default until a setter runs.
     */
    public EnglishSegmentAdapterItem(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public int getSubViewType() {
        return subViewType;
    }

    /**
     * Like every setter here, stores the value without checks and returns this so calls can be
     * chained.
     */
    public EnglishSegmentAdapterItem setSubViewType(int subViewType) {
        this.subViewType = subViewType;
        return this;
    }

    public String getResourceType() {
        return resourceType;
    }

    public EnglishSegmentAdapterItem setResourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public EnglishSegmentAdapterItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public boolean isShowBgColor() {
        return showBgColor;
    }

    public EnglishSegmentAdapterItem setShowBgColor(boolean showBgColor) {
        this.showBgColor = showBgColor;
        return this;
    }

    public boolean isShowRoundedBgColor() {
        return showRoundedBgColor;
    }

    public EnglishSegmentAdapterItem setShowRoundedBgColor(boolean showRoundedBgColor) {
        this.showRoundedBgColor = showRoundedBgColor;
        return this;
    }

    public boolean isHideItem() {
        return hideItem;
    }

    public EnglishSegmentAdapterItem setHideItem(boolean hideItem) {
        this.hideItem = hideItem;
        return this;
    }

    public List<AdListBean> getAdInfoList() {
        return adInfoList;
    }

    /**
     * Lists are stored by reference, so later changes to the caller's list show through the
     * getter; the same holds for the other list setters.
     */
    public EnglishSegmentAdapterItem setAdInfoList(List<AdListBean> adInfoList) {
        this.adInfoList = adInfoList;
        return this;
    }

    public EnglishSegmentCategoryTitleInfo getCategoryTitleInfo() {
        return categoryTitleInfo;
    }

    public EnglishSegmentAdapterItem setCategoryTitleInfo(EnglishSegmentCategoryTitleInfo categoryTitleInfo) {
        this.categoryTitleInfo = categoryTitleInfo;
        return this;
    }

    public EnglishSegmentMessageInfo getMessageInfo() {
        return messageInfo;
    }

    public EnglishSegmentAdapterItem setMessageInfo(EnglishSegmentMessageInfo messageInfo) {
        this.messageInfo = messageInfo;
        return this;
    }

    public List<BookModelPermissionItem> getModuleInfoList() {
        return moduleInfoList;
    }

    public EnglishSegmentAdapterItem setModuleInfoList(List<BookModelPermissionItem> moduleInfoList) {
        this.moduleInfoList = moduleInfoList;
        return this;
    }

    public BookModelPermissionItem getModuleInfo() {
        return moduleInfo;
    }

    public EnglishSegmentAdapterItem setModuleInfo(BookModelPermissionItem moduleInfo) {
        this.moduleInfo = moduleInfo;
        return this;
    }

    public BookStudyRecordInfo getBookStudyRecordInfo() {
        return bookStudyRecordInfo;
    }

    public EnglishSegmentAdapterItem setBookStudyRecordInfo(BookStudyRecordInfo bookStudyRecordInfo) {
        this.bookStudyRecordInfo = bookStudyRecordInfo;
        return this;
    }

    public List<EnglishOtherResourceInfo> getOtherResourceInfoList() {
        return otherResourceInfoList;
    }

    public EnglishSegmentAdapterItem setOtherResourceInfoList(List<EnglishOtherResourceInfo> otherResourceInfoList) {
        this.otherResourceInfoList = otherResourceInfoList;
        return this;
    }

    public EnglishOtherResourceInfo getOneSentenceDayInfo() {
        return oneSentenceDayInfo;
    }

    public EnglishSegmentAdapterItem setOneSentenceDayInfo(EnglishOtherResourceInfo oneSentenceDayInfo) {
        this.oneSentenceDayInfo = oneSentenceDayInfo;
        return this;
    }

    public int getBookReadCount() {
        return bookReadCount;
    }

    public EnglishSegmentAdapterItem setBookReadCount(int bookReadCount) {
        this.bookReadCount = bookReadCount;
        return this;
    }

    public int getPodcastCount() {
        return podcastCount;
    }

    public EnglishSegmentAdapterItem setPodcastCount(int podcastCount) {
        this.podcastCount = podcastCount;
        return this;
    }

    public int getFunDubbingCount() {
        return funDubbingCount;
    }

    public EnglishSegmentAdapterItem setFunDubbingCount(int funDubbingCount) {
        this.funDubbingCount = funDubbingCount;
        return this;
    }

    public List<ActivityInfoItem> getActivityInfoList() {
        return activityInfoList;
    }

    public EnglishSegmentAdapterItem setActivityInfoList(List<ActivityInfoItem> activityInfoList) {
        this.activityInfoList = activityInfoList;
        return this;
    }

    public DiscoverModuleInfo getXLYInfo() {
        return xlyInfo;
    }

    public EnglishSegmentAdapterItem setXLYInfo(DiscoverModuleInfo xlyInfo) {
        this.xlyInfo = xlyInfo;
        return this;
    }
}
