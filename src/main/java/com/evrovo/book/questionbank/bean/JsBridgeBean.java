/*
 * Models one bridge message: a bridge name, a callback id and a JsBridgeDataBean payload. It is
 * Parcelable so the message can pass between Android components.
 */
package com.evrovo.book.questionbank.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JsBridgeBean implements Parcelable {
    /**
     * These fields have package access, so other classes in this package can read or set them
     * without the accessors.
     */
    String bridgeName;//方法名，根据名字操作JS
    String callbackId;//回调Id
    JsBridgeDataBean data;//参数


    public JsBridgeBean() {
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JsBridgeDataBean getData() {
        return data;
    }

    public void setBridgeName(String bridgeName) {
        this.bridgeName = bridgeName;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setData(JsBridgeDataBean data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is bridgeName, data, callbackId, which differs from the field
        // declaration order. The constructor reads in this same order.
        dest.writeString(this.bridgeName);
        // writeParcelable records the payload's class name, so a null data comes back as null.
        // Reading it back needs a class loader that can find JsBridgeDataBean.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.callbackId);

    }

    protected JsBridgeBean(Parcel in) {
        this.bridgeName = in.readString();
        this.data = in.readParcelable(JsBridgeDataBean.class.getClassLoader());
        this.callbackId = in.readString();
    }

    public static final Creator<JsBridgeBean> CREATOR = new Creator<JsBridgeBean>() {
        @Override
        public JsBridgeBean createFromParcel(Parcel source) {
            return new JsBridgeBean(source);
        }

        @Override
        public JsBridgeBean[] newArray(int size) {
            return new JsBridgeBean[size];
        }
    };


}
