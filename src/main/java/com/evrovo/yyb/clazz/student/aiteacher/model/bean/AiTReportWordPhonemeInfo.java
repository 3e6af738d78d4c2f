/*
 * Holds a phone string with its pronAccuracy int and parcels them as a string followed by an int.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTReportWordPhonemeInfo implements Parcelable {

    private String phone;
    private int pronAccuracy;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPronAccuracy() {
        return pronAccuracy;
    }

    public void setPronAccuracy(int pronAccuracy) {
        this.pronAccuracy = pronAccuracy;
    }

    /**
     * phone starts null and pronAccuracy starts at zero until set.
     */
    public AiTReportWordPhonemeInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor must read these two values in this order. pronAccuracy is kept as given,
        // with no range check.
        dest.writeString(this.phone);
        dest.writeInt(this.pronAccuracy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the pair from a Parcel for CREATOR, reading the string before the int.
     */
    protected AiTReportWordPhonemeInfo(Parcel in) {
        this.phone = in.readString();
        this.pronAccuracy = in.readInt();
    }

    public static final Creator<AiTReportWordPhonemeInfo> CREATOR = new Creator<AiTReportWordPhonemeInfo>() {
        public AiTReportWordPhonemeInfo createFromParcel(Parcel source) {
            return new AiTReportWordPhonemeInfo(source);
        }

        public AiTReportWordPhonemeInfo[] newArray(int size) {
            return new AiTReportWordPhonemeInfo[size];
        }
    };
}
