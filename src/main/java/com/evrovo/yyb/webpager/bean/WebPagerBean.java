/*
 * Parcelable description of one downloadable web module: its id, title, per-platform package URL
 * and version, a custom web URL, and display flags for header, status bar and landscape. Instances
 * come from JSON lists parsed in WebPagerModel. WebPagerPresenter.checkVersion reads moduleId,
 * AndroidVersion, AndroidUrl and webUrl to choose between a local copy, a remote page and a
 * download. The Parcel constructor and writeToParcel share one field order: four strings and ints,
 * then booleans packed as single bytes.
 */
package com.evrovo.yyb.webpager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebPagerBean implements Parcelable {

    private String moduleId;
    private String title;
    private String IOSUrl;
    /**
     * Integer version numbers. checkVersion turns AndroidVersion into a string that becomes a
     * directory name, so version 3 lives under a "3" folder.
     */
    private int IOSVersion;
    private String AndroidUrl;
    private int AndroidVersion;
    private boolean hideHeader; // 是否隐藏头部
    private boolean hideStatus;
    private String webUrl;// 自定义链接
    /**
     * Defaults to portrait when the JSON or caller never sets it; the no-arg constructor keeps
     * this initializer.
     */
    private boolean landscape=false; // 是否横屏



    public WebPagerBean() {
    }

    /**
     * Field order here must mirror writeToParcel: moduleId, title, IOSUrl, IOSVersion, AndroidUrl,
     * AndroidVersion, hideHeader, hideStatus, webUrl, landscape.
     */
    protected WebPagerBean(Parcel in) {
        moduleId = in.readString();
        title = in.readString();
        IOSUrl = in.readString();
        IOSVersion = in.readInt();
        AndroidUrl = in.readString();
        AndroidVersion = in.readInt();
        // Booleans travel as one byte each, and any non-zero byte reads back as true.
        hideHeader = in.readByte() != 0;
        hideStatus = in.readByte() != 0;
        webUrl = in.readString();
        landscape = in.readByte() != 0;
    }

    /**
     * The platform uses this creator to rebuild instances passed through Intents or Bundles.
     */
    public static final Creator<WebPagerBean> CREATOR = new Creator<WebPagerBean>() {
        @Override
        public WebPagerBean createFromParcel(Parcel in) {
            return new WebPagerBean(in);
        }

        @Override
        public WebPagerBean[] newArray(int size) {
            return new WebPagerBean[size];
        }
    };

    public String getAndroidUrl() {
        return AndroidUrl;
    }

    public int getAndroidVersion() {
        return AndroidVersion;
    }

    public String getIOSUrl() {
        return IOSUrl;
    }

    public int getIOSVersion() {
        return IOSVersion;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getTitle() {
        return title;
    }

    public void setAndroidVersion(int androidVersion) {
        AndroidVersion = androidVersion;
    }

    public void setAndroidUrl(String androidUrl) {
        AndroidUrl = androidUrl;
    }

    public boolean isHideHeader() {
        return hideHeader;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }

    public boolean isHideStatus() {
        return hideStatus;
    }

    public void setHideStatus(boolean hideStatus) {
        this.hideStatus = hideStatus;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setIOSVersion(int IOSVersion) {
        this.IOSVersion = IOSVersion;
    }

    public void setIOSUrl(String IOSUrl) {
        this.IOSUrl = IOSUrl;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeString(title);
        dest.writeString(IOSUrl);
        dest.writeInt(IOSVersion);
        dest.writeString(AndroidUrl);
        dest.writeInt(AndroidVersion);
        // Writes 1 for true and 0 for false, matching the readByte() != 0 checks in the Parcel
        // constructor.
        dest.writeByte(hideHeader ? (byte) 1 : (byte) 0);
        dest.writeByte(hideStatus ? (byte) 1 : (byte) 0);
        dest.writeString(webUrl);
        dest.writeByte(landscape ? (byte) 1 : (byte) 0);
    }
}
