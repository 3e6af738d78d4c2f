/*
 * A Parcelable data holder. Its four lists of ModuleItem let one instance carry a nested tree of
 * further items, next to question, sub-unit, dubbing and exam lists. Some setters pass media paths
 * through Common helpers before storing them. setUnitId and setUnitName fill id and name only
 * while those are still empty, so the order of setter calls changes the result. getPeopleTotal
 * defaults to "0", and getOssFilePath falls back to filePath. writeToParcel and the Parcel
 * constructor must keep the same field order, and the constructor assigns fields directly.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.common.bean.DubbingShowResourceBean;
import com.evrovo.framework.base.Common;

import java.util.List;

public class ModuleItem implements Parcelable {
    /**
     * Also filled by setUnitId when still null or empty, so it can equal unitId without setId ever
     * being called.
     */
    private String id;
    private String title;
    private String headImage;
    private String introductionDesc;
    private String introductionVideo;
    private int totalSchedule;
    /**
     * Kept as the raw string; getPeopleTotal substitutes "0" on read, but this field and the
     * parcel keep whatever was set, including null.
     */
    private String peopleTotal;
    private int mySchedule;
    private String bookId;
    private String moduleConfigId;
    private String isComplete;
    private String removeId;
    private boolean isHscreen;
    private String updateTime;
    /**
     * Holds the value returned by Common.getOss2Url, not the argument, and serves as the fallback
     * for getOssFilePath.
     */
    private String filePath;
    private String isState;
    private String ossFilePath;
    private String ossUploadFlag;
    private String ossUploadTime;
    private String ossUploadFailCount;
    private int size;
    private int answerTime;
    /**
     * Also filled by setUnitName when still null or empty.
     */
    private String name;
    private int quantity;
    private String type;
    private String unitId;
    private String unitConfigId;
    private String unitName;
    private String fileType;
    private String chapterId;
    private String fileName;
    private String coverImage;
    private String cover;
    private int partNum;
    private int number;
    private int readNum;
    private int arranged;
    private String image;
    private String resourceId;
    private String isRecommend;
    private String vedioUrl;
    private List<ModuleQuestionItem> questionList;
    /**
     * Nested items of this same class. This list, sonUnits, moduleUnitConfigList and courses are
     * parcelled through ModuleItem.CREATOR, so writing an item walks the whole nested structure.
     * That structure must therefore be a tree with no item reachable from itself.
     */
    private List<ModuleItem> resourceList;
    private List<ModuleSubUnitItem> subUnit;
    private List<ModuleItem> sonUnits;
    private List<ModuleItem> moduleUnitConfigList;
    private List<ModuleItem> courses;
    private String paraphrase;
    private String audioFile; //音频文件路径
    private int count;
    private String havDefault;
    private String mRestrictTip;

    private List<DubbingShowResourceBean> dubbingList;
    private List<ExamListBean> examList;
    /**
     * These five ints are parcelled separately, in the order selectedCount, subImage,
     * listeningNum, answerNum, preListeningNum, and both parcel methods must keep that order.
     */
    private int selectedCount,subImage,listeningNum,answerNum,preListeningNum;
    private boolean lock;
    private boolean isNeedDownload;
    /**
     * These m-prefixed fields, together with isNeedDownload and isDownloading, are parcelled like
     * the rest. A copy rebuilt from a Parcel therefore keeps save, unzip and open paths, progress
     * and message as they were when written.
     */
    private int mStatusImage;
    private String mSavePath;
    private String mUnZipPath;
    private String mOpenPath;
    private boolean isDownloading;
    private int mProgress;
    private String mMsg;
    private String configId;

    /**
     * Stores the result of Common.getOssUrl rather than the argument, so getHeadImage returns the
     * converted form. The Parcel constructor assigns the field directly and does not convert it a
     * second time.
     */
    public void setHeadImage(String headImage) {
        this.headImage = Common.getOssUrl(headImage);
    }

    /**
     * Converted through Common.getOssUrl before storing, the same as headImage.
     */
    public void setIntroductionVideo(String introductionVideo) {
        this.introductionVideo = Common.getOssUrl(introductionVideo);
    }

    /**
     * Null and "" both come back as "0": an item whose value was never set yields "0", while "12"
     * yields "12". Callers of this getter never receive null.
     */
    public String getPeopleTotal() {
        return TextUtils.isEmpty(peopleTotal) ? "0" : peopleTotal;
    }

    /**
     * Converted through Common.getOssUrl before storing, the same as headImage.
     */
    public void setAudioFile(String audioFile) {
        this.audioFile = Common.getOssUrl(audioFile);
    }

    /**
     * A null or empty argument is ignored and the previously stored path stays. Only a non-empty
     * value is passed through Common.getOss2Url and stored, so this setter cannot clear the field.
     */
    public void setFilePath(String filePath) {
        if(!TextUtils.isEmpty(filePath)){
            this.filePath = Common.getOss2Url(filePath);
        }
    }

    /**
     * Prefers ossFilePath and falls back to getFilePath when it is null or empty. With ossFilePath
     * unset and filePath set, the filePath value comes back. The result is null only when both are
     * unset.
     */
    public String getOssFilePath() {
        if(!TextUtils.isEmpty(ossFilePath))
            return ossFilePath;
        return getFilePath();
    }

    /**
     * Like setFilePath, null or empty input leaves the old value in place; only non-empty input is
     * converted with Common.getOss2Url.
     */
    public void setOssFilePath(String ossFilePath) {
        if(!TextUtils.isEmpty(ossFilePath))
            this.ossFilePath = Common.getOss2Url(ossFilePath);
    }

    /**
     * unitId is always stored, but id is filled only while it is still null or empty. On a fresh
     * item, setUnitId("u1") sets both to "u1". A later setUnitId("u2") changes only unitId, and a
     * later setId overwrites id, so call order decides which id wins.
     */
    public void setUnitId(String unitId) {
        this.unitId = unitId;
        if(TextUtils.isEmpty(id))
            setId(unitId);
    }

    /**
     * Same backfill rule as setUnitId, applied to name: unitName is always stored, name only while
     * it is empty.
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
        if(TextUtils.isEmpty(name))
            setName(unitName);
    }

    /**
     * Converted through Common.getOssUrl before storing.
     */
    public void setCover(String cover) {
        this.cover = Common.getOssUrl(cover);
    }

    /**
     * Converted through Common.getOssUrl before storing.
     */
    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = Common.getOssUrl(vedioUrl);
    }

    /**
     * Uses Common.getImgUrl, not the OSS helpers the other media setters call.
     */
    public void setImage(String image) {
        this.image = Common.getImgUrl(image);
    }

    /**
     * Leaves every field at its Java default; getPeopleTotal and getOssFilePath are the only
     * getters that supply a fallback.
     */
    public ModuleItem() {
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field in one method without the other shifts every later
     * read. Booleans go out as a single byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.headImage);
        dest.writeString(this.introductionDesc);
        dest.writeString(this.introductionVideo);
        dest.writeInt(this.totalSchedule);
        dest.writeString(this.peopleTotal);
        dest.writeInt(this.mySchedule);
        dest.writeString(this.bookId);
        dest.writeString(this.moduleConfigId);
        dest.writeString(this.isComplete);
        dest.writeString(this.removeId);
        dest.writeByte(this.isHscreen ? (byte) 1 : (byte) 0);
        dest.writeString(this.updateTime);
        dest.writeString(this.filePath);
        dest.writeString(this.isState);
        dest.writeString(this.ossFilePath);
        dest.writeString(this.ossUploadFlag);
        dest.writeString(this.ossUploadTime);
        dest.writeString(this.ossUploadFailCount);
        dest.writeInt(this.size);
        dest.writeInt(this.answerTime);
        dest.writeString(this.name);
        dest.writeInt(this.quantity);
        dest.writeString(this.type);
        dest.writeString(this.unitId);
        dest.writeString(this.unitConfigId);
        dest.writeString(this.unitName);
        dest.writeString(this.fileType);
        dest.writeString(this.chapterId);
        dest.writeString(this.fileName);
        dest.writeString(this.coverImage);
        dest.writeString(this.cover);
        dest.writeInt(this.partNum);
        dest.writeInt(this.number);
        dest.writeInt(this.readNum);
        dest.writeInt(this.arranged);
        dest.writeString(this.image);
        dest.writeString(this.resourceId);
        dest.writeString(this.isRecommend);
        dest.writeString(this.vedioUrl);
        // Each typed list writes its size and then every element through that element's
        // writeToParcel. A null list is written as -1 and comes back as null, not as an empty
        // list.
        dest.writeTypedList(this.questionList);
        dest.writeTypedList(this.resourceList);
        dest.writeTypedList(this.subUnit);
        dest.writeTypedList(this.sonUnits);
        dest.writeTypedList(this.moduleUnitConfigList);
        dest.writeTypedList(this.courses);
        dest.writeString(this.paraphrase);
        dest.writeString(this.audioFile);
        dest.writeInt(this.count);
        dest.writeString(this.havDefault);
        dest.writeString(this.mRestrictTip);
        // Elements written here are read back with DubbingShowResourceBean.CREATOR, and those
        // written on the next line with ExamListBean.CREATOR, so the element classes must read
        // exactly what they write.
        dest.writeTypedList(this.dubbingList);
        dest.writeTypedList(this.examList);
        dest.writeInt(this.selectedCount);
        dest.writeInt(this.subImage);
        dest.writeInt(this.listeningNum);
        dest.writeInt(this.answerNum);
        dest.writeInt(this.preListeningNum);
        dest.writeByte(this.lock?(byte)1:(byte)0);
        dest.writeByte(this.isNeedDownload?(byte)1:(byte)0);
        dest.writeInt(this.mStatusImage);
        dest.writeString(this.mSavePath);
        dest.writeString(this.mUnZipPath);
        dest.writeString(this.mOpenPath);
        dest.writeByte(this.isDownloading?(byte)1:(byte)0);
        dest.writeInt(this.mProgress);
        dest.writeString(this.mMsg);
        dest.writeString(this.configId);
    }

    /**
     * Mirrors writeToParcel field for field and assigns fields directly instead of calling
     * setters. Paths that were already converted are not passed through Common again, and the unit
     * id and name backfill does not run.
     */
    protected ModuleItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.headImage = in.readString();
        this.introductionDesc = in.readString();
        this.introductionVideo = in.readString();
        this.totalSchedule = in.readInt();
        this.peopleTotal = in.readString();
        this.mySchedule = in.readInt();
        this.bookId = in.readString();
        this.moduleConfigId = in.readString();
        this.isComplete = in.readString();
        this.removeId = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever emits 1 or 0.
        this.isHscreen = in.readByte() != 0;
        this.updateTime = in.readString();
        this.filePath = in.readString();
        this.isState = in.readString();
        this.ossFilePath = in.readString();
        this.ossUploadFlag = in.readString();
        this.ossUploadTime = in.readString();
        this.ossUploadFailCount = in.readString();
        this.size = in.readInt();
        this.answerTime = in.readInt();
        this.name = in.readString();
        this.quantity = in.readInt();
        this.type = in.readString();
        this.unitId = in.readString();
        this.unitConfigId = in.readString();
        this.unitName = in.readString();
        this.fileType = in.readString();
        this.chapterId = in.readString();
        this.fileName = in.readString();
        this.coverImage = in.readString();
        this.cover = in.readString();
        this.partNum = in.readInt();
        this.number = in.readInt();
        this.readNum = in.readInt();
        this.arranged = in.readInt();
        this.image = in.readString();
        this.resourceId = in.readString();
        this.isRecommend = in.readString();
        this.vedioUrl = in.readString();
        // Each list is rebuilt through its element type's CREATOR. For resourceList, sonUnits,
        // moduleUnitConfigList and courses that is this class's own CREATOR, so reading recurses
        // through the nested items.
        this.questionList = in.createTypedArrayList(ModuleQuestionItem.CREATOR);
        this.resourceList = in.createTypedArrayList(ModuleItem.CREATOR);
        this.subUnit = in.createTypedArrayList(ModuleSubUnitItem.CREATOR);
        this.sonUnits = in.createTypedArrayList(ModuleItem.CREATOR);
        this.moduleUnitConfigList = in.createTypedArrayList(ModuleItem.CREATOR);
        this.courses = in.createTypedArrayList(ModuleItem.CREATOR);
        this.paraphrase = in.readString();
        this.audioFile = in.readString();
        this.count = in.readInt();
        this.havDefault = in.readString();
        this.mRestrictTip = in.readString();
        this.dubbingList = in.createTypedArrayList(DubbingShowResourceBean.CREATOR);
        this.examList = in.createTypedArrayList(ExamListBean.CREATOR);
        this.selectedCount = in.readInt();
        this.subImage = in.readInt();
        this.listeningNum = in.readInt();
        this.answerNum = in.readInt();
        this.preListeningNum = in.readInt();
        this.lock = in.readByte() != 0;
        this.isNeedDownload = in.readByte() != 0;
        this.mStatusImage = in.readInt();
        this.mSavePath = in.readString();
        this.mUnZipPath = in.readString();
        this.mOpenPath = in.readString();
        this.isDownloading = in.readByte() != 0;
        this.mProgress = in.readInt();
        this.mMsg = in.readString();
        this.configId = in.readString();
    }
    /**
     * Parcelable requires this exact static field name; Android uses it to rebuild single
     * instances and arrays of this class.
     */
    public static final Creator<ModuleItem> CREATOR = new Creator<ModuleItem>() {
        @Override
        public ModuleItem createFromParcel(Parcel source) {
            return new ModuleItem(source);
        }

        @Override
        public ModuleItem[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ModuleItem[size];
        }
    };

    /**
     * 0 means the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public int getArranged() {
        return arranged;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getConfigId() {
        return configId;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, not a copy. Changes a caller makes to it show up in this
     * item and in any later parcel, and the other list getters behave the same way.
     */
    public List<ModuleItem> getCourses() {
        return courses;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public List<DubbingShowResourceBean> getDubbingList() {
        return dubbingList;
    }

    public List<ExamListBean> getExamList() {
        return examList;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the stored converted path with no fallback, unlike getOssFilePath.
     */
    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getHavDefault() {
        return havDefault;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIntroductionDesc() {
        return introductionDesc;
    }

    public String getIntroductionVideo() {
        return introductionVideo;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getIsState() {
        return isState;
    }

    public int getListeningNum() {
        return listeningNum;
    }

    /**
     * A boolean getter named getLock rather than isLock; its value is set through setLock and
     * parcelled as a byte.
     */
    public boolean getLock() {
        return lock;
    }

    public String getModuleConfigId() {
        return moduleConfigId;
    }

    public List<ModuleItem> getModuleUnitConfigList() {
        return moduleUnitConfigList;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getMySchedule() {
        return mySchedule;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getOpenPath() {
        return mOpenPath;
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

    public String getParaphrase() {
        return paraphrase;
    }

    public int getPartNum() {
        return partNum;
    }

    public int getPreListeningNum() {
        return preListeningNum;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<ModuleQuestionItem> getQuestionList() {
        return questionList;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getRemoveId() {
        return removeId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public List<ModuleItem> getResourceList() {
        return resourceList;
    }

    public String getRestrictTip() {
        return mRestrictTip;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public int getSize() {
        return size;
    }

    public List<ModuleItem> getSonUnits() {
        return sonUnits;
    }

    public int getStatusImage() {
        return mStatusImage;
    }

    public int getSubImage() {
        return subImage;
    }

    public List<ModuleSubUnitItem> getSubUnit() {
        return subUnit;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalSchedule() {
        return totalSchedule;
    }

    public String getType() {
        return type;
    }

    public String getUnZipPath() {
        return mUnZipPath;
    }

    public String getUnitConfigId() {
        return unitConfigId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean isHscreen() {
        return isHscreen;
    }

    public boolean isNeedDownload() {
        return isNeedDownload;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public void setArranged(int arranged) {
        this.arranged = arranged;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list are seen here; the other
     * list setters do the same.
     */
    public void setCourses(List<ModuleItem> courses) {
        this.courses = courses;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void setDubbingList(List<DubbingShowResourceBean> dubbingList) {
        this.dubbingList = dubbingList;
    }

    public void setExamList(List<ExamListBean> examList) {
        this.examList = examList;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setHavDefault(String havDefault) {
        this.havDefault = havDefault;
    }

    public void setHscreen(boolean hscreen) {
        isHscreen = hscreen;
    }

    /**
     * Always overwrites, including an id that setUnitId filled in earlier.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIntroductionDesc(String introductionDesc) {
        this.introductionDesc = introductionDesc;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsState(String isState) {
        this.isState = isState;
    }

    public void setListeningNum(int listeningNum) {
        this.listeningNum = listeningNum;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setModuleConfigId(String moduleConfigId) {
        this.moduleConfigId = moduleConfigId;
    }

    public void setModuleUnitConfigList(List<ModuleItem> moduleUnitConfigList) {
        this.moduleUnitConfigList = moduleUnitConfigList;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setMySchedule(int mySchedule) {
        this.mySchedule = mySchedule;
    }

    /**
     * Always overwrites, including a name that setUnitName filled in earlier.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNeedDownload(boolean needDownload) {
        isNeedDownload = needDownload;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOpenPath(String openPath) {
        mOpenPath = openPath;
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

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public void setPartNum(int partNum) {
        this.partNum = partNum;
    }

    /**
     * Stored as given; the "0" default applies only when read through getPeopleTotal.
     */
    public void setPeopleTotal(String peopleTotal) {
        this.peopleTotal = peopleTotal;
    }

    public void setPreListeningNum(int preListeningNum) {
        this.preListeningNum = preListeningNum;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuestionList(List<ModuleQuestionItem> questionList) {
        this.questionList = questionList;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setRemoveId(String removeId) {
        this.removeId = removeId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceList(List<ModuleItem> resourceList) {
        this.resourceList = resourceList;
    }

    public void setRestrictTip(String restrictTip) {
        mRestrictTip = restrictTip;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSonUnits(List<ModuleItem> sonUnits) {
        this.sonUnits = sonUnits;
    }

    public void setStatusImage(int statusImage) {
        mStatusImage = statusImage;
    }

    public void setSubImage(int subImage) {
        this.subImage = subImage;
    }

    public void setSubUnit(List<ModuleSubUnitItem> subUnit) {
        this.subUnit = subUnit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalSchedule(int totalSchedule) {
        this.totalSchedule = totalSchedule;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stored as given, with no Common conversion, unlike filePath and ossFilePath.
     */
    public void setUnZipPath(String unZipPath) {
        mUnZipPath = unZipPath;
    }

    public void setUnitConfigId(String unitConfigId) {
        this.unitConfigId = unitConfigId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
