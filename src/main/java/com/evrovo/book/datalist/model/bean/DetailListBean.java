/*
 * Holds one homework detail entry (ids, module, chapter, resource, package and unit names, plus an
 * answer time) and passes it through a Parcel. writeToParcel writes the thirteen fields in
 * declaration order. The protected constructor, reached only through CREATOR, reads them back in
 * the same order with matching types. Twelve fields are Strings and one is an int, so each read
 * must use both the right position and the right Parcel method.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailListBean implements Parcelable{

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
     * The only int field; it defaults to 0 and is the one value moved with writeInt and readInt.
     */
    private int answerTime;
    private String chapterPage;
    private String unitId;
    private String unitName;

    public DetailListBean() {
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

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.packageHomeworkId);
        parcel.writeString(this.resourceId);
        parcel.writeString(this.moduleId);
        parcel.writeString(this.moduleName);
        parcel.writeString(this.chapterNo);
        parcel.writeString(this.resourceName);
        parcel.writeString(this.packageModuleId);
        parcel.writeString(this.packageName);
        // Written tenth, between packageName and chapterPage. The constructor must call readInt at
        // exactly this position, since a readString here would misread this value and every later
        // field.
        parcel.writeInt(this.answerTime);
        parcel.writeString(this.chapterPage);
        parcel.writeString(this.unitId);
        parcel.writeString(this.unitName);
    }

    /**
     * With no readFromParcel method, this constructor is the only path that rebuilds the object
     * from a Parcel. Its read sequence must match writeToParcel one to one.
     */
    protected DetailListBean(Parcel parcel){
        id = parcel.readString();
        packageHomeworkId = parcel.readString();
        resourceId = parcel.readString();
        moduleId = parcel.readString();
        moduleName = parcel.readString();
        chapterNo = parcel.readString();
        resourceName = parcel.readString();
        packageModuleId = parcel.readString();
        packageName = parcel.readString();
        answerTime = parcel.readInt();
        chapterPage = parcel.readString();
        unitId = parcel.readString();
        unitName = parcel.readString();
    }

    /**
     * Android finds this field by name. createFromParcel delegates to the protected constructor,
     * and newArray allocates an array of nulls.
     */
    public static final Creator<DetailListBean> CREATOR = new Creator<DetailListBean>() {

        @Override
        public DetailListBean createFromParcel(Parcel parcel) {
            return new DetailListBean(parcel);
        }

        @Override
        public DetailListBean[] newArray(int i) {
            return new DetailListBean[i];
        }
    };
}
