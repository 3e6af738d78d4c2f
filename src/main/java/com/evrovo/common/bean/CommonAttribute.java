/*
 * Holds app, device, user, network and location attributes for reporting, and moves them between
 * Android components as a Parcelable. Callers fill the fields through setters. writeToParcel
 * writes them in a fixed order, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in exactly that order. Every field is a String except the two coordinates, which
 * are doubles.
 */
package com.evrovo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于上报类
 */
public class CommonAttribute implements Parcelable {
    private String appVersion;//app 版本号
    private String phoneName;//手机型号
    private String phoneMd;//手机厂商
    private String platformName;//平台名：小学生端、老师端、运营端
    private String platformVersion;//API版本号
    private String userId;//用户id
    private String osName;//android或ios
    private String deviceId;//手机的imei
    private String userType;//用户类型 0:学生 1:老师
    private String appId;//app Id
    private String createDate;//创建时间字符串 yyyy-MM-dd HH:mm:ss
    private String remoteAddr;//ip
    private String hw;//手机分辨率
    private String nw;//网络状态 0：无 1：wifi 2:4g 3:3g
    private double ln;//经度
    private double la;//纬度
    private String lang;//语言环境
    private String loadfrom;//渠道号
    private String appSessionId;//应用程序会话ID
    /**
     * Android rebuilds instances from a Parcel through this static field, so unparcelling fails at
     * runtime without it.
     */
    public static final Creator<CommonAttribute> CREATOR = new Creator<CommonAttribute>() {
        @Override
        public CommonAttribute createFromParcel(Parcel parcel) {
            return new CommonAttribute(parcel);
        }

        @Override
        public CommonAttribute[] newArray(int i) {
            // Returns an array of i null slots, used when a whole array of these objects is
            // unparcelled.
            return new CommonAttribute[i];
        }
    };

    /**
     * Leaves every String null and both coordinates at 0.0. A null String still round-trips,
     * because Parcel writes and reads null strings.
     */
    public CommonAttribute() {
    }

    /**
     * Reads must follow writeToParcel field for field, because a Parcel stores no names. One
     * missing or swapped read shifts every later value; for example, reading la before ln would
     * exchange latitude and longitude.
     */
    protected CommonAttribute(Parcel in) {
        appVersion = in.readString();
        phoneName = in.readString();
        phoneMd = in.readString();
        platformName = in.readString();
        platformVersion = in.readString();
        userId = in.readString();
        osName = in.readString();
        deviceId = in.readString();
        userType = in.readString();
        appId = in.readString();
        createDate = in.readString();
        remoteAddr = in.readString();
        hw = in.readString();
        nw = in.readString();
        // The two doubles sit between nw and lang, and reading either as a String would misalign
        // every field after it.
        ln = in.readDouble();
        la = in.readDouble();
        lang = in.readString();
        loadfrom = in.readString();
        appSessionId = in.readString();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHw() {
        return hw;
    }

    public double getLa() {
        return la;
    }

    public String getLang() {
        return lang;
    }

    public double getLn() {
        return ln;
    }

    public String getLoadfrom() {
        return loadfrom;
    }

    public String getNw() {
        return nw;
    }

    public String getOsName() {
        return osName;
    }

    public String getPhoneMd() {
        return phoneMd;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getRemoteAddr() {
        return remoteAddr;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSessionId(String appSessionId) {
        this.appSessionId = appSessionId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }

    public void setLa(double la) {
        this.la = la;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLn(double ln) {
        this.ln = ln;
    }

    public void setLoadfrom(String loadfrom) {
        this.loadfrom = loadfrom;
    }

    public void setNw(String nw) {
        this.nw = nw;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setPhoneMd(String phoneMd) {
        this.phoneMd = phoneMd;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setRemoteAddr(String remoteAddr) {
        this.remoteAddr = remoteAddr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is the contract with the Parcel constructor, so a new field must be
        // added at the same position in both.
        parcel.writeString(appVersion);
        parcel.writeString(phoneName);
        parcel.writeString(phoneMd);
        parcel.writeString(platformName);
        parcel.writeString(platformVersion);
        parcel.writeString(userId);
        parcel.writeString(osName);
        parcel.writeString(deviceId);
        parcel.writeString(userType);
        parcel.writeString(appId);
        parcel.writeString(createDate);
        parcel.writeString(remoteAddr);
        parcel.writeString(hw);
        parcel.writeString(nw);
        // 0.0 is written when no location was set, so the reader cannot tell a missing location
        // from the point 0,0.
        parcel.writeDouble(ln);
        parcel.writeDouble(la);
        parcel.writeString(lang);
        parcel.writeString(loadfrom);
        parcel.writeString(appSessionId);
    }
}
