/*
 * Describes one micro-class category with its name, descriptions, cover images and disabled flag,
 * and passes it between Android components as a Parcelable. Only the cover setter transforms its
 * input: it stores the result of Common.getOssUrl, while every other setter stores its argument as
 * given. The Parcel constructor and writeToParcel move the ten fields in one shared order.
 */
package com.evrovo.yyb.microclass.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * 微课分类
 *
 */

public class WeiClassTypeBean implements Parcelable {

    /**
     * id : 用户id
     * createDate : 创建时间
     * updateDate : 最后更新时间
     * name : 分类名称
     * cover : 封面oss地址
     * descs : 描述
     * simpleDesc : 简单描述
     * ossCover : oss封面
     * ossHeadImg :  oss头像
     * disable : 是否禁用（0，1）0：不禁用，1：禁用
     */

    private String id;
    private String createDate;
    private String updateDate;
    private String name;
    private String cover;
    private String descs;
    private String simpleDesc;
    private String ossCover;
    private String ossHeadImg;
    private int disable;

    /**
     * String fields stay null and disable stays 0 until the setters run.
     */
    public WeiClassTypeBean() {

    }

    /**
     * Assigns cover straight from the parcel without calling setCover, so a value already
     * converted by Common.getOssUrl is not converted a second time on unparceling.
     */
    protected WeiClassTypeBean(Parcel in) {
        id = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        name = in.readString();
        cover = in.readString();
        descs = in.readString();
        simpleDesc = in.readString();
        ossCover = in.readString();
        ossHeadImg = in.readString();
        disable = in.readInt();
    }

    /**
     * The platform uses CREATOR to rebuild this type; newArray only allocates empty slots.
     */
    public static final Creator<WeiClassTypeBean> CREATOR = new Creator<WeiClassTypeBean>() {
        @Override
        public WeiClassTypeBean createFromParcel(Parcel in) {
            return new WeiClassTypeBean(in);
        }

        @Override
        public WeiClassTypeBean[] newArray(int size) {
            return new WeiClassTypeBean[size];
        }
    };

    /**
     * getCover returns whatever Common.getOssUrl produced, not the raw argument.
     */
    public void setCover(String cover) {
        this.cover = Common.getOssUrl(cover);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescs() {
        return descs;
    }

    /**
     * Returned unchecked; nothing here limits the value to 0 or 1.
     */
    public int getDisable() {
        return disable;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOssCover() {
        return ossCover;
    }

    public String getOssHeadImg() {
        return ossHeadImg;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOssCover(String ossCover) {
        this.ossCover = ossCover;
    }

    public void setOssHeadImg(String ossHeadImg) {
        this.ossHeadImg = ossHeadImg;
    }

    public void setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Order must mirror the Parcel constructor, with disable last as the only int; a null string
     * field is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(descs);
        dest.writeString(simpleDesc);
        dest.writeString(ossCover);
        dest.writeString(ossHeadImg);
        dest.writeInt(disable);
    }
}
