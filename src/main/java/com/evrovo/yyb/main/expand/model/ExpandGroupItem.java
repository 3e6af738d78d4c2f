/*
 * Describes one group of detail entries — name, thumbnail and background images, module id, parent
 * flag, sort key, remarks and the ExpandDetailsItem list in moduleIist — and makes it Parcelable.
 * ExpandModel builds lists of it from JSON. The nested list is parceled with ExpandDetailsItem's
 * own CREATOR, so a change to that class's parcel layout carries through here.
 */
package com.evrovo.yyb.main.expand.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.util.List;

public class ExpandGroupItem implements Parcelable {

    private String id;
    private String name;
    private String thumbImg;
    private String bgkImg;
    private String moduleId;
    private boolean isFather;
    private int sort;
    private String remarks;
    private String createDate;
    /**
     * Holds the child entries; the list is stored and returned by reference and is null until set.
     */
    private List<ExpandDetailsItem> moduleIist;

    public void setBgkImg(String bgkImg) {
        // Both image setters skip null or empty input and otherwise store the address produced by
        // Common.getImgUrl.
        if(!TextUtils.isEmpty(bgkImg)) this.bgkImg = Common.getImgUrl(bgkImg);
    }

    public void setThumbImg(String thumbImg) {
        if(!TextUtils.isEmpty(thumbImg)) this.thumbImg = Common.getImgUrl(thumbImg);
    }

    public static final Creator<ExpandGroupItem> CREATOR = new Creator<ExpandGroupItem>() {
        @Override
        public ExpandGroupItem createFromParcel(Parcel in) {
            return new ExpandGroupItem(in);
        }

        @Override
        public ExpandGroupItem[] newArray(int size) {
            return new ExpandGroupItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field for field; the child list is written
        // last, with writeTypedList.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.thumbImg);
        dest.writeString(this.bgkImg);
        dest.writeString(this.moduleId);
        // isFather travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isFather ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
        dest.writeString(this.remarks);
        dest.writeString(this.createDate);
        dest.writeTypedList(this.moduleIist);
    }

    public ExpandGroupItem() {
    }

    /**
     * Assigns the already converted image addresses directly, so Common.getImgUrl is not applied
     * again.
     */
    protected ExpandGroupItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.thumbImg = in.readString();
        this.bgkImg = in.readString();
        this.moduleId = in.readString();
        this.isFather = in.readByte() != 0;
        this.sort = in.readInt();
        this.remarks = in.readString();
        this.createDate = in.readString();
        // Rebuilds the child list with ExpandDetailsItem.CREATOR; a null list written on the other
        // side reads back as null.
        this.moduleIist = in.createTypedArrayList(ExpandDetailsItem.CREATOR);
    }

    public String getBgkImg() {
        return bgkImg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public List<ExpandDetailsItem> getModuleIist() {
        return moduleIist;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSort() {
        return sort;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public boolean isFather() {
        return isFather;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFather(boolean father) {
        isFather = father;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleIist(List<ExpandDetailsItem> moduleIist) {
        this.moduleIist = moduleIist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
