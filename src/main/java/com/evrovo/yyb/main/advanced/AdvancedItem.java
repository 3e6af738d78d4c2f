/*
 * Holds one row of a list adapter, with itemViewType naming the row kind (the AdvancedItemType
 * constants) and spanSize the number of grid columns it covers. The remaining fields are payload
 * slots, and a row fills only the ones its kind needs, so unset slots stay null, 0 or false. Every
 * setter returns this, so a row is built in one chained expression. The row can cross a Parcel:
 * writeToParcel and the Parcel constructor move all fields in one fixed order, and CREATOR hands
 * the Parcel to that constructor.
 */
package com.evrovo.yyb.main.advanced;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.yyb.main.advanced.model.EnglishCourseBean;
import com.evrovo.yyb.main.advanced.model.MemorizeBean;
import com.evrovo.yyb.main.advanced.model.ModuleItem;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.main.sentence.model.SentenceItem;

import java.util.List;

public class AdvancedItem implements Parcelable {

    private int id;
    private int pos;

    /**
     * Nothing in this class checks that itemViewType matches the payload that was set, so a reader
     * of the row must not assume the other slots are non-null.
     */
    private int itemViewType;
    /**
     * Read by the adapter's span lookup, and stays 0 unless set.
     */
    private int spanSize;

    private SentenceItem sentenceItem;
    private ListTitleItem listTitleItem;
    private MRecyclerTipsItem tipsItem;

    private ModuleItem moduleItem;
    /**
     * The list is written with writeTypedList, so every element must be a ModuleItem that
     * ModuleItem.CREATOR can rebuild.
     */
    private List<ModuleItem> listMoudle;
    private ModuleItem.EntryListEntity entryItem;

    private MemorizeBean memorizeItem;

    private boolean leftItem;//是否是左边条目
    private boolean showLeftImage;//是否显示左侧的图片
    private boolean hasAd;

    /**
     * Both strings go last in the parcel, seriesId before seriesName, which is the reverse of the
     * order they are declared in.
     */
    private String seriesName,seriesId;

    private List<EnglishCourseBean.CourseBean> englishCourseBeans;

    private EnglishCourseBean.CourseBean courseBean;

    private List<AdListBean> banners;

    /**
     * Leaves every field at its Java default, so a row carries only what the chained setters add.
     */
    public AdvancedItem() {
        super();
    }

    /**
     * Setters chain, for example new
     * AdvancedItem().setItemViewType(AdvancedItemType.LIST_TITLE).setSpanSize(2).setListTitleItem(title)
     * builds a full title row.
     */
    public AdvancedItem setId(int id) {
        this.id = id;
        return this;
    }

    public AdvancedItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public AdvancedItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public AdvancedItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public AdvancedItem setSentenceItem(SentenceItem sentenceItem) {
        this.sentenceItem = sentenceItem;
        return this;
    }

    public AdvancedItem setListTitleItem(ListTitleItem listTitleItem) {
        this.listTitleItem = listTitleItem;
        return this;
    }

    public AdvancedItem setTipsItem(MRecyclerTipsItem tipsItem) {
        this.tipsItem = tipsItem;
        return this;
    }

    public AdvancedItem setModuleItem(ModuleItem moduleItem) {
        this.moduleItem = moduleItem;
        return this;
    }

    public AdvancedItem setEntryItem(ModuleItem.EntryListEntity entryItem) {
        this.entryItem = entryItem;
        return this;
    }

    public AdvancedItem setMemorizeItem(MemorizeBean memorizeItem) {
        this.memorizeItem = memorizeItem;
        return this;
    }

    public AdvancedItem setSeriesName(String seriesName) {
        this.seriesName = seriesName;
        return this;
    }


    public AdvancedItem setListMoudle(List<ModuleItem> listMoudle) {
        this.listMoudle = listMoudle;
        return this;
    }



    public AdvancedItem setLeftItem(boolean leftItem) {
        this.leftItem = leftItem;
        return this;
    }

    public AdvancedItem setShowLeftImage(boolean showLeftImage) {
        this.showLeftImage = showLeftImage;
        return this;
    }

    public AdvancedItem setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public AdvancedItem setCourseBean(EnglishCourseBean.CourseBean courseBean) {
        this.courseBean = courseBean;
        return this;
    }

    public AdvancedItem setEnglishCourseBeans(List<EnglishCourseBean.CourseBean> englishCourseBeans) {
        this.englishCourseBeans = englishCourseBeans;
        return this;
    }

    public AdvancedItem setBanners(List<AdListBean> banners) {
        this.banners = banners;
        return this;
    }

    public AdvancedItem setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
        return this;
    }

    public int getId() {
        return id;
    }

    public int getPos() {
        return pos;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public SentenceItem getSentenceItem() {
        return sentenceItem;
    }

    public ListTitleItem getListTitleItem() {
        return listTitleItem;
    }

    public MRecyclerTipsItem getTipsItem() {
        return tipsItem;
    }

    public ModuleItem getModuleItem() {
        return moduleItem;
    }

    public List<ModuleItem> getListMoudle() {
        return listMoudle;
    }

    public ModuleItem.EntryListEntity getEntryItem() {
        return entryItem;
    }

    public MemorizeBean getMemorizeItem() {
        return memorizeItem;
    }

    public boolean isLeftItem() {
        return leftItem;
    }

    public boolean isShowLeftImage() {
        return showLeftImage;
    }

    public String getSeriesName() {
        return seriesName;
    }


    public String getSeriesId() {
        return seriesId;
    }

    public List<EnglishCourseBean.CourseBean> getEnglishCourseBeans() {
        return englishCourseBeans;
    }

    public EnglishCourseBean.CourseBean getCourseBean() {
        return courseBean;
    }

    public List<AdListBean> getBanners() {
        return banners;
    }

    public boolean isHasAd() {
        return hasAd;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so these writes must keep exactly the order of the reads
        // in the Parcel constructor. Moving or adding one write without the matching read shifts
        // every later value into the wrong field.
        dest.writeInt(this.id);
        dest.writeInt(this.pos);
        dest.writeInt(this.itemViewType);
        // writeParcelable records the class name before the content, and a null value is recorded
        // so the read returns null.
        dest.writeParcelable(this.listTitleItem, flags);
        dest.writeParcelable(this.tipsItem, flags);
        dest.writeInt(this.spanSize);
        dest.writeParcelable(this.sentenceItem, flags);
        // A null list is written as length -1, and createTypedArrayList turns that back into null
        // rather than an empty list.
        dest.writeTypedList(this.listMoudle);
        dest.writeParcelable(this.moduleItem, flags);
        dest.writeParcelable(this.entryItem, flags);
        // Each boolean takes one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte(leftItem ? (byte) 1 : (byte) 0);
        dest.writeByte(showLeftImage ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.memorizeItem, flags);
        dest.writeByte(hasAd ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.banners);
        dest.writeParcelable(this.courseBean, flags);
        dest.writeTypedList(this.englishCourseBeans);
        dest.writeString(this.seriesId);
        dest.writeString(this.seriesName);

    }

    /**
     * The constructor is protected, so outside code rebuilds rows through CREATOR. Its reads
     * mirror writeToParcel step for step.
     */
    protected AdvancedItem(Parcel in) {
        this.id = in.readInt();
        this.pos = in.readInt();
        this.itemViewType = in.readInt();
        // Passes the declared type's class loader so the Parcel can instantiate the class name it
        // stored.
        this.listTitleItem = in.readParcelable(ListTitleItem.class.getClassLoader());
        this.tipsItem = in.readParcelable(MRecyclerTipsItem.class.getClassLoader());
        this.spanSize = in.readInt();
        this.sentenceItem = in.readParcelable(SentenceItem.class.getClassLoader());
        // Typed lists carry no class names, so the element CREATOR has to be named here.
        this.listMoudle = in.createTypedArrayList(ModuleItem.CREATOR);
        this.moduleItem = in.readParcelable(ModuleItem.class.getClassLoader());
        this.entryItem = in.readParcelable(ModuleItem.EntryListEntity.class.getClassLoader());
        this.leftItem = in.readByte() != 0;
        this.showLeftImage = in.readByte() != 0;
        this.memorizeItem = in.readParcelable(MemorizeBean.class.getClassLoader());
        this.hasAd = in.readByte() != 0;
        this.banners = in.createTypedArrayList(AdListBean.CREATOR);
        this.courseBean = in.readParcelable(EnglishCourseBean.CourseBean.class.getClassLoader());
        this.englishCourseBeans = in.createTypedArrayList(EnglishCourseBean.CourseBean.CREATOR);
        this.seriesId = in.readString();
        this.seriesName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild AdvancedItem objects and arrays of
     * them from a Parcel.
     */
    public static final Parcelable.Creator<AdvancedItem> CREATOR = new Parcelable.Creator<AdvancedItem>() {
        @Override
        public AdvancedItem createFromParcel(Parcel source) {
            return new AdvancedItem(source);
        }

        @Override
        public AdvancedItem[] newArray(int size) {
            return new AdvancedItem[size];
        }
    };
}
