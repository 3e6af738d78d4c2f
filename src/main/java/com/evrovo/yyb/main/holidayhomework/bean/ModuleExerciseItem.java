/*
 * A parcelable record of one exercise resource referenced by a homework, holding an id, a name and
 * an int quantity. writeToParcel and the Parcel constructor both use the order id, name, quantity,
 * and CREATOR calls that constructor. A null id or name comes back null, and quantity defaults to
 * 0 when never set.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作业里引用的一项练习资源 (单词, 口语单元, 测试卷...): id, 名称, 数量
 */
public class ModuleExerciseItem implements Parcelable {

    private String id;
    private String name;
    private int quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public ModuleExerciseItem() {
    }

    protected ModuleExerciseItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Read as an int after the two strings, matching the write order exactly.
        quantity = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Written last; adding a field means appending it here and reading it last in the Parcel
        // constructor.
        dest.writeInt(quantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleExerciseItem> CREATOR = new Creator<ModuleExerciseItem>() {
        @Override
        public ModuleExerciseItem createFromParcel(Parcel in) {
            return new ModuleExerciseItem(in);
        }

        @Override
        public ModuleExerciseItem[] newArray(int size) {
            return new ModuleExerciseItem[size];
        }
    };
}
