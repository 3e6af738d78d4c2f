/*
 * Describes one unit in a speech evaluation list: its id, name, language, quantity and a hasTalk
 * flag. It implements Parcelable so instances can be handed between Android components.
 */
package com.evrovo.book.speechassessment.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechEvaluationListUnitItem implements Parcelable {
    private String oralunitId;//口语配音单元id
    private String name;
    private String language;
    /**
     * Kept as a String rather than a number, both in memory and in the parcel.
     */
    private String quantity;
    private boolean hasTalk;

    public SpeechEvaluationListUnitItem() {
    }

    /**
     * The field order here must mirror writeToParcel: four strings, then hasTalk as a byte, where
     * any nonzero value reads as true.
     */
    protected SpeechEvaluationListUnitItem(Parcel in) {
        oralunitId = in.readString();
        name = in.readString();
        language = in.readString();
        quantity = in.readString();
        hasTalk = in.readByte() != 0;
    }

    /**
     * Android's entry point for recreating single instances and typed arrays from a parcel.
     */
    public static final Creator<SpeechEvaluationListUnitItem> CREATOR = new Creator<SpeechEvaluationListUnitItem>() {
        @Override
        public SpeechEvaluationListUnitItem createFromParcel(Parcel in) {
            return new SpeechEvaluationListUnitItem(in);
        }

        @Override
        public SpeechEvaluationListUnitItem[] newArray(int size) {
            return new SpeechEvaluationListUnitItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oralunitId);
        dest.writeString(name);
        dest.writeString(language);
        dest.writeString(quantity);
        // true is written as 1 and false as 0, which the parcel constructor turns back into a
        // boolean with != 0.
        dest.writeByte((byte) (hasTalk ? 1 : 0));
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getOralunitId() {
        return oralunitId;
    }

    public String getQuantity() {
        return quantity;
    }

    public boolean isHasTalk() {
        return hasTalk;
    }

    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOralunitId(String oralunitId) {
        this.oralunitId = oralunitId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
