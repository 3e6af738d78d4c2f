/*
 * Models a nested study-info tree and makes every level Parcelable. The root holds an id, a
 * BasisInfoBean (two audio strings, task and knowledge strings, a StudyTargetBean list and a
 * ColumnDTOListBean list) and an ExpandInfoBean (another ColumnDTOListBean list). Each
 * ColumnDTOListBean carries ModuleBean items, and each ModuleBean may carry a
 * UnitStudyCompleteBean.ProgBean. Writing the root recurses through writeParcelable and
 * writeTypedList, and reading rebuilds the tree top-down in the exact order used when writing.
 * Audio and image setters pass their values through Common.getOssUrl before storing them.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class UnitStudyInfoBean implements Parcelable {

    private String id;
    /**
     * Either info object may be null; writeParcelable and readParcelable carry a null through the
     * parcel as null.
     */
    private BasisInfoBean basisInfo;
    private ExpandInfoBean expandInfo;

    /**
     * Kept for building the tree through setters, since the Parcel constructor removes the
     * implicit default constructor.
     */
    public UnitStudyInfoBean(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BasisInfoBean getBasisInfo() {
        return basisInfo;
    }

    public void setBasisInfo(BasisInfoBean basisInfo) {
        this.basisInfo = basisInfo;
    }

    public ExpandInfoBean getExpandInfo() {
        return expandInfo;
    }

    public void setExpandInfo(ExpandInfoBean expandInfo) {
        this.expandInfo = expandInfo;
    }

    /**
     * The setters for the two audio fields transform their input, while the other fields are
     * stored as given.
     */
    public static class BasisInfoBean implements Parcelable {

        private String debutAudio;
        private String secondaryAudio;
        private String studyTask;
        private String knowledgeList;
        /**
         * Stored in the order given; the class never reorders the list by StudyTargetBean.sort.
         */
        private List<StudyTargetBean> studyTargets;
        private List<ColumnDTOListBean> columnDTOList;

        public BasisInfoBean(){

        }

        /**
         * The field keeps whatever Common.getOssUrl returns, not the raw argument. The Parcel
         * constructor and readFromParcel assign the field directly, so a parcel round trip does
         * not pass the value through getOssUrl a second time.
         */
        public void setDebutAudio(String debutAudio) {
            this.debutAudio = Common.getOssUrl(debutAudio);
        }
        public String getDebutAudio() {
            return debutAudio;
        }
        public void setSecondaryAudio(String secondaryAudio) {
            this.secondaryAudio = Common.getOssUrl(secondaryAudio);
        }
        public String getSecondaryAudio() {
            return secondaryAudio;
        }
        public String getStudyTask() {
            return studyTask;
        }
        public void setStudyTask(String studyTask) {
            this.studyTask = studyTask;
        }
        public String getKnowledgeList() {
            return knowledgeList;
        }
        public void setKnowledgeList(String knowledgeList) {
            this.knowledgeList = knowledgeList;
        }
        public List<StudyTargetBean> getStudyTargets() {
            return studyTargets;
        }
        public void setStudyTargets(List<StudyTargetBean> studyTargets) {
            this.studyTargets = studyTargets;
        }
        public List<ColumnDTOListBean> getColumnDTOList() {
            return columnDTOList;
        }
        public void setColumnDTOList(List<ColumnDTOListBean> columnDTOList) {
            this.columnDTOList = columnDTOList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.debutAudio);
            dest.writeString(this.secondaryAudio);
            dest.writeString(this.studyTask);
            dest.writeString(this.knowledgeList);
            // writeTypedList writes -1 for a null list, and createTypedArrayList then returns
            // null, so a null list stays null instead of becoming empty; an empty list comes back
            // as an empty ArrayList.
            dest.writeTypedList(this.studyTargets);
            dest.writeTypedList(this.columnDTOList);
        }

        /**
         * Repeats the Parcel constructor's read sequence to fill an existing instance; any change
         * to writeToParcel must be made here and in the constructor.
         */
        public void readFromParcel(Parcel source) {
            this.debutAudio = source.readString();
            this.secondaryAudio = source.readString();
            this.studyTask = source.readString();
            this.knowledgeList = source.readString();
            // Each element is rebuilt through the element class's CREATOR, which is why
            // StudyTargetBean and ColumnDTOListBean expose one.
            this.studyTargets = source.createTypedArrayList(StudyTargetBean.CREATOR);
            this.columnDTOList = source.createTypedArrayList(ColumnDTOListBean.CREATOR);
        }

        protected BasisInfoBean(Parcel in) {
            this.debutAudio = in.readString();
            this.secondaryAudio = in.readString();
            this.studyTask = in.readString();
            this.knowledgeList = in.readString();
            this.studyTargets = in.createTypedArrayList(StudyTargetBean.CREATOR);
            this.columnDTOList = in.createTypedArrayList(ColumnDTOListBean.CREATOR);
        }

        /**
         * Used when the root writes this bean with writeParcelable, because readParcelable locates
         * the matching CREATOR by class.
         */
        public static final Parcelable.Creator<BasisInfoBean> CREATOR = new Parcelable.Creator<BasisInfoBean>() {
            @Override
            public BasisInfoBean createFromParcel(Parcel source) {
                return new BasisInfoBean(source);
            }

            @Override
            public BasisInfoBean[] newArray(int size) {
                return new BasisInfoBean[size];
            }
        };
    }

    /**
     * Carries only a ColumnDTOListBean list, in the same element layout as
     * BasisInfoBean.columnDTOList, so both lists read back through ColumnDTOListBean.CREATOR.
     */
    public static class ExpandInfoBean implements Parcelable {
        private List<ColumnDTOListBean> columnDTOList;

        public ExpandInfoBean(){

        }

        public List<ColumnDTOListBean> getColumnDTOList() {
            return columnDTOList;
        }
        public void setColumnDTOList(List<ColumnDTOListBean> columnDTOList) {
            this.columnDTOList = columnDTOList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null list is written as -1 and read back as null by the constructor and
            // readFromParcel below.
            dest.writeTypedList(this.columnDTOList);
        }

        public void readFromParcel(Parcel source) {
            this.columnDTOList = source.createTypedArrayList(ColumnDTOListBean.CREATOR);
        }

        protected ExpandInfoBean(Parcel in) {
            this.columnDTOList = in.createTypedArrayList(ColumnDTOListBean.CREATOR);
        }

        public static final Parcelable.Creator<ExpandInfoBean> CREATOR = new Parcelable.Creator<ExpandInfoBean>() {
            @Override
            public ExpandInfoBean createFromParcel(Parcel source) {
                return new ExpandInfoBean(source);
            }

            @Override
            public ExpandInfoBean[] newArray(int size) {
                return new ExpandInfoBean[size];
            }
        };
    }

    /**
     * A target string with an int sort; its parcel form is one string followed by one int, read
     * back in that order.
     */
    public static class StudyTargetBean implements Parcelable {

        private String target;
        private int sort;

        public StudyTargetBean(){

        }

        public String getTarget() {
            return target;
        }
        public void setTarget(String target) {
            this.target = target;
        }
        public int getSort() {
            return sort;
        }
        public void setSort(int sort) {
            this.sort = sort;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.target);
            dest.writeInt(this.sort);
        }

        public void readFromParcel(Parcel source) {
            this.target = source.readString();
            this.sort = source.readInt();
        }

        protected StudyTargetBean(Parcel in) {
            this.target = in.readString();
            this.sort = in.readInt();
        }

        public static final Parcelable.Creator<StudyTargetBean> CREATOR = new Parcelable.Creator<StudyTargetBean>() {
            @Override
            public StudyTargetBean createFromParcel(Parcel source) {
                return new StudyTargetBean(source);
            }

            @Override
            public StudyTargetBean[] newArray(int size) {
                return new StudyTargetBean[size];
            }
        };
    }

    /**
     * One column of study content: a type, a name, an audio address and the modules it contains,
     * each module embedded in full in the parcel.
     */
    public static class ColumnDTOListBean implements Parcelable {

        private String studyType;
        private String name;
        private String audioUrl;
        private List<ModuleBean> modules;

        public ColumnDTOListBean(){

        }

        public String getStudyType() {
            return studyType;
        }
        public void setStudyType(String studyType) {
            this.studyType = studyType;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        /**
         * Same rule as the BasisInfoBean audio setters: the stored value is the result of
         * Common.getOssUrl, and reading from a parcel bypasses this setter.
         */
        public void setAudioUrl(String audioUrl) {
            this.audioUrl = Common.getOssUrl(audioUrl);
        }
        public String getAudioUrl() {
            return audioUrl;
        }
        public List<ModuleBean> getModules() {
            return modules;
        }
        public void setModules(List<ModuleBean> modules) {
            this.modules = modules;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.studyType);
            dest.writeString(this.name);
            dest.writeString(this.audioUrl);
            // Written after the three strings; ModuleBean.CREATOR rebuilds each element on read.
            dest.writeTypedList(this.modules);
        }

        public void readFromParcel(Parcel source) {
            this.studyType = source.readString();
            this.name = source.readString();
            this.audioUrl = source.readString();
            this.modules = source.createTypedArrayList(ModuleBean.CREATOR);
        }

        /**
         * Reads studyType, name and audioUrl and then the module list, matching writeToParcel;
         * audioUrl is taken as already converted.
         */
        protected ColumnDTOListBean(Parcel in) {
            this.studyType = in.readString();
            this.name = in.readString();
            this.audioUrl = in.readString();
            this.modules = in.createTypedArrayList(ModuleBean.CREATOR);
        }

        public static final Parcelable.Creator<ColumnDTOListBean> CREATOR = new Parcelable.Creator<ColumnDTOListBean>() {
            @Override
            public ColumnDTOListBean createFromParcel(Parcel source) {
                return new ColumnDTOListBean(source);
            }

            @Override
            public ColumnDTOListBean[] newArray(int size) {
                return new ColumnDTOListBean[size];
            }
        };
    }

    /**
     * A flat set of string fields plus an optional completion record. freeCount, single and unLock
     * are kept as strings, so any numeric or flag meaning is left to whatever code reads them.
     */
    public static class ModuleBean implements Parcelable {
        private String moduleType;
        private String studyType;
        private String name;
        private String moduleId;
        private String remarks;

        private String imageUrl;
        private String bookUnitName;
        private String bookId;
        private String bookUnitId;
        private String freeCount;
        private String resourceId;
        private String single;
        private String unLock;
        private String id;
        /**
         * Shares UnitStudyCompleteBean.ProgBean, so ProgBean's three-string parcel layout is
         * nested inside this bean's layout.
         */
        private UnitStudyCompleteBean.ProgBean completeData;

        public ModuleBean(){

        }

        public String getModuleType() {
            return moduleType;
        }
        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getRemarks() {
            return remarks;
        }
        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * Only imageUrl goes through Common.getOssUrl in this class; every other setter stores its
         * argument unchanged.
         */
        public void setImageUrl(String imageUrl) {
            this.imageUrl = Common.getOssUrl(imageUrl);
        }
        public String getImageUrl() {
            return imageUrl;
        }

        public String getBookUnitName() {
            return bookUnitName;
        }

        public void setBookUnitName(String bookUnitName) {
            this.bookUnitName = bookUnitName;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getBookUnitId() {
            return bookUnitId;
        }

        public void setBookUnitId(String bookUnitId) {
            this.bookUnitId = bookUnitId;
        }

        public String getFreeCount() {
            return freeCount;
        }

        public void setFreeCount(String freeCount) {
            this.freeCount = freeCount;
        }

        public String getUnLock() {
            return unLock;
        }

        public void setUnLock(String isLock) {
            this.unLock = isLock;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getSingle() {
            return single;
        }

        public void setSingle(String single) {
            this.single = single;
        }

        public UnitStudyCompleteBean.ProgBean getCompleteData() {
            return completeData;
        }

        public void setCompleteData(UnitStudyCompleteBean.ProgBean completeData) {
            this.completeData = completeData;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getStudyType() {
            return studyType;
        }

        public void setStudyType(String studyType) {
            this.studyType = studyType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fourteen strings come first, then the completion record, and both readers below use
            // this same sequence. Reordering one of the three blocks without the others misassigns
            // every later field; for example, moving id to the front would put moduleType's value
            // into id.
            dest.writeString(this.moduleType);
            dest.writeString(this.studyType);
            dest.writeString(this.name);
            dest.writeString(this.moduleId);
            dest.writeString(this.remarks);
            dest.writeString(this.imageUrl);
            dest.writeString(this.bookUnitName);
            dest.writeString(this.bookId);
            dest.writeString(this.bookUnitId);
            dest.writeString(this.freeCount);
            dest.writeString(this.resourceId);
            dest.writeString(this.single);
            dest.writeString(this.unLock);
            dest.writeString(this.id);
            dest.writeParcelable(this.completeData, flags);
        }

        public void readFromParcel(Parcel source) {
            this.moduleType = source.readString();
            this.studyType = source.readString();
            this.name = source.readString();
            this.moduleId = source.readString();
            this.remarks = source.readString();
            this.imageUrl = source.readString();
            this.bookUnitName = source.readString();
            this.bookId = source.readString();
            this.bookUnitId = source.readString();
            this.freeCount = source.readString();
            this.resourceId = source.readString();
            this.single = source.readString();
            this.unLock = source.readString();
            this.id = source.readString();
            // ProgBean's class loader lets readParcelable find ProgBean's CREATOR; a null
            // completeData written above reads back as null.
            this.completeData = source.readParcelable(UnitStudyCompleteBean.ProgBean.class.getClassLoader());
        }

        /**
         * Used by CREATOR for new instances; readFromParcel performs the same reads into an
         * existing one.
         */
        protected ModuleBean(Parcel in) {
            this.moduleType = in.readString();
            this.studyType = in.readString();
            this.name = in.readString();
            this.moduleId = in.readString();
            this.remarks = in.readString();
            this.imageUrl = in.readString();
            this.bookUnitName = in.readString();
            this.bookId = in.readString();
            this.bookUnitId = in.readString();
            this.freeCount = in.readString();
            this.resourceId = in.readString();
            this.single = in.readString();
            this.unLock = in.readString();
            this.id = in.readString();
            this.completeData = in.readParcelable(UnitStudyCompleteBean.ProgBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<ModuleBean> CREATOR = new Parcelable.Creator<ModuleBean>() {
            @Override
            public ModuleBean createFromParcel(Parcel source) {
                return new ModuleBean(source);
            }

            @Override
            public ModuleBean[] newArray(int size) {
                return new ModuleBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested beans are written after id, each as its class name plus its own fields, or as
        // a null marker when absent.
        dest.writeString(this.id);
        dest.writeParcelable(this.basisInfo, flags);
        dest.writeParcelable(this.expandInfo, flags);
    }

    /**
     * Same order as the Parcel constructor below; keep both in step with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.basisInfo = source.readParcelable(BasisInfoBean.class.getClassLoader());
        this.expandInfo = source.readParcelable(ExpandInfoBean.class.getClassLoader());
    }

    protected UnitStudyInfoBean(Parcel in) {
        this.id = in.readString();
        this.basisInfo = in.readParcelable(BasisInfoBean.class.getClassLoader());
        this.expandInfo = in.readParcelable(ExpandInfoBean.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild the whole tree: createFromParcel starts at the root, and each
     * nested level is reached through readParcelable or createTypedArrayList.
     */
    public static final Parcelable.Creator<UnitStudyInfoBean> CREATOR = new Parcelable.Creator<UnitStudyInfoBean>() {
        @Override
        public UnitStudyInfoBean createFromParcel(Parcel source) {
            return new UnitStudyInfoBean(source);
        }

        @Override
        public UnitStudyInfoBean[] newArray(int size) {
            return new UnitStudyInfoBean[size];
        }
    };
}
