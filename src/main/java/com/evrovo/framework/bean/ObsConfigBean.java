/*
 * Holds five string settings (a bucket name, an access key, a security key and two URLs) and
 * carries them between Android components inside a Parcel. Plain getters and setters fill and read
 * them. The Parcel constructor, readFromParcel and writeToParcel all move the fields in one fixed
 * order.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ObsConfigBean implements Parcelable {
    private String bucketName;
    private String accessKey;
    private String securityKey;
    private String obsUrl;
    private String prefixUrl;

    public ObsConfigBean(){

    }

    /**
     * Writes the five strings in declaration order. Both readFromParcel and the Parcel constructor
     * read them back in this order, so adding, removing or reordering a field means changing all
     * three together; otherwise values land in the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketName);
        dest.writeString(accessKey);
        dest.writeString(securityKey);
        dest.writeString(obsUrl);
        dest.writeString(prefixUrl);
    }

    /**
     * Refills an existing instance from a Parcel positioned at data written by writeToParcel. It
     * mirrors the Parcel constructor field for field.
     */
    public void readFromParcel(Parcel source) {
        bucketName = source.readString();
        accessKey = source.readString();
        securityKey = source.readString();
        obsUrl = source.readString();
        prefixUrl = source.readString();   }

    protected ObsConfigBean(Parcel in) {
        bucketName = in.readString();
        accessKey = in.readString();
        securityKey = in.readString();
        obsUrl = in.readString();
        prefixUrl = in.readString();    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an array of
     * nulls.
     */
    public static final Creator<ObsConfigBean> CREATOR = new Creator<ObsConfigBean>() {
        @Override
        public ObsConfigBean createFromParcel(Parcel source) {
            return new ObsConfigBean(source);
        }

        @Override
        public ObsConfigBean[] newArray(int size) {
            return new ObsConfigBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    public String getAccessKey() {
        return accessKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObsUrl() {
        return obsUrl;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setObsUrl(String obsUrl) {
        this.obsUrl = obsUrl;
    }

    public void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }
}
