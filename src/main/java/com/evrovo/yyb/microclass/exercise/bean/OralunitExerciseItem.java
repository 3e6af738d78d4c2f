/*
 * Represents one spoken-language unit exercise with ids, remarks, dates, name, quantity, sort
 * order, a parent id, a has-talk flag and a nested list of detail items, and parcels the whole
 * tree. The has-talk flag can be set from a boolean or from a String converted by
 * BooleanUtils.toBoolTrue. writeToParcel and the Parcel constructor follow one field order ending
 * with the detail list. That list is written with writeTypedList and rebuilt through
 * OralunitExerciseDetailItem.CREATOR, so that class must parcel itself consistently too.
 */
package com.evrovo.yyb.microclass.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.utils.BooleanUtils;

import java.util.List;

/**
 * 口语单元练习的项目
 */

public class OralunitExerciseItem implements Parcelable {

    private String id;                                          //练习ID
    private String remarks;                                     //备注
    private String createDate;                                  //创建时间
    private String updateDate;                                  //更新时间
    private String name;                                        //名称(备注:名称是口语单元的名称)
    private int quantity;                                       //数量
    private int sort;                                           //顺序
    private String parentId;                                    //父类ID
    /**
     * Defaults to false and is parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean hasTalk;                                    //是否有学生说
    private String chapterId;                                   //章节ID
    private String weiclassExerciseId;                          //表ID
    //口语单元详情列表
    private List<OralunitExerciseDetailItem> weiclassOralunitDetailList;

    /**
     * Overload for string input: the text is turned into the flag by BooleanUtils.toBoolTrue,
     * while the boolean overload further down stores its value directly.
     */
    public void setHasTalk(String hasTalk) {
        this.hasTalk = BooleanUtils.toBoolTrue(hasTalk);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.remarks);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.name);
        dest.writeInt(this.quantity);
        dest.writeInt(this.sort);
        dest.writeString(this.parentId);
        dest.writeByte(this.hasTalk ? (byte) 1 : (byte) 0);
        dest.writeString(this.chapterId);
        dest.writeString(this.weiclassExerciseId);
        // writeTypedList records the size and then each element through its own writeToParcel. A
        // null list is written as size -1.
        dest.writeTypedList(this.weiclassOralunitDetailList);
    }

    public OralunitExerciseItem() {
    }

    protected OralunitExerciseItem(Parcel in) {
        this.id = in.readString();
        this.remarks = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.name = in.readString();
        this.quantity = in.readInt();
        this.sort = in.readInt();
        this.parentId = in.readString();
        // Any nonzero byte restores true, matching the 1 written for true.
        this.hasTalk = in.readByte() != 0;
        this.chapterId = in.readString();
        this.weiclassExerciseId = in.readString();
        // createTypedArrayList reads the size written above and rebuilds each element with the
        // detail CREATOR. The -1 size of a null list gives back null, not an empty list.
        this.weiclassOralunitDetailList = in.createTypedArrayList(OralunitExerciseDetailItem.CREATOR);
    }

    public static final Parcelable.Creator<OralunitExerciseItem> CREATOR = new Parcelable.Creator<OralunitExerciseItem>() {
        @Override
        public OralunitExerciseItem createFromParcel(Parcel source) {
            return new OralunitExerciseItem(source);
        }

        @Override
        public OralunitExerciseItem[] newArray(int size) {
            return new OralunitExerciseItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChapterId() {
        return chapterId;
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

    public int getQuantity() {
        return quantity;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSort() {
        return sort;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getWeiclassExerciseId() {
        return weiclassExerciseId;
    }

    public List<OralunitExerciseDetailItem> getWeiclassOralunitDetailList() {
        return weiclassOralunitDetailList;
    }

    public boolean isHasTalk() {
        return hasTalk;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Used when the flag is already a boolean. Overloads are picked by argument type, so a String
     * argument goes to the converting version instead.
     */
    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWeiclassExerciseId(String weiclassExerciseId) {
        this.weiclassExerciseId = weiclassExerciseId;
    }

    public void setWeiclassOralunitDetailList(List<OralunitExerciseDetailItem> weiclassOralunitDetailList) {
        this.weiclassOralunitDetailList = weiclassOralunitDetailList;
    }
}
