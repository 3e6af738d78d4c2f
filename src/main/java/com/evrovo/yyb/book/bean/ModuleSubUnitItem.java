/*
 * Carries a sub-unit's id, question count, language, talk flag and name as a Parcelable so
 * ModuleItem can nest a list of them in its parcel.
 */
package com.evrovo.yyb.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二级栏目列表
 */
public class ModuleSubUnitItem implements Parcelable {
    private String oralunitId;
    /**
     * Kept as a String, so callers must parse it before treating it as a number.
     */
    private String quantity;
    private String language;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean hasTalk;
    private String name;

    public String getOralunitId() {
        return oralunitId;
    }

    public void setOralunitId(String oralunitId) {
        this.oralunitId = oralunitId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isHasTalk() {
        return hasTalk;
    }

    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the read order in ModuleSubUnitItem(Parcel). A
        // mismatch would assign values to the wrong fields without any error.
        dest.writeString(this.oralunitId);
        dest.writeString(this.quantity);
        dest.writeString(this.language);
        dest.writeByte(this.hasTalk ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
    }

    public ModuleSubUnitItem() {
    }

    /**
     * Mirrors writeToParcel field by field. Any byte other than zero reads back as true for
     * hasTalk.
     */
    protected ModuleSubUnitItem(Parcel in) {
        this.oralunitId = in.readString();
        this.quantity = in.readString();
        this.language = in.readString();
        this.hasTalk = in.readByte() != 0;
        this.name = in.readString();
    }

    /**
     * Referenced by ModuleItem when it reads its subUnit list from a parcel.
     */
    public static final Parcelable.Creator<ModuleSubUnitItem> CREATOR = new Parcelable.Creator<ModuleSubUnitItem>() {
        public ModuleSubUnitItem createFromParcel(Parcel source) {
            return new ModuleSubUnitItem(source);
        }

        public ModuleSubUnitItem[] newArray(int size) {
            return new ModuleSubUnitItem[size];
        }
    };
}
