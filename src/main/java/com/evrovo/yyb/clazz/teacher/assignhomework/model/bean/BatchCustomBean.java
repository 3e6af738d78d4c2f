/*
 * Holds a list of string ids and passes it between Android components as a Parcelable. Its only
 * state is that list, which is written and read as one string list.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BatchCustomBean implements Parcelable {


    private List<String> ids;

    public BatchCustomBean() {
    }



    /**
     * Rebuilds the bean from a parcel made by writeToParcel. A null list written there comes back
     * as null, not as an empty list.
     */
    protected BatchCustomBean(Parcel in) {
        ids = in.createStringArrayList();
    }

    public static final Creator<BatchCustomBean> CREATOR = new Creator<BatchCustomBean>() {
        @Override
        public BatchCustomBean createFromParcel(Parcel in) {
            return new BatchCustomBean(in);
        }

        @Override
        public BatchCustomBean[] newArray(int size) {
            return new BatchCustomBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(ids);
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
