/*
 * Holds one file resource with path, OSS upload and unzip fields, most of them kept as plain
 * strings. Two setters pass their paths through Common before storing them, and getOssFilePath
 * prefers the stored OSS path, falling back to the stored source path when the OSS path is empty.
 * The class copies itself through a Parcel field by field, writing its two booleans as single
 * bytes.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class ZybKnItem implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String name;
    private String fileName;
    private String fileType;
    private String filePath;
    private String sourceFilePath;
    private String segment;
    private String subject;
    private String version;
    private String type;
    /**
     * Carried through the parcel as one byte, 1 for true and 0 for false; isFree is handled the
     * same way.
     */
    private boolean isPublic;
    private String bookId;
    private String moduleId;
    private String ossFilePath;
    private String ossUploadFlag;
    private String ossUploadTime;
    private String ossUploadFailCount;
    private boolean isFree;
    private String unzipFlag;
    private String unzipPath;
    private String unzipFailCount;
    private String image1;

    public ZybKnItem(){}

    /**
     * Must read in the same order writeToParcel writes; swapping two string fields would still
     * load without error, only into the wrong fields. Fields are assigned directly, bypassing
     * setSourceFilePath and setOssFilePath, so paths already converted by those setters are not
     * passed through Common a second time.
     */
    protected ZybKnItem(Parcel in) {
        id = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        name = in.readString();
        fileName = in.readString();
        fileType = in.readString();
        filePath = in.readString();
        sourceFilePath = in.readString();
        segment = in.readString();
        subject = in.readString();
        version = in.readString();
        type = in.readString();
        // Any nonzero byte reads back as true.
        isPublic = in.readByte() != 0;
        bookId = in.readString();
        moduleId = in.readString();
        ossFilePath = in.readString();
        ossUploadFlag = in.readString();
        ossUploadTime = in.readString();
        ossUploadFailCount = in.readString();
        this.isFree = in.readByte() != 0;
        unzipFlag = in.readString();
        unzipPath = in.readString();
        unzipFailCount = in.readString();
        image1 = in.readString();
    }

    public static final Creator<ZybKnItem> CREATOR = new Creator<ZybKnItem>() {
        @Override
        public ZybKnItem createFromParcel(Parcel in) {
            return new ZybKnItem(in);
        }

        @Override
        public ZybKnItem[] newArray(int size) {
            return new ZybKnItem[size];
        }
    };

    /**
     * Stores the result of Common.getOssUrl rather than the argument, so getSourceFilePath returns
     * the converted value.
     */
    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = Common.getOssUrl(sourceFilePath);
    }

    /**
     * Returns ossFilePath unless it is null or empty. E.g. with ossFilePath "" and a source path
     * set through setSourceFilePath, the converted source path is returned instead.
     */
    public String getOssFilePath() {
        if(!TextUtils.isEmpty(ossFilePath))
            return ossFilePath;
        else
            return getSourceFilePath();
    }

    /**
     * Uses Common.getOss2Url, a different helper from the one setSourceFilePath calls, so the two
     * paths are converted independently.
     */
    public void setOssFilePath(String ossFilePath) {
        this.ossFilePath = Common.getOss2Url(ossFilePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes defines the parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(name);
        dest.writeString(fileName);
        dest.writeString(fileType);
        dest.writeString(filePath);
        dest.writeString(sourceFilePath);
        dest.writeString(segment);
        dest.writeString(subject);
        dest.writeString(version);
        dest.writeString(type);
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeString(bookId);
        dest.writeString(moduleId);
        dest.writeString(ossFilePath);
        dest.writeString(ossUploadFlag);
        dest.writeString(ossUploadTime);
        dest.writeString(ossUploadFailCount);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeString(unzipFlag);
        dest.writeString(unzipPath);
        dest.writeString(unzipFailCount);
        dest.writeString(image1);
    }

    public String getBookId() {
        return bookId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public String getImage1() {
        return image1;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getOssUploadFailCount() {
        return ossUploadFailCount;
    }

    public String getOssUploadFlag() {
        return ossUploadFlag;
    }

    public String getOssUploadTime() {
        return ossUploadTime;
    }

    public String getSegment() {
        return segment;
    }

    /**
     * Holds the converted value when set through setSourceFilePath; getOssFilePath also returns
     * this when ossFilePath is empty.
     */
    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getUnzipFailCount() {
        return unzipFailCount;
    }

    public String getUnzipFlag() {
        return unzipFlag;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getVersion() {
        return version;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Stored as given, unlike sourceFilePath and ossFilePath, which are converted on the way in.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * The only setter for isFree; the value survives parcelling as a single byte.
     */
    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stored as given, with no URL conversion.
     */
    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOssUploadFailCount(String ossUploadFailCount) {
        this.ossUploadFailCount = ossUploadFailCount;
    }

    public void setOssUploadFlag(String ossUploadFlag) {
        this.ossUploadFlag = ossUploadFlag;
    }

    public void setOssUploadTime(String ossUploadTime) {
        this.ossUploadTime = ossUploadTime;
    }

    /**
     * Sets the flag read by isPublic, also written to the parcel as a single byte.
     */
    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnzipFailCount(String unzipFailCount) {
        this.unzipFailCount = unzipFailCount;
    }

    public void setUnzipFlag(String unzipFlag) {
        this.unzipFlag = unzipFlag;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    /**
     * Dates are kept as the strings supplied; nothing in this class parses or compares them.
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
