/*
 * Records one study-progress entry, made up of two ids, an int, a type String and a long, and
 * moves it across Parcels. TCPhonicsCourseStudyInfo writes and reads lists of these entries
 * through this class's writeToParcel and CREATOR. The paired write and read methods must keep the
 * same five-field order, and the remaining members are unchecked accessors.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:自然拼读课程学习进度实体类
 */
public class TCPhonicsCourseStudyProgressInfo implements Parcelable {

    private String mId;
    private int mCompleteSpeed;
    private String mManageId;
    private String mCompleteType;
    /**
     * A long needs writeLong and readLong as a pair; mixing it with an int method would misalign
     * everything after it.
     */
    private long mCompleteTimeLong;

    /**
     * Leaves the Strings null and the numbers zero.
     */
    public TCPhonicsCourseStudyProgressInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeInt(this.mCompleteSpeed);
        dest.writeString(this.mManageId);
        dest.writeString(this.mCompleteType);
        dest.writeLong(this.mCompleteTimeLong);
    }

    /**
     * Reads in the same order as writeToParcel.
     */
    protected TCPhonicsCourseStudyProgressInfo(Parcel in) {
        this.mId = in.readString();
        this.mCompleteSpeed = in.readInt();
        this.mManageId = in.readString();
        this.mCompleteType = in.readString();
        this.mCompleteTimeLong = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by createTypedArrayList to rebuild each element of a progress list.
     */
    public static final Creator<TCPhonicsCourseStudyProgressInfo> CREATOR = new Creator<TCPhonicsCourseStudyProgressInfo>() {
        @Override
        public TCPhonicsCourseStudyProgressInfo createFromParcel(Parcel source) {
            return new TCPhonicsCourseStudyProgressInfo(source);
        }

        @Override
        public TCPhonicsCourseStudyProgressInfo[] newArray(int size) {
            return new TCPhonicsCourseStudyProgressInfo[size];
        }
    };

    public int getCompleteSpeed() {
        return mCompleteSpeed;
    }

    public long getCompleteTimeLong() {
        return mCompleteTimeLong;
    }

    public String getCompleteType() {
        return mCompleteType;
    }

    public String getId() {
        return mId;
    }

    public String getManageId() {
        return mManageId;
    }

    /**
     * Accepts any int value, with no range check.
     */
    public void setCompleteSpeed(int completeSpeed) {
        mCompleteSpeed = completeSpeed;
    }

    public void setCompleteTimeLong(long completeTimeLong) {
        mCompleteTimeLong = completeTimeLong;
    }

    public void setCompleteType(String completeType) {
        mCompleteType = completeType;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setManageId(String manageId) {
        mManageId = manageId;
    }
}
