/*
 * Groups a list of AppNewsItem under one module heading that has a subtitle, an icon image, a name
 * and an update flag, and supports parceling. Only setImage alters its input, storing the value
 * from Common.getImgUrl. Parcel reads and writes follow one order: subTitle, functionModule,
 * image, name, the hasNew byte, then the item list. Nested items use AppNewsItem's own parcel
 * format.
 */
package com.evrovo.yyb.main.extracurricular.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * ------ Content ------
 * 最新资讯列表数据
 *
 */


public class AppNewsListItem implements Parcelable {
    /**
     * Android uses this to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<AppNewsListItem> CREATOR = new Creator<AppNewsListItem>() {
        @Override
        public AppNewsListItem createFromParcel(Parcel source) {
            return new AppNewsListItem(source);
        }

        @Override
        public AppNewsListItem[] newArray(int size) {
            return new AppNewsListItem[size];
        }
    };
    //子标题
    private String subTitle;

    //模块类型
    private String functionModule;

    //图标
    private String image;

    //名字
    private String name;

    //是否有更新
    private boolean hasNew;

    //最新消息列表
    private List<AppNewsItem> itemList;

    public AppNewsListItem() {
    }

    /**
     * Assigns image directly, so a parcelled URL is not passed through Common.getImgUrl again on
     * read.
     */
    protected AppNewsListItem(Parcel in) {
        this.subTitle = in.readString();
        this.functionModule = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        // Any non-zero byte reads back as true.
        this.hasNew = in.readByte() != 0;
        // Each element is rebuilt with AppNewsItem.CREATOR, and a list written as null stays null.
        this.itemList = in.createTypedArrayList(AppNewsItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subTitle);
        dest.writeString(this.functionModule);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeByte(this.hasNew ? (byte) 1 : (byte) 0);
        // Writes the list last, matching the parcel constructor.
        dest.writeTypedList(this.itemList);
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getFunctionModule() {
        return functionModule;
    }

    public void setFunctionModule(String functionModule) {
        this.functionModule = functionModule;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        // The raw image value is replaced by Common.getImgUrl's result before it is stored.
        this.image = Common.getImgUrl(image);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public List<AppNewsItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<AppNewsItem> itemList) {
        this.itemList = itemList;
    }
}
