/*
 * Holds one module item's data, with its questions, sub-units and nested child resources, and
 * passes it between Android components as a Parcelable. The path setters send non-empty input
 * through AppHelper formatting. Setting the unit id or unit name also fills id or name while those
 * are still empty. The parcel constructor reads fields straight back without using the setters, so
 * it applies no formatting or fallbacks. Field order in writeToParcel must match the reads in
 * ModuleItem(Parcel).
 */
package com.evrovo.yyb.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.yyb.AppHelper;

import java.util.List;

public class ModuleItem implements Parcelable {

    private String id;//唯一标识
    private boolean isHscreen;//是否横屏
    private String updateTime;//更新时间
    /**
     * Assigned by setFilePath in formatted form, and returned by getOssFilePath when no OSS path
     * is set.
     */
    private String filePath;
    // oss外网路径
    private String ossFilePath;
    // 上传图片至oss记录
    private String ossUploadFlag;
    // oss外网路径上传时间
    private String ossUploadTime;
    // oss外网路径上传失败次数
    private String ossUploadFailCount;
    private int size;
    private String name;
    /**
     * Stored as an int here, while ModuleSubUnitItem keeps its quantity as a String.
     */
    private int quantity;//题量
    private String type;
    private String unitId;
    private String unitName;
    private List<ModuleQuestionItem> questionList;
    private String fileType;
    private String chapterId;
    private String fileName;
    private String coverImage;
    /**
     * Holds more ModuleItem objects, so a parcel can carry a tree of items of any depth.
     */
    private List<ModuleItem> resourceList;//资源包中的资源列表
    private List<ModuleSubUnitItem> subUnit;

    /**
     * Parceled last and kept on a copy, though no setter derives it from the lists.
     */
    private int selectedCount;//选中数量

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isHscreen() {
        return isHscreen;
    }

    public void setHscreen(boolean hscreen) {
        isHscreen = hscreen;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        // Null or empty input is ignored, so an earlier path stays in place and the field cannot
        // be cleared this way.
        if (!TextUtils.isEmpty(filePath)) {
            this.filePath = AppHelper.formatFilePath(filePath);
        }
    }

    public String getOssFilePath() {
        // If ossFilePath was never set or is empty, this returns filePath, which is still null
        // when neither path was set.
        return TextUtils.isEmpty(ossFilePath) ? getFilePath() : ossFilePath;
    }

    public void setOssFilePath(String ossFilePath) {
        // Same rule as setFilePath: empty input leaves the stored OSS path unchanged.
        if (!TextUtils.isEmpty(ossFilePath)) {
            this.ossFilePath = AppHelper.formatOssFilePath(ossFilePath);
        }
    }

    public String getOssUploadFlag() {
        return ossUploadFlag;
    }

    public void setOssUploadFlag(String ossUploadFlag) {
        this.ossUploadFlag = ossUploadFlag;
    }

    public String getOssUploadTime() {
        return ossUploadTime;
    }

    public void setOssUploadTime(String ossUploadTime) {
        this.ossUploadTime = ossUploadTime;
    }

    public String getOssUploadFailCount() {
        return ossUploadFailCount;
    }

    public void setOssUploadFailCount(String ossUploadFailCount) {
        this.ossUploadFailCount = ossUploadFailCount;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
        // The order of calls matters. setUnitId("u1") on a fresh item makes id "u1", while calling
        // setId("x") first keeps id as "x". A later setId call always overwrites.
        if (TextUtils.isEmpty(id)) {
            setId(unitId);
        }
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
        // Same fallback for name. An explicit name set before this call is kept, and one set after
        // replaces the unit name.
        if (TextUtils.isEmpty(name)) {
            setName(unitName);
        }
    }

    public List<ModuleQuestionItem> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<ModuleQuestionItem> questionList) {
        this.questionList = questionList;
    }

    public List<ModuleSubUnitItem> getSubUnit() {
        return subUnit;
    }

    public void setSubUnit(List<ModuleSubUnitItem> subUnit) {
        this.subUnit = subUnit;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public List<ModuleItem> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ModuleItem> resourceList) {
        this.resourceList = resourceList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order. Any field added or moved here must be moved the same way
        // in ModuleItem(Parcel), or every later read shifts.
        dest.writeString(this.id);
        // Parcel has no boolean writer in this form, so the flag goes out as one byte (1 or 0) and
        // is read back as non-zero.
        dest.writeByte(this.isHscreen ? (byte) 1 : (byte) 0);
        dest.writeString(this.updateTime);
        dest.writeString(this.filePath);
        dest.writeString(this.ossFilePath);
        dest.writeString(this.ossUploadFlag);
        dest.writeString(this.ossUploadTime);
        dest.writeString(this.ossUploadFailCount);
        dest.writeInt(this.size);
        dest.writeString(this.name);
        dest.writeInt(this.quantity);
        dest.writeString(this.type);
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
        dest.writeString(this.fileType);
        dest.writeString(this.chapterId);
        dest.writeString(this.fileName);
        dest.writeString(this.coverImage);
        // A null list is written as a marker and comes back as null from createTypedArrayList, so
        // null and empty lists stay distinct.
        dest.writeTypedList(this.questionList);
        dest.writeTypedList(this.resourceList);
        dest.writeTypedList(this.subUnit);
        dest.writeInt(this.selectedCount);
    }

    public ModuleItem() {
    }

    /**
     * Reads raw values in the same order writeToParcel used. Setters are not called, so paths
     * arrive already formatted and the id and name fallbacks are not re-run.
     */
    protected ModuleItem(Parcel in) {
        this.id = in.readString();
        this.isHscreen = in.readByte() != 0;
        this.updateTime = in.readString();
        this.filePath = in.readString();
        this.ossFilePath = in.readString();
        this.ossUploadFlag = in.readString();
        this.ossUploadTime = in.readString();
        this.ossUploadFailCount = in.readString();
        this.size = in.readInt();
        this.name = in.readString();
        this.quantity = in.readInt();
        this.type = in.readString();
        this.unitId = in.readString();
        this.unitName = in.readString();
        this.fileType = in.readString();
        this.chapterId = in.readString();
        this.fileName = in.readString();
        this.coverImage = in.readString();
        this.questionList = in.createTypedArrayList(ModuleQuestionItem.CREATOR);
        // Uses this class's own CREATOR, so nested resources are rebuilt through this same
        // constructor.
        this.resourceList = in.createTypedArrayList(CREATOR);
        this.subUnit = in.createTypedArrayList(ModuleSubUnitItem.CREATOR);
        this.selectedCount = in.readInt();
    }

    /**
     * Lets Android rebuild ModuleItem objects and arrays from a Parcel, including the nested
     * resource list.
     */
    public static final Creator<ModuleItem> CREATOR = new Creator<ModuleItem>() {
        public ModuleItem createFromParcel(Parcel source) {
            return new ModuleItem(source);
        }

        public ModuleItem[] newArray(int size) {
            return new ModuleItem[size];
        }
    };
}
