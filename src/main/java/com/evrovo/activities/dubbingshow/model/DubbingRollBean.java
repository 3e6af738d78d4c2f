/*
 * Holds msg, info and num values and parcels them as two strings followed by an int.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 这是我的配音界面的滚动bean
 */
public class DubbingRollBean implements Parcelable {

    /**
     * msg is read before info, matching writeToParcel. The fields are declared in a different
     * order, which does not matter: only the read and write sequences must agree.
     */
    protected DubbingRollBean(Parcel in) {
        msg = in.readString();
        info = in.readString();
        num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(info);
        dest.writeInt(num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DubbingRollBean(){

    }

    public static final Creator<DubbingRollBean> CREATOR = new Creator<DubbingRollBean>() {
        @Override
        public DubbingRollBean createFromParcel(Parcel in) {
            return new DubbingRollBean(in);
        }

        @Override
        public DubbingRollBean[] newArray(int size) {
            return new DubbingRollBean[size];
        }
    };

    public String getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public int getNum() {
        return num;
    }
    public void setInfo(String info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * num stays 0 when it is never set.
     */
    public void setNum(int num) {
        this.num = num;
    }

    private String info;
    private String msg;
    private int num;


}
