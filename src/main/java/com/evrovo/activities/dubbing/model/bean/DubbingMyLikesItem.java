/*
 * Describes one liked record with its identifiers, two date strings, a type string and a disable
 * flag, and makes it Parcelable. The Parcel constructor and writeToParcel handle the nine fields
 * in declaration order, with the boolean carried as a single byte because it is written with
 * writeByte rather than as a typed boolean. Setters and getters assign and return fields with no
 * checks or conversions.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音大赛我喜欢的实体配音
 */

public class DubbingMyLikesItem implements Parcelable {
    private String id;
    private String createDate;
    private String updateDate;
    private String statisticsId;
    private String type;
    /**
     * Parcelled as one byte between type and activityId; see the read and write below.
     */
    private boolean disable;
    private String activityId;
    private String divisionId;
    private String userId;



    /**
     * Reads the fields in declaration order, matching writeToParcel exactly; any new field must be
     * added at the same spot in both methods.
     */
    protected DubbingMyLikesItem(Parcel in) {
        id = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        statisticsId = in.readString();
        type = in.readString();
        // Any nonzero byte reads as true, so a stray value other than 0 or 1 still yields true
        // rather than an error.
        disable = in.readByte() != 0;
        activityId = in.readString();
        divisionId = in.readString();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(statisticsId);
        dest.writeString(type);
        // Writes 1 for true and 0 for false, the pair the constructor decodes.
        dest.writeByte((byte) (disable ? 1 : 0));
        dest.writeString(activityId);
        dest.writeString(divisionId);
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
    public static final Creator<DubbingMyLikesItem> CREATOR = new Creator<DubbingMyLikesItem>() {
        @Override
        public DubbingMyLikesItem createFromParcel(Parcel in) {
            return new DubbingMyLikesItem(in);
        }

        @Override
        public DubbingMyLikesItem[] newArray(int size) {
            return new DubbingMyLikesItem[size];
        }
    };

    public DubbingMyLikesItem() {
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public String getId() {
        return id;
    }

    public String getStatisticsId() {
        return statisticsId;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
