/*
 * Holds a home screen's id, a free count kept as text, and three lists: study targets, integrated
 * modules and special modules. The last two lists hold EnSyncStudyModuleInfo. On a Parcel round
 * trip, each list is written as a typed list and rebuilt through its element type's CREATOR.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EnSyncStudyHomeInfo implements Parcelable {

    private String mId;
    private String mFreeCount;
    private List<EnSyncStudyModuleInfo> mSpecialModules;
    private List<EnSyncStudyModuleInfo> mIntgModules;
    private List<EnSyncStudyTargetInfo> mStudyTargets;

    public EnSyncStudyHomeInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, free count, targets, integrated modules, special modules, which
        // differs from the field declaration order. The constructor must read in exactly this
        // order, or the lists would be rebuilt with the wrong element CREATOR.
        dest.writeString(this.mId);
        dest.writeString(this.mFreeCount);
        dest.writeTypedList(this.mStudyTargets);
        dest.writeTypedList(this.mIntgModules);
        dest.writeTypedList(this.mSpecialModules);
    }

    protected EnSyncStudyHomeInfo(Parcel in) {
        this.mId = in.readString();
        this.mFreeCount = in.readString();
        // createTypedArrayList returns null for a list written as null and a new ArrayList
        // otherwise, so unparceled lists are not the instances that were written.
        this.mStudyTargets = in.createTypedArrayList(EnSyncStudyTargetInfo.CREATOR);
        this.mIntgModules = in.createTypedArrayList(EnSyncStudyModuleInfo.CREATOR);
        this.mSpecialModules = in.createTypedArrayList(EnSyncStudyModuleInfo.CREATOR);
    }

    public static final Creator<EnSyncStudyHomeInfo> CREATOR = new Creator<EnSyncStudyHomeInfo>() {
        @Override
        public EnSyncStudyHomeInfo createFromParcel(Parcel source) {
            return new EnSyncStudyHomeInfo(source);
        }

        @Override
        public EnSyncStudyHomeInfo[] newArray(int size) {
            return new EnSyncStudyHomeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The free count is a string here, whereas EnSyncStudyModuleInfo stores its free count as an
     * int.
     */
    public String getFreeCount() {
        return mFreeCount;
    }

    public String getId() {
        return mId;
    }

    public List<EnSyncStudyModuleInfo> getIntgModules() {
        return mIntgModules;
    }

    public List<EnSyncStudyModuleInfo> getSpecialModules() {
        return mSpecialModules;
    }

    public List<EnSyncStudyTargetInfo> getStudyTargets() {
        return mStudyTargets;
    }

    public void setFreeCount(String freeCount) {
        this.mFreeCount = freeCount;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setIntgModules(List<EnSyncStudyModuleInfo> mIntgModules) {
        this.mIntgModules = mIntgModules;
    }

    public void setSpecialModules(List<EnSyncStudyModuleInfo> specialModules) {
        this.mSpecialModules = specialModules;
    }

    public void setStudyTargets(List<EnSyncStudyTargetInfo> studyTargets) {
        this.mStudyTargets = studyTargets;
    }
}
