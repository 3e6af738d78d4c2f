/*
 * Holds a clock-in template (id, subject type, name, content, icon, sort and type ints, and a list
 * of ClockinQuestionInfo details) and parcels it. writeToParcel writes five strings, two ints and
 * then the detail list, in declaration order. The Parcel constructor reads them back in the same
 * order through the setters. The list must stay last in both methods unless both move together.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡模板bean
 */

public class ClockinTemplateBean implements Parcelable {

    private String mId;
    private String mSubjectType;
    private String mName;
    private String mContent;
    private String mIcon;
    /**
     * Sort and type are plain ints, and no range is checked here.
     */
    private int mSort;
    private int mType;
    private List<ClockinQuestionInfo> mDetails;


    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getSubjectType() {
        return mSubjectType;
    }

    public void setSubjectType(String subjectType) {
        mSubjectType = subjectType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public List<ClockinQuestionInfo> getDetails() {
        return mDetails;
    }

    public void setDetails(List<ClockinQuestionInfo> details) {
        mDetails = details;
    }

    public ClockinTemplateBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getId());
        dest.writeString(this.getSubjectType());
        dest.writeString(this.getName());
        dest.writeString(this.getContent());
        dest.writeString(this.getIcon());
        dest.writeInt(this.getSort());
        dest.writeInt(this.getType());
        // Each detail entry is written by its own writeToParcel, and a null list is written as a
        // -1 count.
        dest.writeTypedList(this.getDetails());
    }

    protected ClockinTemplateBean(Parcel in) {
        this.setId(in.readString());
        this.setSubjectType(in.readString());
        this.setName(in.readString());
        this.setContent(in.readString());
        this.setIcon(in.readString());
        this.setSort(in.readInt());
        this.setType(in.readInt());
        // mDetails is always null at this point, so a new list is always created. readTypedList
        // fills the list it is given, and a list that was null when written ends up empty rather
        // than null.
        if (mDetails == null) {
            mDetails = new ArrayList<>();
        }
        in.readTypedList(this.mDetails, ClockinQuestionInfo.CREATOR);
    }

    /**
     * Parcel uses this public static CREATOR field to rebuild templates and arrays of them.
     */
    public static final Parcelable.Creator<ClockinTemplateBean> CREATOR = new Parcelable.Creator<ClockinTemplateBean>() {
        @Override
        public ClockinTemplateBean createFromParcel(Parcel source) {
            return new ClockinTemplateBean(source);
        }

        @Override
        public ClockinTemplateBean[] newArray(int size) {
            return new ClockinTemplateBean[size];
        }
    };
}
