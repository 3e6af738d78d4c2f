/*
 * Groups six lists of LableBean filter tags for micro-class screening and passes them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the lists in
 * one fixed order, each through LableBean.CREATOR. LableBean must therefore itself be Parcelable
 * with a matching CREATOR.
 */
package com.evrovo.yyb.microclass.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 微课筛选标签
 *
 */

public class WeiClassLabelBean implements Parcelable {

    /**
     * 微课筛选
     */
    private List<LableBean> weiclassSearch;
    /**
     * 微课分类
     */
    private List<LableBean> classGrade;
    /**
     * 微课系统
     */
    private List<LableBean> weiclassSystem;
    /**
     * 微课年级
     */
    private List<LableBean> grades;
    /**
     * 标签科目
     */
    private List<LableBean> classSubject;
    /**
     * 微课
     */
    private List<LableBean> weiclass;

    /**
     * Leaves all six lists null until the setters assign them, so callers of the getters must
     * allow for null.
     */
    public WeiClassLabelBean() {

    }

    /**
     * Reads the six lists in the order writeToParcel wrote them. A list written as null comes back
     * as null rather than empty, because writeTypedList marks null with a negative length that
     * createTypedArrayList turns back into null.
     */
    protected WeiClassLabelBean(Parcel in) {
        weiclassSearch = in.createTypedArrayList(LableBean.CREATOR);
        classGrade = in.createTypedArrayList(LableBean.CREATOR);
        weiclassSystem = in.createTypedArrayList(LableBean.CREATOR);
        grades = in.createTypedArrayList(LableBean.CREATOR);
        classSubject = in.createTypedArrayList(LableBean.CREATOR);
        weiclass = in.createTypedArrayList(LableBean.CREATOR);
    }

    public static final Creator<WeiClassLabelBean> CREATOR = new Creator<WeiClassLabelBean>() {
        @Override
        public WeiClassLabelBean createFromParcel(Parcel in) {
            return new WeiClassLabelBean(in);
        }

        @Override
        public WeiClassLabelBean[] newArray(int size) {
            return new WeiClassLabelBean[size];
        }
    };

    /**
     * Getters return the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<LableBean> getClassGrade() {
        return classGrade;
    }

    public List<LableBean> getClassSubject() {
        return classSubject;
    }

    public List<LableBean> getGrades() {
        return grades;
    }

    public List<LableBean> getWeiclass() {
        return weiclass;
    }

    public List<LableBean> getWeiclassSearch() {
        return weiclassSearch;
    }

    public List<LableBean> getWeiclassSystem() {
        return weiclassSystem;
    }

    public void setClassGrade(List<LableBean> classGrade) {
        this.classGrade = classGrade;
    }

    public void setClassSubject(List<LableBean> classSubject) {
        this.classSubject = classSubject;
    }

    public void setGrades(List<LableBean> grades) {
        this.grades = grades;
    }

    public void setWeiclass(List<LableBean> weiclass) {
        this.weiclass = weiclass;
    }

    public void setWeiclassSearch(List<LableBean> weiclassSearch) {
        this.weiclassSearch = weiclassSearch;
    }

    public void setWeiclassSystem(List<LableBean> weiclassSystem) {
        this.weiclassSystem = weiclassSystem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: inserting or moving a list needs the same change in the
        // Parcel constructor.
        dest.writeTypedList(weiclassSearch);
        dest.writeTypedList(classGrade);
        dest.writeTypedList(weiclassSystem);
        dest.writeTypedList(grades);
        dest.writeTypedList(classSubject);
        dest.writeTypedList(weiclass);
    }
}
