/*
 * Describes one row of a class-management list: an int id, a view-type code, a list of
 * ApplyStudentBean applicants, a list of ClazzMemberBean.ListBean members and a ListTitleItem.
 * Only id, itemViewType and applyLists go through Parcel; the member list and the title item exist
 * only in memory. Most setters return this so they can be chained.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.main.model.ListTitleItem;

import java.util.List;

public class ClazzManagerItem implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        // writeTypedList writes the list size and then each ApplyStudentBean, without class names.
        // A null list is written as a null marker, and createTypedArrayList then returns null.
        dest.writeTypedList(this.applyLists);
    }

    public ClazzManagerItem() {
    }

    protected ClazzManagerItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        // createTypedArrayList needs the element CREATOR because no class names were stored. For
        // two applicants it reads a size of 2 and calls ApplyStudentBean.CREATOR twice.
        this.applyLists = in.createTypedArrayList(ApplyStudentBean.CREATOR);
    }

    public static final Creator<ClazzManagerItem> CREATOR = new Creator<ClazzManagerItem>() {
        @Override
        public ClazzManagerItem createFromParcel(Parcel source) {
            return new ClazzManagerItem(source);
        }

        @Override
        public ClazzManagerItem[] newArray(int size) {
            return new ClazzManagerItem[size];
        }
    };

    private int id;
    private int itemViewType;
    private List<ApplyStudentBean> applyLists;
    /**
     * clazzMembersLists and listTitleItem appear in neither writeToParcel nor the Parcel
     * constructor, so an instance rebuilt from a Parcel has both set to null.
     */
    private List<ClazzMemberBean.ListBean> clazzMembersLists;
    private ListTitleItem listTitleItem;


    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public List<ApplyStudentBean> getApplyLists() {
        return applyLists;
    }

    public List<ClazzMemberBean.ListBean> getClazzMembersLists() {
        return clazzMembersLists;
    }

    public ClazzManagerItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ClazzManagerItem setApplyLists(List<ApplyStudentBean> applyLists) {
        this.applyLists = applyLists;
        return this;
    }

    public ClazzManagerItem setClazzMembersLists(List<ClazzMemberBean.ListBean> clazzMembersLists) {
        this.clazzMembersLists = clazzMembersLists;
        return this;
    }

    /**
     * Returns void, unlike the chainable setters.
     */
    public void setId(int id) {
        this.id = id;
    }

    public ListTitleItem getListTitleItem() {
        return listTitleItem;
    }

    public ClazzManagerItem setListTitleItem(ListTitleItem listTitleItem) {
        this.listTitleItem = listTitleItem;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
