/*
 * Holds one entry with a list of TchDevelopTeachingCourseBean course records, and moves it between
 * Android components as a Parcel. writeToParcel and the protected Parcel constructor handle the
 * fields in one shared fixed order. CREATOR is how the framework rebuilds an instance from that
 * stream. The course list uses the typed-list calls, which write no class names and rebuild each
 * element with TchDevelopTeachingCourseBean.CREATOR; each course then parcels its own module list
 * in turn. All other members are getters and setters with no checks.
 */
package com.evrovo.yyb.expand;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TchHomeExpandList implements Parcelable {

    private String pathName;
    private int entryNum;
    private String updateDate;
    private String moduleType;
    private String bgkImg;
    private int level;
    private int playTimes;
    private String thumbImg;
    private int sort;
    private String tipMsg;
    private String shareType;
    private String content;
    private String path;
    private String createBy;
    /**
     * The element type is fixed to TchDevelopTeachingCourseBean because the Parcel constructor
     * rebuilds every element with that class's CREATOR.
     */
    private List<TchDevelopTeachingCourseBean> moduleList;
    private String updateBy;
    private String name;
    private int sonNum;
    private String id;
    private String state;
    private String remarks;
    private String createDate;

    /**
     * Leaves the strings and the list null and the ints zero, for instances built in code rather
     * than from a Parcel.
     */
    public TchHomeExpandList() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 22 values whose order the Parcel constructor must match one for one. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pathName);
        dest.writeInt(this.entryNum);
        dest.writeString(this.updateDate);
        dest.writeString(this.moduleType);
        dest.writeString(this.bgkImg);
        dest.writeInt(this.level);
        dest.writeInt(this.playTimes);
        dest.writeString(this.thumbImg);
        dest.writeInt(this.sort);
        dest.writeString(this.tipMsg);
        dest.writeString(this.shareType);
        dest.writeString(this.content);
        dest.writeString(this.path);
        dest.writeString(this.createBy);
        // writeTypedList writes the count and then each element's own fields without a class name,
        // so only the matching CREATOR can read them back. A null list is written as a count of
        // -1.
        dest.writeTypedList(this.moduleList);
        dest.writeString(this.updateBy);
        dest.writeString(this.name);
        dest.writeInt(this.sonNum);
        dest.writeString(this.id);
        dest.writeString(this.state);
        dest.writeString(this.remarks);
        dest.writeString(this.createDate);
    }

    /**
     * Reads the values in the writer's order. The stream keeps a position, so a single missing or
     * extra read shifts every field after it.
     */
    protected TchHomeExpandList(Parcel in) {
        this.pathName = in.readString();
        this.entryNum = in.readInt();
        this.updateDate = in.readString();
        this.moduleType = in.readString();
        this.bgkImg = in.readString();
        this.level = in.readInt();
        this.playTimes = in.readInt();
        this.thumbImg = in.readString();
        this.sort = in.readInt();
        this.tipMsg = in.readString();
        this.shareType = in.readString();
        this.content = in.readString();
        this.path = in.readString();
        this.createBy = in.readString();
        // createTypedArrayList returns a new ArrayList built with the course CREATOR, or null when
        // a null list was written. Unlike TchDevelopTeachingCourseBean.moduleList, this field can
        // therefore be null after unparceling.
        this.moduleList = in.createTypedArrayList(TchDevelopTeachingCourseBean.CREATOR);
        this.updateBy = in.readString();
        this.name = in.readString();
        this.sonNum = in.readInt();
        this.id = in.readString();
        this.state = in.readString();
        this.remarks = in.readString();
        this.createDate = in.readString();
    }

    /**
     * Android finds this public static field by name; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of null slots.
     */
    public static final Creator<TchHomeExpandList> CREATOR = new Creator<TchHomeExpandList>() {
        @Override
        public TchHomeExpandList createFromParcel(Parcel source) {
            return new TchHomeExpandList(source);
        }

        @Override
        public TchHomeExpandList[] newArray(int size) {
            return new TchHomeExpandList[size];
        }
    };

    /**
     * The accessors below read and write fields directly, with no checks; the values they set are
     * what writeToParcel sends.
     */
    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public int getEntryNum() {
        return entryNum;
    }

    public void setEntryNum(int entryNum) {
        this.entryNum = entryNum;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getBgkImg() {
        return bgkImg;
    }

    public void setBgkImg(String bgkImg) {
        this.bgkImg = bgkImg;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    /**
     * Returns the stored list reference rather than a copy, so changes made through it affect this
     * entry.
     */
    public List<TchDevelopTeachingCourseBean> getModuleList() {
        return moduleList;
    }

    /**
     * Keeps the caller's list reference. A null value is parceled as a null list and comes back as
     * null.
     */
    public void setModuleList(List<TchDevelopTeachingCourseBean> moduleList) {
        this.moduleList = moduleList;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSonNum() {
        return sonNum;
    }

    public void setSonNum(int sonNum) {
        this.sonNum = sonNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

}
