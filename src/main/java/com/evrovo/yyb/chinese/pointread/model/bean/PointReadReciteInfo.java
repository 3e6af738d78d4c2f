/*
 * Groups an id, one audio path with its time value, and a list of paragraph entries. They are
 * parcelled as id, path, time, then the typed paragraph list. The Parcel constructor and
 * readFromParcel read in the same order, and list elements are rebuilt through
 * PointReadParagraphInfo.CREATOR.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 整首课文朗读info
 *
 */
public class PointReadReciteInfo implements Parcelable {

    private String id;
    private String unitAudioPath;
    /**
     * An int paired with unitAudioPath. Its unit is not fixed here, and an unset value reads back
     * as 0.
     */
    private int unitAudioTime;
    private List<PointReadParagraphInfo> list;

    public PointReadReciteInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnitAudioPath() {
        return unitAudioPath;
    }

    public void setUnitAudioPath(String unitAudioPath) {
        this.unitAudioPath = unitAudioPath;
    }

    public int getUnitAudioTime() {
        return unitAudioTime;
    }

    public void setUnitAudioTime(int unitAudioTime) {
        this.unitAudioTime = unitAudioTime;
    }

    public List<PointReadParagraphInfo> getList() {
        return list;
    }

    public void setList(List<PointReadParagraphInfo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.unitAudioPath);
        dest.writeInt(this.unitAudioTime);
        // A null list is written as a -1 marker and reads back as null, so callers of getList must
        // allow for null.
        dest.writeTypedList(this.list);
    }

    /**
     * Overwrites every field of this instance; the reads match writeToParcel's order one for one.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.unitAudioPath = source.readString();
        this.unitAudioTime = source.readInt();
        this.list = source.createTypedArrayList(PointReadParagraphInfo.CREATOR);
    }

    protected PointReadReciteInfo(Parcel in) {
        this.id = in.readString();
        this.unitAudioPath = in.readString();
        this.unitAudioTime = in.readInt();
        this.list = in.createTypedArrayList(PointReadParagraphInfo.CREATOR);
    }

    public static final Parcelable.Creator<PointReadReciteInfo> CREATOR = new Parcelable.Creator<PointReadReciteInfo>() {
        @Override
        public PointReadReciteInfo createFromParcel(Parcel source) {
            return new PointReadReciteInfo(source);
        }

        @Override
        public PointReadReciteInfo[] newArray(int size) {
            return new PointReadReciteInfo[size];
        }
    };
}
