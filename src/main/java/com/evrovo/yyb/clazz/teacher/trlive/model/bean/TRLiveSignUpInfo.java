/*
 * Describes one sign-up field for a live session: its id, name, type and example text. It is a
 * Parcelable whose four strings are written and read in a single fixed order.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TRLiveSignUpInfo implements Parcelable {

    /** 报名项Id */
    private String mEnrollId;
    /** 报名项名称 */
    private String mEnrollName;
    /** 报名项类型 */
    private String mEnrollType;
    /** 报名项示例 */
    private String mEnrollExample;

    /**
     * All four fields start as null until the setters or a parcel fill them.
     */
    public TRLiveSignUpInfo() {

    }

    public String getEnrollId() {
        return mEnrollId;
    }

    public void setEnrollId(String mEnrollId) {
        this.mEnrollId = mEnrollId;
    }

    public String getEnrollName() {
        return mEnrollName;
    }

    public void setEnrollName(String mEnrollName) {
        this.mEnrollName = mEnrollName;
    }

    public String getEnrollType() {
        return mEnrollType;
    }

    public void setEnrollType(String mEnrollType) {
        this.mEnrollType = mEnrollType;
    }

    public String getEnrollExample() {
        return mEnrollExample;
    }

    public void setEnrollExample(String mEnrollExample) {
        this.mEnrollExample = mEnrollExample;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor and readFromParcel read the four strings back in this exact
        // order, so the three methods must change together.
        dest.writeString(this.mEnrollId);
        dest.writeString(this.mEnrollName);
        dest.writeString(this.mEnrollType);
        dest.writeString(this.mEnrollExample);
    }

    /**
     * Replaces all four fields of an existing instance with values read from the parcel.
     */
    public void readFromParcel(Parcel source) {
        this.mEnrollId = source.readString();
        this.mEnrollName = source.readString();
        this.mEnrollType = source.readString();
        this.mEnrollExample = source.readString();
    }

    protected TRLiveSignUpInfo(Parcel in) {
        this.mEnrollId = in.readString();
        this.mEnrollName = in.readString();
        this.mEnrollType = in.readString();
        this.mEnrollExample = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, through the protected constructor.
     */
    public static final Creator<TRLiveSignUpInfo> CREATOR = new Creator<TRLiveSignUpInfo>() {
        @Override
        public TRLiveSignUpInfo createFromParcel(Parcel source) {
            return new TRLiveSignUpInfo(source);
        }

        @Override
        public TRLiveSignUpInfo[] newArray(int size) {
            return new TRLiveSignUpInfo[size];
        }
    };
}
