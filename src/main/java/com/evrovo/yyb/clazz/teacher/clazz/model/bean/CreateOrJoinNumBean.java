/*
 * Pairs a text label with an int count and can be passed through an Android Parcel. The parcel
 * carries num first and then label, which is the reverse of the order the fields are declared. The
 * write and read methods must keep that reversed order together.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateOrJoinNumBean implements Parcelable{
    private String label;
    private int num;

    public String getLabel() {
        return label;
    }

    public int getNum() {
        return num;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // num is written before label; the Parcel constructor reads in this same order, so keep
        // the two in step when fields change.
        dest.writeInt(this.num);
        dest.writeString(this.label);
    }

    /**
     * Needed alongside the Parcel constructor so callers can still build an empty instance: label
     * null, num 0.
     */
    public CreateOrJoinNumBean() {

    }

    protected CreateOrJoinNumBean(Parcel in) {
        this.num = in.readInt();
        this.label = in.readString();
    }

    public static final Parcelable.Creator<CreateOrJoinNumBean> CREATOR = new Parcelable.Creator<CreateOrJoinNumBean>() {
        @Override
        public CreateOrJoinNumBean createFromParcel(Parcel source) {
            return new CreateOrJoinNumBean(source);
        }

        @Override
        public CreateOrJoinNumBean[] newArray(int size) {
            return new CreateOrJoinNumBean[size];
        }
    };
}
