/*
 * Holds one course record together with a list of nested module records, and carries both between
 * Android components as a Parcel. Each class writes its fields in writeToParcel and reads them
 * back in its protected Parcel constructor, and both follow one fixed shared order. The static
 * CREATOR is what the framework calls to rebuild an instance; it hands the Parcel to that
 * constructor. The outer record parcels moduleList with writeList and readList, so each
 * ModuleListEntity is written with its class name and rebuilt through its own CREATOR. Apart from
 * parceling, both classes are plain mutable holders whose getters and setters do no checking.
 */
package com.evrovo.yyb.expand;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The public no-argument constructor builds instances in code, and the protected Parcel
 * constructor is reached through CREATOR; the two paths share no setup.
 */
public class TchDevelopTeachingCourseBean implements Parcelable {

    private String pathName;
    private int entryNum;
    private String updateDate;
    private int visible;
    private String bgkImg;
    private int level;
    private int playTimes;
    private String thumbImg;
    private int isHorizon;
    private int sort;
    private String parentId;
    private String playTimesZh;
    private String subjectId;
    private String path;
    private String createBy;
    /**
     * These are the nested module records. A bean made with the no-argument constructor leaves
     * this null until setModuleList is called. After unparceling it refers to the ArrayList that
     * the Parcel constructor creates.
     */
    private List<ModuleListEntity> moduleList;
    private String updateBy;
    private String name;
    private int sonNum;
    private String id;
    private String functionModule;
    private String moduleId;
    private String createDate;
    private String subjectName;

    /**
     * Every field keeps its Java default: strings and the list are null, and ints are zero.
     */
    public TchDevelopTeachingCourseBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor, so the Parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 24 values in a fixed order that the Parcel constructor reads back one for one.
     * Strings may be null, because writeString records null and readString returns it. Adding,
     * removing or reordering a line here without the same change in the constructor shifts every
     * later read. For example, swapping entryNum and updateDate would make the constructor read an
     * int where a string was written. The flags argument is never consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pathName);
        dest.writeInt(this.entryNum);
        dest.writeString(this.updateDate);
        dest.writeInt(this.visible);
        dest.writeString(this.bgkImg);
        dest.writeInt(this.level);
        dest.writeInt(this.playTimes);
        dest.writeString(this.thumbImg);
        dest.writeInt(this.isHorizon);
        dest.writeInt(this.sort);
        dest.writeString(this.parentId);
        dest.writeString(this.playTimesZh);
        dest.writeString(this.subjectId);
        dest.writeString(this.path);
        dest.writeString(this.createBy);
        // writeList writes the element count and then each element as a tagged value that includes
        // its class name. The reader therefore has to supply a class loader that can resolve
        // ModuleListEntity.
        dest.writeList(this.moduleList);
        dest.writeString(this.updateBy);
        dest.writeString(this.name);
        dest.writeInt(this.sonNum);
        dest.writeString(this.id);
        dest.writeString(this.functionModule);
        dest.writeString(this.moduleId);
        dest.writeString(this.createDate);
        dest.writeString(this.subjectName);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. The Parcel keeps a read
     * position, so each call consumes the next value. Any mismatch therefore corrupts every later
     * field instead of failing at the line that is out of step.
     */
    protected TchDevelopTeachingCourseBean(Parcel in) {
        this.pathName = in.readString();
        this.entryNum = in.readInt();
        this.updateDate = in.readString();
        this.visible = in.readInt();
        this.bgkImg = in.readString();
        this.level = in.readInt();
        this.playTimes = in.readInt();
        this.thumbImg = in.readString();
        this.isHorizon = in.readInt();
        this.sort = in.readInt();
        this.parentId = in.readString();
        this.playTimesZh = in.readString();
        this.subjectId = in.readString();
        this.path = in.readString();
        this.createBy = in.readString();
        // The list is created before readList fills it, so after unparceling moduleList is a
        // non-null list even when the written list had no elements.
        this.moduleList = new ArrayList<ModuleListEntity>();
        // Passing ModuleListEntity's class loader lets readList turn the class names that
        // writeList recorded back into that nested class.
        in.readList(this.moduleList, ModuleListEntity.class.getClassLoader());
        this.updateBy = in.readString();
        this.name = in.readString();
        this.sonNum = in.readInt();
        this.id = in.readString();
        this.functionModule = in.readString();
        this.moduleId = in.readString();
        this.createDate = in.readString();
        this.subjectName = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor. newArray returns a typed array of the requested size
     * whose slots are all null.
     */
    public static final Creator<TchDevelopTeachingCourseBean> CREATOR = new Creator<TchDevelopTeachingCourseBean>() {
        @Override
        public TchDevelopTeachingCourseBean createFromParcel(Parcel source) {
            return new TchDevelopTeachingCourseBean(source);
        }

        @Override
        public TchDevelopTeachingCourseBean[] newArray(int size) {
            return new TchDevelopTeachingCourseBean[size];
        }
    };

    /**
     * The accessors below read and write the fields directly, with no checks or conversion.
     * Whatever is set here is exactly what writeToParcel sends.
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

    /**
     * Returns the stored list itself rather than a copy, so a caller that modifies it changes this
     * bean's contents and what is later parceled.
     */
    public List<ModuleListEntity> getModuleList() {
        return moduleList;
    }

    /**
     * Stores the caller's reference, so later changes to that list show through in this bean.
     * Passing null makes writeToParcel write a null list.
     */
    public void setModuleList(List<ModuleListEntity> moduleList) {
        this.moduleList = moduleList;
    }


    /**
     * Declared static so it can be created without an outer instance, which both CREATOR and the
     * no-argument constructor rely on. Its field set differs from the outer class: it adds subName
     * and has no thumbImg, isHorizon, functionModule or moduleId. Its parcel order is its own
     * contract, independent of the outer class.
     */
    public static class ModuleListEntity implements Parcelable {

        private String pathName;
        private int entryNum;
        private String updateDate;
        private int visible;
        private String bgkImg;
        private int level;
        private int playTimes;
        private int sort;
        private String parentId;
        private String playTimesZh;
        private String subjectId;
        private String path;
        private String createBy;
        private String updateBy;
        private String subName;
        private String name;
        private int sonNum;
        private String id;
        private String createDate;
        private String subjectName;

        /**
         * Leaves all strings null and all ints zero; this is the constructor for building entries
         * outside a Parcel.
         */
        public ModuleListEntity() {
        }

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

        /**
         * Returns 0 for the same reason as the outer class: no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Follows the same contract as the outer writer: the constructor below must read these 20
         * values in this exact order. The flags argument is unused.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pathName);
            dest.writeInt(this.entryNum);
            dest.writeString(this.updateDate);
            dest.writeInt(this.visible);
            dest.writeString(this.bgkImg);
            dest.writeInt(this.level);
            dest.writeInt(this.playTimes);
            dest.writeInt(this.sort);
            dest.writeString(this.parentId);
            dest.writeString(this.playTimesZh);
            dest.writeString(this.subjectId);
            dest.writeString(this.path);
            dest.writeString(this.createBy);
            dest.writeString(this.updateBy);
            dest.writeString(this.subName);
            dest.writeString(this.name);
            dest.writeInt(this.sonNum);
            dest.writeString(this.id);
            dest.writeString(this.createDate);
            dest.writeString(this.subjectName);
        }

        /**
         * Mirrors writeToParcel field for field. CREATOR calls it when the outer readList reaches
         * an element recorded as this class.
         */
        protected ModuleListEntity(Parcel in) {
            this.pathName = in.readString();
            this.entryNum = in.readInt();
            this.updateDate = in.readString();
            this.visible = in.readInt();
            this.bgkImg = in.readString();
            this.level = in.readInt();
            this.playTimes = in.readInt();
            this.sort = in.readInt();
            this.parentId = in.readString();
            this.playTimesZh = in.readString();
            this.subjectId = in.readString();
            this.path = in.readString();
            this.createBy = in.readString();
            this.updateBy = in.readString();
            this.subName = in.readString();
            this.name = in.readString();
            this.sonNum = in.readInt();
            this.id = in.readString();
            this.createDate = in.readString();
            this.subjectName = in.readString();
        }

        /**
         * Found by name when readList resolves the class recorded for each list element;
         * createFromParcel hands the Parcel to the constructor above.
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
    }
}
