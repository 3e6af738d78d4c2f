/*
 * Represents one row in a class list. It pairs an int view-type code with an id, a User, a
 * ClazzInfoBean, a count of student applications, and sort and checked flags, and serializes all
 * of them through Parcel. Most setters return this, so a row can be built in one chained
 * expression. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.User;

public class ClassListItem implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // itemViewType is an int code; ClassListItemType in this package defines codes of this
        // kind, from -2 to 5.
        dest.writeInt(this.itemViewType);
        // writeParcelable writes the class name before each nested object so that readParcelable
        // can find its CREATOR. A null user or clazzInfoBean is written as null and comes back as
        // null.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.clazzInfoBean, flags);
        dest.writeInt(this.studentApplyCount);
        // Each boolean is stored as a byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isSort ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public ClassListItem() {
    }

    protected ClassListItem(Parcel in) {
        this.id = in.readString();
        this.itemViewType = in.readInt();
        // Passing each nested type's own class loader lets readParcelable resolve the User and
        // ClazzInfoBean classes by the names stored in the stream.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.clazzInfoBean = in.readParcelable(ClazzInfoBean.class.getClassLoader());
        this.studentApplyCount = in.readInt();
        this.isSort = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<ClassListItem> CREATOR = new Creator<ClassListItem>() {
        @Override
        public ClassListItem createFromParcel(Parcel source) {
            return new ClassListItem(source);
        }

        @Override
        public ClassListItem[] newArray(int size) {
            return new ClassListItem[size];
        }
    };

    private String id;
    private int itemViewType;
    private User user;
    private ClazzInfoBean clazzInfoBean;
    private int studentApplyCount;
    private boolean isSort;
    private boolean isChecked;

    public String getId() {
        return id;
    }

    public ClassListItem setId(String id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public ClassListItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public User getUser() {
        return user;
    }

    public ClassListItem setUser(User user) {
        this.user = user;
        return this;
    }

    public ClazzInfoBean getClazzInfoBean() {
        return clazzInfoBean;
    }

    public ClassListItem setClazzInfoBean(ClazzInfoBean clazzInfoBean) {
        this.clazzInfoBean = clazzInfoBean;
        return this;
    }

    public int getStudentApplyCount() {
        return studentApplyCount;
    }

    public ClassListItem setStudentApplyCount(int studentApplyCount) {
        this.studentApplyCount = studentApplyCount;
        return this;
    }

    public boolean isSort() {
        return isSort;
    }

    public ClassListItem setSort(boolean sort) {
        isSort = sort;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Unlike the other setters, this one returns void, so it cannot be chained.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
