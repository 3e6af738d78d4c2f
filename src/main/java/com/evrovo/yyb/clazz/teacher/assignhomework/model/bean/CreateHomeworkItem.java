/*
 * Holds one row of the homework-creation list: a name and id, an int item type (the codes 0 to 10
 * listed below and in CreateHomeworkItemType), an enable flag, a list of ClazzListNewBean, an int
 * bgRes, a checked flag and a sort key. Most setters return the same object, so a row can be built
 * in one chained expression. The Parcelable members move the row through an Android Parcel, and
 * the field order is the same on the writing and reading sides.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 0: 选择班级
 * 1: 选择年级和班级
 * 2: 选择教材和单元标题
 * 3: 选择教材和单元列表
 * 4: 无年级
 * 5: 分隔线
 * 6: 分隔线
 * 7: 输入框
 * 8：简单列表
 * 9：年级，班级
 * 10: 分组
 */
public class CreateHomeworkItem implements Parcelable {

    private String name;

    private String id;

    /**
     * The value is not checked against the listed codes, so any int is stored and parceled as is.
     */
    private int itemType;

    private boolean enable;

    private List<ClazzListNewBean> clazzs;

    private int bgRes;

    private boolean isChecked;     //是否选中状态

    private int mSort;   //排序

    public CreateHomeworkItem(){

    }


    public CreateHomeworkItem setName(String name) {
        this.name = name;
        return this;
    }

    public CreateHomeworkItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public CreateHomeworkItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public CreateHomeworkItem setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public CreateHomeworkItem setClazzs(List<ClazzListNewBean> clazzs) {
        this.clazzs = clazzs;
        return this;
    }

    public List<ClazzListNewBean> getClazzs() {
        return clazzs;
    }

    public CreateHomeworkItem setBgRes(int bgRes) {
        this.bgRes = bgRes;
        return this;
    }

    public int getBgRes() {
        return bgRes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Unlike most setters here, setChecked and setSort return void, so they cannot sit inside or
     * end a setter chain.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public int getSort() {
        return mSort;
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
        // Each boolean is written as one byte, 1 or 0, and the Parcel constructor reads any
        // non-zero byte back as true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        // A null clazzs list is written as a length of -1, which createTypedArrayList turns back
        // into null, so null survives the round trip.
        dest.writeTypedList(this.clazzs);
        dest.writeInt(this.bgRes);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mSort);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding or moving a field in
     * one method without the other shifts every later read.
     */
    protected CreateHomeworkItem(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.itemType = in.readInt();
        this.enable = in.readByte() != 0;
        this.clazzs = in.createTypedArrayList(ClazzListNewBean.CREATOR);
        this.bgRes = in.readInt();
        this.isChecked = in.readByte() != 0;
        this.mSort = in.readInt();
    }

    public static final Creator<CreateHomeworkItem> CREATOR = new Creator<CreateHomeworkItem>() {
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
