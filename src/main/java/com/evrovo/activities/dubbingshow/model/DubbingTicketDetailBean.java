/*
 * Keeps one ticket history line and passes it through a Parcel as two ints followed by two
 * strings. The Parcel constructor reads them back in the same order, and CREATOR rebuilds objects
 * for Android.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音券明细：status 为 0 时获得 num 张，否则使用 num 张。
 */
public class DubbingTicketDetailBean implements Parcelable {

    /**
     * Compared against 0 to choose the case. For example, status 0 with num 3 means three gained,
     * and status 2 with num 3 means three used.
     */
    private int status;
    private int num;
    private String createDate;
    private String usedesc;

    public DubbingTicketDetailBean() {
    }

    protected DubbingTicketDetailBean(Parcel in) {
        // Reads status and then num as ints before the two strings, matching writeToParcel.
        status = in.readInt();
        num = in.readInt();
        createDate = in.readString();
        usedesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(num);
        dest.writeString(createDate);
        dest.writeString(usedesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DubbingTicketDetailBean> CREATOR = new Creator<DubbingTicketDetailBean>() {
        @Override
        public DubbingTicketDetailBean createFromParcel(Parcel in) {
            return new DubbingTicketDetailBean(in);
        }

        @Override
        public DubbingTicketDetailBean[] newArray(int size) {
            return new DubbingTicketDetailBean[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUsedesc() {
        return usedesc;
    }

    public void setUsedesc(String usedesc) {
        this.usedesc = usedesc;
    }
}
