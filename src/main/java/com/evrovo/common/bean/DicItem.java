/*
 * Holds one dictionary entry with its id, label, value, type, selection state, word and sort key,
 * and passes it between screens as a Parcelable. The parcel constructor and writeToParcel keep the
 * same seven-field order. checked is written as one byte, so false becomes 0 and true becomes 1.
 */
package com.evrovo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字典条目：字典类型(type)下显示的文字(label)和值(value)，checked 为列表中的选中状态
 */
public class DicItem implements Parcelable {
    private String id;
    private String label;
    private String value;
    private String type;//字典类型，如 grade、clazzgroup_type
    /**
     * Lives only in this object and its parcel; a list screen toggles it to mark the entry as
     * selected.
     */
    private boolean checked;
    private String word;//声调词汇列表里的单词
    private int sort;//排序值，升序

    public DicItem() {
    }

    /**
     * The field order must match writeToParcel exactly: the four strings, then the checked byte,
     * then word, then sort.
     */
    protected DicItem(Parcel in) {
        id = in.readString();
        label = in.readString();
        value = in.readString();
        type = in.readString();
        // Any non-zero byte reads as true, so the 1 written for true reads back as checked.
        checked = in.readByte() != 0;
        word = in.readString();
        // sort is a primitive int, so an entry that was never set parcels as 0.
        sort = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(type);
        // Written as a byte because this class uses the byte form for its boolean.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(word);
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds entries and entry arrays when they are read back from an Intent or Bundle.
     */
    public static final Creator<DicItem> CREATOR = new Creator<DicItem>() {
        @Override
        public DicItem createFromParcel(Parcel in) {
            return new DicItem(in);
        }

        @Override
        public DicItem[] newArray(int size) {
            return new DicItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
