/*
 * A parcelable row of the expand section holding six strings: ids, a name, two image values and
 * remarks. writeToParcel writes the fields in a fixed order and the protected Parcel constructor
 * reads them back in that same order, with CREATOR calling that constructor. Every field is a
 * String, so a null survives the round trip as null.
 */
package com.evrovo.yyb.main.expand.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拓展栏目item
 */
public class ExpandItem implements Parcelable {

    private String id;
    private String moduleId;
    private String name;
    private String bgkImg;
    private String thumbImg;
    private String remarks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgkImg() {
        return bgkImg;
    }

    public void setBgkImg(String bgkImg) {
        this.bgkImg = bgkImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getRemarks() {
        return remarks;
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
        // The order id, moduleId, name, bgkImg, thumbImg, remarks is the wire format; the Parcel
        // constructor must read in exactly this sequence or values land in the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.moduleId);
        dest.writeString(this.name);
        dest.writeString(this.bgkImg);
        dest.writeString(this.thumbImg);
        dest.writeString(this.remarks);
    }

    public ExpandItem() {
    }

    /**
     * Mirrors writeToParcel field for field; reordering either side breaks unparcelling silently,
     * since every value is a String.
     */
    protected ExpandItem(Parcel in) {
        this.id = in.readString();
        this.moduleId = in.readString();
        this.name = in.readString();
        this.bgkImg = in.readString();
        this.thumbImg = in.readString();
        this.remarks = in.readString();
    }

    public static final Parcelable.Creator<ExpandItem> CREATOR = new Parcelable.Creator<ExpandItem>() {
        @Override
        public ExpandItem createFromParcel(Parcel source) {
            return new ExpandItem(source);
        }

        @Override
        public ExpandItem[] newArray(int size) {
            return new ExpandItem[size];
        }
    };
}
