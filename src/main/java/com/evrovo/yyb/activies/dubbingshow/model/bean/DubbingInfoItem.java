/*
 * Wraps the dubbing info returned for a show: a submitted flag and a list of DubbingShowSubmitBean
 * entries. It can be passed through a Parcel, with the list written as a typed list.
 */
package com.evrovo.yyb.activies.dubbingshow.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 配音秀 配音信息
 */

public class DubbingInfoItem implements Parcelable {

    /**
     * Ties the field to the JSON key "isSubmit". When the key is missing, the initializer leaves
     * the flag true.
     */
    @JSONField(name = "isSubmit")
    private boolean isSubmit=true;
    private List<DubbingShowSubmitBean> dubbingInfo;

    public static final Creator<DubbingInfoItem> CREATOR = new Creator<DubbingInfoItem>() {
        @Override
        public DubbingInfoItem createFromParcel(Parcel in) {
            return new DubbingInfoItem(in);
        }

        @Override
        public DubbingInfoItem[] newArray(int size) {
            return new DubbingInfoItem[size];
        }
    };

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public DubbingInfoItem() {

    }

    /**
     * Must mirror writeToParcel: first the flag byte, then the typed list. A null list written by
     * writeTypedList reads back as null.
     */
    protected DubbingInfoItem(Parcel in) {
        isSubmit = in.readByte() != 0;
        dubbingInfo = in.createTypedArrayList(DubbingShowSubmitBean.CREATOR);
    }

    public List<DubbingShowSubmitBean> getDubbingInfo() {
        return dubbingInfo;
    }

    public void setDubbingInfo(List<DubbingShowSubmitBean> dubbingInfo) {
        this.dubbingInfo = dubbingInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSubmit ? 1 : 0));
        dest.writeTypedList(dubbingInfo);
    }
}
