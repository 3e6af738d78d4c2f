/*
 * Holds one user audio record for a picture, with its ids, download bookkeeping fields and mp3 and
 * picture paths, and lets it travel between Android components as a Parcelable. setMp3File is the
 * only setter that changes its input: it keeps the raw value in mp3FileOriginal and stores a
 * resolved URL in mp3File. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order and with the same types, so adding a field means editing both together.
 */
package com.evrovo.yyb.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class KanTuPeiYinUserAudioItem  implements Parcelable {

    private String id;
    private String saveFilePath;
    private boolean needUpdate;
    private int downLoadStatus;
    private int downLoadProgress;
    /**
     * Both ids start at -1 instead of Java's default 0, so an item that was never given a database
     * row or download id holds -1, and parcelling keeps that -1.
     */
    private int sqlId = -1;
    private int downLoadId = -1;
    private String msg;
    private String updateTime;
    private String pictureId;
    private String mp3File;
    private String mp3FileOriginal;
    private String pictureFile;
    private String pictureName;
    private int sort;

    /**
     * Always copies the raw argument into mp3FileOriginal first, even when it is null or empty.
     * Only a non-empty value then updates mp3File, so null or "" leaves the previous mp3File
     * untouched. The check is a plain substring test: "a/b.mp3" becomes
     * Common.getOssUrl("a/b.mp3"), while any value containing "oss" anywhere is stored exactly as
     * given.
     */
    public void setMp3File(String mp3File) {
        this.setMp3FileOriginal(mp3File);
        if(!TextUtils.isEmpty(mp3File)){
            if(!mp3File.contains("oss")){
                this.mp3File=Common.getOssUrl(mp3File);
            }else{
                this.mp3File=mp3File;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format; it must match the read order in the Parcel
        // constructor one for one.
        dest.writeString(this.id);
        dest.writeString(this.saveFilePath);
        // A Parcel has no plain boolean write here, so the flag goes out as one byte, 1 or 0; the
        // reader treats any nonzero byte as true.
        dest.writeByte(this.needUpdate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.downLoadStatus);
        dest.writeInt(this.downLoadProgress);
        dest.writeInt(this.sqlId);
        dest.writeInt(this.downLoadId);
        dest.writeString(this.msg);
        dest.writeString(this.updateTime);
        dest.writeString(this.pictureId);
        dest.writeString(this.mp3File);
        dest.writeString(this.mp3FileOriginal);
        dest.writeString(this.pictureFile);
        dest.writeString(this.pictureName);
        dest.writeInt(this.sort);
    }

    public KanTuPeiYinUserAudioItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. mp3File is assigned directly
     * and not through setMp3File, so an already resolved URL is not passed through
     * Common.getOssUrl a second time.
     */
    protected KanTuPeiYinUserAudioItem(Parcel in) {
        this.id = in.readString();
        this.saveFilePath = in.readString();
        this.needUpdate = in.readByte() != 0;
        this.downLoadStatus = in.readInt();
        this.downLoadProgress = in.readInt();
        this.sqlId = in.readInt();
        this.downLoadId = in.readInt();
        this.msg = in.readString();
        this.updateTime = in.readString();
        this.pictureId = in.readString();
        this.mp3File = in.readString();
        this.mp3FileOriginal = in.readString();
        this.pictureFile = in.readString();
        this.pictureName = in.readString();
        this.sort = in.readInt();
    }

    /**
     * Android rebuilds Parcelable objects through a public static field named CREATOR, so this
     * field must keep that name and signature.
     */
    public static final Parcelable.Creator<KanTuPeiYinUserAudioItem> CREATOR = new Parcelable.Creator<KanTuPeiYinUserAudioItem>() {
        @Override
        public KanTuPeiYinUserAudioItem createFromParcel(Parcel source) {
            return new KanTuPeiYinUserAudioItem(source);
        }

        @Override
        public KanTuPeiYinUserAudioItem[] newArray(int size) {
            return new KanTuPeiYinUserAudioItem[size];
        }
    };

    public int getDownLoadId() {
        return downLoadId;
    }

    public int getDownLoadProgress() {
        return downLoadProgress;
    }

    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public String getId() {
        return id;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getMp3FileOriginal() {
        return mp3FileOriginal;
    }

    public String getMsg() {
        return msg;
    }

    public String getPictureFile() {
        return pictureFile;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getPictureName() {
        return pictureName;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public int getSort() {
        return sort;
    }

    public int getSqlId() {
        return sqlId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setDownLoadId(int downLoadId) {
        this.downLoadId = downLoadId;
    }

    public void setDownLoadProgress(int downLoadProgress) {
        this.downLoadProgress = downLoadProgress;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets only the raw copy; mp3File is not recomputed from it.
     */
    public void setMp3FileOriginal(String mp3FileOriginal) {
        this.mp3FileOriginal = mp3FileOriginal;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setPictureFile(String pictureFile) {
        this.pictureFile = pictureFile;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSqlId(int sqlId) {
        this.sqlId = sqlId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
