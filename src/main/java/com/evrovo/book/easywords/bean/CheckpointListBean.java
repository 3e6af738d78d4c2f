/*
 * Holds one checkpoint's data and carries it between Android components as a Parcelable. That data
 * covers ids, dates, names, book and parent ids, sort order, purchase and free flags, and nested
 * finish and level objects. writeToParcel and the Parcel constructor walk the fields in one fixed
 * order, and CREATOR hands incoming parcels to that constructor, so the two sequences must stay in
 * step. The free flag can be set from a boolean or from its string form.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.easywords.model.EasyWordsLevelItem;
import com.evrovo.framework.utils.BooleanUtils;

import java.util.List;

public class CheckpointListBean implements Parcelable {
    private String id;
    private String qiaoxueId;
    private String createDate;
    private String updateDate;
    private String name;
    private String bookId;
    private boolean isFree;
    private String parentId;
    private int sort;
    private String shortName;
    private String unitWordId;
    private List<String> myCheckpointLists;
    private PointFnishBean pointFnishBean;
    /**
     * Starts false; it is the only field here given an explicit default.
     */
    private boolean isBuy = false;
    private EasyWordsLevelItem levelItem;


    /**
     * 当前位置
     */
    private int position;

    /**
     * Stored and parcelled as a plain int; this class assigns no meaning to its values.
     */
    private int status;

    /**
     * Overload for string input: the text goes through BooleanUtils.toBoolTrue, so the result
     * depends on which strings that helper treats as true.
     */
    public void setFree(String isfree) {
        this.isFree = BooleanUtils.toBoolTrue(isfree);
    }


    /**
     * Booleans go out as one byte each, 1 or 0, and nested objects go through writeParcelable,
     * which records their class so the reader can rebuild them; this order is the read order in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.qiaoxueId);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.name);
        dest.writeString(this.bookId);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeString(this.parentId);
        dest.writeInt(this.sort);
        dest.writeString(this.shortName);
        dest.writeString(this.unitWordId);
        // A null list is written as a marker, so createStringArrayList reads it back as null
        // instead of an empty list.
        dest.writeStringList(this.myCheckpointLists);
        dest.writeParcelable(this.pointFnishBean, flags);
        dest.writeByte(this.isBuy ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.levelItem, flags);
        dest.writeInt(this.position);
        dest.writeInt(this.status);
    }

    public CheckpointListBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping two reads of the same
     * type would silently mix values, e.g. id and qiaoxueId.
     */
    protected CheckpointListBean(Parcel in) {
        this.id = in.readString();
        this.qiaoxueId = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.name = in.readString();
        this.bookId = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written.
        this.isFree = in.readByte() != 0;
        this.parentId = in.readString();
        this.sort = in.readInt();
        this.shortName = in.readString();
        this.unitWordId = in.readString();
        this.myCheckpointLists = in.createStringArrayList();
        // The class loader lets Parcel find the nested class while rebuilding it; a null nested
        // object reads back as null.
        this.pointFnishBean = in.readParcelable(PointFnishBean.class.getClassLoader());
        this.isBuy = in.readByte() != 0;
        this.levelItem = in.readParcelable(EasyWordsLevelItem.class.getClassLoader());
        this.position = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android looks up this exact public static field to rebuild parcelled instances and arrays.
     */
    public static final Creator<CheckpointListBean> CREATOR = new Creator<CheckpointListBean>() {
        @Override
        public CheckpointListBean createFromParcel(Parcel source) {
            return new CheckpointListBean(source);
        }

        @Override
        public CheckpointListBean[] newArray(int size) {
            return new CheckpointListBean[size];
        }
    };

    /**
     * Zero means no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookId() {
        return bookId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public EasyWordsLevelItem getLevelItem() {
        return levelItem;
    }

    public List<String> getMyCheckpointLists() {
        return myCheckpointLists;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public PointFnishBean getPointFnishBean() {
        return pointFnishBean;
    }

    public int getPosition() {
        return position;
    }

    public String getQiaoxueId() {
        return qiaoxueId;
    }

    public String getShortName() {
        return shortName;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getUnitWordId() {
        return unitWordId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevelItem(EasyWordsLevelItem levelItem) {
        this.levelItem = levelItem;
    }

    public void setMyCheckpointLists(List<String> myCheckpointLists) {
        this.myCheckpointLists = myCheckpointLists;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPointFnishBean(PointFnishBean pointFnishBean) {
        this.pointFnishBean = pointFnishBean;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setQiaoxueId(String qiaoxueId) {
        this.qiaoxueId = qiaoxueId;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnitWordId(String unitWordId) {
        this.unitWordId = unitWordId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
