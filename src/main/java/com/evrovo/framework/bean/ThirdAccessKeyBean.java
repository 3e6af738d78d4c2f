/*
 * Keeps storage connection settings (endpoint, access key id and secret, server name) together
 * with the string isShowHnTeacher and the int isAuthentication as a Parcelable value.
 * getOssEndpoint checks an address from GloableParams.getBaseConstants() first. It falls back to
 * the stored endpoint only when that address is null or zero-length, while writeToParcel copies
 * the stored field. The five strings and the int are written and read in the same fixed order, and
 * CREATOR rebuilds instances from a Parcel.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;

/**
 * 第三方调用凭证
 */

public class ThirdAccessKeyBean implements Parcelable {
    /**
     * These are the initial values for a no-arg instance. The Parcel constructor overwrites all
     * four with the parcelled values, null included.
     */
    private String ossEndpoint = "https://oss-cn-shanghai.aliyuncs.com";
    private String ossAccessKeyId = "YOUR_OSS_ACCESS_KEY_ID";
    private String ossServer = "zhongtai-prod";
    private String ossAccessKeySecret = "YOUR_OSS_ACCESS_KEY_SECRET";
    private String isShowHnTeacher;
    private int isAuthentication;

    public ThirdAccessKeyBean() {
    }

    /**
     * With a non-empty test address configured, that address is returned and ossEndpoint is
     * ignored. When the address is null or has length zero, TextUtils.isEmpty is true and the
     * stored ossEndpoint is returned.
     */
    public String getOssEndpoint() {
        String address = GloableParams.getBaseConstants().getOssTestAddress();
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        return ossEndpoint;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw field, not getOssEndpoint's result, so the override address does not
        // travel in the Parcel. The receiving side applies its own lookup when its getter is
        // called.
        dest.writeString(this.ossEndpoint);
        dest.writeString(this.ossAccessKeyId);
        dest.writeString(this.ossServer);
        dest.writeString(this.ossAccessKeySecret);
        dest.writeString(this.isShowHnTeacher);
        dest.writeInt(this.isAuthentication);
    }

    protected ThirdAccessKeyBean(Parcel in) {
        this.ossEndpoint = in.readString();
        this.ossAccessKeyId = in.readString();
        this.ossServer = in.readString();
        this.ossAccessKeySecret = in.readString();
        this.isShowHnTeacher = in.readString();
        this.isAuthentication = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public String getIsShowHnTeacher() {
        return isShowHnTeacher;
    }

    public String getOssAccessKeyId() {
        return ossAccessKeyId;
    }

    public String getOssAccessKeySecret() {
        return ossAccessKeySecret;
    }

    public String getOssServer() {
        return ossServer;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public void setIsShowHnTeacher(String isShowHnTeacher) {
        this.isShowHnTeacher = isShowHnTeacher;
    }

    public void setOssAccessKeyId(String ossAccessKeyId) {
        this.ossAccessKeyId = ossAccessKeyId;
    }

    public void setOssAccessKeySecret(String ossAccessKeySecret) {
        this.ossAccessKeySecret = ossAccessKeySecret;
    }

    public void setOssEndpoint(String ossEndpoint) {
        this.ossEndpoint = ossEndpoint;
    }

    public void setOssServer(String ossServer) {
        this.ossServer = ossServer;
    }

    public static final Creator<ThirdAccessKeyBean> CREATOR = new Creator<ThirdAccessKeyBean>() {
        @Override
        public ThirdAccessKeyBean createFromParcel(Parcel source) {
            return new ThirdAccessKeyBean(source);
        }

        @Override
        public ThirdAccessKeyBean[] newArray(int size) {
            return new ThirdAccessKeyBean[size];
        }
    };
}
