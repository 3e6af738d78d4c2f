/*
 * Holds a passage reference, a paragraph reference or both, together with an id, a type and an
 * item view type, and carries them through Parcel. Setters return the same instance, so an entry
 * can be built in one chained expression such as new
 * ExtendReadItem().setId(1).setItemViewType(2).setPhListBean(p). Both references are stored as
 * given, without copying.
 */
package com.evrovo.book.readquestion.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtendReadItem implements Parcelable {

    /**
     * 类型
     */
    private int type;

    /**
     * 课文对象
     */
    private DisCourseBean disCourseBean;

    /**
     * item的类型
     */
    private int itemViewType;

    private int id;


    public ExtendReadItem() {
    }


    public ExtendReadItem setId(int id) {
        this.id = id;
        return this;
    }

    public ExtendReadItem setType(int type) {
        this.type = type;
        return this;
    }

    public ExtendReadItem setPhListBean(DisCourseBean.PhListBean phListBean) {
        this.phListBean = phListBean;
        return this;
    }

    public ExtendReadItem setDisCourseBean(DisCourseBean disCourseBean) {
        this.disCourseBean = disCourseBean;
        return this;
    }

    public ExtendReadItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    /**
     * 段落对象
     */
    private DisCourseBean.PhListBean phListBean;

    public int getType() {
        return type;
    }

    public DisCourseBean getDisCourseBean() {
        return disCourseBean;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getId() {
        return id;
    }

    public DisCourseBean.PhListBean getPhListBean() {
        return phListBean;
    }

    /**
     * Ints first, then the two nested objects; writeParcelable records each object's class name,
     * which readParcelable uses with the supplied class loader to find its CREATOR, and a null
     * reference is written as a null marker and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.type);
        dest.writeParcelable(this.disCourseBean, flags);
        dest.writeParcelable(this.phListBean, flags);
    }

    /**
     * Refills an existing entry in place; it is not part of Parcelable and must match
     * writeToParcel's order.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.itemViewType = source.readInt();
        this.type = source.readInt();
        this.disCourseBean = source.readParcelable(DisCourseBean.class.getClassLoader());
        this.phListBean = source.readParcelable(DisCourseBean.PhListBean.class.getClassLoader());
    }

    /**
     * Used by CREATOR; it reads in the same order as readFromParcel, so the two change together.
     */
    protected ExtendReadItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.type = in.readInt();
        this.disCourseBean = in.readParcelable(DisCourseBean.class.getClassLoader());
        this.phListBean = in.readParcelable(DisCourseBean.PhListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExtendReadItem> CREATOR = new Parcelable.Creator<ExtendReadItem>() {
        @Override
        public ExtendReadItem createFromParcel(Parcel source) {
            return new ExtendReadItem(source);
        }

        @Override
        public ExtendReadItem[] newArray(int size) {
            return new ExtendReadItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
