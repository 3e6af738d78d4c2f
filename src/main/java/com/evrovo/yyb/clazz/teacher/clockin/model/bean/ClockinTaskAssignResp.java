/*
 * Holds a clock-in task assignment result (id, name, content, planned day count, publish and end
 * times, and class name) and parcels it as six strings plus one int. writeToParcel and the Parcel
 * constructor walk the seven values in declaration order, with the int fourth. The reader takes
 * values by position, so adding a field means adding it at the same spot in both methods.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockinTaskAssignResp implements Parcelable {

    private String mId;
    private String mName;
    private String mContent;
    /**
     * This is the only int field and is parcelled with writeInt. The other six fields are strings
     * that may be null, which writeString and readString carry through unchanged.
     */
    private int mPlanDay;
    private String mPublishTime;
    private String mEndTime;
    private String mClazzName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getPlanDay() {
        return mPlanDay;
    }

    public void setPlanDay(int planDay) {
        mPlanDay = planDay;
    }

    public String getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(String publishTime) {
        mPublishTime = publishTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public void setClazzName(String clazzName) {
        mClazzName = clazzName;
    }

    public ClockinTaskAssignResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getId());
        dest.writeString(this.getName());
        dest.writeString(this.getContent());
        // This is the fourth value. readInt must sit at the same position in the constructor, or
        // every later string is misread.
        dest.writeInt(this.getPlanDay());
        dest.writeString(this.getPublishTime());
        dest.writeString(this.getEndTime());
        dest.writeString(this.getClazzName());
    }

    protected ClockinTaskAssignResp(Parcel in) {
        this.setId(in.readString());
        this.setName(in.readString());
        this.setContent(in.readString());
        this.setPlanDay(in.readInt());
        this.setPublishTime(in.readString());
        this.setEndTime(in.readString());
        this.setClazzName(in.readString());
    }

    /**
     * Parcel recreates instances through this required public static field, and newArray supplies
     * typed arrays.
     */
    public static final Parcelable.Creator<ClockinTaskAssignResp> CREATOR = new Parcelable.Creator<ClockinTaskAssignResp>() {
        @Override
        public ClockinTaskAssignResp createFromParcel(Parcel source) {
            return new ClockinTaskAssignResp(source);
        }

        @Override
        public ClockinTaskAssignResp[] newArray(int size) {
            return new ClockinTaskAssignResp[size];
        }
    };
}
