/*
 * Carries one media item to cast as a Parcelable, so it can travel in an Intent or Bundle. Its
 * type is one of the TYPE constants, which DeviceSearcher.buildMetadata maps to a UPnP class.
 */
package com.evrovo.framework.dlna.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投屏的媒体：地址、标题、类型，时长和续播进度（秒）
 */
public class DlnaMediaInfo implements Parcelable {

    /**
     * TYPE_VIDEO is 0, so an object from the empty constructor counts as video.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;

    private String url;
    private String title;
    private int type;
    private int durlation;
    private int progress;

    /**
     * Leaves url and title null and the numbers zero until the setters fill them.
     */
    public DlnaMediaInfo() {
    }

    public DlnaMediaInfo(String url, String title, int type, int durlation, int progress) {
        this.url = url;
        this.title = title;
        this.type = type;
        this.durlation = durlation;
        this.progress = progress;
    }

    protected DlnaMediaInfo(Parcel in) {
        // Read in the exact order writeToParcel writes: url, title, type, durlation, progress.
        // Changing one order without the other mixes up the fields.
        url = in.readString();
        title = in.readString();
        type = in.readInt();
        durlation = in.readInt();
        progress = in.readInt();
    }

    public static final Creator<DlnaMediaInfo> CREATOR = new Creator<DlnaMediaInfo>() {
        @Override
        public DlnaMediaInfo createFromParcel(Parcel in) {
            return new DlnaMediaInfo(in);
        }

        @Override
        public DlnaMediaInfo[] newArray(int size) {
            return new DlnaMediaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(durlation);
        dest.writeInt(progress);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDurlation() {
        return durlation;
    }

    public void setDurlation(int durlation) {
        this.durlation = durlation;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
