/*
 * Holds four string ids (the record's own id, a module unit config id, a user id and a recite id)
 * and moves them through an Android Parcel in that order.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ListreciteuserBean implements Parcelable {

    private String id;
    private String moduleUnitConfigId;
    private String userId;
    private String reciteId;

    public ListreciteuserBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleUnitConfigId() {
        return moduleUnitConfigId;
    }

    public void setModuleUnitConfigId(String moduleUnitConfigId) {
        this.moduleUnitConfigId = moduleUnitConfigId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReciteId() {
        return reciteId;
    }

    public void setReciteId(String reciteId) {
        this.reciteId = reciteId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four are strings, so reordering the write against the read would not fail; the
        // values would just land in the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.moduleUnitConfigId);
        dest.writeString(this.userId);
        dest.writeString(this.reciteId);
    }

    protected ListreciteuserBean(Parcel in) {
        this.id = in.readString();
        this.moduleUnitConfigId = in.readString();
        this.userId = in.readString();
        this.reciteId = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances. createFromParcel delegates to the protected
     * Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<ListreciteuserBean> CREATOR = new Creator<ListreciteuserBean>() {
        @Override
        public ListreciteuserBean createFromParcel(Parcel source) {
            return new ListreciteuserBean(source);
        }

        @Override
        public ListreciteuserBean[] newArray(int size) {
            return new ListreciteuserBean[size];
        }
    };
}
