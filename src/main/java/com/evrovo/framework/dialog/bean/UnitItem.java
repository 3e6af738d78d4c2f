/*
 * Carries a unit's id and display name through a Parcel so it can travel in a Bundle; the fields
 * are set only by the constructors.
 */
package com.evrovo.framework.dialog.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A unit offered in ChooseUnitDialog: its id and the name shown.
 */
public class UnitItem implements Parcelable {

    private String id;
    private String name;

    public UnitItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected UnitItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order id then name; the Parcel constructor reads them back in that same
        // order, so both must change together.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnitItem> CREATOR = new Creator<UnitItem>() {
        @Override
        public UnitItem createFromParcel(Parcel source) {
            return new UnitItem(source);
        }

        @Override
        public UnitItem[] newArray(int size) {
            return new UnitItem[size];
        }
    };
}
