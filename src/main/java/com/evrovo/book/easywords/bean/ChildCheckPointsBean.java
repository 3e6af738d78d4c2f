/*
 * Holds a child checkpoint's ids, dates, name, book, parent, sort order and access flags, plus
 * finish and current-point markers. It parcels them field by field in a fixed order that the
 * Parcel constructor mirrors. Its last three state flags are left out of fastjson output but still
 * travel through Parcel.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.evrovo.framework.utils.BooleanUtils;

public class ChildCheckPointsBean implements Parcelable {
    private String id;
    private String createDate;
    private String updateDate;
    private String name;
    private String bookId;
    private boolean isFree;
    private String parentId;
    private int sort;
    /**
     * serialize = false stops fastjson from writing these three flags when the object is turned
     * into JSON; reading them from JSON is not switched off, and writeToParcel still includes
     * them.
     */
    @JSONField(serialize = false)
    private boolean isBuy;
    @JSONField(serialize = false)
    private boolean finish;
    @JSONField(serialize = false)
    private boolean nowPoint;

    /**
     * String overload: the value goes through BooleanUtils.toBoolTrue, so what counts as free
     * depends on that helper.
     */
    public void setFree(String isfree) {
        this.isFree= BooleanUtils.toBoolTrue(isfree);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each boolean as a 1 or 0 byte; the last three bytes are isBuy, finish and nowPoint,
     * in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.name);
        dest.writeString(this.bookId);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeString(this.parentId);
        dest.writeInt(this.sort);
        dest.writeByte(this.isBuy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nowPoint ? (byte) 1 : (byte) 0);
    }

    public ChildCheckPointsBean() {
    }

    /**
     * Reads in the same order as writeToParcel; a new field must go at the same spot in both
     * methods, or every later value shifts.
     */
    protected ChildCheckPointsBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.name = in.readString();
        this.bookId = in.readString();
        this.isFree = in.readByte() != 0;
        this.parentId = in.readString();
        this.sort = in.readInt();
        this.isBuy = in.readByte() != 0;
        this.finish = in.readByte() != 0;
        this.nowPoint = in.readByte() != 0;
    }

    /**
     * Android requires this public static CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<ChildCheckPointsBean> CREATOR = new Creator<ChildCheckPointsBean>() {
        @Override
        public ChildCheckPointsBean createFromParcel(Parcel source) {
            return new ChildCheckPointsBean(source);
        }

        @Override
        public ChildCheckPointsBean[] newArray(int size) {
            return new ChildCheckPointsBean[size];
        }
    };

    public String getBookId() {
        return bookId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public int getSort() {
        return sort;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isNowPoint() {
        return nowPoint;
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

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowPoint(boolean nowPoint) {
        this.nowPoint = nowPoint;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
