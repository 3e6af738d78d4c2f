/*
 * Holds an info string and a list of DubbingTicketDetailBean entries and parcels both. The list
 * goes through DubbingTicketDetailBean.CREATOR, so each entry restores itself.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DubbingTicketBean implements Parcelable{

    public DubbingTicketBean(){

    }

    protected DubbingTicketBean(Parcel in) {
        info = in.readString();
        // The list is read after info, as it was written. A list written as null reads back as
        // null, and an empty list reads back as an empty ArrayList, so callers of the getter must
        // handle null.
        dubbingTicketDetailBeanList = in.createTypedArrayList(DubbingTicketDetailBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info);
        dest.writeTypedList(dubbingTicketDetailBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DubbingTicketBean> CREATOR = new Creator<DubbingTicketBean>() {
        @Override
        public DubbingTicketBean createFromParcel(Parcel in) {
            return new DubbingTicketBean(in);
        }

        @Override
        public DubbingTicketBean[] newArray(int size) {
            return new DubbingTicketBean[size];
        }
    };

    public List<DubbingTicketDetailBean> getDubbingTicketDetailBeanList() {
        return dubbingTicketDetailBeanList;
    }

    public String getInfo() {
        return info;
    }

    /**
     * The list reference is kept, not copied, so later changes to the caller's list show through
     * the getter.
     */
    public void setDubbingTicketDetailBeanList(List<DubbingTicketDetailBean> dubbingTicketDetailBeanList) {
        this.dubbingTicketDetailBeanList = dubbingTicketDetailBeanList;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    private String info;
    private List<DubbingTicketDetailBean> dubbingTicketDetailBeanList;


}
