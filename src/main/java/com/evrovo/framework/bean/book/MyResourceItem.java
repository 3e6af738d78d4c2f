/*
 * Carries one owned resource record through Android Parcels: ids, dates kept as strings, pay and
 * resource type codes, name, image and detail id. writeToParcel writes the fourteen fields in
 * declaration order. The protected constructor, called by CREATOR, reads them back in that same
 * order, so adding, removing or moving a field must change both. setResourceImage is the only
 * setter that alters its input, storing the result of Common.getBookImgUrl.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class MyResourceItem implements Parcelable {
    @SuppressWarnings("WeakerAccess")
    private String id;
    @SuppressWarnings("WeakerAccess")
    private String createDate;

    @SuppressWarnings("WeakerAccess")
    private String updateDate;
    @SuppressWarnings("WeakerAccess")
    private String resourceId;
    @SuppressWarnings("WeakerAccess")
    private String puserId;

    @SuppressWarnings("WeakerAccess")
    private String buyDate;
    @SuppressWarnings("WeakerAccess")
    private String overDate;

    /**
     * payType and resourceType are int codes that this class stores without interpreting; both
     * default to 0.
     */
    @SuppressWarnings("WeakerAccess")
    private int payType;

    @SuppressWarnings("WeakerAccess")
    private int resourceType;
    @SuppressWarnings("WeakerAccess")
    private String moduleId;

    @SuppressWarnings("WeakerAccess")
    private String resourceName;
    private String resourceImage;
    private String resourceDetailId;
    /**
     * mNewVn is parcelled last, after resourceDetailId, and is exposed through getNewVn and
     * setNewVn.
     */
    private String mNewVn;

    /**
     * Stores Common.getBookImgUrl(resourceImage) rather than the raw value. The parcel constructor
     * assigns resourceImage directly, so an item read from a parcel keeps the converted string
     * without converting it twice.
     */
    public void setResourceImage(String resourceImage) {
        this.resourceImage = Common.getBookImgUrl(resourceImage);
    }

    public MyResourceItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.resourceId);
        dest.writeString(this.puserId);
        dest.writeString(this.buyDate);
        dest.writeString(this.overDate);
        // The two ints sit between strings. Reading them with readInt at the same positions in the
        // constructor keeps the strings that follow aligned.
        dest.writeInt(this.payType);
        dest.writeInt(this.resourceType);
        dest.writeString(this.moduleId);
        dest.writeString(this.resourceName);
        dest.writeString(this.resourceImage);
        dest.writeString(this.resourceDetailId);
        dest.writeString(this.mNewVn);
    }

    /**
     * Used by CREATOR. It reads every field in writeToParcel's order and stores resourceImage
     * exactly as read, not through setResourceImage.
     */
    protected MyResourceItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.resourceId = in.readString();
        this.puserId = in.readString();
        this.buyDate = in.readString();
        this.overDate = in.readString();
        this.payType = in.readInt();
        this.resourceType = in.readInt();
        this.moduleId = in.readString();
        this.resourceName = in.readString();
        this.resourceImage = in.readString();
        this.resourceDetailId = in.readString();
        this.mNewVn = in.readString();
    }

    /**
     * Static creator that the framework uses to rebuild single items and to allocate typed arrays
     * of them.
     */
    public static final Creator<MyResourceItem> CREATOR = new Creator<MyResourceItem>() {
        @Override
        public MyResourceItem createFromParcel(Parcel source) {
            return new MyResourceItem(source);
        }

        @Override
        public MyResourceItem[] newArray(int size) {
            return new MyResourceItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors or other special objects are among the written
        // fields.
        return 0;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getNewVn() {
        return mNewVn;
    }

    public String getOverDate() {
        return overDate;
    }

    public int getPayType() {
        return payType;
    }

    public String getPuserId() {
        return puserId;
    }

    public String getResourceDetailId() {
        return resourceDetailId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceImage() {
        return resourceImage;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setNewVn(String newVn) {
        mNewVn = newVn;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public void setResourceDetailId(String resourceDetailId) {
        this.resourceDetailId = resourceDetailId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
