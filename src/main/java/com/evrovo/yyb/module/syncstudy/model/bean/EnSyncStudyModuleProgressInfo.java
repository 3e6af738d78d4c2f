/*
 * Holds a user's study progress: a completion date as text, a completion degree, a remark, an
 * award status and a list of per-module entries. EnSyncStudySpecialResFragment scans that list for
 * the first entry labelled "kouyuxunlian" and later reads that entry's remark to build an answer
 * id. The object can be written to and rebuilt from a Parcel.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EnSyncStudyModuleProgressInfo implements Parcelable {

    private String mCompDatestr;
    /**
     * Stored as an int, whereas EnSyncStudyModuleInfo keeps its completion degree as a string.
     */
    private int mCompDegree;
    private String mRemark;
    private String mAwardStatus;
    private List<EnSyncStudyModuleInfo> mUserModuleList;

    public EnSyncStudyModuleProgressInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The degree is written before the date string even though the date is declared first.
        // What matters is that the constructor reads in this same order, not the declaration
        // order.
        dest.writeInt(this.mCompDegree);
        dest.writeString(this.mCompDatestr);
        dest.writeString(this.mRemark);
        dest.writeString(this.mAwardStatus);
        dest.writeTypedList(this.mUserModuleList);
    }

    protected EnSyncStudyModuleProgressInfo(Parcel in) {
        this.mCompDegree = in.readInt();
        this.mCompDatestr = in.readString();
        this.mRemark = in.readString();
        this.mAwardStatus = in.readString();
        // Each entry is rebuilt with EnSyncStudyModuleInfo.CREATOR, and a list written as null
        // reads back as null.
        this.mUserModuleList = in.createTypedArrayList(EnSyncStudyModuleInfo.CREATOR);
    }

    public static final Creator<EnSyncStudyModuleProgressInfo> CREATOR = new Creator<EnSyncStudyModuleProgressInfo>() {
        @Override
        public EnSyncStudyModuleProgressInfo createFromParcel(Parcel source) {
            return new EnSyncStudyModuleProgressInfo(source);
        }

        @Override
        public EnSyncStudyModuleProgressInfo[] newArray(int size) {
            return new EnSyncStudyModuleProgressInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAwardStatus() {
        return mAwardStatus;
    }

    public String getCompDatestr() {
        return mCompDatestr;
    }

    public int getCompDegree() {
        return mCompDegree;
    }

    public String getRemark() {
        return mRemark;
    }

    public List<EnSyncStudyModuleInfo> getUserModuleList() {
        return mUserModuleList;
    }

    public void setAwardStatus(String awardStatus) {
        this.mAwardStatus = awardStatus;
    }

    public void setCompDatestr(String compDatestr) {
        this.mCompDatestr = compDatestr;
    }

    public void setCompDegree(int compDegree) {
        this.mCompDegree = compDegree;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public void setUserModuleList(List<EnSyncStudyModuleInfo> userModuleList) {
        this.mUserModuleList = userModuleList;
    }
}
