/*
 * Groups one unit's id and name with its list of DubbingResourceInfo items and parcels the whole
 * tree. writeToParcel writes the two strings and then the list with writeTypedList, which asks
 * each DubbingResourceInfo to write itself. The Parcel constructor reads them in the same order
 * and rebuilds the list through DubbingResourceInfo.CREATOR.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;

import java.util.List;

public class EnSyncStudyTextDubbingUnitInfo implements Parcelable {

    private String mId;

    private String mName;//单元名称

    private List<DubbingResourceInfo> mDubbingList;


    public EnSyncStudyTextDubbingUnitInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeTypedList(this.mDubbingList);
    }

    protected EnSyncStudyTextDubbingUnitInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        // createTypedArrayList returns a new ArrayList, so the list read back is not the instance
        // that was written. A null list written by writeTypedList reads back as null.
        this.mDubbingList = in.createTypedArrayList(DubbingResourceInfo.CREATOR);
    }

    public static final Creator<EnSyncStudyTextDubbingUnitInfo> CREATOR = new Creator<EnSyncStudyTextDubbingUnitInfo>() {
        @Override
        public EnSyncStudyTextDubbingUnitInfo createFromParcel(Parcel source) {
            return new EnSyncStudyTextDubbingUnitInfo(source);
        }

        @Override
        public EnSyncStudyTextDubbingUnitInfo[] newArray(int size) {
            return new EnSyncStudyTextDubbingUnitInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<DubbingResourceInfo> getDubbingList() {
        return mDubbingList;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setDubbingList(List<DubbingResourceInfo> dubbingList) {
        mDubbingList = dubbingList;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }
}
