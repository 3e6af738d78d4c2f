/*
 * Holds one selectable item with an id, name, plan count and recommendation status, and moves it
 * through a Parcel using the same field order on write and read.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SeriesGearBean implements Parcelable {

    private String id;
    private String name;
    private long planNum;
    private String recommendStatus;

    public SeriesGearBean() {
    }

    /**
     * Reads in write order: id, name, the long planNum, recommendStatus, then the selection byte.
     * isSelect is declared further down the class but is still restored here as the last value.
     */
    protected SeriesGearBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        // planNum is a long here, unlike the int planNum of the semester option bean, so it must
        // stay paired with writeLong; reading it with readInt would consume a different width and
        // misalign every later read.
        planNum = in.readLong();
        recommendStatus = in.readString();
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeLong(planNum);
        dest.writeString(recommendStatus);
        // Selection is encoded as 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeriesGearBean> CREATOR = new Creator<SeriesGearBean>() {
        @Override
        public SeriesGearBean createFromParcel(Parcel in) {
            return new SeriesGearBean(in);
        }

        @Override
        public SeriesGearBean[] newArray(int size) {
            return new SeriesGearBean[size];
        }
    };

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPlanNum() {
        return planNum;
    }

    public void setPlanNum(long planNum) {
        this.planNum = planNum;
    }

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }
}
