/*
 * Holds one resource entry with its dates, owner, pay and resource type, and the resource name,
 * image and buy date, and can be passed between Android components as a Parcelable. Fields are
 * filled through setters or rebuilt from a Parcel. writeToParcel and the Parcel constructor must
 * handle the twelve fields in the same order. The image path is resolved when set through its
 * setter, but the Parcel constructor assigns it directly.
 */
package com.evrovo.yyb.main.book.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.AudioPathResolver;

public class BookPermissionItem implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String resourceId;
    private String puserId;
    private String overDate;
    private int payType;
    private int resourceType;
    private String moduleId;

    private String resourceName;
    private String resourceImage;
    private String buyDate;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceImage() {
        return resourceImage;
    }

    public void setResourceImage(String resourceImage) {
        // The stored value is whatever AudioPathResolver.resolvePath returns for the input, so
        // getResourceImage may differ from what was passed in. The Parcel constructor bypasses
        // this setter, so a value read back from a Parcel is not resolved a second time.
        this.resourceImage = AudioPathResolver.resolvePath(resourceImage);

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getPuserId() {
        return puserId;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors, only strings and ints.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The constructor below reads the same sequence:
        // six strings, two ints, then four strings. Adding, removing or reordering a field on one
        // side only would shift every later value, for example reading a string where payType's
        // int was written.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.resourceId);
        dest.writeString(this.puserId);
        dest.writeString(this.overDate);
        dest.writeInt(this.payType);
        dest.writeInt(this.resourceType);
        dest.writeString(this.moduleId);
        dest.writeString(this.resourceName);
        dest.writeString(this.resourceImage);
        dest.writeString(this.buyDate);
    }

    public BookPermissionItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A null string written there
     * comes back as null here.
     */
    protected BookPermissionItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.resourceId = in.readString();
        this.puserId = in.readString();
        this.overDate = in.readString();
        this.payType = in.readInt();
        this.resourceType = in.readInt();
        this.moduleId = in.readString();
        this.resourceName = in.readString();
        this.resourceImage = in.readString();
        this.buyDate = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays when
     * unparcelling, so it must stay public static final.
     */
    public static final Parcelable.Creator<BookPermissionItem> CREATOR = new Parcelable.Creator<BookPermissionItem>() {
        @Override
        public BookPermissionItem createFromParcel(Parcel source) {
            return new BookPermissionItem(source);
        }

        @Override
        public BookPermissionItem[] newArray(int size) {
            return new BookPermissionItem[size];
        }
    };
}
