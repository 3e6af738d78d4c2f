/*
 * Holds one record and its nested module records as mutable fields, and copies both through an
 * Android Parcel. ExpDataItem keeps scalar fields plus a list of ModuleListEntity, and each
 * ModuleListEntity keeps a similar set of fields plus five more int values. In each class,
 * writeToParcel writes the fields in one fixed order, and the protected Parcel constructor reads
 * them back in exactly that order. The static CREATOR hands the Parcel to that constructor. The
 * two SqlMapEntity classes carry no fields, so a round trip keeps only whether the reference was
 * null.
 */
package com.evrovo.yyb.main.extracurricular.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field here can be changed through a setter or the Parcel constructor, and each getter
 * returns the stored reference as it is.
 */
public class ExpDataItem implements Parcelable {

    /**
     * The order of these declarations is not the parcel order; writeToParcel further down defines
     * the wire layout. A new field must be added to both writeToParcel and the Parcel constructor
     * at the same position.
     */
    private int entryNum;
    private String pathName;
    private long updateDate;
    private String bgkImg;
    private int playTimes;
    /**
     * Typed as the outer ExpDataItem.SqlMapEntity, not the nested ModuleListEntity.SqlMapEntity of
     * the same simple name. The two are distinct classes and cannot be assigned to each other.
     */
    private SqlMapEntity sqlMap;
    private String delFlag;
    private String playTimesZh;
    private String subjectId;
    private String path;
    private String updateBy;
    private int sonNum;
    private String id;
    private long createDate;
    private String subjectName;
    private int visible;
    private int level;
    private String thumbImg;
    /**
     * Parceled as one byte, 1 for true and 0 for false. On reading, any non-zero byte becomes
     * true.
     */
    private boolean isNewRecord;
    private int sort;
    private String parentId;
    private String createBy;
    private String subName;
    private String name;
    /**
     * Can be null if set that way. After a round trip through the Parcel constructor it is always
     * a fresh ArrayList, which is empty when nothing was written.
     */
    private List<ModuleListEntity> moduleList;

    private String functionModule;//子模块

    private boolean hasNew;//在子模块列表中，是否有新内容

    public int getEntryNum() {
        return entryNum;
    }

    public void setEntryNum(int entryNum) {
        this.entryNum = entryNum;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getBgkImg() {
        return bgkImg;
    }

    public void setBgkImg(String bgkImg) {
        this.bgkImg = bgkImg;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public SqlMapEntity getSqlMap() {
        return sqlMap;
    }

    public void setSqlMap(SqlMapEntity sqlMap) {
        this.sqlMap = sqlMap;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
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

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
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

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes modules changes
     * this item directly.
     */
    public List<ModuleListEntity> getModuleList() {
        return moduleList;
    }

    /**
     * Keeps the caller's list reference. Later changes to that list show up here, and
     * writeToParcel writes the list as it is at that moment.
     */
    public void setModuleList(List<ModuleListEntity> moduleList) {
        this.moduleList = moduleList;
    }

    public String getFunctionModule() {
        return functionModule;
    }

    public void setFunctionModule(String functionModule) {
        this.functionModule = functionModule;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    /**
     * Has no state: writeToParcel writes nothing and the Parcel constructor reads nothing.
     * writeParcelable stores the class name for a non-null instance and a null marker otherwise,
     * so after reading the field is either null or a new empty instance.
     */
    public static class SqlMapEntity implements Parcelable {

        public SqlMapEntity() {
        }

        @Override
        public int describeContents() {
            // Zero tells the framework that the parcel contains no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected SqlMapEntity(Parcel in) {
        }

        /**
         * Parcel finds this static field by reflection on the class name that writeParcelable
         * stored, so it must stay public, static and named CREATOR.
         */
        public static final Creator<SqlMapEntity> CREATOR = new Creator<SqlMapEntity>() {
            @Override
            public SqlMapEntity createFromParcel(Parcel source) {
                return new SqlMapEntity(source);
            }

            @Override
            public SqlMapEntity[] newArray(int size) {
                // Returns an array of nulls of the requested length for the framework to fill.
                return new SqlMapEntity[size];
            }
        };
    }

    /**
     * Child record held in ExpDataItem.moduleList. It has mostly the same fields as its parent
     * plus donwloadNum, downloadSize, downloadTotalSize, downloadSpeed and downloadStatus. These
     * five are parceled too, so values set on one instance reach the copy rebuilt from the Parcel.
     */
    public static class ModuleListEntity implements Parcelable{

        private int entryNum;
        private String pathName;
        private long updateDate;
        private int visible;
        private String bgkImg;
        private int level;
        private int playTimes;
        /**
         * Inside this class body, SqlMapEntity resolves to ModuleListEntity.SqlMapEntity, declared
         * at the end of the class, which shadows ExpDataItem.SqlMapEntity.
         */
        private SqlMapEntity sqlMap;
        private boolean isNewRecord;
        private int sort;
        private String delFlag;
        private String parentId;
        private String playTimesZh;
        private String subjectId;
        private String path;
        private String createBy;
        private String updateBy;
        private String name;
        private int sonNum;
        private String id;
        private long createDate;
        private String subjectName;

        /**
         * These five ints are changed only through their setters. Nothing here bounds them or ties
         * them to each other. They are the last five values written to the parcel, after
         * subjectName.
         */
        private int donwloadNum;
        private int downloadSize;
        private int downloadTotalSize;
        private int downloadSpeed;
        private int downloadStatus;

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public int getEntryNum() {
            return entryNum;
        }

        public void setEntryNum(int entryNum) {
            this.entryNum = entryNum;
        }

        public String getPathName() {
            return pathName;
        }

        public void setPathName(String pathName) {
            this.pathName = pathName;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(long updateDate) {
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

        public SqlMapEntity getSqlMap() {
            return sqlMap;
        }

        public void setSqlMap(SqlMapEntity sqlMap) {
            this.sqlMap = sqlMap;
        }

        public boolean isIsNewRecord() {
            return isNewRecord;
        }

        public void setIsNewRecord(boolean isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public int getDonwloadNum() {
            return donwloadNum;
        }

        public void setDonwloadNum(int donwloadNum) {
            this.donwloadNum = donwloadNum;
        }

        public int getDownloadSize() {
            return downloadSize;
        }

        public void setDownloadSize(int downloadSize) {
            this.downloadSize = downloadSize;
        }

        public int getDownloadTotalSize() {
            return downloadTotalSize;
        }

        public void setDownloadTotalSize(int downloadTotalSize) {
            this.downloadTotalSize = downloadTotalSize;
        }

        public int getDownloadSpeed() {
            return downloadSpeed;
        }

        public void setDownloadSpeed(int downloadSpeed) {
            this.downloadSpeed = downloadSpeed;
        }

        public int getDownloadStatus() {
            return downloadStatus;
        }

        public void setDownloadStatus(int downloadStatus) {
            this.downloadStatus = downloadStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ModuleListEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the wire format for a module, and it differs from ExpDataItem's: here
            // visible comes right after updateDate. The Parcel constructor must read the same
            // types in the same sequence, because one mismatch shifts every later read.
            dest.writeInt(this.entryNum);
            dest.writeString(this.pathName);
            dest.writeLong(this.updateDate);
            dest.writeInt(this.visible);
            dest.writeString(this.bgkImg);
            dest.writeInt(this.level);
            dest.writeInt(this.playTimes);
            // Passing flags on lets the nested object see the same write flags as this one.
            dest.writeParcelable(this.sqlMap, flags);
            // The boolean is stored as byte 1 or 0, because the reading side tests the byte
            // against zero.
            dest.writeByte(this.isNewRecord ? (byte) 1 : (byte) 0);
            dest.writeInt(this.sort);
            dest.writeString(this.delFlag);
            dest.writeString(this.parentId);
            dest.writeString(this.playTimesZh);
            dest.writeString(this.subjectId);
            dest.writeString(this.path);
            dest.writeString(this.createBy);
            dest.writeString(this.updateBy);
            dest.writeString(this.name);
            dest.writeInt(this.sonNum);
            dest.writeString(this.id);
            dest.writeLong(this.createDate);
            dest.writeString(this.subjectName);
            dest.writeInt(this.donwloadNum);
            dest.writeInt(this.downloadSize);
            dest.writeInt(this.downloadTotalSize);
            dest.writeInt(this.downloadSpeed);
            dest.writeInt(this.downloadStatus);
        }

        protected ModuleListEntity(Parcel in) {
            // Mirrors writeToParcel value by value, and each read consumes the next value of the
            // matching type.
            this.entryNum = in.readInt();
            this.pathName = in.readString();
            this.updateDate = in.readLong();
            this.visible = in.readInt();
            this.bgkImg = in.readString();
            this.level = in.readInt();
            this.playTimes = in.readInt();
            // Uses the loader of ModuleListEntity.SqlMapEntity, the declared type of this field.
            // readParcelable returns null if null was written.
            this.sqlMap = in.readParcelable(SqlMapEntity.class.getClassLoader());
            this.isNewRecord = in.readByte() != 0;
            this.sort = in.readInt();
            this.delFlag = in.readString();
            this.parentId = in.readString();
            this.playTimesZh = in.readString();
            this.subjectId = in.readString();
            this.path = in.readString();
            this.createBy = in.readString();
            this.updateBy = in.readString();
            this.name = in.readString();
            this.sonNum = in.readInt();
            this.id = in.readString();
            this.createDate = in.readLong();
            this.subjectName = in.readString();
            this.donwloadNum = in.readInt();
            this.downloadSize = in.readInt();
            this.downloadTotalSize = in.readInt();
            this.downloadSpeed = in.readInt();
            this.downloadStatus = in.readInt();
        }

        /**
         * Parcel uses this to rebuild each module, including the elements that ExpDataItem's
         * constructor reads through readList.
         */
        public static final Creator<ModuleListEntity> CREATOR = new Creator<ModuleListEntity>() {
            @Override
            public ModuleListEntity createFromParcel(Parcel source) {
                return new ModuleListEntity(source);
            }

            @Override
            public ModuleListEntity[] newArray(int size) {
                return new ModuleListEntity[size];
            }
        };

        /**
         * Has the same empty shape as ExpDataItem.SqlMapEntity but is a separate type, so an
         * instance of one cannot be stored in a field of the other.
         */
        public static class SqlMapEntity implements Parcelable {
            public SqlMapEntity() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }

            protected SqlMapEntity(Parcel in) {
            }

            public static final Creator<SqlMapEntity> CREATOR = new Creator<SqlMapEntity>() {
                @Override
                public SqlMapEntity createFromParcel(Parcel source) {
                    return new SqlMapEntity(source);
                }

                @Override
                public SqlMapEntity[] newArray(int size) {
                    return new SqlMapEntity[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        // Zero: nothing in this object needs special parcel handling such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the parcel layout for ExpDataItem. For example, sqlMap is the sixth value and
        // moduleList follows createBy. The Parcel constructor must follow this exact order.
        dest.writeInt(this.entryNum);
        dest.writeString(this.pathName);
        dest.writeLong(this.updateDate);
        dest.writeString(this.bgkImg);
        dest.writeInt(this.playTimes);
        dest.writeParcelable(this.sqlMap, flags);
        dest.writeString(this.delFlag);
        dest.writeString(this.playTimesZh);
        dest.writeString(this.subjectId);
        dest.writeString(this.path);
        dest.writeString(this.updateBy);
        dest.writeInt(this.sonNum);
        dest.writeString(this.id);
        dest.writeLong(this.createDate);
        dest.writeString(this.subjectName);
        dest.writeInt(this.visible);
        dest.writeInt(this.level);
        dest.writeString(this.thumbImg);
        dest.writeByte(this.isNewRecord ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
        dest.writeString(this.parentId);
        dest.writeString(this.createBy);
        // writeList writes the size and then each element through writeValue. For a
        // ModuleListEntity, writeValue stores the class name and then calls its writeToParcel. A
        // null list is written as size -1.
        dest.writeList(this.moduleList);
        dest.writeString(this.subName);
        dest.writeString(this.name);
        dest.writeString(this.functionModule);
        // Stored as byte 1 or 0 and read back by comparing with zero.
        dest.writeByte(this.hasNew ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default: null references, 0 for numbers and false for
     * booleans.
     */
    public ExpDataItem() {
    }

    protected ExpDataItem(Parcel in) {
        // Reads the values in the order writeToParcel wrote them; changing either method alone
        // breaks the round trip.
        this.entryNum = in.readInt();
        this.pathName = in.readString();
        this.updateDate = in.readLong();
        this.bgkImg = in.readString();
        this.playTimes = in.readInt();
        // The loader of ExpDataItem.SqlMapEntity resolves the class name that writeParcelable
        // stored.
        this.sqlMap = in.readParcelable(SqlMapEntity.class.getClassLoader());
        this.delFlag = in.readString();
        this.playTimesZh = in.readString();
        this.subjectId = in.readString();
        this.path = in.readString();
        this.updateBy = in.readString();
        this.sonNum = in.readInt();
        this.id = in.readString();
        this.createDate = in.readLong();
        this.subjectName = in.readString();
        this.visible = in.readInt();
        this.level = in.readInt();
        this.thumbImg = in.readString();
        this.isNewRecord = in.readByte() != 0;
        this.sort = in.readInt();
        this.parentId = in.readString();
        this.createBy = in.readString();
        // The list is created first because readList only appends into the list it is given. For a
        // written size of -1 or 0 nothing is appended, so moduleList ends up empty rather than
        // null.
        this.moduleList = new ArrayList<ModuleListEntity>();
        // Each element's class name is resolved with ModuleListEntity's loader, and the element is
        // built through its CREATOR.
        in.readList(this.moduleList, ModuleListEntity.class.getClassLoader());
        this.subName = in.readString();
        this.name = in.readString();
        this.functionModule = in.readString();
        this.hasNew = in.readByte() != 0;
    }

    /**
     * Parcel reaches this field when it rebuilds an ExpDataItem, for example from writeParcelable
     * in ExtracurricularItem. It delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ExpDataItem> CREATOR = new Parcelable.Creator<ExpDataItem>() {
        @Override
        public ExpDataItem createFromParcel(Parcel source) {
            return new ExpDataItem(source);
        }

        @Override
        public ExpDataItem[] newArray(int size) {
            // Gives the framework an array of nulls of the requested length to fill.
            return new ExpDataItem[size];
        }
    };
}
