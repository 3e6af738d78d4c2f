/*
 * Carries a unit's identifiers, names and title, a class name, a list of
 * ExerciseClazzsBean.UserBean entries, a current student's user id and a boolean flag as one
 * Parcelable object. Values are set through setters after the no-argument constructor and written
 * by writeToParcel. They are rebuilt by CREATOR through the Parcel constructor, or refilled by
 * readFromParcel. All three must walk the fields in the same order.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommentParamsBean implements Parcelable {

    private String unitTitle;
    private String gradeClazzName;
    private String exerciseUnitId;
    private String unitId;
    private String unitName;
    private List<ExerciseClazzsBean.UserBean> users;
    private String currentStuUserId;
    private boolean isFromMulti;

    /**
     * Leaves every field null or false until the setters run.
     */
    public CommentParamsBean() {

    }

    public List<ExerciseClazzsBean.UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<ExerciseClazzsBean.UserBean> users) {
        this.users = users;
    }

    public boolean isFromMulti() {
        return isFromMulti;
    }

    public void setFromMulti(boolean fromMulti) {
        isFromMulti = fromMulti;
    }

    public static final Creator<CommentParamsBean> CREATOR = new Creator<CommentParamsBean>() {
        @Override
        public CommentParamsBean createFromParcel(Parcel source) {
            return new CommentParamsBean(source);
        }

        @Override
        public CommentParamsBean[] newArray(int size) {
            return new CommentParamsBean[size];
        }
    };

    public String getCurrentStuUserId() {
        return currentStuUserId;
    }

    public void setCurrentStuUserId(String currentStuUserId) {
        this.currentStuUserId = currentStuUserId;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public String getGradeClazzName() {
        return gradeClazzName;
    }

    public void setGradeClazzName(String gradeClazzName) {
        this.gradeClazzName = gradeClazzName;
    }

    public String getExerciseUnitId() {
        return exerciseUnitId;
    }

    public void setExerciseUnitId(String exerciseUnitId) {
        this.exerciseUnitId = exerciseUnitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is exerciseUnitId, unitId, unitName, unitTitle, users,
        // currentStuUserId, isFromMulti, gradeClazzName, which is not the declaration order. A
        // field added here must be read at the same point in both readers, or every later value is
        // read from the wrong position.
        dest.writeString(this.exerciseUnitId);
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
        dest.writeString(this.unitTitle);
        // A null users list is written as a count of -1, which createTypedArrayList turns back
        // into null, not into an empty list.
        dest.writeTypedList(this.users);
        dest.writeString(this.currentStuUserId);
        // The flag travels as one byte, 1 or 0, and the readers treat any non-zero byte as true.
        dest.writeByte(this.isFromMulti ? (byte) 1 : (byte) 0);
        dest.writeString(this.gradeClazzName);
    }

    /**
     * Refills an existing instance with the same steps as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.exerciseUnitId = source.readString();
        this.unitId = source.readString();
        this.unitName = source.readString();
        this.unitTitle = source.readString();
        this.users = source.createTypedArrayList(ExerciseClazzsBean.UserBean.CREATOR);
        this.currentStuUserId = source.readString();
        this.isFromMulti = source.readByte() != 0;
        this.gradeClazzName = source.readString();
    }

    protected CommentParamsBean(Parcel in) {
        this.exerciseUnitId = in.readString();
        this.unitId = in.readString();
        this.unitName = in.readString();
        this.unitTitle = in.readString();
        this.users = in.createTypedArrayList(ExerciseClazzsBean.UserBean.CREATOR);
        this.currentStuUserId = in.readString();
        this.isFromMulti = in.readByte() != 0;
        this.gradeClazzName = in.readString();
    }

}
