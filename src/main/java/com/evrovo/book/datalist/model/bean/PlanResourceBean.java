/*
 * Describes one resource inside a fixed task: its id, name, path, time, image and owning book id,
 * passed between Android components as a Parcelable. The path and image setters store the result
 * of Common.getOssUrl rather than the raw argument. The Parcel constructor assigns the stored
 * values straight back, so a parcelled object keeps the strings already converted, with no second
 * pass.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * 固定任务中资源实体
 */
public class PlanResourceBean implements Parcelable {
    //资源id
    private String resourceId;
    //资源名称
    private String resourceName;
    //资源路径
    private String resourcePath;
    //资源时间
    private int resourceTime;
    //资源图片
    private String resourceImg;
    //资源所属书id
    private String bookId;

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected PlanResourceBean(Parcel in) {
        resourceId = in.readString();
        resourceName = in.readString();
        resourcePath = in.readString();
        resourceTime = in.readInt();
        resourceImg = in.readString();
        bookId = in.readString();
    }

    public static final Creator<PlanResourceBean> CREATOR = new Creator<PlanResourceBean>() {
        @Override
        public PlanResourceBean createFromParcel(Parcel in) {
            return new PlanResourceBean(in);
        }

        @Override
        public PlanResourceBean[] newArray(int size) {
            return new PlanResourceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(resourceId);
        parcel.writeString(resourceName);
        parcel.writeString(resourcePath);
        parcel.writeInt(resourceTime);
        parcel.writeString(resourceImg);
        parcel.writeString(bookId);
    }


    /**
     * Stores Common.getOssUrl(resourcePath), not the argument itself; getResourcePath returns that
     * value.
     */
    public void setResourcePath(String resourcePath) {
        this.resourcePath = Common.getOssUrl(resourcePath);
    }

    /**
     * Like setResourcePath, stores the value returned by Common.getOssUrl.
     */
    public void setResourceImg(String resourceImg) {
        this.resourceImg = Common.getOssUrl(resourceImg);
    }

    public PlanResourceBean() {
    }

    public String getBookId() {
        return bookId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceImg() {
        return resourceImg;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public int getResourceTime() {
        return resourceTime;
    }

    /**
     * Stored as given, with no conversion, unlike the path and image setters.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceTime(int resourceTime) {
        this.resourceTime = resourceTime;
    }
}
