/*
 * One row of the math page's list: an integer view type plus whichever payload that row needs,
 * such as banner ads, a tips item, a title, a course, book analysis or permission data, a video
 * entry or a knowledge entry. Setters return this, so a row can be built in one chained
 * expression. The class is Parcelable, so writeToParcel and the Parcel constructor must list the
 * fields in the same order and with matching types, since a parcel holds no field names.
 */
package com.evrovo.yyb.main.math.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.yyb.main.book.model.BookAnalysisItem;
import com.evrovo.yyb.main.model.ListTitleItem;

import java.util.List;

/**
 * 分目录的类型
 */
public class MathCategoryItem implements Parcelable {

    private int itemViewType;

    private List<AdListBean> listBanner;

    //广告位置
    private int pos;

    private int spanSize;

    private int count;

    private MRecyclerTipsItem tipsItem;

    private ListTitleItem listTitleItem;

    private MathCourseBean.ObjBean listInfo;

    private String courseId;

    private String seriesId;

    private String seriesName;

    private boolean isShowNew;

    private BookAnalysisItem bookAnalysisItem;

    private BookModelPermissionItem bookModelPermissionItem;

    private MathVideoBean.ResultVoListBean.InfoVoList info;

    private MathVideoBean.MathKnowLedgeBean mathKnowLedgeBean;


    /**
     * A new row starts with null objects, zero ints and isShowNew false; the chained setters fill
     * in the rest, e.g. new MathCategoryItem().setItemViewType(5).setSpanSize(2).
     */
    public MathCategoryItem() {
    }

    public BookAnalysisItem getBookAnalysisItem() {
        return bookAnalysisItem;
    }

    public BookModelPermissionItem getBookModelPermissionItem() {
        return bookModelPermissionItem;
    }

    public int getCount() {
        return count;
    }

    public String getCourseId() {
        return courseId;
    }

    public MathVideoBean.ResultVoListBean.InfoVoList getInfo() {
        return info;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public List<AdListBean> getListBanner() {
        return listBanner;
    }

    public MathCourseBean.ObjBean getListInfo() {
        return listInfo;
    }

    public ListTitleItem getListTitleItem() {
        return listTitleItem;
    }

    public MathVideoBean.MathKnowLedgeBean getMathKnowLedgeBean() {
        return mathKnowLedgeBean;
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

    public MRecyclerTipsItem getTipsItem() {
        return tipsItem;
    }

    public boolean isShowNew() {
        return isShowNew;
    }

    public MathCategoryItem setBookAnalysisItem(BookAnalysisItem bookAnalysisItem) {
        this.bookAnalysisItem = bookAnalysisItem;
        return this;
    }

    public MathCategoryItem setBookModelPermissionItem(BookModelPermissionItem bookModelPermissionItem) {
        this.bookModelPermissionItem = bookModelPermissionItem;
        return this;
    }

    public MathCategoryItem setCount(int count) {
        this.count = count;
        return this;
    }

    public MathCategoryItem setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public MathCategoryItem setInfo(MathVideoBean.ResultVoListBean.InfoVoList info) {
        this.info = info;
        return this;
    }

    public MathCategoryItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public MathCategoryItem setListBanner(List<AdListBean> listBanner) {
        this.listBanner = listBanner;
        return this;
    }

    public MathCategoryItem setListInfo(MathCourseBean.ObjBean listInfo) {
        this.listInfo = listInfo;
        return this;
    }

    public MathCategoryItem setListTitleItem(ListTitleItem listTitleItem) {
        this.listTitleItem = listTitleItem;
        return this;
    }

    public MathCategoryItem setMathKnowLedgeBean(MathVideoBean.MathKnowLedgeBean mathKnowLedgeBean) {
        this.mathKnowLedgeBean = mathKnowLedgeBean;
        return this;
    }

    public MathCategoryItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public MathCategoryItem setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public MathCategoryItem setSeriesName(String seriesName) {
        this.seriesName = seriesName;
        return this;
    }

    /**
     * Pairs with the isShowNew getter and also returns this for chaining.
     */
    public MathCategoryItem setShowNew(boolean showNew) {
        isShowNew = showNew;
        return this;
    }

    public MathCategoryItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public MathCategoryItem setTipsItem(MRecyclerTipsItem tipsItem) {
        this.tipsItem = tipsItem;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemViewType);
        // writeTypedList writes the list size, then each AdListBean without its class name; a null
        // list is written as size -1.
        dest.writeTypedList(this.listBanner);
        dest.writeInt(this.pos);
        dest.writeInt(this.spanSize);
        dest.writeInt(this.count);
        // writeParcelable stores the class name ahead of each object and writes a null marker for
        // a null field, so any of these fields may be null.
        dest.writeParcelable(this.tipsItem, flags);
        dest.writeParcelable(this.listTitleItem, flags);
        dest.writeParcelable(this.listInfo, flags);
        dest.writeString(this.courseId);
        dest.writeString(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeParcelable(this.bookAnalysisItem, flags);
        dest.writeParcelable(this.bookModelPermissionItem, flags);
        dest.writeParcelable(this.info, flags);
        dest.writeParcelable(this.mathKnowLedgeBean, flags);
        // The boolean goes last as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isShowNew ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reading one out of order shifts
     * every later value; e.g. swapping pos and spanSize would silently swap their numbers.
     */
    protected MathCategoryItem(Parcel in) {
        this.itemViewType = in.readInt();
        // Rebuilds the list with AdListBean.CREATOR; the size -1 written for a null list gives
        // back null.
        this.listBanner = in.createTypedArrayList(AdListBean.CREATOR);
        this.pos = in.readInt();
        this.spanSize = in.readInt();
        this.count = in.readInt();
        // Each class loader lets readParcelable find the class named in the parcel; a field
        // written as null reads back as null.
        this.tipsItem = in.readParcelable(MRecyclerTipsItem.class.getClassLoader());
        this.listTitleItem = in.readParcelable(ListTitleItem.class.getClassLoader());
        this.listInfo = in.readParcelable(MathCourseBean.ObjBean.class.getClassLoader());
        this.courseId = in.readString();
        this.seriesId = in.readString();
        this.seriesName = in.readString();
        this.bookAnalysisItem = in.readParcelable(BookAnalysisItem.class.getClassLoader());
        this.bookModelPermissionItem = in.readParcelable(BookModelPermissionItem.class.getClassLoader());
        this.info = in.readParcelable(MathVideoBean.ResultVoListBean.InfoVoList.class.getClassLoader());
        this.mathKnowLedgeBean = in.readParcelable(MathVideoBean.MathKnowLedgeBean.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.isShowNew = in.readByte() != 0;
    }

    /**
     * Android finds this by the field name CREATOR when it unparcels a MathCategoryItem.
     */
    public static final Parcelable.Creator<MathCategoryItem> CREATOR = new Parcelable.Creator<MathCategoryItem>() {
        @Override
        public MathCategoryItem createFromParcel(Parcel source) {
            return new MathCategoryItem(source);
        }

        @Override
        public MathCategoryItem[] newArray(int size) {
            return new MathCategoryItem[size];
        }
    };
}
