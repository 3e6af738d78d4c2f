/*
 * Carries a profile text plus a chapter unit id and name, and passes through an Android Parcel as
 * three strings.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnSyncStudyGuideInfo implements Parcelable {

    private String mProfile;
    private String mChapterUnitId;
    private String mChapterUnitName;

    public EnSyncStudyGuideInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in this order, and the Parcel constructor reads them back
        // in the same order. A new field must be added at the same position in both.
        dest.writeString(this.mProfile);
        dest.writeString(this.mChapterUnitId);
        dest.writeString(this.mChapterUnitName);
    }

    protected EnSyncStudyGuideInfo(Parcel in) {
        this.mProfile = in.readString();
        this.mChapterUnitId = in.readString();
        this.mChapterUnitName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, for example when the object travels
     * inside an Intent or Bundle.
     */
    public static final Creator<EnSyncStudyGuideInfo> CREATOR = new Creator<EnSyncStudyGuideInfo>() {
        @Override
        public EnSyncStudyGuideInfo createFromParcel(Parcel source) {
            return new EnSyncStudyGuideInfo(source);
        }

        @Override
        public EnSyncStudyGuideInfo[] newArray(int size) {
            return new EnSyncStudyGuideInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    public String getChapterUnitId() {
        return mChapterUnitId;
    }

    public String getChapterUnitName() {
        return mChapterUnitName;
    }

    public String getProfile() {
        return mProfile;
    }

    public void setChapterUnitId(String chapterUnitId) {
        this.mChapterUnitId = chapterUnitId;
    }

    public void setChapterUnitName(String chapterUnitName) {
        this.mChapterUnitName = chapterUnitName;
    }

    public void setProfile(String profile) {
        this.mProfile = profile;
    }
}
