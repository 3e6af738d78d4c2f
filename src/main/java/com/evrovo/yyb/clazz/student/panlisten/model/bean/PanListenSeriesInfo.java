/*
 * Describes one series as five string fields plus a nested list of PanListenCompilationInfo items,
 * packed into a Parcel for passing between components. The strings are written first and the list
 * last. Each list element is flattened by its own writeToParcel, so the nested type's format is
 * part of this one's.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 专辑系列信息.
 */

public class PanListenSeriesInfo implements Parcelable {
    /**
     * categoryId : 42dc93e911234235b61a31c77c38a005
     * categoryName : //系列名
     * coverImage : //封面图
     * headImage : //头头图
     * remarks : /// 系列备注
     */

    private String categoryId;
    private String categoryName;
    private String coverImage;
    private String headImage;
    private String remarks;
    /**
     * compilationId : cc584a76fe4f4aada48475b380desss0
     * compilationName : //专辑名
     * coverImage : //封面图
     * headImage : 头头图
     * categoryId : fb7c24b8bb904417b1f1e6c56b4eb184ss
     * categoryName : //分组名称
     * remarks : //专辑备注
     */

    private List<PanListenCompilationInfo> compilationVos;

    public PanListenSeriesInfo() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the stored list itself, not a copy. Changes made through it show in this object and
     * in what writeToParcel writes next.
     */
    public List<PanListenCompilationInfo> getCompilationVos() {
        return compilationVos;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Stores the caller's list as it is. A null list is allowed and comes back as null after a
     * parcel round trip.
     */
    public void setCompilationVos(List<PanListenCompilationInfo> compilationVos) {
        this.compilationVos = compilationVos;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.coverImage);
        dest.writeString(this.headImage);
        dest.writeString(this.remarks);
        // The list goes last, so both readers must create it after the five strings; otherwise the
        // string reads would consume list data.
        dest.writeTypedList(this.compilationVos);
    }

    public void readFromParcel(Parcel source) {
        this.categoryId = source.readString();
        this.categoryName = source.readString();
        this.coverImage = source.readString();
        this.headImage = source.readString();
        this.remarks = source.readString();
        // createTypedArrayList builds a new ArrayList, replacing whatever list this object held
        // before.
        this.compilationVos = source.createTypedArrayList(PanListenCompilationInfo.CREATOR);
    }

    protected PanListenSeriesInfo(Parcel in) {
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.coverImage = in.readString();
        this.headImage = in.readString();
        this.remarks = in.readString();
        this.compilationVos = in.createTypedArrayList(PanListenCompilationInfo.CREATOR);
    }

    public static final Parcelable.Creator<PanListenSeriesInfo> CREATOR = new Parcelable.Creator<PanListenSeriesInfo>() {
        @Override
        public PanListenSeriesInfo createFromParcel(Parcel source) {
            return new PanListenSeriesInfo(source);
        }

        @Override
        public PanListenSeriesInfo[] newArray(int size) {
            return new PanListenSeriesInfo[size];
        }
    };
}
