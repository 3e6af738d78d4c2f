/*
 * Holds a flat record of ids, a resource type and name, a target, two int sort keys, a free flag,
 * class-hour fields and a nested UnitDataBean, and makes it Parcelable. writeToParcel writes each
 * field in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence. The write list and the read list must always be edited together.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitMapListBean implements Parcelable {

    private String id;
    private String bookId;
    private String unitId;
    private String resourceType;
    private String resourceTypeName;
    private String target;
    private int sort;
    private UnitDataBean data;
    private String moduleId;
    private boolean isFree;
    private String classHourName;
    private String classHourId;
    private String qnModuleUnitConfigId;
    /**
     * Exposed as getPeriodSort/setPeriodSort without the m prefix, and written last in the parcel.
     */
    private int mPeriodSort;

    /**
     * Declared explicitly because the Parcel constructor below removes Java's implicit default
     * constructor, so new UnitMapListBean() still compiles for code that fills the bean through
     * setters.
     */
    public UnitMapListBean(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceTypeName() {
        return resourceTypeName;
    }

    public void setResourceTypeName(String resourceTypeName) {
        this.resourceTypeName = resourceTypeName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public UnitDataBean getData() {
        return data;
    }

    public void setData(UnitDataBean data) {
        this.data = data;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getClassHourName() {
        return classHourName;
    }

    public void setClassHourName(String classHourName) {
        this.classHourName = classHourName;
    }

    public String getClassHourId() {
        return classHourId;
    }

    public void setClassHourId(String classHourId) {
        this.classHourId = classHourId;
    }

    public String getQnModuleUnitConfigId() {
        return qnModuleUnitConfigId;
    }

    public void setQnModuleUnitConfigId(String qnModuleUnitConfigId) {
        this.qnModuleUnitConfigId = qnModuleUnitConfigId;
    }

    public int getPeriodSort() {
        return mPeriodSort;
    }

    public void setPeriodSort(int periodSort) {
        this.mPeriodSort = periodSort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: the Parcel constructor reads each value back by
        // position. Inserting, removing or swapping a line here without the same change there
        // shifts every later field, for example putting a String read where sort's int was
        // written.
        dest.writeString(this.id);
        dest.writeString(this.bookId);
        dest.writeString(this.unitId);
        dest.writeString(this.resourceType);
        dest.writeString(this.resourceTypeName);
        dest.writeString(this.target);
        dest.writeInt(this.sort);
        // A null data comes back as null; otherwise the nested bean writes its own fields inline,
        // so its layout becomes part of this one.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.moduleId);
        // true and false are stored as byte 1 and 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeString(this.classHourName);
        dest.writeString(this.classHourId);
        dest.writeString(this.qnModuleUnitConfigId);
        dest.writeInt(this.mPeriodSort);
    }

    protected UnitMapListBean(Parcel in) {
        this.id = in.readString();
        this.bookId = in.readString();
        this.unitId = in.readString();
        this.resourceType = in.readString();
        this.resourceTypeName = in.readString();
        this.target = in.readString();
        this.sort = in.readInt();
        // The UnitDataBean class loader lets readParcelable resolve the class that writeParcelable
        // recorded.
        this.data = in.readParcelable(UnitDataBean.class.getClassLoader());
        this.moduleId = in.readString();
        this.isFree = in.readByte() != 0;
        this.classHourName = in.readString();
        this.classHourId = in.readString();
        this.qnModuleUnitConfigId = in.readString();
        this.mPeriodSort = in.readInt();
    }

    /**
     * Android looks up this exact public static field name to rebuild instances, for example from
     * an Intent extra or a Bundle; newArray only allocates an empty typed array.
     */
    public static final Creator<UnitMapListBean> CREATOR = new Creator<UnitMapListBean>() {
        @Override
        public UnitMapListBean createFromParcel(Parcel source) {
            return new UnitMapListBean(source);
        }

        @Override
        public UnitMapListBean[] newArray(int size) {
            return new UnitMapListBean[size];
        }
    };
}
