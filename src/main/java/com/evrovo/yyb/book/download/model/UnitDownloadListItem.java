/*
 * Holds a unit's id, name and resource list, and can travel in an Intent or Bundle as a
 * Parcelable. The presenter fills it from module rows; the constructor below and writeToParcel
 * write and read the fields in one fixed order.
 */
package com.evrovo.yyb.book.download.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.ModuleItem;

import java.util.List;

/**
 * One unit of a book with its downloadable resources, as the mistakes list request (module "25")
 * returns it.
 */
public class UnitDownloadListItem implements Parcelable {
    private String unitId;
    private String unitName;
    private List<ModuleItem> resourceList;

    public UnitDownloadListItem() {
    }

    protected UnitDownloadListItem(Parcel in) {
        // The read order (unitId, unitName, resourceList) must match the write order in
        // writeToParcel, or the fields come back swapped.
        unitId = in.readString();
        unitName = in.readString();
        // Rebuilds each ModuleItem with its own CREATOR; a null list written by writeTypedList
        // comes back as null, not as an empty list.
        resourceList = in.createTypedArrayList(ModuleItem.CREATOR);
    }

    public static final Creator<UnitDownloadListItem> CREATOR = new Creator<UnitDownloadListItem>() {
        @Override
        public UnitDownloadListItem createFromParcel(Parcel in) {
            return new UnitDownloadListItem(in);
        }

        @Override
        public UnitDownloadListItem[] newArray(int size) {
            return new UnitDownloadListItem[size];
        }
    };

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public List<ModuleItem> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ModuleItem> resourceList) {
        this.resourceList = resourceList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitId);
        dest.writeString(unitName);
        // Writes each ModuleItem through its own writeToParcel, so ModuleItem must stay
        // Parcelable.
        dest.writeTypedList(resourceList);
    }
}
