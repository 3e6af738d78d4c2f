/*
 * Holds one item with a type, title, title id, enabled flag, background resource int and a list of
 * ClazzListNewBean classes. Every setter returns this, so an item can be built in one chained
 * expression. The Parcel order is name, id, itemType, enable, clazzs, bgRes, which differs from
 * the declaration order. The reader follows the writer's order, not the declaration order.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CreateHomeworkItem implements Parcelable {
    // 类型
    private int itemType;

    // 标题
    private String name;
    // 标题的id
    private String id;
    // 是否可点击
    private boolean enable;
    // 背景图片
    private int bgRes;

    /**
     * May be null. writeTypedList writes a null list as a negative length, and
     * createTypedArrayList reads that back as null.
     */
    private List<ClazzListNewBean> clazzs;

    public int getBgRes() {
        return bgRes;
    }

    public CreateHomeworkItem setBgRes(int bgRes) {
        this.bgRes = bgRes;
        return this;
    }

    public List<ClazzListNewBean> getClazzs() {
        return clazzs;
    }

    public CreateHomeworkItem setClazzs(List<ClazzListNewBean> clazzs) {
        this.clazzs = clazzs;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public CreateHomeworkItem setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public String getId() {
        return id;
    }

    public CreateHomeworkItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public CreateHomeworkItem setName(String name) {
        this.name = name;
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public CreateHomeworkItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeInt(this.itemType);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        // Each class entry is written through its own writeToParcel. The reader rebuilds them with
        // ClazzListNewBean.CREATOR.
        dest.writeTypedList(this.clazzs);
        // Written after the list, so the reader reads bgRes only after it has consumed every class
        // entry.
        dest.writeInt(this.bgRes);
    }

    public CreateHomeworkItem() {
    }

    /**
     * Reads in writeToParcel's order. Moving any line, including the list read, would misalign the
     * fields that follow it.
     */
    protected CreateHomeworkItem(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.itemType = in.readInt();
        this.enable = in.readByte() != 0;
        this.clazzs = in.createTypedArrayList(ClazzListNewBean.CREATOR);
        this.bgRes = in.readInt();
    }

    public static final Parcelable.Creator<CreateHomeworkItem> CREATOR = new Parcelable.Creator<CreateHomeworkItem>() {
        @Override
        public CreateHomeworkItem createFromParcel(Parcel source) {
            return new CreateHomeworkItem(source);
        }

        @Override
        public CreateHomeworkItem[] newArray(int size) {
            return new CreateHomeworkItem[size];
        }
    };
}
