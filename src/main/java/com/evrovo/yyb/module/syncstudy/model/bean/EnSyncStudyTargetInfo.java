/*
 * Pairs a target string with an int sort key and passes them through Parcel. writeToParcel writes
 * the string and then the int, and the protected Parcel constructor, called by CREATOR, reads them
 * back in that same order.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnSyncStudyTargetInfo implements Parcelable {

    private String mTarget;

    private int mSort;


    public EnSyncStudyTargetInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTarget);
        dest.writeInt(this.mSort);
    }

    /**
     * The order must mirror writeToParcel; a target written as null reads back as null.
     */
    protected EnSyncStudyTargetInfo(Parcel in) {
        this.mTarget = in.readString();
        this.mSort = in.readInt();
    }

    public static final Creator<EnSyncStudyTargetInfo> CREATOR = new Creator<EnSyncStudyTargetInfo>() {
        @Override
        public EnSyncStudyTargetInfo createFromParcel(Parcel source) {
            return new EnSyncStudyTargetInfo(source);
        }

        @Override
        public EnSyncStudyTargetInfo[] newArray(int size) {
            return new EnSyncStudyTargetInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSort() {
        return mSort;
    }

    public String getTarget() {
        return mTarget;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setTarget(String target) {
        mTarget = target;
    }
}
