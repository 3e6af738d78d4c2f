/*
 * Holds four strings, a region, a bucket name, a secret id and a secret key, with a getter and
 * setter for each. Instances are parcelled as those four strings in that order. They are restored
 * either as a new object through CREATOR or into an existing one through readFromParcel, and both
 * readers use the same sequence.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CosConfigInfo implements Parcelable {
//    存储桶所在地域
    private String mRegion;
//    存储桶名称
    private String mBucketName;
//    腾讯云id
    private String mSecretId;
//    腾讯云key
    private String mSecretKey;

    /**
     * Leaves all four fields null until setters or a parcel fill them.
     */
    public CosConfigInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mRegion);
        dest.writeString(this.mBucketName);
        dest.writeString(this.mSecretId);
        dest.writeString(this.mSecretKey);
    }

    /**
     * Reads into this instance rather than a new one. Since all four fields are Strings, a
     * mismatched order would swap values such as the id and the key without any error.
     */
    public void readFromParcel(Parcel source) {
        this.mRegion = source.readString();
        this.mBucketName = source.readString();
        this.mSecretId = source.readString();
        this.mSecretKey = source.readString();
    }

    protected CosConfigInfo(Parcel in) {
        this.mRegion = in.readString();
        this.mBucketName = in.readString();
        this.mSecretId = in.readString();
        this.mSecretKey = in.readString();
    }

    public static final Creator<CosConfigInfo> CREATOR = new Creator<CosConfigInfo>() {
        @Override
        public CosConfigInfo createFromParcel(Parcel source) {
            return new CosConfigInfo(source);
        }

        @Override
        public CosConfigInfo[] newArray(int size) {
            return new CosConfigInfo[size];
        }
    };

    public String getBucketName() {
        return mBucketName;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getSecretId() {
        return mSecretId;
    }

    public String getSecretKey() {
        return mSecretKey;
    }

    public void setBucketName(String bucketName) {
        mBucketName = bucketName;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public void setSecretId(String secretId) {
        mSecretId = secretId;
    }

    public void setSecretKey(String secretKey) {
        mSecretKey = secretKey;
    }
}
