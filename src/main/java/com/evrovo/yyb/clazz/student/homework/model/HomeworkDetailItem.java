/*
 * Holds one homework resource's details as a plain bean that can be passed between Android
 * components as a Parcelable: book, unit, module, chapter, file locations, download state and
 * several counters. Values arrive through setters, and only setBookImage changes its input, by
 * skipping empty values and storing what AudioPathResolver.resolvePath returns. writeToParcel and
 * the Parcel constructor move the same fields in the same order. CREATOR is what Android calls to
 * rebuild an instance. resourceList is left out of that exchange, so any copy rebuilt from a
 * parcel has it null.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.yyb.AudioPathResolver;
import com.evrovo.yyb.book.download.model.DownLoadItem;

import java.util.List;

public class HomeworkDetailItem extends BaseCallModelItem implements Parcelable {
    private String status;
    /**
     * 是否需要更新
     */
    private boolean mNeedUpdate;
    /**
     * 数据库的ID
     */
    private int mSqlId;
    /**
     * 是否横屏
     */
    private int isHScreen;
    private String unitName;
    private String moduleName;
    private String homeworkId;
    private String bookName;
    private int listenTimes;
    private String resourceId;
    private String chapterPage;
    private String chapterNo;
    private String filePath;
    private String updateDate;
    private String bookId;
    private String moduleId;
    /**
     * Starts as an empty string rather than null, so a new item has a usable value until a setter
     * or the parcel replaces it; a parcel still restores null if null was written.
     */
    private String suffix = "";
    private String saveFilePath = "";
    private int mDownLoadId;

    private int hasTalk;

    private String unitSubName;
    private String quantity;//次数

    private int challengeTimes;//挑战赛次数
    private int voicetestTimes;//口语测试次数
    private int language;
    private int subjectCount;//题目数量
    private String detailId;//作业详情id
    private String bookImage;

    public byte getDownLoadStatus() {
        return mDownLoadStatus;
    }

    public void setDownLoadStatus(byte mDownLoadStatus) {
        this.mDownLoadStatus = mDownLoadStatus;
    }

    /**
     * Declared after its accessors; it travels as a single byte and is the last value in the
     * parcel layout.
     */
    private byte mDownLoadStatus;

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        // empty values leave the current image untouched
        if(!TextUtils.isEmpty(bookImage)) {
            // The stored value is the resolved path, not the raw input; the Parcel constructor
            // assigns bookImage directly, so a parcelled copy keeps the already-resolved path
            // without resolving it again.
            this.bookImage = AudioPathResolver.resolvePath(bookImage);
        }
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public void setDownLoadId(int downLoadId) {
        mDownLoadId = downLoadId;
    }

    public int getHasTalk() {
        return hasTalk;
    }

    public void setHasTalk(int hasTalk) {
        this.hasTalk = hasTalk;
    }

    public String getUnitSubName() {
        return unitSubName;
    }

    public void setUnitSubName(String unitSubName) {
        this.unitSubName = unitSubName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getChallengeTimes() {
        return challengeTimes;
    }

    public void setChallengeTimes(int challengeTimes) {
        this.challengeTimes = challengeTimes;
    }

    public int getVoicetestTimes() {
        return voicetestTimes;
    }

    public void setVoicetestTimes(int voicetestTimes) {
        this.voicetestTimes = voicetestTimes;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getListenTimes() {
        return listenTimes;
    }

    public void setListenTimes(int listenTimes) {
        this.listenTimes = listenTimes;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getChapterPage() {
        return chapterPage;
    }

    public void setChapterPage(String chapterPage) {
        this.chapterPage = chapterPage;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Not part of the parcel layout, so it does not survive writeToParcel and createFromParcel; a
     * receiver that needs it has to set it again.
     */
    private List<DownLoadItem> resourceList;

    public int getDownLoadId() {
        return mDownLoadId;
    }

    public boolean isNeedUpdate() {
        return mNeedUpdate;
    }

    public int getSqlId() {
        return mSqlId;
    }

    public void setNeedUpdate(boolean needUpdate) {
        mNeedUpdate = needUpdate;
    }

    public void setSqlId(int sqlId) {
        mSqlId = sqlId;
    }

    public int getIsHScreen() {
        return isHScreen;
    }

    public void setIsHScreen(int isHScreen) {
        this.isHScreen = isHScreen;
    }

    public List<DownLoadItem> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<DownLoadItem> resourceList) {
        this.resourceList = resourceList;
    }

    /**
     * Android calls createFromParcel to rebuild an item and newArray to size typed arrays, so
     * newArray(3) gives three null slots.
     */
    public static final Creator<HomeworkDetailItem> CREATOR = new Creator<HomeworkDetailItem>() {
        @Override
        public HomeworkDetailItem createFromParcel(Parcel source) {

            return new HomeworkDetailItem(source);
        }

        @Override
        public HomeworkDetailItem[] newArray(int size) {
            return new HomeworkDetailItem[size];
        }
    };

    /**
     * Builds an empty item for filling through setters; fields keep Java defaults apart from the
     * two empty-string initialisers.
     */
    public HomeworkDetailItem() {

    }


    /**
     * Reads values in exactly the order writeToParcel writes them. Parcel carries no field names,
     * so adding, removing or reordering a read without the matching write shifts every later
     * value, for example an int read where a string was written.
     */
    protected HomeworkDetailItem(Parcel in) {
        this.status = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.mNeedUpdate = in.readByte() != 0;
        this.mSqlId = in.readInt();
        this.isHScreen = in.readInt();
        this.unitName = in.readString();
        this.moduleName = in.readString();
        this.homeworkId = in.readString();
        this.bookName = in.readString();
        this.listenTimes = in.readInt();
        this.resourceId = in.readString();
        this.chapterPage = in.readString();
        this.chapterNo = in.readString();
        this.filePath = in.readString();
        this.updateDate = in.readString();
        this.bookId = in.readString();
        this.moduleId = in.readString();
        this.suffix = in.readString();
        this.saveFilePath = in.readString();
        this.mDownLoadId = in.readInt();
        this.hasTalk = in.readInt();
        this.unitSubName = in.readString();
        this.quantity = in.readString();
        this.challengeTimes = in.readInt();
        this.voicetestTimes = in.readInt();
        this.language = in.readInt();
        this.subjectCount = in.readInt();
        this.detailId = in.readString();
        this.bookImage = in.readString();
        // Read last to match the final writeByte in writeToParcel.
        this.mDownLoadStatus = in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeByte(this.mNeedUpdate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mSqlId);
        dest.writeInt(this.isHScreen);
        dest.writeString(this.unitName);
        dest.writeString(this.moduleName);
        dest.writeString(this.homeworkId);
        dest.writeString(this.bookName);
        dest.writeInt(this.listenTimes);
        dest.writeString(this.resourceId);
        dest.writeString(this.chapterPage);
        dest.writeString(this.chapterNo);
        dest.writeString(this.filePath);
        dest.writeString(this.updateDate);
        dest.writeString(this.bookId);
        dest.writeString(this.moduleId);
        dest.writeString(this.suffix);
        dest.writeString(this.saveFilePath);
        dest.writeInt(this.mDownLoadId);
        dest.writeInt(this.hasTalk);
        dest.writeString(this.unitSubName);
        dest.writeString(this.quantity);
        dest.writeInt(this.challengeTimes);
        dest.writeInt(this.voicetestTimes);
        dest.writeInt(this.language);
        dest.writeInt(this.subjectCount);
        dest.writeString(this.detailId);
        dest.writeString(this.bookImage);
        dest.writeByte(this.mDownLoadStatus);
    }
}
