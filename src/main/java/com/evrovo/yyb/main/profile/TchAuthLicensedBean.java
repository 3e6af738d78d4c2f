/*
 * Carries a license string, an end-date string and a remaining-day count between screens as a
 * Parcelable, with a getter and setter for each. writeToParcel and the Parcel constructor must
 * handle the fields in the same order (license, endDate, day), or values land in the wrong fields.
 */
package com.evrovo.yyb.main.profile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 授权码
 */
public class TchAuthLicensedBean implements Parcelable {

    private String license;
    private String endDate;
    private int day;

    /**
     * Android uses this to rebuild instances from a Parcel, for example when TchAuthCodeActivity
     * reads its "data" extra.
     */
    public static final Creator<TchAuthLicensedBean> CREATOR = new Creator<TchAuthLicensedBean>() {

        @Override
        public TchAuthLicensedBean createFromParcel(Parcel source) {
            return new TchAuthLicensedBean(source);
        }

        @Override
        public TchAuthLicensedBean[] newArray(int size) {
            return new TchAuthLicensedBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.license);
        dest.writeString(this.endDate);
        dest.writeInt(this.day);
    }

    public TchAuthLicensedBean() {
    }

    protected TchAuthLicensedBean(Parcel in) {
        this.license = in.readString();
        this.endDate = in.readString();
        this.day = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getDay() {
        return day;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLicense() {
        return license;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
