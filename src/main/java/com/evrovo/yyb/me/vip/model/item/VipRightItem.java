/*
 * Holds one VIP benefit entry (description, icon links, title and title colour) and lets it travel
 * between Android components as a Parcelable. The writer and the Parcel constructor handle the
 * same five fields in the same order. That order is the only wire format, so the two must change
 * together.
 */
package com.evrovo.yyb.me.vip.model.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VIP的权益
 */

public class VipRightItem implements Parcelable{

    private String descr;						//详情

    private String picUrl;						//权益图标

    private String title;						//标题

    private int titleColor;						//字体颜色

    private String ossPicUrl;					//权益图标 OSS图片链接

    /**
     * Used by the framework to rebuild instances. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<VipRightItem> CREATOR =
            new Creator<VipRightItem>() {
                @Override
                public VipRightItem createFromParcel(Parcel parcel) {
                    return new VipRightItem(parcel);
                }

                @Override
                public VipRightItem[] newArray(int size) {
                    return new VipRightItem[size];
                }
            };

    public VipRightItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: three strings, the int colour,
     * then the OSS link. A mismatch would shift every later value into the wrong field.
     */
    protected VipRightItem(Parcel in) {
        descr = in.readString();
        picUrl = in.readString();
        title = in.readString();
        titleColor = in.readInt();
        ossPicUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(descr);
        parcel.writeString(picUrl);
        parcel.writeString(title);
        parcel.writeInt(titleColor);
        parcel.writeString(ossPicUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescr() {
        return descr;
    }

    public String getOssPicUrl() {
        return ossPicUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setOssPicUrl(String ossPicUrl) {
        this.ossPicUrl = ossPicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
