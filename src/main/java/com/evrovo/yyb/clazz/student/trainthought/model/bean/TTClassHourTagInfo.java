/*
 * Selectable tag, a value and label pair with a selection flag, used in TTClassHourInfo's two tag
 * lists. The Parcel order is value, label, selected.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TTClassHourTagInfo implements Parcelable {

    private String mValue;
    private String mLabel;
    private boolean isSelected;

    public void readFromParcel(Parcel source) {
        mValue = source.readString();
        mLabel = source.readString();
        isSelected = source.readByte() != 0;
    }

    protected TTClassHourTagInfo(Parcel in) {
        mValue = in.readString();
        mLabel = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<TTClassHourTagInfo> CREATOR = new Creator<TTClassHourTagInfo>() {
        @Override
        public TTClassHourTagInfo createFromParcel(Parcel in) {
            return new TTClassHourTagInfo(in);
        }

        @Override
        public TTClassHourTagInfo[] newArray(int size) {
            return new TTClassHourTagInfo[size];
        }
    };

    public TTClassHourTagInfo() {

    }

    /**
     * Takes label before value, the reverse of the Parcel order, so callers must pass the display
     * text first.
     */
    public TTClassHourTagInfo(String label,String value,boolean isSelected) {
        this.mLabel = label;
        this.mValue = value;
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Value is written before label, which differs from the convenience constructor's argument
        // order; the reading constructor follows this order.
        dest.writeString(mValue);
        dest.writeString(mLabel);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public String getLabel() {
        return mLabel;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
