/*
 * Bundles six fields, four strings and two long values, so they can be passed between Android
 * components through a Parcel. writeToParcel emits id, createDate, updateDate, puserId, entryId
 * and expModuleId in that sequence, and the protected constructor reads them back in exactly the
 * same sequence. CREATOR exposes that constructor to the platform, and the remaining methods only
 * read and assign fields.
 */
package com.evrovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectQueryBean implements Parcelable {

    private String id;
    private long createDate;
    private long updateDate;
    private String puserId;
    private String entryId;
    private String expModuleId;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // The two dates go as longs between the first string and the last three strings.
        // Reordering a write here without the matching read in the constructor would shift every
        // later field.
        dest.writeLong(this.createDate);
        dest.writeLong(this.updateDate);
        dest.writeString(this.puserId);
        dest.writeString(this.entryId);
        dest.writeString(this.expModuleId);
    }

    public CollectQueryBean() {
    }

    protected CollectQueryBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readLong();
        this.updateDate = in.readLong();
        this.puserId = in.readString();
        this.entryId = in.readString();
        this.expModuleId = in.readString();
    }

    /**
     * Called by the platform when unparceling. newArray only allocates an empty array of the
     * requested size, for reading typed arrays.
     */
    public static final Parcelable.Creator<CollectQueryBean> CREATOR = new Parcelable.Creator<CollectQueryBean>() {
        @Override
        public CollectQueryBean createFromParcel(Parcel source) {
            return new CollectQueryBean(source);
        }

        @Override
        public CollectQueryBean[] newArray(int size) {
            return new CollectQueryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getExpModuleId() {
        return expModuleId;
    }

    public String getId() {
        return id;
    }

    public String getPuserId() {
        return puserId;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setExpModuleId(String expModuleId) {
        this.expModuleId = expModuleId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }
}
