/*
 * Holds the identifiers of one liked dubbing entry, three strings and an int type, and passes them
 * through a Parcel in one fixed order.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音大赛我喜欢的配音实体
 */

public class DubbingMyLikes implements Parcelable {
    private String id;
    private String dubbingId;
    private int type;
    private String userId;

    /**
     * Reads id, dubbingId, type and userId in the same sequence writeToParcel writes them;
     * reordering either side silently assigns values to the wrong string fields.
     */
    protected DubbingMyLikes(Parcel in) {
        id = in.readString();
        dubbingId = in.readString();
        type = in.readInt();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dubbingId);
        dest.writeInt(type);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<DubbingMyLikes> CREATOR = new Creator<DubbingMyLikes>() {
        @Override
        public DubbingMyLikes createFromParcel(Parcel in) {
            return new DubbingMyLikes(in);
        }

        @Override
        public DubbingMyLikes[] newArray(int size) {
            return new DubbingMyLikes[size];
        }
    };

    public DubbingMyLikes() {
    }


    public String getDubbingId() {
        return dubbingId;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
