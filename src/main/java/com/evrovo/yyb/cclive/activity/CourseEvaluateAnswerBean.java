/*
 * One answer option for the course evaluation: a label, a type and a value parsed from the service
 * payload, plus a local selected flag that the grid toggles. It is Parcelable, so writeToParcel
 * and the Parcel constructor must keep the same field order (label, type, value, then selected).
 * If the order differs, a read puts strings into the wrong fields.
 */
package com.evrovo.yyb.cclive.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseEvaluateAnswerBean implements Parcelable {
    private String label;//	String	选项文本
    private String type;//	String	选项类
    private String value;//	String	选项值
    private boolean selected;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.type);
        dest.writeString(this.value);
        // The flag is written as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * The empty constructor lets the JSON parser create instances before it fills the fields
     * through the setters.
     */
    public CourseEvaluateAnswerBean() {
    }

    protected CourseEvaluateAnswerBean(Parcel in) {
        this.label = in.readString();
        this.type = in.readString();
        this.value = in.readString();
        this.selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseEvaluateAnswerBean> CREATOR = new Creator<CourseEvaluateAnswerBean>() {
        @Override
        public CourseEvaluateAnswerBean createFromParcel(Parcel source) {
            return new CourseEvaluateAnswerBean(source);
        }

        @Override
        public CourseEvaluateAnswerBean[] newArray(int size) {
            return new CourseEvaluateAnswerBean[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
