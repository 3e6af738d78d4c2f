/*
 * Models one returned holiday-homework listing and splits its detail items into three groups by
 * module id. setDetail fills zybKwItems, zybKfItems and zybKnItems from the list it is given.
 * getKnTitle and getKwTitle derive a title from those groups on first use and keep it in knTitle
 * or kwTitle. The Parcel constructor and writeToParcel carry every field in one fixed order,
 * groups and titles included, so a parcelled copy needs no second setDetail call.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回的罗列作业实体
 */

public class ZybItem implements Parcelable {

    private String id; // 寒假作业罗列id
    private String name; //寒假作业罗列名称
    private String subjectCount; //课后题数量
    /**
     * Full list as last given to setDetail; when set that way, the three group lists below hold
     * the same element objects.
     */
    private List<ZybDetailItem> detail;
    private List<ZybDetailItem> zybKnItems; //课本点读，趣味练习
    private List<ZybDetailItem> zybKwItems; //口语交际
    private List<ZybDetailItem> zybKfItems; //课后题
    private String knTitle; //课本点读标题 -- 非接口直接返回字段
    private String kwTitle; //口语交际标题 -- 非接口直接返回字段

    public ZybItem(){}

    /**
     * Reads in exactly the order writeToParcel writes, so a change on one side must be mirrored on
     * the other. Lists are assigned directly instead of through setDetail, so the groups come back
     * as written, and a list written as null comes back null.
     */
    protected ZybItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        subjectCount = in.readString();
        detail = in.createTypedArrayList(ZybDetailItem.CREATOR);
        zybKnItems = in.createTypedArrayList(ZybDetailItem.CREATOR);
        zybKwItems = in.createTypedArrayList(ZybDetailItem.CREATOR);
        zybKfItems = in.createTypedArrayList(ZybDetailItem.CREATOR);
        knTitle = in.readString();
        kwTitle = in.readString();
    }

    public static final Creator<ZybItem> CREATOR = new Creator<ZybItem>() {
        @Override
        public ZybItem createFromParcel(Parcel in) {
            return new ZybItem(in);
        }

        @Override
        public ZybItem[] newArray(int size) {
            return new ZybItem[size];
        }
    };

    /**
     * Each element goes to one group by its module id: "40" to zybKwItems, "41" to zybKfItems, any
     * other id to zybKnItems. E.g. ids "8", "40", "25" put two items in zybKnItems, one in
     * zybKwItems, and leave zybKfItems null. A group list is created only when its first element
     * arrives and is appended to if it already exists.
     */
    public void setDetail(List<ZybDetailItem> detail) {
        this.detail = detail;
        if(detail != null)
            for (int i = 0; i < detail.size(); i++) {
                switch (detail.get(i).getModuleId()){
                    case "40": // 口语交际
                        if(zybKwItems == null) zybKwItems = new ArrayList<>();
                        zybKwItems.add(detail.get(i));
                        break;
                    case "41": // 课后题
                        if(zybKfItems == null) zybKfItems = new ArrayList<>();
                        zybKfItems.add(detail.get(i));
                        break;
                    default: // 课本点读或趣味练习
                        if(zybKnItems == null) zybKnItems = new ArrayList<>();
                        zybKnItems.add(detail.get(i));
                        break;
                }
            }
    }

    /**
     * Builds a title only while knTitle is null or empty, then stores it so later calls return it
     * directly. Both ids "8" and "25" give "趣味练习、课本点读", only "25" gives "趣味练习", only "8" gives
     * "课本点读". With neither id found, knTitle is returned as it was.
     */
    public String getKnTitle() {
        if(TextUtils.isEmpty(knTitle)) {
            if(zybKnItems == null) return "";
            boolean isContainInterest = false; //是否包含趣味练习
            boolean isContainText = false; //是否包含课本点读
            for (int i = 0; i < zybKnItems.size(); i++) {
                if(zybKnItems.get(i).getModuleId().equals("8")){
                    //课本点读
                    isContainText = true;
                }else if(zybKnItems.get(i).getModuleId().equals("25")){
                    //趣味练习
                    isContainInterest = true;
                }
            }

            if(isContainInterest) knTitle = "趣味练习";
            // The else branch sets knTitle to "" first, because concatenating onto a null knTitle
            // would yield the text "null" before the label.
            if(isContainText) {
                if(isContainInterest) //已经包含趣味练习，需要添加顿号
                    knTitle = knTitle + "、";
                else
                    knTitle = "";
                knTitle = knTitle + "课本点读";
            }
        }
        return knTitle;
    }

    public void setKnTitle(String knTitle) {
        this.knTitle = knTitle;
    }

    /**
     * Takes the resource name of the first element of zybKwItems and stores it; with a null or
     * empty group, kwTitle is returned unchanged.
     */
    public String getKwTitle() {
        if(TextUtils.isEmpty(kwTitle)) {
            if(zybKwItems != null && zybKwItems.size()>0) kwTitle = zybKwItems.get(0).getResourceName();
        }
        return kwTitle;
    }

    public void setKwTitle(String kwTitle) {
        this.kwTitle = kwTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the derived groups and titles as well as the raw detail list, so the receiver gets
     * them as they are now.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(subjectCount);
        dest.writeTypedList(detail);
        dest.writeTypedList(zybKnItems);
        dest.writeTypedList(zybKwItems);
        dest.writeTypedList(zybKfItems);
        dest.writeString(knTitle);
        dest.writeString(kwTitle);
    }

    public List<ZybDetailItem> getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubjectCount() {
        return subjectCount;
    }

    public List<ZybDetailItem> getZybKfItems() {
        return zybKfItems;
    }

    public List<ZybDetailItem> getZybKnItems() {
        return zybKnItems;
    }

    public List<ZybDetailItem> getZybKwItems() {
        return zybKwItems;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubjectCount(String subjectCount) {
        this.subjectCount = subjectCount;
    }

    public void setZybKfItems(List<ZybDetailItem> zybKfItems) {
        this.zybKfItems = zybKfItems;
    }

    public void setZybKnItems(List<ZybDetailItem> zybKnItems) {
        this.zybKnItems = zybKnItems;
    }

    public void setZybKwItems(List<ZybDetailItem> zybKwItems) {
        this.zybKwItems = zybKwItems;
    }
}
