/*
 * Wraps one teacher row (a view-type code, a NewClazzInfoDetailBean.TeacherListEntity and a
 * subject string) and carries it through Parcel. Chainable setters build the row, and
 * writeToParcel and the Parcel constructor share one field order: view type, teacher, subject.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassTeacherItem implements Parcelable{
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemViewType);
        // Because teacherBean goes through writeParcelable, the nested entity has to implement
        // Parcelable. A null teacherBean is written as null and read back as null.
        dest.writeParcelable(this.teacherBean, flags);
        dest.writeString(this.subject);
    }

    public ClassTeacherItem() {
    }

    protected ClassTeacherItem(Parcel in) {
        this.itemViewType = in.readInt();
        // The TeacherListEntity class loader is passed so that readParcelable can resolve the
        // nested class named in the stream.
        this.teacherBean = in.readParcelable(NewClazzInfoDetailBean.TeacherListEntity.class.getClassLoader());
        this.subject = in.readString();
    }

    public static final Creator<ClassTeacherItem> CREATOR = new Creator<ClassTeacherItem>() {
        @Override
        public ClassTeacherItem createFromParcel(Parcel source) {
            return new ClassTeacherItem(source);
        }

        @Override
        public ClassTeacherItem[] newArray(int size) {
            return new ClassTeacherItem[size];
        }
    };

    /**
     * itemViewType holds an int code; ClassTeacherItemType in this package defines such codes,
     * from -1 to 2.
     */
    private int itemViewType;
    private NewClazzInfoDetailBean.TeacherListEntity teacherBean;
    private String subject;

    public int getItemViewType() {
        return itemViewType;
    }

    public ClassTeacherItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public NewClazzInfoDetailBean.TeacherListEntity getTeacherBean() {
        return teacherBean;
    }

    public String getSubject() {
        return subject;
    }

    public ClassTeacherItem setTeacherBean(NewClazzInfoDetailBean.TeacherListEntity teacherBean) {
        this.teacherBean = teacherBean;
        return this;
    }

    public ClassTeacherItem setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
