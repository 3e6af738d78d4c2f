/*
 * Pairs three string fields with a nested WordDetailBean and moves the whole record through a
 * Parcel. The strings are written first and the nested object last, and the constructor reads them
 * in the same order.
 */
package com.evrovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.WordDetailBean;

public class CollectWordBean implements Parcelable {

    private String id;
    private String expModuleId;
    private String type;
    private WordDetailBean obj;

    public CollectWordBean() {
    }

    protected CollectWordBean(Parcel in) {
        this.id = in.readString();
        this.expModuleId = in.readString();
        this.type = in.readString();
        // The WordDetailBean class loader lets the Parcel find that type's CREATOR. A null obj
        // written by writeParcelable comes back as null here.
        this.obj = in.readParcelable(WordDetailBean.class.getClassLoader());
    }

    public static final Creator<CollectWordBean> CREATOR = new Creator<CollectWordBean>() {
        @Override
        public CollectWordBean createFromParcel(Parcel in) {
            return new CollectWordBean(in);
        }

        @Override
        public CollectWordBean[] newArray(int size) {
            return new CollectWordBean[size];
        }
    };

    public String getExpModuleId() {
        return expModuleId;
    }

    public String getId() {
        return id;
    }

    public WordDetailBean getObj() {
        return obj;
    }

    public String getType() {
        return type;
    }

    public void setExpModuleId(String expModuleId) {
        this.expModuleId = expModuleId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObj(WordDetailBean obj) {
        this.obj = obj;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.expModuleId);
        dest.writeString(this.type);
        // Passing flags on carries the outer call's write flags through to the nested object.
        dest.writeParcelable(this.obj, flags);
    }
}
