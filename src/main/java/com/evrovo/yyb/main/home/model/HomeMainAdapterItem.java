/*
 * Holds one row of a home list adapter in a single object that has a field for every kind of
 * payload a row may carry. These include ad lists, recommend entries, textbook module permissions,
 * module resources, a study record, a category title and a tips item. The view type and span size
 * sit beside these payloads as plain numbers. All setters except setShowNew return this, so a row
 * can be built in one chain, for example new HomeMainAdapterItem().setViewType(t).setSpanSize(3).
 * Fields the chain does not set keep their defaults of null, 0 or false.
 */
package com.evrovo.yyb.main.home.model;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.bean.HomeTextBookModuleResInfo;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.yyb.main.model.ListTitleItem;

import java.util.List;

public class HomeMainAdapterItem {
    /**
     * Set only through setViewType; this class attaches no meaning to the number, and it defaults
     * to 0.
     */
    private int mViewType;
    private MRecyclerTipsItem mTipsItem;

    private List<AdListBean> mAdInfoList; // 广告信息
    private List<AdvertiseInfo> mRecommendInfoList; // 推荐信息
    private List<BookModelPermissionItem> mTextbookModuleList; // 图书权限
    private List<HomeTextBookModuleResInfo> mModuleResInfoList;
    private BookStudyRecordInfo bookStudyRecordInfo;
    /**
     * Stored as given, with no range check.
     */
    private int mZybPercent;

    private ListTitleItem mCategoryTitleItem; // 分类标题
    /**
     * A single permission item, separate from the list in mTextbookModuleList; the two are set
     * independently.
     */
    private BookModelPermissionItem mTextbookModule;

    /**
     * Stays 0 unless setSpanSize is called; the value is not checked against any column count.
     */
    private int mSpanSize;

    private boolean isShowNew;

    public List<AdListBean> getAdInfoList() {
        return mAdInfoList;
    }

    public BookStudyRecordInfo getBookStudyRecordInfo() {
        return bookStudyRecordInfo;
    }

    public ListTitleItem getCategoryTitleItem() {
        return mCategoryTitleItem;
    }

    public List<HomeTextBookModuleResInfo> getModuleResInfoList() {
        return mModuleResInfoList;
    }

    public List<AdvertiseInfo> getRecommendInfoList() {
        return mRecommendInfoList;
    }

    public int getSpanSize() {
        return mSpanSize;
    }

    public BookModelPermissionItem getTextbookModule() {
        return mTextbookModule;
    }

    public List<BookModelPermissionItem> getTextbookModuleList() {
        return mTextbookModuleList;
    }

    public MRecyclerTipsItem getTipsItem() {
        return mTipsItem;
    }

    public int getViewType() {
        return mViewType;
    }

    public int getZybPercent() {
        return mZybPercent;
    }

    public boolean isShowNew() {
        return isShowNew;
    }

    public HomeMainAdapterItem setAdInfoList(List<AdListBean> mAdInfoList) {
        this.mAdInfoList = mAdInfoList;
        return this;
    }

    public HomeMainAdapterItem setBookStudyRecordInfo(BookStudyRecordInfo mBookStudyRecordInfo) {
        this.bookStudyRecordInfo = mBookStudyRecordInfo;
        return this;
    }

    public HomeMainAdapterItem setCategoryTitleItem(ListTitleItem mCategoryTitleItem) {
        this.mCategoryTitleItem = mCategoryTitleItem;
        return this;
    }

    public HomeMainAdapterItem setModuleResInfoList(List<HomeTextBookModuleResInfo> mModuleResInfoList) {
        this.mModuleResInfoList = mModuleResInfoList;
        return this;
    }

    public HomeMainAdapterItem setRecommendInfoList(List<AdvertiseInfo> mRecommendInfoList) {
        this.mRecommendInfoList = mRecommendInfoList;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be followed by further chained calls.
     */
    public void setShowNew(boolean showNew) {
        isShowNew = showNew;
    }

    public HomeMainAdapterItem setSpanSize(int mSpanSize) {
        this.mSpanSize = mSpanSize;
        return this;
    }

    public HomeMainAdapterItem setTextbookModule(BookModelPermissionItem mTextbookModule) {
        this.mTextbookModule = mTextbookModule;
        return this;
    }

    public HomeMainAdapterItem setTextbookModuleList(List<BookModelPermissionItem> mTextbookModuleList) {
        this.mTextbookModuleList = mTextbookModuleList;
        return this;
    }

    public HomeMainAdapterItem setTipsItem(MRecyclerTipsItem mTipsItem) {
        this.mTipsItem = mTipsItem;
        return this;
    }

    public HomeMainAdapterItem setViewType(int mViewType) {
        this.mViewType = mViewType;
        return this;
    }

    public HomeMainAdapterItem setZybPercent(int mZybPercent) {
        this.mZybPercent = mZybPercent;
        return this;
    }
}
