/*
 * Parcelable record of thirteen fields describing one homework resource entry, including its ids
 * and names, chapter number and page, unit, and answer time. Twelve fields are strings and
 * answerTime is an int. Parceling works only because the constructor reads the fields in the same
 * sequence that writeToParcel writes them.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailListBean implements Parcelable {
    private String id;
    private String packageHomeworkId;
    private String resourceId;
    private String moduleId;
    private String moduleName;
    private String chapterNo;
    private String resourceName;
    private String packageModuleId;
    private String packageName;
    /**
     * The only int field; it defaults to 0 when a new instance is created with the no-arg
     * constructor.
     */
    private int answerTime;
    private String chapterPage;
    private String unitId;
    private String unitName;

    /**
     * Reconstruction goes through the protected constructor, which must mirror writeToParcel.
     */
    public static final Creator<DetailListBean> CREATOR = new Creator<DetailListBean>() {
        @Override
        public DetailListBean createFromParcel(Parcel in) {
            return new DetailListBean(in);
        }

        @Override
        public DetailListBean[] newArray(int size) {
            return new DetailListBean[size];
        }
    };

    /**
     * Read order is id, packageHomeworkId, resourceId, moduleId, moduleName, chapterNo,
     * resourceName, packageModuleId, packageName, answerTime as an int, chapterPage, unitId and
     * unitName. Moving any read, or the readInt especially, misaligns every field after it.
     */
    protected DetailListBean(Parcel in) {
        this.id = in.readString();
        this.packageHomeworkId = in.readString();
        this.resourceId = in.readString();
        this.moduleId = in.readString();
        this.moduleName = in.readString();
        this.chapterNo = in.readString();
        this.resourceName = in.readString();
        this.packageModuleId = in.readString();
        this.packageName = in.readString();
        // The int sits tenth in the sequence, between packageName and chapterPage, and must stay
        // there on both the read and write sides.
        this.answerTime = in.readInt();
        this.chapterPage = in.readString();
        this.unitId = in.readString();
        this.unitName = in.readString();

    }

    /**
     * Leaves every string null and answerTime at 0 until the setters are called.
     */
    public DetailListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.packageHomeworkId);
        dest.writeString(this.resourceId);
        dest.writeString(this.moduleId);
        dest.writeString(this.moduleName);
        dest.writeString(this.chapterNo);
        dest.writeString(this.resourceName);
        dest.writeString(this.packageModuleId);
        dest.writeString(this.packageName);
        // The one writeInt call, matching the single readInt in the constructor.
        dest.writeInt(this.answerTime);
        dest.writeString(this.chapterPage);
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageHomeworkId() {
        return packageHomeworkId;
    }

    public void setPackageHomeworkId(String packageHomeworkId) {
        this.packageHomeworkId = packageHomeworkId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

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

    public String getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getPackageModuleId() {
        return packageModuleId;
    }

    public void setPackageModuleId(String packageModuleId) {
        this.packageModuleId = packageModuleId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returned as stored, with no unit conversion or range check.
     */
    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    /**
     * Kept as a string, like chapterNo, so it is never parsed into a number here.
     */
    public String getChapterPage() {
        return chapterPage;
    }

    public void setChapterPage(String chapterPage) {
        this.chapterPage = chapterPage;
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
}
