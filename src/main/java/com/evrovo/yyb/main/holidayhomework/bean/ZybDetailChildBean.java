/*
 * Holds a module id and name, unit, class hour, page, resource name, a listen count and two flags
 * for exercise and dubbing, and passes them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the nine fields in one fixed order: six strings,
 * one int, then the two flags as bytes.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 布置作业排序时一个模块下的一项
 */
public class ZybDetailChildBean implements Parcelable {

    private String moduleId;
    private String moduleName;
    private String unitName;
    private String classHourName;
    private String chapterPage;
    private String resourceName;
    /**
     * listenTimes defaults to 0 and both flags to false on a new instance.
     */
    private int listenTimes;
    private boolean exercise;
    private boolean dubbing;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getClassHourName() {
        return classHourName;
    }

    public void setClassHourName(String classHourName) {
        this.classHourName = classHourName;
    }

    public String getChapterPage() {
        return chapterPage;
    }

    public void setChapterPage(String chapterPage) {
        this.chapterPage = chapterPage;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getListenTimes() {
        return listenTimes;
    }

    public void setListenTimes(int listenTimes) {
        this.listenTimes = listenTimes;
    }

    public boolean isExercise() {
        return exercise;
    }

    public void setExercise(boolean exercise) {
        this.exercise = exercise;
    }

    public boolean isDubbing() {
        return dubbing;
    }

    public void setDubbing(boolean dubbing) {
        this.dubbing = dubbing;
    }

    public ZybDetailChildBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or moving a field in one
     * method without the other shifts every later read and puts values into the wrong fields.
     */
    protected ZybDetailChildBean(Parcel in) {
        moduleId = in.readString();
        moduleName = in.readString();
        unitName = in.readString();
        classHourName = in.readString();
        chapterPage = in.readString();
        resourceName = in.readString();
        listenTimes = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes for each
        // flag.
        exercise = in.readByte() != 0;
        dubbing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeString(moduleName);
        dest.writeString(unitName);
        dest.writeString(classHourName);
        dest.writeString(chapterPage);
        dest.writeString(resourceName);
        dest.writeInt(listenTimes);
        dest.writeByte(exercise ? (byte) 1 : (byte) 0);
        dest.writeByte(dubbing ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel reads such as readParcelable and createTypedArrayList rebuild items; newArray
     * only allocates an array of nulls of the given size.
     */
    public static final Creator<ZybDetailChildBean> CREATOR = new Creator<ZybDetailChildBean>() {
        @Override
        public ZybDetailChildBean createFromParcel(Parcel in) {
            return new ZybDetailChildBean(in);
        }

        @Override
        public ZybDetailChildBean[] newArray(int size) {
            return new ZybDetailChildBean[size];
        }
    };
}
