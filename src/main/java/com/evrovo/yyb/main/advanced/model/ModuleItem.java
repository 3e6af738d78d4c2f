/*
 * Holds one course module with its video entries and a list of series items, and lets the whole
 * tree be passed between Android components as a Parcel. The getters and setters store and return
 * the values and list references exactly as given, with no copying or checks. writeToParcel and
 * the protected Parcel constructor work as a pair: each handles the fields in one fixed sequence.
 * The nested EntryListEntity follows the same pattern and is reached through writeTypedList and
 * createTypedArrayList. Android rebuilds instances only through the static CREATOR objects.
 */
package com.evrovo.yyb.main.advanced.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;

import java.util.List;

/**
 * 高端课程 - 模块数据
 */
public class ModuleItem implements Parcelable {

    private int entryNum;
    private String pathName;
    private String updateDate;
    private int visible;
    private String bgkImg;
    private int level;
    private int playTimes;
    private String thumbImg;
    private int isHorizon;
    private String parentId;
    private String playTimesZh;
    private String subjectId;
    private String path;
    private String createBy;
    private String subName;
    private String name;
    private String updateBy;
    private String remarks;
    private int sonNum;
    private String functionModule;
    private String id;
    private String moduleId;
    private String createDate;
    private String subjectName;
    private int index;
    /**
     * Entries of this module. Because they go through writeTypedList and createTypedArrayList, a
     * null list stays null after a Parcel round trip and an empty list stays empty.
     */
    private List<EntryListEntity> entryList;
    /**
     * Series items attached to this module. The element type must be Parcelable, since
     * writeToParcel hands the list to writeTypedList and the constructor reads it back with
     * MicroClassSeriesListItem.CREATOR.
     */
    private List<MicroClassSeriesListItem> WeiClassList;

    public int getEntryNum() {
        return entryNum;
    }

    public String getPathName() {
        return pathName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getVisible() {
        return visible;
    }

    public String getBgkImg() {
        return bgkImg;
    }

    public int getLevel() {
        return level;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public int getIsHorizon() {
        return isHorizon;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPlayTimesZh() {
        return playTimesZh;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getPath() {
        return path;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getSubName() {
        return subName;
    }

    public String getName() {
        return name;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSonNum() {
        return sonNum;
    }

    public String getFunctionModule() {
        return functionModule;
    }

    public String getId() {
        return id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this item and
     * by any later writeToParcel.
     */
    public List<EntryListEntity> getEntryList() {
        return entryList;
    }

    public void setEntryNum(int entryNum) {
        this.entryNum = entryNum;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setBgkImg(String bgkImg) {
        this.bgkImg = bgkImg;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setIsHorizon(int isHorizon) {
        this.isHorizon = isHorizon;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPlayTimesZh(String playTimesZh) {
        this.playTimesZh = playTimesZh;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSonNum(int sonNum) {
        this.sonNum = sonNum;
    }

    public void setFunctionModule(String functionModule) {
        this.functionModule = functionModule;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Keeps the given reference rather than a copy; passing null is allowed and is parcelled as a
     * null list.
     */
    public void setEntryList(List<EntryListEntity> entryList) {
        this.entryList = entryList;
    }

    /**
     * No-argument constructor for filling an item through the setters. Fields left unset keep Java
     * defaults: null for strings and lists, 0 for ints, and those defaults are parcelled as they
     * are.
     */
    public ModuleItem() {
    }

    /**
     * Returns the stored list reference, or null if it was never set or was null in the Parcel.
     */
    public List<MicroClassSeriesListItem> getWeiClassList() {
        return WeiClassList;
    }

    public void setWeiClassList(List<MicroClassSeriesListItem> weiClassList) {
        WeiClassList = weiClassList;
    }

    /**
     * One video entry of a module. It is Parcelable on its own so that ModuleItem can write its
     * entries as a typed list and rebuild them with this class's CREATOR.
     */
    public static class EntryListEntity implements Parcelable {

        private String updateDate;
        private String videoSourcePath;
        private int playTimes;
        private String resourceFrom;
        private String expModuleId;
        private String playTimesZh;
        private String createDate;
        private int videoSize;
        private String videoPath;
        private String bgkImg;
        private String id;
        private String expModuleId1st;
        private String isHomepage;
        private String releaseState;
        private String name;
        private int time;
        private int sort;

        public String getUpdateDate() {
            return updateDate;
        }

        public String getVideoSourcePath() {
            return videoSourcePath;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public String getResourceFrom() {
            return resourceFrom;
        }

        public String getExpModuleId() {
            return expModuleId;
        }

        public String getPlayTimesZh() {
            return playTimesZh;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getVideoSize() {
            return videoSize;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getBgkImg() {
            return bgkImg;
        }

        public String getId() {
            return id;
        }

        public String getExpModuleId1st() {
            return expModuleId1st;
        }

        public String getIsHomepage() {
            return isHomepage;
        }

        public String getReleaseState() {
            return releaseState;
        }

        public String getName() {
            return name;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setVideoSourcePath(String videoSourcePath) {
            this.videoSourcePath = videoSourcePath;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }

        public void setResourceFrom(String resourceFrom) {
            this.resourceFrom = resourceFrom;
        }

        public void setExpModuleId(String expModuleId) {
            this.expModuleId = expModuleId;
        }

        public void setPlayTimesZh(String playTimesZh) {
            this.playTimesZh = playTimesZh;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setVideoSize(int videoSize) {
            this.videoSize = videoSize;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public void setBgkImg(String bgkImg) {
            this.bgkImg = bgkImg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setExpModuleId1st(String expModuleId1st) {
            this.expModuleId1st = expModuleId1st;
        }

        public void setIsHomepage(String isHomepage) {
            this.isHomepage = isHomepage;
        }

        public void setReleaseState(String releaseState) {
            this.releaseState = releaseState;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Leaves every field at its default; writeString accepts null, so an entry built this way
         * still parcels without error.
         */
        public EntryListEntity() {
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write sequence does not follow declaration order: bgkImg goes third and sort
            // goes seventh, between expModuleId and playTimesZh. A Parcel carries no field names,
            // so the constructor below must read in exactly this sequence, or values land in the
            // wrong fields and an int may be read where a string was written.
            dest.writeString(this.updateDate);
            dest.writeString(this.videoSourcePath);
            dest.writeString(this.bgkImg);
            dest.writeInt(this.playTimes);
            dest.writeString(this.resourceFrom);
            dest.writeString(this.expModuleId);
            dest.writeInt(this.sort);
            dest.writeString(this.playTimesZh);
            dest.writeInt(this.videoSize);
            dest.writeString(this.isHomepage);
            dest.writeString(this.videoPath);
            dest.writeString(this.expModuleId1st);
            dest.writeString(this.name);
            dest.writeString(this.id);
            dest.writeString(this.releaseState);
            dest.writeInt(this.time);
            dest.writeString(this.createDate);
        }

        /**
         * Mirrors writeToParcel step for step. Adding a field means adding one write and one read
         * at the same position in both methods.
         */
        protected EntryListEntity(Parcel in) {
            this.updateDate = in.readString();
            this.videoSourcePath = in.readString();
            this.bgkImg = in.readString();
            this.playTimes = in.readInt();
            this.resourceFrom = in.readString();
            this.expModuleId = in.readString();
            this.sort = in.readInt();
            this.playTimesZh = in.readString();
            this.videoSize = in.readInt();
            this.isHomepage = in.readString();
            this.videoPath = in.readString();
            this.expModuleId1st = in.readString();
            this.name = in.readString();
            this.id = in.readString();
            this.releaseState = in.readString();
            this.time = in.readInt();
            this.createDate = in.readString();
        }

        /**
         * Used by createTypedArrayList in ModuleItem to rebuild each entry. newArray only
         * allocates an empty array of the requested size.
         */
        public static final Creator<EntryListEntity> CREATOR = new Creator<EntryListEntity>() {
            @Override
            public EntryListEntity createFromParcel(Parcel source) {
                return new EntryListEntity(source);
            }

            @Override
            public EntryListEntity[] newArray(int size) {
                return new EntryListEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field, nested or direct, holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints, strings and two typed lists are interleaved in a fixed sequence. For example,
        // entryList goes nineteenth, right after sonNum, and WeiClassList goes last, so the
        // reading constructor must place its reads the same way.
        dest.writeInt(this.entryNum);
        dest.writeString(this.pathName);
        dest.writeString(this.updateDate);
        dest.writeInt(this.visible);
        dest.writeString(this.bgkImg);
        dest.writeInt(this.level);
        dest.writeInt(this.playTimes);
        dest.writeString(this.thumbImg);
        dest.writeInt(this.isHorizon);
        dest.writeString(this.parentId);
        dest.writeString(this.playTimesZh);
        dest.writeString(this.subjectId);
        dest.writeString(this.path);
        dest.writeString(this.createBy);
        // updateBy is written before subName even though it is declared after name; the
        // constructor reads it at this same spot.
        dest.writeString(this.updateBy);
        dest.writeString(this.subName);
        dest.writeString(this.name);
        dest.writeInt(this.sonNum);
        // writeTypedList writes the element count, or -1 for a null list, and then each entry
        // through EntryListEntity.writeToParcel.
        dest.writeTypedList(this.entryList);
        dest.writeString(this.functionModule);
        dest.writeString(this.id);
        dest.writeString(this.moduleId);
        dest.writeString(this.createDate);
        dest.writeString(this.subjectName);
        // remarks is written near the end, after subjectName, not in its declared position; the
        // read side matches this.
        dest.writeString(this.remarks);
        dest.writeInt(this.index);
        // Written last, so it is read last. Its content depends on MicroClassSeriesListItem's own
        // writeToParcel and CREATOR agreeing with each other.
        dest.writeTypedList(this.WeiClassList);
    }

    /**
     * Reads back in the sequence writeToParcel used. If one read is out of step, every field after
     * it shifts.
     */
    protected ModuleItem(Parcel in) {
        this.entryNum = in.readInt();
        this.pathName = in.readString();
        this.updateDate = in.readString();
        this.visible = in.readInt();
        this.bgkImg = in.readString();
        this.level = in.readInt();
        this.playTimes = in.readInt();
        this.thumbImg = in.readString();
        this.isHorizon = in.readInt();
        this.parentId = in.readString();
        this.playTimesZh = in.readString();
        this.subjectId = in.readString();
        this.path = in.readString();
        this.createBy = in.readString();
        this.updateBy = in.readString();
        this.subName = in.readString();
        this.name = in.readString();
        this.sonNum = in.readInt();
        // Gets null back when -1 was written, so a null entryList comes back as null rather than
        // as an empty list.
        this.entryList = in.createTypedArrayList(EntryListEntity.CREATOR);
        this.functionModule = in.readString();
        this.id = in.readString();
        this.moduleId = in.readString();
        this.createDate = in.readString();
        this.subjectName = in.readString();
        this.remarks = in.readString();
        this.index = in.readInt();
        // Rebuilds each series item with that class's CREATOR, the counterpart of the
        // writeTypedList call at the end of writeToParcel.
        this.WeiClassList = in.createTypedArrayList(MicroClassSeriesListItem.CREATOR);
    }

    /**
     * Android requires this static field to rebuild a ModuleItem from a Parcel, including the
     * nested entries and series items.
     */
    public static final Creator<ModuleItem> CREATOR = new Creator<ModuleItem>() {
        @Override
        public ModuleItem createFromParcel(Parcel source) {
            return new ModuleItem(source);
        }

        @Override
        public ModuleItem[] newArray(int size) {
            // Only allocates an empty array; the elements stay null until filled.
            return new ModuleItem[size];
        }
    };
}
