/*
 * Holds the shared state of a download record (ids, icon, file paths and suffix, status, progress,
 * size, message and flags) and flattens it to and from a Parcel. Both constructors assign the same
 * defaults: empty strings, -1 for the two ids, zero status and progress, and false flags. The
 * Parcel constructor then overwrites each of them with values read in the order writeToParcel
 * wrote them. setFilePath is the one setter with a side effect, since it resolves the stored path
 * and derives the suffix. Subclasses extend the Parcel format by calling the super writer and
 * super constructor before handling their own fields.
 */
package com.evrovo.yyb.book.download.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.yyb.AudioPathResolver;

/**
 * 下载基类
 */

public class DownLoadPubItem implements Parcelable {

    //下载ID
    private int downLoadId = -1;

    //ID
    private String id = "";

    private String icon = "";

    //文件后缀
    private String suffix = "";

    /**
     * Holds the resolved form when set through setFilePath. The Parcel constructor restores it
     * exactly as written, without resolving it again.
     */
    private String filePath = "";

    //文件路径
    private String saveFilePath = "";

    //下载状态
    private int downLoadStatus = 0;

    private String msg = "";

    //下载进度
    private int downLoadProgress = 0;

    //文件大小
    private double size;

    //是否发送邮件
    private boolean isSendEmail = false;

    private String updateTime = "";

    //SQL表ID
    private int sqlId = -1;

    //是否需要更新
    private boolean isNeedUpdate = false;

    //是否需要购买
    private boolean isNeedBuy = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getDownLoadId() {
        return downLoadId;
    }

    public void setDownLoadId(int downLoadId) {
        this.downLoadId = downLoadId;
    }

    public int getDownLoadProgress() {
        return downLoadProgress;
    }

    public void setDownLoadProgress(int downLoadProgress) {
        this.downLoadProgress = downLoadProgress;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        // The stored path is resolved, but the suffix below is taken from the argument as passed,
        // so it reflects the caller's string rather than the resolved one.
        this.filePath = AudioPathResolver.resolveFilePath(filePath);
        if(!TextUtils.isEmpty(filePath)){
            // The suffix keeps the dot and uses the last one: "unit1/track.mp3" gives ".mp3" and
            // "a.tar.gz" gives ".gz". A null or empty path, or one with no dot, leaves the
            // previous suffix untouched.
            if(filePath.contains(".")){
                int index = filePath.lastIndexOf(".");
                this.setSuffix(filePath.substring(index));
            }
        }
    }

    public boolean isSendEmail() {
        return isSendEmail;
    }

    public void setSendEmail(boolean sendEmail) {
        isSendEmail = sendEmail;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getSqlId() {
        return sqlId;
    }

    public void setSqlId(int sqlId) {
        this.sqlId = sqlId;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }

    public boolean isNeedBuy() {
        return isNeedBuy;
    }

    public void setNeedBuy(boolean needBuy) {
        isNeedBuy = needBuy;
    }

    /**
     * size is not assigned here and stays at Java's default of 0.0.
     */
    public DownLoadPubItem(){
        id = "";

        icon = "";

        suffix = "";

        saveFilePath = "";

        downLoadStatus = 0;

        msg = "";

        downLoadId = -1;

        downLoadProgress = 0;

        filePath = "";

        isSendEmail = false;

        updateTime = "";

        sqlId = -1;

        isNeedUpdate = false;

        isNeedBuy = false;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special objects, such as file descriptors, in the flattened
        // form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fifteen values go out in a fixed order, and DownLoadItem appends its own after them.
        // Adding, removing or reordering one here breaks reading for both classes.
        parcel.writeString(id);
        parcel.writeString(icon);
        parcel.writeString(suffix);
        parcel.writeString(saveFilePath);
        parcel.writeInt(downLoadStatus);
        parcel.writeString(msg);
        parcel.writeInt(downLoadId);
        parcel.writeInt(downLoadProgress);
        parcel.writeDouble(size);
        parcel.writeString(filePath);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        parcel.writeByte(isSendEmail ? (byte) 0x01 : (byte) 0x00);
        parcel.writeString(updateTime);
        parcel.writeInt(sqlId);
        parcel.writeByte(isNeedUpdate ? (byte) 0x01 : (byte) 0x00);
        parcel.writeByte(isNeedBuy ? (byte) 0x01 : (byte) 0x00);
    }

    protected DownLoadPubItem(Parcel in) {
        id = "";

        icon = "";

        suffix = "";

        saveFilePath = "";

        downLoadStatus = 0;

        msg = "";

        downLoadId = -1;

        downLoadProgress = 0;

        filePath = "";

        isSendEmail = false;

        updateTime = "";

        sqlId = -1;

        isNeedUpdate = false;

        isNeedBuy = false;

        // Every default assigned above is replaced here. A Parcel carries no field names, so these
        // reads must follow writeToParcel's order exactly.
        id = in.readString();
        icon = in.readString();
        suffix = in.readString();
        saveFilePath = in.readString();
        downLoadStatus = in.readInt();
        msg = in.readString();
        downLoadId = in.readInt();
        downLoadProgress = in.readInt();
        size = in.readDouble();
        filePath = in.readString();
        isSendEmail = in.readByte() != 0x00;
        updateTime = in.readString();
        sqlId = in.readInt();
        isNeedUpdate = in.readByte() != 0x00;
        isNeedBuy = in.readByte() != 0x00;
    }

    /**
     * Rebuilds a plain base item and reads only the base fields. A DownLoadItem has to be read
     * through its own CREATOR so that its extra fields are consumed too.
     */
    public static final Creator<DownLoadPubItem> CREATOR = new Creator<DownLoadPubItem>() {
        @Override
        public DownLoadPubItem createFromParcel(Parcel in) {
            return new DownLoadPubItem(in);
        }

        @Override
        public DownLoadPubItem[] newArray(int size) {
            return new DownLoadPubItem[size];
        }
    };
}
