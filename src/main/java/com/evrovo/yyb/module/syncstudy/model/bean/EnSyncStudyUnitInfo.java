/*
 * Describes one study unit: id, name, two flags and a nested EnSyncStudyUnitMapInfo, all carried
 * through Parcel. The booleans travel as single bytes, 1 for true and 0 for false. The nested map
 * is written with writeParcelable, so it travels with its class name and is rebuilt through its
 * own CREATOR. The expand flag is plain state that callers set and read back.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnSyncStudyUnitInfo implements Parcelable {

    private String mId;

    private String mName;//单元名称

    private boolean isExpand;

    private boolean isFree;

    private EnSyncStudyUnitMapInfo mUnitMapInfo;


    public EnSyncStudyUnitInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mUnitMapInfo, flags);
    }

    protected EnSyncStudyUnitInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        // Any nonzero byte reads as true, so a written 1 gives true and 0 gives false.
        this.isExpand = in.readByte() != 0;
        this.isFree = in.readByte() != 0;
        // The class loader lets Parcel find EnSyncStudyUnitMapInfo from the name that
        // writeParcelable stored; a null map reads back as null.
        this.mUnitMapInfo = in.readParcelable(EnSyncStudyUnitMapInfo.class.getClassLoader());
    }

    public static final Creator<EnSyncStudyUnitInfo> CREATOR = new Creator<EnSyncStudyUnitInfo>() {
        @Override
        public EnSyncStudyUnitInfo createFromParcel(Parcel source) {
            return new EnSyncStudyUnitInfo(source);
        }

        @Override
        public EnSyncStudyUnitInfo[] newArray(int size) {
            return new EnSyncStudyUnitInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public EnSyncStudyUnitMapInfo getUnitMapInfo() {
        return mUnitMapInfo;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setUnitMapInfo(EnSyncStudyUnitMapInfo unitMapInfo) {
        mUnitMapInfo = unitMapInfo;
    }
}
