/*
 * Carries a submit flag and a list of DubbingShowSubmitBean entries as a Parcelable, with fastjson
 * mapping the flag by an explicit name.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DubbingInfoItem implements Parcelable {

    /**
     * Defaults to true, so an object built by the no-argument constructor, or from JSON without
     * this key, counts as submitted. The annotation pins the JSON key to isSubmit, which the
     * accessor isSubmit() alone would turn into submit.
     */
    @JSONField(name = "isSubmit")
    private boolean isSubmit = true;

    private List<DubbingShowSubmitBean> dubbingInfo;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as byte 1 or 0, and the constructor treats any non-zero byte as true.
        // The list follows it, and the constructor must read in this same order.
        dest.writeByte(this.isSubmit ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.dubbingInfo);
    }

    public DubbingInfoItem() {
    }

    protected DubbingInfoItem(Parcel in) {
        this.isSubmit = in.readByte() != 0;
        this.dubbingInfo = in.createTypedArrayList(DubbingShowSubmitBean.CREATOR);
    }

    public static final Parcelable.Creator<DubbingInfoItem> CREATOR = new Parcelable.Creator<DubbingInfoItem>() {
        @Override
        public DubbingInfoItem createFromParcel(Parcel source) {
            return new DubbingInfoItem(source);
        }

        @Override
        public DubbingInfoItem[] newArray(int size) {
            return new DubbingInfoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    public List<DubbingShowSubmitBean> getDubbingInfo() {
        return dubbingInfo;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setDubbingInfo(List<DubbingShowSubmitBean> dubbingInfo) {
        this.dubbingInfo = dubbingInfo;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }
}
