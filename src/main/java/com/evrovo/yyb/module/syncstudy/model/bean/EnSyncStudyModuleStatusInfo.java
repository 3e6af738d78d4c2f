/*
 * Holds the status of one module (an id plus three integer degrees) and carries it between Android
 * components through Parcel. writeToParcel and the Parcel constructor must use the same order: the
 * string id, then the completion, watch and play-progress ints. CREATOR rebuilds instances through
 * that constructor, and the class never checks or limits the int values.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每个模块的状态
 */
public class EnSyncStudyModuleStatusInfo implements Parcelable {

    private String mId;

    private int mCompDegree;//完成度

    private int mWatchDegree;//观看进度

    private int mWatchPlayProg;//播放进度

    public EnSyncStudyModuleStatusInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeInt(this.mCompDegree);
        dest.writeInt(this.mWatchDegree);
        dest.writeInt(this.mWatchPlayProg);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Ints carry no tags in the
     * stream, so swapping two int reads would silently swap the values.
     */
    protected EnSyncStudyModuleStatusInfo(Parcel in) {
        this.mId = in.readString();
        this.mCompDegree = in.readInt();
        this.mWatchDegree = in.readInt();
        this.mWatchPlayProg = in.readInt();
    }

    /**
     * Parcel uses this to rebuild single instances and arrays; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<EnSyncStudyModuleStatusInfo> CREATOR = new Creator<EnSyncStudyModuleStatusInfo>() {
        @Override
        public EnSyncStudyModuleStatusInfo createFromParcel(Parcel source) {
            return new EnSyncStudyModuleStatusInfo(source);
        }

        @Override
        public EnSyncStudyModuleStatusInfo[] newArray(int size) {
            return new EnSyncStudyModuleStatusInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCompDegree() {
        return mCompDegree;
    }

    public String getId() {
        return mId;
    }

    public int getWatchDegree() {
        return mWatchDegree;
    }

    public int getWatchPlayProg() {
        return mWatchPlayProg;
    }

    public void setCompDegree(int compDegree) {
        mCompDegree = compDegree;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setWatchDegree(int watchDegree) {
        mWatchDegree = watchDegree;
    }

    public void setWatchPlayProg(int watchPlayProg) {
        mWatchPlayProg = watchPlayProg;
    }
}
