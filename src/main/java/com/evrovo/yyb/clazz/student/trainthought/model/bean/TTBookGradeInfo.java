/*
 * Grade entry under a book version: a value and label pair, the bookId and segment it maps to, its
 * unit list and a selection flag. The selection flag is written to the Parcel too, so a selection
 * survives being passed between components. Reads and writes follow one fixed order of value,
 * label, bookId, segment, units, selected, and changing it in one place only would misalign every
 * later field.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TTBookGradeInfo implements Parcelable {

    private String mValue;
    private String mLabel;
    private String mBookId;
    private String mSegment;
    private List<TTBookUnitInfo> mUnitList;
    /**
     * Selection state stored with the data rather than coming from any request in the shown model.
     */
    private boolean isSelected;

    public void readFromParcel(Parcel source) {
        mValue = source.readString();
        mLabel = source.readString();
        mBookId = source.readString();
        mSegment = source.readString();
        mUnitList = source.createTypedArrayList(TTBookUnitInfo.CREATOR);
        // Booleans travel as one byte: 1 for true, 0 for false, and any nonzero byte reads back as
        // true.
        isSelected = source.readByte() != 0;
    }

    protected TTBookGradeInfo(Parcel in) {
        mValue = in.readString();
        mLabel = in.readString();
        mBookId = in.readString();
        mSegment = in.readString();
        mUnitList = in.createTypedArrayList(TTBookUnitInfo.CREATOR);
        isSelected = in.readByte() != 0;
    }

    public static final Creator<TTBookGradeInfo> CREATOR = new Creator<TTBookGradeInfo>() {
        @Override
        public TTBookGradeInfo createFromParcel(Parcel in) {
            return new TTBookGradeInfo(in);
        }

        @Override
        public TTBookGradeInfo[] newArray(int size) {
            return new TTBookGradeInfo[size];
        }
    };

    public TTBookGradeInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mValue);
        dest.writeString(mLabel);
        dest.writeString(mBookId);
        dest.writeString(mSegment);
        // The unit list is written before the selection byte, so a reader must consume the list
        // first.
        dest.writeTypedList(mUnitList);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public String getBookId() {
        return mBookId;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getSegment() {
        return mSegment;
    }

    public List<TTBookUnitInfo> getUnitList() {
        return mUnitList;
    }

    public String getValue() {
        return mValue;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setBookId(String bookId) {
        mBookId = bookId;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setSegment(String segment) {
        mSegment = segment;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUnitList(List<TTBookUnitInfo> unitList) {
        mUnitList = unitList;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
