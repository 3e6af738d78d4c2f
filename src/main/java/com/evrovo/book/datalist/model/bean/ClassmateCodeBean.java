/*
 * Carries four medal-related strings through a Parcel. writeToParcel, readFromParcel and the
 * protected constructor all use the order medalCode, medalName, stageCode, medalUrl, and that
 * order must stay identical in all three.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassmateCodeBean implements Parcelable {

    private String medalCode;
    private String medalName;
    private String stageCode;
    private String medalUrl;

    public ClassmateCodeBean() {
    }

    public String getMedalCode() {
        return medalCode;
    }

    public void setMedalCode(String medalCode) {
        this.medalCode = medalCode;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getStageCode() {
        return stageCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public String getMedalUrl() {
        return medalUrl;
    }

    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.medalCode);
        parcel.writeString(this.medalName);
        parcel.writeString(this.stageCode);
        parcel.writeString(this.medalUrl);
    }

    /**
     * Refills an existing instance from a Parcel instead of creating a new one. It consumes the
     * same four strings as the constructor, so the Parcel must be positioned at the start of this
     * object's data.
     */
    public void readFromParcel(Parcel parcel){
        this.medalCode = parcel.readString();
        this.medalName = parcel.readString();
        this.stageCode = parcel.readString();
        this.medalUrl = parcel.readString();
    }

    protected ClassmateCodeBean(Parcel parcel){
        medalCode = parcel.readString();
        medalName = parcel.readString();
        stageCode = parcel.readString();
        medalUrl = parcel.readString();
    }

    /**
     * Android uses this field to rebuild instances. createFromParcel delegates to the protected
     * constructor, not to readFromParcel.
     */
    public static final Creator<ClassmateCodeBean> CREATOR = new Creator<ClassmateCodeBean>() {

        @Override
        public ClassmateCodeBean createFromParcel(Parcel parcel) {
            return new ClassmateCodeBean(parcel);
        }

        @Override
        public ClassmateCodeBean[] newArray(int i) {
            return new ClassmateCodeBean[i];
        }
    };
}
