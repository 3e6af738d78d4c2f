/*
 * Holds the data for one row of a list: a view type, an image, text fields, an optional linked
 * ApplyStudentBean or ClazzMemberListEntity, a count and an id. Every setter returns the same
 * instance, so a row can be built in one chained expression starting from the no-arg constructor.
 * Rows can be passed through a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order, and both nested objects must themselves be Parcelable.
 */
package com.evrovo.yyb.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;

/**
 * 成员列表的item类，用于成员列表显示
 */

public class MemberItem implements Parcelable {
    private int itemViewType;
    private String leftImg;
    private String title;
    private String subText;
    private String rightText;
    private int rightImg;
    private ApplyStudentBean applyStudentBean;
    private NewClassAddressListBean.ClazzMemberListEntity user;
    private int count;
    private int id;

    public int getItemViewType() {
        return itemViewType;
    }

    public MemberItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public String getLeftImg() {
        return leftImg;
    }

    public MemberItem setLeftImg(String leftImg) {
        this.leftImg = leftImg;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MemberItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubText() {
        return subText;
    }

    public MemberItem setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    public String getRightText() {
        return rightText;
    }

    public MemberItem setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public int getRightImg() {
        return rightImg;
    }

    public MemberItem setRightImg(int rightImg) {
        this.rightImg = rightImg;
        return this;
    }

    public ApplyStudentBean getApplyStudentBean() {
        return applyStudentBean;
    }

    public MemberItem setApplyStudentBean(ApplyStudentBean applyStudentBean) {
        this.applyStudentBean = applyStudentBean;
        return this;
    }

    public NewClassAddressListBean.ClazzMemberListEntity getUser() {
        return user;
    }

    public MemberItem setUser(NewClassAddressListBean.ClazzMemberListEntity user) {
        this.user = user;
        return this;
    }

    public int getCount() {
        return count;
    }

    public MemberItem setCount(int count) {
        this.count = count;
        return this;
    }

    public int getId() {
        return id;
    }

    public MemberItem setId(int id) {
        this.id = id;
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
        dest.writeString(this.leftImg);
        dest.writeString(this.title);
        dest.writeString(this.subText);
        dest.writeString(this.rightText);
        dest.writeInt(this.rightImg);
        // writeParcelable stores the object's class name before its data, so a null user or
        // applyStudentBean is also handled and comes back as null.
        dest.writeParcelable(this.user,flags);
        dest.writeParcelable(this.applyStudentBean,flags);
        dest.writeInt(this.count);
    }

    public MemberItem() {
    }

    protected MemberItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.leftImg = in.readString();
        this.title = in.readString();
        this.subText = in.readString();
        this.rightText = in.readString();
        this.rightImg = in.readInt();
        // Each nested object is rebuilt with its own class's loader, which is needed to find its
        // CREATOR by the class name written in writeToParcel.
        this.user = in.readParcelable(NewClassAddressListBean.ClazzMemberListEntity.class.getClassLoader());
        this.applyStudentBean = in.readParcelable(ApplyStudentBean.class.getClassLoader());
        this.count = in.readInt();
    }

    /**
     * Used by the framework to rebuild rows from a Parcel, and to create typed arrays when a
     * MemberItem[] is unparceled.
     */
    public static final Creator<MemberItem> CREATOR = new Creator<MemberItem>() {
        @Override
        public MemberItem createFromParcel(Parcel source) {
            return new MemberItem(source);
        }

        @Override
        public MemberItem[] newArray(int size) {
            return new MemberItem[size];
        }
    };
}
