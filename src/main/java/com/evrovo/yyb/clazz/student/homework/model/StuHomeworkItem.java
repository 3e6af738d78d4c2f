/*
 * Describes one row of a student homework list. itemViewType selects the layout, and the row
 * carries display text, colours, progress and time values, plus whichever nested bean that layout
 * needs. Most setters return this, so a row can be built in one chained expression; setSelect is
 * the exception. The whole object, including nested beans and lists, is flattened by writeToParcel
 * and rebuilt by the Parcel constructor through CREATOR, and those two methods must list the same
 * fields in the same order.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.bean.AdvItem;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkCompeteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.List;

public class StuHomeworkItem implements Parcelable {
    private int id;
    private int itemViewType; //item类型
    private String title, mainTitle, message, subjectType, fileVal;
    /**
     * Progress, colours and finishTime are ints while the three time values below are longs, and
     * the parcel code keeps each width. Changing a field's type therefore means changing its
     * matching read and write calls.
     */
    private int progress, bgColor, textColor, finishTime;
    private int sort;
    /**
     * The selection flag goes into the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isSelect;
    private HomeworkListItem homeworkListItem; //作业item
    private ZybDetailItem zybDetailItem; //听说、基础达标类作业练习
    /**
     * The list form of the practice beans is parceled as a typed list. A null list is written and
     * read back as null, and an empty list comes back empty.
     */
    private List<ZybDetailItem> zybDetailItemList;
    private ZybPackageItem zybPackageItem; //听说、基础达标类作业
    private HomeworkDetailFinishItem zzyDetailFinishItem;
    /**
     * This one field is reached through both getHomeworkCompeteItem and getmHomeworkCompeteItem,
     * and through both matching setters.
     */
    private HomeworkCompeteItem mHomeworkCompeteItem; //作业完成情况
    private HonorListDetailItem honorListDetailItem; //荣誉榜列表item
    /**
     * The three time values are stored as given, with no unit conversion. The class never compares
     * them, so any ordering between startTime, nowTime and endTime is up to the caller.
     */
    private long endTime, nowTime, startTime; //作业截至时间
    /**
     * Both percentages are stored as given, without clamping to any range.
     */
    private double avgRightPercent, avgCompletePercent; //正确率，完成率
    private String avgTime;
    private int useTime;
    private String homeworkType;
    private List<AdvItem> advItems;
    private AdListBean mAdInfo;


    /**
     * No-argument constructor for rows built with the chained setters; object fields start as null
     * and numbers start at zero.
     */
    public StuHomeworkItem() {
    }

    public AdListBean getAdInfo() {
        return mAdInfo;
    }

    public List<AdvItem> getAdvItems() {
        return advItems;
    }

    public double getAvgCompletePercent() {
        return avgCompletePercent;
    }

    public double getAvgRightPercent() {
        return avgRightPercent;
    }

    public String getAvgTime() {
        return avgTime;
    }

    public int getBgColor() {
        return bgColor;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFileVal() {
        return fileVal;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public HomeworkCompeteItem getHomeworkCompeteItem() {
        return mHomeworkCompeteItem;
    }

    public HomeworkListItem getHomeworkListItem() {
        return homeworkListItem;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public HonorListDetailItem getHonorListDetailItem() {
        return honorListDetailItem;
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getMessage() {
        return message;
    }

    public long getNowTime() {
        return nowTime;
    }

    public int getProgress() {
        return progress;
    }

    public int getSort() {
        return sort;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public int getUseTime() {
        return useTime;
    }

    public ZybDetailItem getZybDetailItem() {
        return zybDetailItem;
    }

    public List<ZybDetailItem> getZybDetailItemList() {
        return zybDetailItemList;
    }

    public ZybPackageItem getZybPackageItem() {
        return zybPackageItem;
    }

    public HomeworkDetailFinishItem getZzyDetailFinishItem() {
        return zzyDetailFinishItem;
    }

    /**
     * Second accessor for the same field as getHomeworkCompeteItem, returning the identical
     * reference.
     */
    public HomeworkCompeteItem getmHomeworkCompeteItem() {
        return mHomeworkCompeteItem;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Chained setter that returns this row, so calls such as new
     * StuHomeworkItem().setId(1).setTitle(t) can be strung together.
     */
    public StuHomeworkItem setAdInfo(AdListBean adInfo) {
        mAdInfo = adInfo;
        return this;
    }

    public StuHomeworkItem setAdvItems(List<AdvItem> advItems) {
        this.advItems = advItems;
        return this;
    }

    public StuHomeworkItem setAvgCompletePercent(double avgCompletePercent) {
        this.avgCompletePercent = avgCompletePercent;
        return this;
    }

    public StuHomeworkItem setAvgRightPercent(double avgRightPercent) {
        this.avgRightPercent = avgRightPercent;
        return this;
    }

    public StuHomeworkItem setAvgTime(String avgTime) {
        this.avgTime = avgTime;
        return this;
    }

    public StuHomeworkItem setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public StuHomeworkItem setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public StuHomeworkItem setFileVal(String fileVal) {
        this.fileVal = fileVal;
        return this;
    }

    public StuHomeworkItem setFinishTime(int finishTime) {
        this.finishTime = finishTime;
        return this;
    }

    public StuHomeworkItem setHomeworkCompeteItem(HomeworkCompeteItem mHomeworkCompeteItem) {
        this.mHomeworkCompeteItem = mHomeworkCompeteItem;
        return this;
    }

    public StuHomeworkItem setHomeworkListItem(HomeworkListItem homeworkListItem) {
        this.homeworkListItem = homeworkListItem;
        return this;
    }

    public StuHomeworkItem setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
        return this;
    }

    public StuHomeworkItem setHonorListDetailItem(HonorListDetailItem honorListDetailItem) {
        this.honorListDetailItem = honorListDetailItem;
        return this;
    }

    public StuHomeworkItem setId(int id) {
        this.id = id;
        return this;
    }

    public StuHomeworkItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public StuHomeworkItem setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
        return this;
    }

    public StuHomeworkItem setMessage(String message) {
        this.message = message;
        return this;
    }

    public StuHomeworkItem setNowTime(long nowTime) {
        this.nowTime = nowTime;
        return this;
    }

    public StuHomeworkItem setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain and must
     * be its own statement.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public StuHomeworkItem setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public StuHomeworkItem setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public StuHomeworkItem setSubjectType(String subjectType) {
        this.subjectType = subjectType;
        return this;
    }

    public StuHomeworkItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public StuHomeworkItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public StuHomeworkItem setUseTime(int useTime) {
        this.useTime = useTime;
        return this;
    }

    public StuHomeworkItem setZybDetailItem(ZybDetailItem zybDetailItem) {
        this.zybDetailItem = zybDetailItem;
        return this;
    }

    public StuHomeworkItem setZybDetailItemList(List<ZybDetailItem> zybDetailItemList) {
        this.zybDetailItemList = zybDetailItemList;
        return this;
    }

    public StuHomeworkItem setZybPackageItem(ZybPackageItem zybPackageItem) {
        this.zybPackageItem = zybPackageItem;
        return this;
    }

    public StuHomeworkItem setZzyDetailFinishItem(HomeworkDetailFinishItem zzyDetailFinishItem) {
        this.zzyDetailFinishItem = zzyDetailFinishItem;
        return this;
    }

    /**
     * Same assignment as setHomeworkCompeteItem, and it also returns this.
     */
    public StuHomeworkItem setmHomeworkCompeteItem(HomeworkCompeteItem mHomeworkCompeteItem) {
        this.mHomeworkCompeteItem = mHomeworkCompeteItem;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.title);
        dest.writeString(this.mainTitle);
        dest.writeString(this.message);
        dest.writeString(this.subjectType);
        dest.writeString(this.fileVal);
        dest.writeInt(this.progress);
        dest.writeInt(this.bgColor);
        dest.writeInt(this.textColor);
        dest.writeInt(this.finishTime);
        dest.writeInt(this.sort);
        // Example: a true isSelect writes byte 1, which the constructor reads back as 1 != 0,
        // giving true. Any nonzero byte would also read as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        // writeParcelable records the concrete class name before the bean's own data, so a null
        // bean is written as a null marker and read back as null.
        dest.writeParcelable(this.homeworkListItem, flags);
        dest.writeParcelable(this.zybDetailItem, flags);
        // Typed lists store only the elements' data and not their class, so the reader must supply
        // ZybDetailItem.CREATOR to rebuild them.
        dest.writeTypedList(this.zybDetailItemList);
        dest.writeParcelable(this.zybPackageItem, flags);
        dest.writeParcelable(this.zzyDetailFinishItem, flags);
        dest.writeParcelable(this.mHomeworkCompeteItem, flags);
        dest.writeParcelable(this.honorListDetailItem, flags);
        dest.writeLong(this.endTime);
        dest.writeLong(this.nowTime);
        dest.writeLong(this.startTime);
        dest.writeDouble(this.avgRightPercent);
        dest.writeDouble(this.avgCompletePercent);
        dest.writeString(this.avgTime);
        dest.writeInt(this.useTime);
        dest.writeString(this.homeworkType);
        dest.writeTypedList(this.advItems);
        dest.writeParcelable(this.mAdInfo, flags);
    }

    /**
     * Restores a row in the same order writeToParcel used. Reading a long where an int was
     * written, for instance, would shift every later field.
     */
    protected StuHomeworkItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.title = in.readString();
        this.mainTitle = in.readString();
        this.message = in.readString();
        this.subjectType = in.readString();
        this.fileVal = in.readString();
        this.progress = in.readInt();
        this.bgColor = in.readInt();
        this.textColor = in.readInt();
        this.finishTime = in.readInt();
        this.sort = in.readInt();
        this.isSelect = in.readByte() != 0;
        // Each nested bean is read with the class loader of its declared type, so the parcel can
        // resolve the class name that writeParcelable stored.
        this.homeworkListItem = in.readParcelable(HomeworkListItem.class.getClassLoader());
        this.zybDetailItem = in.readParcelable(ZybDetailItem.class.getClassLoader());
        // createTypedArrayList returns a new ArrayList, or null when a null list was written.
        this.zybDetailItemList = in.createTypedArrayList(ZybDetailItem.CREATOR);
        this.zybPackageItem = in.readParcelable(ZybPackageItem.class.getClassLoader());
        this.zzyDetailFinishItem = in.readParcelable(HomeworkDetailFinishItem.class.getClassLoader());
        this.mHomeworkCompeteItem = in.readParcelable(HomeworkCompeteItem.class.getClassLoader());
        this.honorListDetailItem = in.readParcelable(HonorListDetailItem.class.getClassLoader());
        this.endTime = in.readLong();
        this.nowTime = in.readLong();
        this.startTime = in.readLong();
        this.avgRightPercent = in.readDouble();
        this.avgCompletePercent = in.readDouble();
        this.avgTime = in.readString();
        this.useTime = in.readInt();
        this.homeworkType = in.readString();
        // Ad items are rebuilt through AdvItem.CREATOR, in the same way as the practice list.
        this.advItems = in.createTypedArrayList(AdvItem.CREATOR);
        this.mAdInfo = in.readParcelable(AdListBean.class.getClassLoader());
    }

    /**
     * The platform calls this whenever a StuHomeworkItem or an array of them is read from a
     * Parcel.
     */
    public static final Creator<StuHomeworkItem> CREATOR = new Creator<StuHomeworkItem>() {
        @Override
        public StuHomeworkItem createFromParcel(Parcel source) {
            return new StuHomeworkItem(source);
        }

        @Override
        public StuHomeworkItem[] newArray(int size) {
            return new StuHomeworkItem[size];
        }
    };
}
