/*
 * Gathers one selection of book, exercise book, unit, period and class data, plus list positions,
 * so it can be built up and handed between Android components as a Parcelable. Most setters return
 * this, so callers can chain them while filling the bean. writeToParcel flattens every field in
 * one fixed order. Both the parcel constructor, used by CREATOR, and readFromParcel, which refills
 * an existing instance, read the fields back in that same order. The two nested objects go last
 * and are read with their own class loaders.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.BookUnitBean;
import com.evrovo.yyb.main.profile.scan.bean.ListvolumeunitBean;

public class BookAndUnitBean implements Parcelable {
    /**
     * Fluent setter that returns this, so calls chain: new
     * BookAndUnitBean().setBookId(b).setUnitId(u).setSelectPos(2) yields one bean with all three
     * set. setName, setClazzName, setPeriodSort and setFinishTime return void, so they cannot sit
     * inside such a chain.
     */
    public BookAndUnitBean setGrade(String grade) {
        this.grade = grade;
        return this;
    }

    public BookAndUnitBean setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
        return this;
    }

    public BookAndUnitBean setFascicule(String fascicule) {
        this.fascicule = fascicule;
        return this;
    }

    public BookAndUnitBean setVersion(String version) {
        this.version = version;
        return this;
    }

    public BookAndUnitBean setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public BookAndUnitBean setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public BookAndUnitBean setExerciseBookId(String exerciseBookId) {
        this.exerciseBookId = exerciseBookId;
        return this;
    }



    public BookAndUnitBean setBookUnitId(String bookUnitId) {
        this.bookUnitId = bookUnitId;
        return this;
    }

    public BookAndUnitBean setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
        return this;
    }

    public BookAndUnitBean setCurrentListBean(ListvolumeunitBean.ListBean currentListBean) {
        this.currentListBean = currentListBean;
        return this;
    }

    public BookAndUnitBean setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        return this;
    }

    public BookAndUnitBean setChildPos(int childPos) {
        this.childPos = childPos;
        return this;
    }

    public BookAndUnitBean setPeriodName(String periodName) {
        this.periodName = periodName;
        return this;
    }

    public BookAndUnitBean setPeriodId(String periodId) {
        this.periodId = periodId;
        return this;
    }

    public BookAndUnitBean setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    public BookAndUnitBean setMainId(String mainId) {
        this.mainId = mainId;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }


    private ListvolumeunitBean.ListBean currentListBean; //当前点击的单元实体类

    public BookAndUnitBean setBookName(String bookName) {
        this.bookName = bookName;
        return this;
    }

    public String getGrade() {
        return grade;
    }

    private String grade;


    private String unitId; //单元id
    private String homeworkGearId; //作业档位名称

    private String academicYear; //学年
    private String fascicule; //上下册
    private String version; //版本
    private String bookId; //书本id

    private String exerciseBookId; //练习册id范围
    private String bookUnitId; //练习册单元id
    private String openStatus; //开通状态

    private String periodId; //学期id
    private String periodName;

    public BookUnitBean getUnitBean() {
        return unitBean;
    }

    public BookAndUnitBean setUnitBean(BookUnitBean unitBean) {
        this.unitBean = unitBean;
        return this;
    }

    private BookUnitBean unitBean;

    public String getPeriodName() {
        return periodName;
    }

    /**
     * Selected position in the outer list. It travels through the parcel as an int, so it reads
     * back as 0 when it was never set.
     */
    private int selectPos;

    public String getUnitId() {

        return unitId;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public String getFascicule() {
        return fascicule;
    }

    public String getVersion() {
        return version;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookUnitId() {
        return bookUnitId;
    }

    public ListvolumeunitBean.ListBean getCurrentListBean() {
        return currentListBean;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public int getChildPos() {
        return childPos;
    }

    public String getPeriodId() {
        return periodId;
    }

    private int childPos;  //unit下标


    private String unitName;

    public String getMainId() {
        return mainId;
    }

    public String getName() {
        return name;
    }

    private String mainId;
    private String name;


    public String getOpenStatus() {
        return openStatus;
    }

    public String getHomeworkGearId() {
        return homeworkGearId;
    }

    public BookAndUnitBean setHomeworkGearId(String homeworkGearId) {
        this.homeworkGearId = homeworkGearId;
        return this;
    }

    public String getExerciseBookId() {

        return exerciseBookId;
    }

    public String getUnitName() {
        return unitName;
    }

    private String bookName;

    public String getBookName() {
        return bookName;
    }


    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    private String clazzName;

    /**
     * Sort value of the period, kept as a plain int beside periodId and periodName. Its setter
     * returns void, unlike most setters here.
     */
    public int getPeriodSort() {
        return mPeriodSort;
    }

    public void setPeriodSort(int periodSort) {
        this.mPeriodSort = periodSort;
    }

    private int mPeriodSort;


    public BookAndUnitBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that readFromParcel and the parcel constructor mirror
     * exactly. Parcel stores values by position without names, so moving, adding or dropping one
     * write here without the same change in both readers shifts every later read. For example, a
     * reader would then take homeworkGearId's string as academicYear.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitId);
        dest.writeString(homeworkGearId);
        dest.writeString(academicYear);
        dest.writeString(fascicule);
        dest.writeString(unitName);
        dest.writeString(name);
        dest.writeString(clazzName);
        dest.writeString(bookId);
        dest.writeString(bookUnitId);
        dest.writeString(bookName);
        dest.writeString(version);
        // The four ints sit between runs of strings: selectPos, childPos and finishTime here, then
        // mPeriodSort after periodName. A reader must switch between readString and readInt at the
        // same points.
        dest.writeInt(selectPos);
        dest.writeInt(childPos);
        dest.writeInt(finishTime);
        dest.writeString(periodId);
        dest.writeString(periodName);
        dest.writeInt(mPeriodSort);
        dest.writeString(mainId);
        dest.writeString(openStatus);
        dest.writeString(exerciseBookId);
        dest.writeString(grade);



        // Nested objects go last. writeParcelable records each one's class name before its data,
        // so a null reference is also written and reads back as null.
        dest.writeParcelable(currentListBean, flags);
        dest.writeParcelable(unitBean, flags);
    }

    /**
     * Refills this existing instance from a parcel in the same order as writeToParcel, overwriting
     * every field. It shares its read sequence with the parcel constructor, so a change to one
     * must be made to the other as well.
     */
    public void readFromParcel(Parcel source) {
        unitId = source.readString();
        homeworkGearId = source.readString();
        academicYear = source.readString();
        fascicule = source.readString();
        unitName = source.readString();
        name = source.readString();
        clazzName = source.readString();
        bookId = source.readString();
        bookUnitId = source.readString();
        bookName = source.readString();
        version = source.readString();
        selectPos = source.readInt();
        childPos = source.readInt();
        finishTime = source.readInt();
        periodId = source.readString();
        periodName = source.readString();
        mPeriodSort = source.readInt();
        mainId = source.readString();
        openStatus = source.readString();
        exerciseBookId = source.readString();
        grade = source.readString();

    // The class loader of each nested type is passed so the parcel can find and build that class
    // from the recorded name.
    currentListBean = source.readParcelable(ListvolumeunitBean.ListBean.class.getClassLoader());
          unitBean = source.readParcelable(BookUnitBean.class.getClassLoader());

    }

    /**
     * Used by CREATOR to build a fresh bean; it reads the same sequence as readFromParcel.
     */
    protected BookAndUnitBean(Parcel in) {
        unitId = in.readString();
        homeworkGearId = in.readString();
        academicYear = in.readString();
        fascicule = in.readString();
        unitName = in.readString();
        name = in.readString();
        clazzName = in.readString();
        bookId = in.readString();
        bookUnitId = in.readString();
        bookName = in.readString();
        version = in.readString();
        selectPos = in.readInt();
        childPos = in.readInt();
        finishTime = in.readInt();
        periodId = in.readString();
        periodName = in.readString();
        mPeriodSort = in.readInt();
        mainId = in.readString();
        openStatus = in.readString();
        exerciseBookId =in.readString();
        grade = in.readString();

        currentListBean = in.readParcelable(ListvolumeunitBean.ListBean.class.getClassLoader());
        unitBean = in.readParcelable(BookUnitBean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild beans from a parcel, for example when
     * an Intent extra or Bundle is unpacked.
     */
    public static final Creator<BookAndUnitBean> CREATOR = new Creator<BookAndUnitBean>() {
        @Override
        public BookAndUnitBean createFromParcel(Parcel in) {
            return new BookAndUnitBean(in);
        }

        @Override
        public BookAndUnitBean[] newArray(int size) {
            return new BookAndUnitBean[size];
        }
    };

    /**
     * Declared after the parcel code, yet written and read between childPos and periodId, because
     * parcel order follows writeToParcel and not declaration order.
     */
    private int finishTime;

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

}
