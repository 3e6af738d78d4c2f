/*
 * Parcelable carrier for one bridge call: a bridge name, a nested JsBridgeDataBean payload and a
 * callback id. writeToParcel and the protected Parcel constructor must handle the three fields in
 * the same order, bridgeName then data then callbackId, or unparcelling assigns values to the
 * wrong fields.
 */
package com.evrovo.yyb.webpager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JsBridgeBean implements Parcelable {

    String bridgeName;
    JsBridgeDataBean data;
    String callbackId;


    public JsBridgeBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bridgeName);
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.callbackId);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. The nested bean is rebuilt with
     * JsBridgeDataBean's own class loader so its CREATOR can be found.
     */
    protected JsBridgeBean(Parcel in) {
        this.bridgeName = in.readString();
        this.data = in.readParcelable(JsBridgeDataBean.class.getClassLoader());
        this.callbackId = in.readString();
    }

    /**
     * Required by Parcelable: the platform uses this field to rebuild instances and arrays from a
     * Parcel.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }


    public String getBridgeName() {
        return bridgeName;
    }

    public void setBridgeName(String bridgeName) {
        this.bridgeName = bridgeName;
    }

    public JsBridgeDataBean getData() {
        return data;
    }

    public void setData(JsBridgeDataBean data) {
        this.data = data;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
