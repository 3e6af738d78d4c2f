/*
 * Holds a sub-category's id, name, sort key and a list of PanListenAlbumInfo entries, plus an
 * expand flag kept only in memory. The list is written with the generic writeList and read back
 * into a fresh ArrayList, using the element class's loader. The expand flag is left out of the
 * parcel entirely.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 学科下系列分类.
 */

public class PanListenSubCategoryInfo implements Parcelable {

    /**
     * id : e28b22b9e6934e8196404590792bf9e7
     * name : 暂已删除
     * sort : 0
     */

    private String id;
    private String name;
    private int sort;
    /**
     * compilationId : 5a469c99c65a42489d70a38b6f1b9417
     * compilationName : 古诗词大会
     * coverImage :
     * remarks :
     */

    private List<PanListenAlbumInfo> compilationList;

    /**
     * writeToParcel never writes this flag, so an object rebuilt from a Parcel always starts with
     * false here, whatever the sender held.
     */
    private boolean isExpandStatus;//状态

    public PanListenSubCategoryInfo() {
    }

    public List<PanListenAlbumInfo> getCompilationList() {
        return compilationList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public boolean isExpandStatus() {
        return isExpandStatus;
    }

    public void setCompilationList(List<PanListenAlbumInfo> compilationList) {
        this.compilationList = compilationList;
    }

    /**
     * The setter's name drops the "is" prefix that the field and its getter use.
     */
    public void setExpandStatus(boolean expandStatus) {
        isExpandStatus = expandStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.sort);
        // Unlike writeTypedList, writeList records each element's type alongside the element. The
        // reader therefore needs a class loader that can find PanListenAlbumInfo.
        dest.writeList(this.compilationList);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.sort = source.readInt();
        // A fresh list is created first because readList adds into the list it is given; reusing
        // the old list would append to its earlier contents. The field is a non-null list after
        // reading.
        this.compilationList = new ArrayList<>();
        source.readList(this.compilationList, PanListenAlbumInfo.class.getClassLoader());
    }

    protected PanListenSubCategoryInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.sort = in.readInt();
        // This repeats the readFromParcel steps, so the two must change together.
        this.compilationList = new ArrayList<>();
        in.readList(this.compilationList, PanListenAlbumInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PanListenSubCategoryInfo> CREATOR = new Parcelable.Creator<PanListenSubCategoryInfo>() {
        @Override
        public PanListenSubCategoryInfo createFromParcel(Parcel source) {
            return new PanListenSubCategoryInfo(source);
        }

        @Override
        public PanListenSubCategoryInfo[] newArray(int size) {
            return new PanListenSubCategoryInfo[size];
        }
    };
}
