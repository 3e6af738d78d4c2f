/*
 * Holds one response of homework available to receive for a textbook: counts, grade, a default
 * selected id, the homework packages as ListBean items, package ids, chapter names and textbook
 * details. Values arrive through the setters, and the object can be passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order, with ListBean doing the same for each list
 * entry. The image setter is the only setter that changes its input, passing it through
 * Common.getOssUrl before storing it.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class ReceiveDatasBean implements Parcelable {

    /**
     * 待领取作业数量
     */
    private int numLg;

    /**
     * 年级
     */
    private String grade;

    /**
     * 是否需要订正
     */
    private int hkNum;

    /**
     * 默认选中id
     */
    private String defaultId;

    /**
     * 领取作业集合
     */
    private List<ListBean> list;

    /**
     * 可领取作业个数
     */
    private int finishNum;

    /**
     * 包id集合
     */
    private List<String> packageIds;

    /**
     * 【新接口章节名称】
     */
    private List<String> chapterNames;
    /**
     * 教材名称
     */
    private String bookName;
    /**
     * 教材版本
     */
    private String version;
    /**
     * 是否有附加作业（1：有， 0：无）
     */
    private String havAdj;
    /**
     * 【教材信息】学年
     */
    private String hisAcademicYear;
    /**
     * 【教材信息】册次
     */
    private String hisFascicule;
    /**
     * 【教材信息】作业配置 ID
     */
    private String hisHomeworkGearId;
    /**
     * 教材图片
     **/
    private String image;

    /**
     * Stores the result of Common.getOssUrl rather than the raw value, so getImage returns the
     * converted form; the Parcel constructor assigns the field directly, so a parceled copy keeps
     * the converted value without being converted a second time.
     */
    public void setImage(String image) {
        this.image = Common.getOssUrl(image);
    }

    public ReceiveDatasBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the stream has no field names,
     * so adding, removing or reordering a field on one side only shifts every later read, for
     * example an int read where a string was written.
     */
    protected ReceiveDatasBean(Parcel in) {
        numLg = in.readInt();
        grade = in.readString();
        hkNum = in.readInt();
        defaultId = in.readString();
        // Each entry is rebuilt through ListBean.CREATOR; a null list written by writeTypedList
        // comes back as null, not as an empty list.
        list = in.createTypedArrayList(ListBean.CREATOR);
        finishNum = in.readInt();
        // packageIds and then chapterNames are read as string lists, matching the order in which
        // they are written.
        packageIds = in.createStringArrayList();
        chapterNames = in.createStringArrayList();
        bookName = in.readString();
        version = in.readString();
        havAdj = in.readString();
        hisAcademicYear = in.readString();
        hisFascicule = in.readString();
        hisHomeworkGearId = in.readString();
        image = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a Parcel;
     * newArray supplies a typed array of the given size with all slots null.
     */
    public static final Creator<ReceiveDatasBean> CREATOR = new Creator<ReceiveDatasBean>() {
        @Override
        public ReceiveDatasBean createFromParcel(Parcel in) {
            return new ReceiveDatasBean(in);
        }

        @Override
        public ReceiveDatasBean[] newArray(int size) {
            return new ReceiveDatasBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numLg);
        dest.writeString(grade);
        dest.writeInt(hkNum);
        dest.writeString(defaultId);
        // Each ListBean entry is written through its own writeToParcel, so that class's field
        // order is nested inside this one.
        dest.writeTypedList(list);
        dest.writeInt(finishNum);
        dest.writeStringList(packageIds);
        dest.writeStringList(chapterNames);
        dest.writeString(bookName);
        dest.writeString(version);
        dest.writeString(havAdj);
        dest.writeString(hisAcademicYear);
        dest.writeString(hisFascicule);
        dest.writeString(hisHomeworkGearId);
        dest.writeString(image);
    }

    /**
     * One homework entry in the list, parceled the same way as the outer class, with its own read
     * order matching its own writeToParcel.
     */
    public static class ListBean implements Parcelable {
        /**
         * id : 8acd99696334c7500163382b79b441a2.0
         * name : 童眼看世界（1.0）
         * sort : 1004
         * packageHomeworkIds : ["5ccc031370d9495795462bf5","5d16a35370d949086e51450f"]
         * is_select : false
         */

        private String id;
        private String name;
        private int sort;
        private List<String> packageHomeworkIds;
        private boolean isSelect;

        /**
         * Must read id, name, sort, the id list and then the flag, in the order writeToParcel
         * writes them.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            sort = in.readInt();
            packageHomeworkIds = in.createStringArrayList();
            // The flag travels as a single byte: writeToParcel stores 1 for true and 0 for false,
            // and any nonzero byte reads back as true.
            isSelect = in.readByte() != 0;
        }

        public ListBean() {
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(sort);
            dest.writeStringList(packageHomeworkIds);
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public List<String> getPackageHomeworkIds() {
            return packageHomeworkIds;
        }

        public void setPackageHomeworkIds(List<String> packageHomeworkIds) {
            this.packageHomeworkIds = packageHomeworkIds;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public int getNumLg() {
        return numLg;
    }

    public void setNumLg(int numLg) {
        this.numLg = numLg;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getHkNum() {
        return hkNum;
    }

    public void setHkNum(int hkNum) {
        this.hkNum = hkNum;
    }

    public String getDefaultId() {
        return defaultId;
    }

    public void setDefaultId(String defaultId) {
        this.defaultId = defaultId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it affect this object.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public List<String> getPackageIds() {
        return packageIds;
    }

    public void setPackageIds(List<String> packageIds) {
        this.packageIds = packageIds;
    }

    public List<String> getChapterNames() {
        return chapterNames;
    }

    public void setChapterNames(List<String> chapterNames) {
        this.chapterNames = chapterNames;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHavAdj() {
        return havAdj;
    }

    public void setHavAdj(String havAdj) {
        this.havAdj = havAdj;
    }

    public String getHisAcademicYear() {
        return hisAcademicYear;
    }

    public void setHisAcademicYear(String hisAcademicYear) {
        this.hisAcademicYear = hisAcademicYear;
    }

    public String getHisFascicule() {
        return hisFascicule;
    }

    public void setHisFascicule(String hisFascicule) {
        this.hisFascicule = hisFascicule;
    }

    public String getHisHomeworkGearId() {
        return hisHomeworkGearId;
    }

    public void setHisHomeworkGearId(String hisHomeworkGearId) {
        this.hisHomeworkGearId = hisHomeworkGearId;
    }

    public String getImage() {

        return image;
    }
}
