/*
 * Holds one directory or series entry that fastjson fills from a server answer
 * (ExpandDirectoryModel.findSeriesList parses lists of it) and that Android can copy between
 * components as a Parcelable. writeToParcel writes every field to a Parcel in declaration order,
 * and the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Only setBgkImg changes its input before storing it. Every other setter and getter reads
 * or writes its field unchanged.
 */
package com.evrovo.yyb.expand.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class ExpandDirectoryItem implements Parcelable {


    private String id;
    private String name;
    private String subName;
    private int size;
    private String playTimes;
    private int entryNum;
    private String bgkImg;
    private long createDate;
    private long updateDate;
    private String moduleId;
    private String playTimesZh;
    private String createBy;
    private int level;
    private String parentId;
    private String pathName;
    private String subjectId;
    private String subjectName;
    private int visible;
    private String path;
    private int sonNum;
    private String seriesId;
    private String seriesName;
    private String delFlag;

    /**
     * A null or empty value is ignored, so the previous value stays (null on a new object) instead
     * of being cleared. Any other value is passed through Common.getImgUrl before it is stored.
     * The Parcel constructor assigns bgkImg directly, so a value that was already converted is not
     * converted a second time after a parcel round trip.
     */
    public void setBgkImg(String bgkImg) {
        if (!TextUtils.isEmpty(bgkImg)) {
            this.bgkImg = Common.getImgUrl(bgkImg);
        }
    }

    /**
     * A public no-argument constructor lets fastjson create an instance and then fill it through
     * the setters.
     */
    public ExpandDirectoryItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.subName);
        dest.writeInt(this.size);
        dest.writeString(this.playTimes);
        dest.writeInt(this.entryNum);
        dest.writeString(this.bgkImg);
        dest.writeLong(this.createDate);
        dest.writeLong(this.updateDate);
        dest.writeString(this.moduleId);
        dest.writeString(this.playTimesZh);
        dest.writeString(this.createBy);
        dest.writeInt(this.level);
        dest.writeString(this.parentId);
        dest.writeString(this.pathName);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeInt(this.visible);
        dest.writeString(this.path);
        dest.writeInt(this.sonNum);
        dest.writeString(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.delFlag);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each int and long read must match a
     * writeInt or writeLong at the same position.
     */
    protected ExpandDirectoryItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.subName = in.readString();
        this.size = in.readInt();
        this.playTimes = in.readString();
        this.entryNum = in.readInt();
        this.bgkImg = in.readString();
        this.createDate = in.readLong();
        this.updateDate = in.readLong();
        this.moduleId = in.readString();
        this.playTimesZh = in.readString();
        this.createBy = in.readString();
        this.level = in.readInt();
        this.parentId = in.readString();
        this.pathName = in.readString();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.visible = in.readInt();
        this.path = in.readString();
        this.sonNum = in.readInt();
        this.seriesId = in.readString();
        this.seriesName = in.readString();
        this.delFlag = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and numbers are written and no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by its name, CREATOR, when it rebuilds the object from a Parcel.
     */
    public static final Creator<ExpandDirectoryItem> CREATOR = new Creator<ExpandDirectoryItem>() {
        @Override
        public ExpandDirectoryItem createFromParcel(Parcel source) {
            return new ExpandDirectoryItem(source);
        }

        @Override
        public ExpandDirectoryItem[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new ExpandDirectoryItem[size];
        }
    };

    /**
     * Returns the URL as converted by setBgkImg, or null if no non-empty value was ever set.
     */
    public String getBgkImg() {
        return bgkImg;
    }

    public String getCreateBy() {
        return createBy;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public int getEntryNum() {
        return entryNum;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPath() {
        return path;
    }

    public String getPathName() {
        return pathName;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public String getPlayTimesZh() {
        return playTimesZh;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSize() {
        return size;
    }

    public int getSonNum() {
        return sonNum;
    }

    public String getSubName() {
        return subName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public int getVisible() {
        return visible;
    }

    /**
     * This setter and the ones after it store their argument as given, with no null, empty or
     * range checks, unlike setBgkImg.
     */
    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setEntryNum(int entryNum) {
        this.entryNum = entryNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public void setPlayTimesZh(String playTimesZh) {
        this.playTimesZh = playTimesZh;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSonNum(int sonNum) {
        this.sonNum = sonNum;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
