/*
 * Holds one course directory entry and lets it travel between Android components as a Parcelable.
 * The Parcel constructor reads the fields back in exactly the order writeToParcel writes them,
 * with strings and ints interleaved, and CREATOR is how the platform finds that constructor. The
 * course list screen reads only id, name, bgkImg, playTimes and playTimesZh; the other fields are
 * stored and passed along unchanged.
 */
package com.evrovo.yyb.expand;

import android.os.Parcel;
import android.os.Parcelable;

public class TeachingCourseItemDirectoryBean implements Parcelable {

    /**
     * Every field is read and written by position in the parcel, so a new field needs a matching
     * line in both the Parcel constructor and writeToParcel, at the same spot.
     */
    private String pathName;
    /**
     * Unlike the String fields, entryNum, visible, level, isHorizon, sort and sonNum are ints that
     * cannot be null and default to 0.
     */
    private int entryNum;
    private String updateDate;
    private int visible;
    private String bgkImg;
    private int level;
    /**
     * playTimes is the raw count while playTimesZh is ready-made display text; the adapter shows
     * the text and the play screen receives both.
     */
    private int playTimes;
    private String thumbImg;
    private int isHorizon;
    private int sort;
    private String parentId;
    private String playTimesZh;
    private String subjectId;
    private String path;
    private String createBy;
    private String updateBy;
    private String name;
    private int sonNum;
    private String id;
    private String functionModule;
    private String moduleId;
    private String createDate;
    private String subjectName;

    /**
     * Leaves strings null and ints 0, so an entry built this way and never filled writes nulls and
     * zeros to a parcel.
     */
    public TeachingCourseItemDirectoryBean() {
    }

    /**
     * Reads the 23 fields in the same order as writeToParcel; one read out of place shifts every
     * later value into the wrong field.
     */
    protected TeachingCourseItemDirectoryBean(Parcel in) {
        pathName = in.readString();
        entryNum = in.readInt();
        updateDate = in.readString();
        visible = in.readInt();
        bgkImg = in.readString();
        level = in.readInt();
        playTimes = in.readInt();
        thumbImg = in.readString();
        isHorizon = in.readInt();
        sort = in.readInt();
        parentId = in.readString();
        playTimesZh = in.readString();
        subjectId = in.readString();
        path = in.readString();
        createBy = in.readString();
        updateBy = in.readString();
        name = in.readString();
        sonNum = in.readInt();
        id = in.readString();
        functionModule = in.readString();
        moduleId = in.readString();
        createDate = in.readString();
        subjectName = in.readString();
    }

    /**
     * The platform looks up this static CREATOR field to rebuild entries; newArray returns an
     * array of nulls of the requested length.
     */
    public static final Creator<TeachingCourseItemDirectoryBean> CREATOR = new Creator<TeachingCourseItemDirectoryBean>() {
        @Override
        public TeachingCourseItemDirectoryBean createFromParcel(Parcel in) {
            return new TeachingCourseItemDirectoryBean(in);
        }

        @Override
        public TeachingCourseItemDirectoryBean[] newArray(int size) {
            return new TeachingCourseItemDirectoryBean[size];
        }
    };

    /**
     * The accessors store and return values as given, with no checks.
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

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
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

    public int getIsHorizon() {
        return isHorizon;
    }

    public void setIsHorizon(int isHorizon) {
        this.isHorizon = isHorizon;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPlayTimesZh() {
        return playTimesZh;
    }

    public void setPlayTimesZh(String playTimesZh) {
        this.playTimesZh = playTimesZh;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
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

    /**
     * id also serves as the subject id when the list screen opens the play screen.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFunctionModule() {
        return functionModule;
    }

    public void setFunctionModule(String functionModule) {
        this.functionModule = functionModule;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pathName);
        parcel.writeInt(entryNum);
        parcel.writeString(updateDate);
        parcel.writeInt(visible);
        parcel.writeString(bgkImg);
        parcel.writeInt(level);
        parcel.writeInt(playTimes);
        parcel.writeString(thumbImg);
        parcel.writeInt(isHorizon);
        parcel.writeInt(sort);
        parcel.writeString(parentId);
        parcel.writeString(playTimesZh);
        parcel.writeString(subjectId);
        parcel.writeString(path);
        parcel.writeString(createBy);
        parcel.writeString(updateBy);
        parcel.writeString(name);
        parcel.writeInt(sonNum);
        parcel.writeString(id);
        parcel.writeString(functionModule);
        parcel.writeString(moduleId);
        parcel.writeString(createDate);
        parcel.writeString(subjectName);
    }
}
