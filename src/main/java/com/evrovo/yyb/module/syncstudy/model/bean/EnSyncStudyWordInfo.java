/*
 * Holds one word's name and release-state string and parcels them as two strings, name first. The
 * Parcel constructor reads them back in that order, and CREATOR calls it; EnSyncStudyUnitMapInfo
 * uses that CREATOR to rebuild its word list.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnSyncStudyWordInfo implements Parcelable {

    private String mName;

    /**
     * Kept as free text; nothing here limits which values it may take.
     */
    private String mReleaseState;


    public EnSyncStudyWordInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mReleaseState);
    }

    /**
     * Both fields are strings, so swapping these two reads would swap name and state without any
     * error.
     */
    protected EnSyncStudyWordInfo(Parcel in) {
        this.mName = in.readString();
        this.mReleaseState = in.readString();
    }

    public static final Creator<EnSyncStudyWordInfo> CREATOR = new Creator<EnSyncStudyWordInfo>() {
        @Override
        public EnSyncStudyWordInfo createFromParcel(Parcel source) {
            return new EnSyncStudyWordInfo(source);
        }

        @Override
        public EnSyncStudyWordInfo[] newArray(int size) {
            return new EnSyncStudyWordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return mName;
    }

    public String getReleaseState() {
        return mReleaseState;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setReleaseState(String releaseState) {
        mReleaseState = releaseState;
    }
}
