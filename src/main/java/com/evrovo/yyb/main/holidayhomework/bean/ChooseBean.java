/*
 * Parcelable wrapper that pairs an int itemViewType with an optional HolidayWorkKnData and an
 * optional HolidayWorkKwData. Its setters return this so calls can be chained, and it writes its
 * fields in the same order it reads them back.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseBean implements Parcelable {
    /**
     * Stored as given; this class neither checks it nor ties it to which data field is set.
     */
    private int itemViewType;
    private HolidayWorkKnData holidayWorkKnData;
    private HolidayWorkKwData holidayWorkKwData;

    public static final Creator<ChooseBean> CREATOR = new Creator<ChooseBean>() {
        @Override
        public ChooseBean createFromParcel(Parcel in) {
            return new ChooseBean(in);
        }

        @Override
        public ChooseBean[] newArray(int size) {
            return new ChooseBean[size];
        }
    };

    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * Returns this so construction can be chained, for example new
     * ChooseBean().setItemViewType(1).setHolidayWorkKnData(data).
     */
    public ChooseBean setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }


    /**
     * Reads the int first, then each nested object using its own class's loader, matching the
     * write order; a field that was null when written comes back as null.
     */
    protected ChooseBean(Parcel in) {
        this.itemViewType = in.readInt();
        this.holidayWorkKnData = in.readParcelable(HolidayWorkKnData.class.getClassLoader());
        this.holidayWorkKwData = in.readParcelable(HolidayWorkKwData.class.getClassLoader());

    }

    public ChooseBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemViewType);
        // writeParcelable records the concrete class name before the object data, which is what
        // lets readParcelable rebuild the right type.
        dest.writeParcelable(this.holidayWorkKnData, flags);
        dest.writeParcelable(this.holidayWorkKwData, flags);
    }

    public HolidayWorkKnData getHolidayWorkKnData() {
        return holidayWorkKnData;
    }

    /**
     * Returns this for chaining; the Kw field is left unchanged.
     */
    public ChooseBean setHolidayWorkKnData(HolidayWorkKnData holidayWorkKnData) {
        this.holidayWorkKnData = holidayWorkKnData;
        return this;
    }

    public HolidayWorkKwData getHolidayWorkKwData() {
        return holidayWorkKwData;
    }

    public ChooseBean setHolidayWorkKwData(HolidayWorkKwData holidayWorkKwData) {
        this.holidayWorkKwData = holidayWorkKwData;
        return this;
    }
}
