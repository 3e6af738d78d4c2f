/*
 * Bundles three lists so they can be passed between Android components: a roster list and a
 * non-roster list of ClazzStudentInfo, plus a list of names. writeToParcel and the Parcel
 * constructor must handle the lists in the same order. If the order changes on one side only, the
 * lists are read into the wrong fields. A null list is written as a -1 length and read back as
 * null, so nulls survive the round trip.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClazzRosterResp implements Parcelable {
    private List<ClazzStudentInfo> mRoster;
    private List<ClazzStudentInfo> mNoRoster;
    private List<String> mNoJoinNames;

    public ClazzRosterResp(){}

    public List<ClazzStudentInfo> getNoRoster() {
        return mNoRoster;
    }

    public List<String> getNoJoinNames() {
        return mNoJoinNames;
    }

    public List<ClazzStudentInfo> getRoster() {
        return mRoster;
    }

    public void setNoJoinNames(List<String> mNoJoinNames) {
        this.mNoJoinNames = mNoJoinNames;
    }

    public void setNoRoster(List<ClazzStudentInfo> mNoRoster) {
        this.mNoRoster = mNoRoster;
    }

    public void setRoster(List<ClazzStudentInfo> mRoster) {
        this.mRoster = mRoster;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is roster, no-roster, names; the Parcel constructor reads in exactly this
        // sequence.
        dest.writeTypedList(mRoster);
        dest.writeTypedList(mNoRoster);
        dest.writeStringList(mNoJoinNames);
    }

    protected ClazzRosterResp(Parcel in) {
        // Each element is rebuilt through ClazzStudentInfo.CREATOR into a new ArrayList, so the
        // read lists are separate objects from the written ones.
        this.mRoster = in.createTypedArrayList(ClazzStudentInfo.CREATOR);
        this.mNoRoster = in.createTypedArrayList(ClazzStudentInfo.CREATOR);
        this.mNoJoinNames = in.createStringArrayList();
    }

    /**
     * Used by Parcel and Intent extras to rebuild instances and arrays of this type.
     */
    public static final Parcelable.Creator<ClazzRosterResp> CREATOR = new Parcelable.Creator<ClazzRosterResp>() {
        @Override
        public ClazzRosterResp createFromParcel(Parcel source) {
            return new ClazzRosterResp(source);
        }

        @Override
        public ClazzRosterResp[] newArray(int size) {
            return new ClazzRosterResp[size];
        }
    };
}
