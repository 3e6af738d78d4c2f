/*
 * Top-level book version as returned by the version query: a value and label, a nested list of
 * grades and a selection flag. Parcelling recurses through TTBookGradeInfo and then
 * TTBookUnitInfo, so one version carries its whole grade and unit tree.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TTBookVersionInfo implements Parcelable {
    private String mValue;
    private String mLabel;
    /**
     * Despite the generic name, the list holds TTBookGradeInfo entries and is rebuilt through that
     * class's CREATOR.
     */
    private List<TTBookGradeInfo> mDictList;
    private boolean isSelected;

    public void readFromParcel(Parcel source) {
        mValue = source.readString();
        mLabel = source.readString();
        mDictList = source.createTypedArrayList(TTBookGradeInfo.CREATOR);
        // A nonzero byte means selected, matching the 1 or 0 written in writeToParcel.
        isSelected = source.readByte() != 0;
    }

    protected TTBookVersionInfo(Parcel in) {
        mValue = in.readString();
        mLabel = in.readString();
        mDictList = in.createTypedArrayList(TTBookGradeInfo.CREATOR);
        isSelected = in.readByte() != 0;
    }

    public static final Creator<TTBookVersionInfo> CREATOR = new Creator<TTBookVersionInfo>() {
        @Override
        public TTBookVersionInfo createFromParcel(Parcel in) {
            return new TTBookVersionInfo(in);
        }

        @Override
        public TTBookVersionInfo[] newArray(int size) {
            return new TTBookVersionInfo[size];
        }
    };

    public TTBookVersionInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mValue);
        dest.writeString(mLabel);
        // Each grade writes its own units, so the whole nested tree is serialized here in one
        // pass.
        dest.writeTypedList(mDictList);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public List<TTBookGradeInfo> getDictList() {
        return mDictList;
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

    public void setDictList(List<TTBookGradeInfo> dictList) {
        mDictList = dictList;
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
