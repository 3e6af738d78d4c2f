/*
 * Passes one module's mistakes entry between screens as a Parcelable. The Parcel constructor reads
 * the five fields in exactly the order writeToParcel writes them: moduleId, type, moduleName,
 * iconPath, count. Adding or reordering a field means changing both places the same way.
 */
package com.evrovo.book.mistakes.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 错题本的一个模块 and its mistakes count; iconPath and moduleName are set by the app from moduleId/type.
 */
public class MistakesListItem implements Parcelable {

    private String moduleId;
    private String type;
    private String moduleName;
    /**
     * Despite its name, iconPath is an int written with writeInt and read with readInt, so it
     * holds a number, not a path string.
     */
    private int iconPath;
    private int count;

    public MistakesListItem() {
    }

    /**
     * Strings written as null read back as null. Because fields are read purely by position, a
     * mismatch with writeToParcel would shift every later field.
     */
    protected MistakesListItem(Parcel in) {
        moduleId = in.readString();
        type = in.readString();
        moduleName = in.readString();
        iconPath = in.readInt();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeString(type);
        dest.writeString(moduleName);
        dest.writeInt(iconPath);
        dest.writeInt(count);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Parcel looks up to rebuild items; newArray supplies typed arrays
     * of them.
     */
    public static final Creator<MistakesListItem> CREATOR = new Creator<MistakesListItem>() {
        @Override
        public MistakesListItem createFromParcel(Parcel in) {
            return new MistakesListItem(in);
        }

        @Override
        public MistakesListItem[] newArray(int size) {
            return new MistakesListItem[size];
        }
    };

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getIconPath() {
        return iconPath;
    }

    public void setIconPath(int iconPath) {
        this.iconPath = iconPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
