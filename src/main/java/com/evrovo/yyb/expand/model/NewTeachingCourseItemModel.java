/*
 * Holds one teaching-course entry, with its metadata and a nested list of
 * TchDevelopTeachingCourseBean series, so it can move between Android components as a Parcelable.
 * writeToParcel flattens every field into a Parcel, and the Parcel constructor reads them back in
 * the same sequence. CREATOR is the hook the platform calls to rebuild single instances and
 * arrays. The public no-argument constructor and the setters let JSON parsing fill an instance, as
 * TeachingCourseItemModel does when it parses the develop-module response. The getters return the
 * stored values without converting them.
 */
package com.evrovo.yyb.expand.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.expand.TchDevelopTeachingCourseBean;

import java.util.List;

/**
 * A plain mutable bean: no field is checked, so null strings and zero ints pass through parceling
 * and JSON binding unchanged.
 */
public class NewTeachingCourseItemModel implements Parcelable {

    /**
     * Each field below has one write call and one read call; a new field needs both, placed at the
     * same position in each sequence.
     */
    private String bgkImg;
    private String createBy;
    private String createDate;
    private int entryNum;
    private String functionModule;
    private String id;
    private int isHorizon;
    private int level;
    private String moduleId;
    private String name;
    private String parentId;
    private String path;
    private String pathName;
    private int playTimes;
    private String playTimesZh;
    private String shareType;
    private int sonNum;
    private int sort;
    private String state;
    private String subjectId;
    private String subjectName;
    private String thumbImg;
    private String updateBy;
    private String updateDate;
    private int visible;
    /**
     * Nested series entries, parceled through TchDevelopTeachingCourseBean.CREATOR, so that class
     * must itself be Parcelable; a null list is written as a null marker and read back as null,
     * not as an empty list.
     */
    private List<TchDevelopTeachingCourseBean> seriesList;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, only positions, so this write order must match the reads
        // in the Parcel constructor; for example, swapping entryNum and functionModule here alone
        // would make the reader take an int where a string was written and shift every later
        // field.
        dest.writeString(this.bgkImg);
        dest.writeString(this.createBy);
        dest.writeString(this.createDate);
        dest.writeInt(this.entryNum);
        dest.writeString(this.functionModule);
        dest.writeString(this.id);
        dest.writeInt(this.isHorizon);
        dest.writeInt(this.level);
        dest.writeString(this.moduleId);
        dest.writeString(this.name);
        dest.writeString(this.parentId);
        dest.writeString(this.path);
        dest.writeString(this.pathName);
        dest.writeInt(this.playTimes);
        dest.writeString(this.playTimesZh);
        dest.writeString(this.shareType);
        dest.writeInt(this.sonNum);
        dest.writeInt(this.sort);
        dest.writeString(this.state);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.thumbImg);
        dest.writeString(this.updateBy);
        dest.writeString(this.updateDate);
        dest.writeInt(this.visible);
        // Written last; writeTypedList records the size and then each element, so the reader must
        // use createTypedArrayList with the same element creator.
        dest.writeTypedList(this.seriesList);
    }

    /**
     * Needed for JSON parsing into this class and for the empty placeholder item that
     * getDevelopExpandData hands out when its query parses no entries.
     */
    public NewTeachingCourseItemModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; it is protected, so outside
     * code rebuilds instances through CREATOR.
     */
    protected NewTeachingCourseItemModel(Parcel in) {
        this.bgkImg = in.readString();
        this.createBy = in.readString();
        this.createDate = in.readString();
        this.entryNum = in.readInt();
        this.functionModule = in.readString();
        this.id = in.readString();
        this.isHorizon = in.readInt();
        this.level = in.readInt();
        this.moduleId = in.readString();
        this.name = in.readString();
        this.parentId = in.readString();
        this.path = in.readString();
        this.pathName = in.readString();
        this.playTimes = in.readInt();
        this.playTimesZh = in.readString();
        this.shareType = in.readString();
        this.sonNum = in.readInt();
        this.sort = in.readInt();
        this.state = in.readString();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.thumbImg = in.readString();
        this.updateBy = in.readString();
        this.updateDate = in.readString();
        this.visible = in.readInt();
        // Builds a new ArrayList from the parcel, or returns null if a null list was written.
        this.seriesList = in.createTypedArrayList(TchDevelopTeachingCourseBean.CREATOR);
    }

    /**
     * Parcel and Bundle code look up this public static field by the name CREATOR to rebuild
     * instances, so renaming it breaks unparceling.
     */
    public static final Creator<NewTeachingCourseItemModel> CREATOR = new Creator<NewTeachingCourseItemModel>() {
        @Override
        public NewTeachingCourseItemModel createFromParcel(Parcel source) {
            return new NewTeachingCourseItemModel(source);
        }

        @Override
        public NewTeachingCourseItemModel[] newArray(int size) {
            // The array elements start as null and are filled in by the caller.
            return new NewTeachingCourseItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getBgkImg() {
        return bgkImg;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getEntryNum() {
        return entryNum;
    }

    public String getFunctionModule() {
        return functionModule;
    }

    public String getId() {
        return id;
    }

    public int getIsHorizon() {
        return isHorizon;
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

    public int getPlayTimes() {
        return playTimes;
    }

    public String getPlayTimesZh() {
        return playTimesZh;
    }

    /**
     * Returns the stored list itself, so changes made through the result show up in this object.
     */
    public List<TchDevelopTeachingCourseBean> getSeriesList() {
        return seriesList;
    }

    public String getShareType() {
        return shareType;
    }

    public int getSonNum() {
        return sonNum;
    }

    public int getSort() {
        return sort;
    }

    public String getState() {
        return state;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getVisible() {
        return visible;
    }

    public void setBgkImg(String bgkImg) {
        this.bgkImg = bgkImg;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEntryNum(int entryNum) {
        this.entryNum = entryNum;
    }

    public void setFunctionModule(String functionModule) {
        this.functionModule = functionModule;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsHorizon(int isHorizon) {
        this.isHorizon = isHorizon;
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

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setPlayTimesZh(String playTimesZh) {
        this.playTimesZh = playTimesZh;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setSeriesList(List<TchDevelopTeachingCourseBean> seriesList) {
        this.seriesList = seriesList;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setSonNum(int sonNum) {
        this.sonNum = sonNum;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
