/*
 * Represents one row of a holiday-homework detail list: a view-type code plus fields a row may
 * use, namely a title, a main title, a unit name, a module id and two attached data objects. Every
 * setter returns this, so a row can be built in one chained expression such as new
 * ZybHWData().setItemViewType(1).setTitle(t). The row itself is not Parcelable; only the nested
 * UploadResourceBean can go through a Parcel.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 假期作业详情列表的一行: itemViewType 0 模块标题, 1 作业, 8 分隔
 */
public class ZybHWData {

    /**
     * Defaults to 0 on a new instance, so a row whose type is never set reads as type 0.
     */
    private int itemViewType;
    private String title;
    private String mainTitle;
    private String unitName;
    private String moduleId;
    /**
     * The setter stores the passed object itself, without copying, so changes made to it later
     * show through this row.
     */
    private ZybknData.KnHomeworkListBean zybknData;
    private ZybDetailItem zybDetailItem;

    /**
     * 上传的资源 (视频): id, 名称, oss 地址
     * uploadResource : {"id":"","type":"","resourcePath":"","size":"","durationSecond":"","audioType":0}
     */
    public static class UploadResourceBean implements Parcelable {
        private String id;
        private String name;
        private String ossFilePath;

        public UploadResourceBean() {
        }

        /**
         * Reads the three strings in the order writeToParcel writes them, id, name, then
         * ossFilePath; changing one side without the other swaps the values.
         */
        protected UploadResourceBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            ossFilePath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(ossFilePath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets the nested bean be rebuilt from a Parcel; newArray only allocates an array of nulls
         * of the given size.
         */
        public static final Creator<UploadResourceBean> CREATOR = new Creator<UploadResourceBean>() {
            @Override
            public UploadResourceBean createFromParcel(Parcel in) {
                return new UploadResourceBean(in);
            }

            @Override
            public UploadResourceBean[] newArray(int size) {
                return new UploadResourceBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOssFilePath() {
            return ossFilePath;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOssFilePath(String ossFilePath) {
            this.ossFilePath = ossFilePath;
        }
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public ZybHWData setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ZybHWData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public ZybHWData setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
        return this;
    }

    public String getUnitName() {
        return unitName;
    }

    public ZybHWData setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    public String getModuleId() {
        return moduleId;
    }

    public ZybHWData setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public ZybknData.KnHomeworkListBean getZybknData() {
        return zybknData;
    }

    public ZybHWData setZybknData(ZybknData.KnHomeworkListBean zybknData) {
        this.zybknData = zybknData;
        return this;
    }

    public ZybDetailItem getZybDetailItem() {
        return zybDetailItem;
    }

    public ZybHWData setZybDetailItem(ZybDetailItem zybDetailItem) {
        this.zybDetailItem = zybDetailItem;
        return this;
    }
}
