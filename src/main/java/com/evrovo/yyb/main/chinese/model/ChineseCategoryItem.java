/*
 * Models one row of a multi-type list: itemViewType picks the kind of row, spanSize how many spans
 * it takes, and only the payload fields for that kind are set, such as banners, a tips item, a
 * title, a course, a study record or function modules. Setters return this, so a row is built in
 * one chained expression, e.g. new ChineseCategoryItem().setItemViewType(t).setSpanSize(2).
 * writeToParcel and the Parcel constructor list seventeen fields in the same order;
 * mInterestCategoryInfo is not among them.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.yyb.main.book.model.BookAnalysisItem;
import com.evrovo.yyb.main.model.ListTitleItem;

import java.util.List;

/**
 * 语文：分类Item
 */
public class ChineseCategoryItem implements Parcelable {
    // 合并Span数量
    private int spanSize;
    /**
     * Chooses the row kind; the values it takes are defined outside this class, and it is copied
     * through the parcel as a plain int.
     */
    private int itemViewType;


    // 轮播
    private List<AdListBean> listBanner;


    private int pos;
    // 提示
    private MRecyclerTipsItem tipsItem;
    private BookModelPermissionItem modelItem;
    private ListTitleItem listTitleItem;

    /**
     * Course payload; parcelled with writeParcelable, so ChineseCourseBean.ObjBean must be
     * Parcelable.
     */
    private ChineseCourseBean.ObjBean listInfo;
    private String typeStr;
    private String id;
    private String imageUrl;
    private String seriesId;
    private String seriesName;
    /**
     * Parcelled as one byte: 1 for true, 0 for false.
     */
    private boolean isNew;
    private BookAnalysisItem bookAnalysisItem;
    private BookStudyRecordInfo mStudyRecordInfo;//学习记录
    private List<ChineseHomeFuncModuleInfo> mFuncModuleInfoList;
    /**
     * Set and read through its accessors but absent from writeToParcel and the Parcel constructor,
     * so an item rebuilt from a Parcel has it null.
     */
    private ChineseHomeInterestCategoryInfo mInterestCategoryInfo;

    /**
     * Rebuilds rows through the protected Parcel constructor.
     */
    public static final Creator<ChineseCategoryItem> CREATOR = new Creator<ChineseCategoryItem>() {
        @Override
        public ChineseCategoryItem createFromParcel(Parcel in) {
            return new ChineseCategoryItem(in);
        }

        @Override
        public ChineseCategoryItem[] newArray(int size) {
            return new ChineseCategoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes is the parcel format; the Parcel constructor reads the same
        // seventeen values in the same order, so a field added here must be added there at the
        // same position.
        dest.writeInt(this.spanSize);
        dest.writeInt(this.itemViewType);
        dest.writeTypedList(this.listBanner);
        dest.writeInt(this.pos);
        // writeParcelable accepts null and readParcelable then returns null, so payload fields a
        // row type leaves unset survive the round trip as null.
        dest.writeParcelable(this.tipsItem, flags);
        dest.writeParcelable(this.modelItem, flags);
        dest.writeParcelable(this.listTitleItem, flags);
        dest.writeParcelable(this.listInfo, flags);
        dest.writeString(this.typeStr);
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.bookAnalysisItem, flags);
        dest.writeParcelable(this.mStudyRecordInfo, flags);

        // Function modules go last as a typed list and are read back with
        // ChineseHomeFuncModuleInfo.CREATOR.
        dest.writeTypedList(this.mFuncModuleInfoList);
    }

    /**
     * Empty row; fields are filled through the chained setters.
     */
    public ChineseCategoryItem() {
    }

    /**
     * Each readParcelable is given the class loader of the expected type so Parcel can find the
     * concrete class it wrote.
     */
    protected ChineseCategoryItem(Parcel in) {
        this.spanSize = in.readInt();
        this.itemViewType = in.readInt();
        this.listBanner = in.createTypedArrayList(AdListBean.CREATOR);
        this.pos = in.readInt();
        this.tipsItem = in.readParcelable(MRecyclerTipsItem.class.getClassLoader());
        this.modelItem = in.readParcelable(BookModelPermissionItem.class.getClassLoader());
        this.listTitleItem = in.readParcelable(ListTitleItem.class.getClassLoader());
        this.listInfo = in.readParcelable(ChineseCourseBean.ObjBean.class.getClassLoader());
        this.typeStr = in.readString();
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.seriesId = in.readString();
        this.seriesName = in.readString();
        this.isNew = in.readByte() != 0;
        this.bookAnalysisItem = in.readParcelable(BookAnalysisItem.class.getClassLoader());
        this.mStudyRecordInfo = in.readParcelable(BookStudyRecordInfo.class.getClassLoader());

        // Must stay the last read, matching the last write in writeToParcel.
        this.mFuncModuleInfoList = in.createTypedArrayList(ChineseHomeFuncModuleInfo.CREATOR);
    }

    public BookAnalysisItem getBookAnalysisItem() {
        return bookAnalysisItem;
    }

    public List<ChineseHomeFuncModuleInfo> getFuncModuleInfoList() {
        return mFuncModuleInfoList;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ChineseHomeInterestCategoryInfo getInterestCategoryInfo() {
        return mInterestCategoryInfo;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public List<AdListBean> getListBanner() {
        return listBanner;
    }

    public ChineseCourseBean.ObjBean getListInfo() {
        return listInfo;
    }

    public ListTitleItem getListTitleItem() {
        return listTitleItem;
    }

    public BookModelPermissionItem getModelItem() {
        return modelItem;
    }

    public int getPos() {
        return pos;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public BookStudyRecordInfo getStudyRecordInfo() {
        return mStudyRecordInfo;
    }

    public MRecyclerTipsItem getTipsItem() {
        return tipsItem;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public boolean isNew() {
        return isNew;
    }

    public ChineseCategoryItem setBookAnalysisItem(BookAnalysisItem bookAnalysisItem) {
        this.bookAnalysisItem = bookAnalysisItem;
        return this;
    }

    public ChineseCategoryItem setFuncModuleInfoList(List<ChineseHomeFuncModuleInfo> funcModuleInfoList) {
        mFuncModuleInfoList = funcModuleInfoList;
        return this;
    }

    public ChineseCategoryItem setId(String id) {
        this.id = id;
        return this;
    }

    public ChineseCategoryItem setImageUrl(String imageUrl) {
        // The stored value is whatever Common.getOssUrl returns for the argument, so getImageUrl
        // may differ from the string passed in.
        this.imageUrl = Common.getOssUrl(imageUrl);
        return this;
    }

    /**
     * This value lives only in memory; parcelling an item drops it.
     */
    public ChineseCategoryItem setInterestCategoryInfo(ChineseHomeInterestCategoryInfo interestCategoryInfo) {
        mInterestCategoryInfo = interestCategoryInfo;
        return this;
    }

    public ChineseCategoryItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ChineseCategoryItem setListBanner(List<AdListBean> listBanner) {
        this.listBanner = listBanner;
        return this;
    }

    public ChineseCategoryItem setListInfo(ChineseCourseBean.ObjBean listInfo) {
        this.listInfo = listInfo;
        return this;
    }

    public ChineseCategoryItem setListTitleItem(ListTitleItem listTitleItem) {
        this.listTitleItem = listTitleItem;
        return this;
    }

    public ChineseCategoryItem setModelItem(BookModelPermissionItem modelItem) {
        this.modelItem = modelItem;
        return this;
    }

    public ChineseCategoryItem setNew(boolean aNew) {
        isNew = aNew;
        return this;
    }

    public ChineseCategoryItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public ChineseCategoryItem setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public ChineseCategoryItem setSeriesName(String seriesName) {
        this.seriesName = seriesName;
        return this;
    }

    public ChineseCategoryItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public ChineseCategoryItem setStudyRecordInfo(BookStudyRecordInfo studyRecordInfo) {
        mStudyRecordInfo = studyRecordInfo;
        return this;
    }

    public ChineseCategoryItem setTipsItem(MRecyclerTipsItem tipsItem) {
        this.tipsItem = tipsItem;
        return this;
    }

    public ChineseCategoryItem setTypeStr(String typeStr) {
        this.typeStr = typeStr;
        return this;
    }
}
