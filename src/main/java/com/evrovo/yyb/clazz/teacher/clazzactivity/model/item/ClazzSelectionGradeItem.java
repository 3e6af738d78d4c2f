/*
 * Holds a grade name and the list of class records under it, so the class-selection screen can
 * group classes by grade and pass each group between Android components as a Parcelable.
 * writeToParcel writes the grade name first and the typed class list second. Both the Parcel
 * constructor and readFromParcel read them back in that same order.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.ClazzInfoBean;

import java.util.List;

/**
 * 班级选择界面需要用到的年级对象
 */

public class ClazzSelectionGradeItem implements Parcelable {
    private String mGradeName;
    private List<ClazzInfoBean> mClazzInfoList;

    /**
     * Rebuilds items through the protected Parcel constructor; newArray only allocates a
     * null-filled array of the requested size.
     */
    public static final Creator<ClazzSelectionGradeItem> CREATOR = new Creator<ClazzSelectionGradeItem>() {
        @Override
        public ClazzSelectionGradeItem createFromParcel(Parcel source) {
            return new ClazzSelectionGradeItem(source);
        }

        @Override
        public ClazzSelectionGradeItem[] newArray(int size) {
            return new ClazzSelectionGradeItem[size];
        }
    };

    public ClazzSelectionGradeItem(String gradeName, List<ClazzInfoBean> clazzInfoList) {
        mGradeName = gradeName;
        mClazzInfoList = clazzInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mGradeName);
        // A null class list is written as a null marker, which createTypedArrayList turns back
        // into null rather than an empty list.
        dest.writeTypedList(this.mClazzInfoList);
    }

    /**
     * Refills an existing instance in place, overwriting both fields with the values read from the
     * parcel.
     */
    public void readFromParcel(Parcel source) {
        this.mGradeName = source.readString();
        this.mClazzInfoList = source.createTypedArrayList(ClazzInfoBean.CREATOR);
    }

    protected ClazzSelectionGradeItem(Parcel in) {
        this.mGradeName = in.readString();
        this.mClazzInfoList = in.createTypedArrayList(ClazzInfoBean.CREATOR);
    }

    public List<ClazzInfoBean> getClazzInfoList() {
        return mClazzInfoList;
    }

    public String getGradeName() {
        return mGradeName;
    }

    public void setClazzInfoList(List<ClazzInfoBean> clazzInfoList) {
        mClazzInfoList = clazzInfoList;
    }

    public void setGradeName(String gradeName) {
        mGradeName = gradeName;
    }
}
