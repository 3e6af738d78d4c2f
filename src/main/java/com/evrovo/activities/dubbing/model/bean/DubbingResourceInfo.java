/*
 * Describes one dubbing resource, covering its catalogue data, media addresses and the user's
 * progress, and carries it between components as a Parcelable. Three setters, for the share image,
 * cover image and original audio, pass their input through Common.getOssUrl; every other setter
 * stores its value unchanged. writeToParcel and the Parcel constructor move every field in one
 * fixed order that differs from declaration order, so the two must always change together. The
 * Parcel constructor assigns fields directly, so resolved URLs come back as they were written and
 * are not resolved again.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.activities.dubbingshow.model.DubbingShowResourceRangeInfoBean;
import com.evrovo.framework.base.Common;

import java.util.List;

public class DubbingResourceInfo implements Parcelable {

    private String id;

    private int status;

    private int sort;

    private String resourceType;

    /**
     * 课程分段
     */
    private String segment;

    private String shareImg;

    private String videoName;

    private int authority;

    /**
     * Parcelled as a typed list through DubbingShowResourceRangeInfoBean.CREATOR; a null list
     * survives the trip as null.
     */
    private List<DubbingShowResourceRangeInfoBean> videoList;

    /**
     * 年级
     */
    private String grade;

    private String subject;
    /**
     * 学期
     */
    private String semester;
    /**
     * 难度
     */
    private int difficulty;

    /**
     * 是否停用
     */
    private int disable;

    /**
     * 年级
     */
    private String grades;

    /**
     * 配音场景
     */
    private String scene;

    /**
     * 单元id
     */
    private String unitId;

    /**
     * 对白文本
     */
    private String dialogue;

    /**
     * 配音数量
     */
    private int dubbingNum;

    /**
     * 封面图地址
     */
    private String videoCove;

    /**
     * 视频地址/音频
     */
    private String resourceAddress;
    /**
     * 视频描述
     */
    private String videoDesc;

    /**
     * 是否收藏
     */
    private int collectStatus;

    /**
     * audioAddress and audioaddress, like backMusic and backmusic, are separate fields with
     * separate accessors and separate Parcel slots. Setting one never touches the other.
     */
    private String audioAddress;

    private String backMusic;

    /**
     * Distinct from backMusic, and each of the two has its own slot in the Parcel.
     */
    private String backmusic;

    private String audioaddress;

    /**
     * 原声音频地址
     */
    private String originalAudio;

    private String mufflingAudioName;

    private String type;

    /**
     * 发布状态
     */
    private String releaseState;

    private String updateTime;

    /**
     * 版本id
     */
    private String version;

    /**
     * The accessors of the m-prefixed fields drop the prefix, as in getVideoTag and setVideoTag,
     * so tools that derive property names from accessors see videoTag, compDegree, watchProgress,
     * watchTime, videoDuration and isState.
     */
    private String mVideoTag;

    private String videoInfo;

    private String fragmentType;

    private String album;

    private String createDate;

    /**
     * 辅助考察能力
     */
    private String investigateAbility;

    /**
     * 关键词
     */
    private String keyWords;

    private String relationBookId;

    private String label;

    private String updateDate;

    /**
     * These names are stored independently of difficulty, grades, scene and dialogue; nothing in
     * this class keeps a name in step with its value.
     */
    private String difficultyName;
    private String gradesName;
    private String sceneName;
    private String dialogueName;

    /**
     * 配音完成度
     */
    private int mCompDegree;

    /**
     * 看视频是否完成
     */
    private int mWatchProgress;

    /**
     * 看视频记录的时间
     */
    private long mWatchTime;

    /**
     * 视频总时长
     */
    private long  mVideoDuration;

    /**
     * 用户编辑页面状态
     */
    private int mIsState;

    /**
     * Leaves every string and list null and every number zero until the setters run.
     */
    public DubbingResourceInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Int and long slots sit among the strings,
     * so a single read out of place corrupts every later field, not just the one that moved.
     * Fields are assigned directly, bypassing the URL-resolving setters.
     */
    protected DubbingResourceInfo(Parcel in) {
        this.segment = in.readString();
        this.subject = in.readString();
        this.version = in.readString();
        this.semester = in.readString();
        this.unitId = in.readString();
        this.shareImg = in.readString();
        // createTypedArrayList returns null when a null list was written; otherwise it returns a
        // new list built through the element CREATOR.
        this.videoList = in.createTypedArrayList(DubbingShowResourceRangeInfoBean.CREATOR);
        this.grades = in.readString();
        this.audioAddress = in.readString();
        this.dubbingNum = in.readInt();
        this.releaseState = in.readString();
        this.collectStatus = in.readInt();
        this.type = in.readString();
        this.backMusic = in.readString();
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.fragmentType = in.readString();
        this.album = in.readString();
        this.videoName = in.readString();
        this.videoCove = in.readString();
        this.videoInfo = in.readString();
        this.videoDesc = in.readString();
        this.grade = in.readString();
        this.difficulty = in.readInt();
        this.authority = in.readInt();
        this.scene = in.readString();
        this.label = in.readString();
        this.status = in.readInt();
        this.sort = in.readInt();
        this.disable = in.readInt();
        this.backmusic = in.readString();
        this.audioaddress = in.readString();
        this.dialogue = in.readString();
        this.keyWords = in.readString();
        this.resourceAddress = in.readString();
        this.resourceType = in.readString();
        this.mufflingAudioName = in.readString();
        this.originalAudio = in.readString();
        this.investigateAbility = in.readString();
        this.relationBookId = in.readString();
        this.updateTime = in.readString();
        this.difficultyName = in.readString();
        this.gradesName = in.readString();
        this.sceneName = in.readString();
        this.dialogueName = in.readString();
        this.mVideoTag = in.readString();
        // The progress and state values close the Parcel. Watch time and video duration take long
        // slots and the other two take int slots, matching the writes.
        this.mCompDegree = in.readInt();
        this.mWatchProgress = in.readInt();
        this.mWatchTime = in.readLong();
        this.mVideoDuration = in.readLong();
        this.mIsState = in.readInt();
    }

    /**
     * Same order as the Parcel constructor, and each new field must be added at the same position
     * on both sides. String fields may be null, because writeString records null and readString
     * returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.segment);
        dest.writeString(this.subject);
        dest.writeString(this.version);
        dest.writeString(this.semester);
        dest.writeString(this.unitId);
        dest.writeString(this.shareImg);
        // Written as a count followed by each element, with a count of -1 for a null list, which
        // the reader turns back into null.
        dest.writeTypedList(this.videoList);
        dest.writeString(this.grades);
        dest.writeString(this.audioAddress);
        dest.writeInt(this.dubbingNum);
        dest.writeString(this.releaseState);
        dest.writeInt(this.collectStatus);
        dest.writeString(this.type);
        dest.writeString(this.backMusic);
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.fragmentType);
        dest.writeString(this.album);
        dest.writeString(this.videoName);
        dest.writeString(this.videoCove);
        dest.writeString(this.videoInfo);
        dest.writeString(this.videoDesc);
        dest.writeString(this.grade);
        dest.writeInt(this.difficulty);
        dest.writeInt(this.authority);
        dest.writeString(this.scene);
        dest.writeString(this.label);
        dest.writeInt(this.status);
        dest.writeInt(this.sort);
        dest.writeInt(this.disable);
        dest.writeString(this.backmusic);
        dest.writeString(this.audioaddress);
        dest.writeString(this.dialogue);
        dest.writeString(this.keyWords);
        dest.writeString(this.resourceAddress);
        dest.writeString(this.resourceType);
        dest.writeString(this.mufflingAudioName);
        dest.writeString(this.originalAudio);
        dest.writeString(this.investigateAbility);
        dest.writeString(this.relationBookId);
        dest.writeString(this.updateTime);
        dest.writeString(this.difficultyName);
        dest.writeString(this.gradesName);
        dest.writeString(this.sceneName);
        dest.writeString(this.dialogueName);
        dest.writeString(this.mVideoTag);
        dest.writeInt(this.mCompDegree);
        dest.writeInt(this.mWatchProgress);
        dest.writeLong(this.mWatchTime);
        dest.writeLong(this.mVideoDuration);
        dest.writeInt(this.mIsState);
    }

    /**
     * Stores only the resolved form. Unlike DubbingPicItem, no original path is kept, so
     * getShareImg never returns the raw input once this setter has run.
     */
    public void setShareImg(String shareImg) {
        this.shareImg = Common.getOssUrl(shareImg);
    }

    /**
     * Resolved the same way as the share image, so getVideoCove returns the Common.getOssUrl
     * result rather than the input.
     */
    public void setVideoCove(String videoCove) {
        this.videoCove = Common.getOssUrl(videoCove);
    }

    /**
     * Also resolved through Common.getOssUrl, so getOriginalAudio returns the resolved value.
     */
    public void setOriginalAudio(String originalAudio) {
        this.originalAudio = Common.getOssUrl(originalAudio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlbum() {
        return album;
    }

    /**
     * Returns the camel-case field; getAudioaddress reads the separate lower-case field, and the
     * two can hold different values.
     */
    public String getAudioAddress() {
        return audioAddress;
    }

    public String getAudioaddress() {
        return audioaddress;
    }

    public int getAuthority() {
        return authority;
    }

    /**
     * Returns the camel-case field; getBackmusic reads the separate lower-case field.
     */
    public String getBackMusic() {
        return backMusic;
    }

    public String getBackmusic() {
        return backmusic;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public int getCompDegree() {
        return mCompDegree;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDialogue() {
        return dialogue;
    }

    public String getDialogueName() {
        return dialogueName;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getDifficultyName() {
        return difficultyName;
    }

    public int getDisable() {
        return disable;
    }

    public int getDubbingNum() {
        return dubbingNum;
    }

    public String getFragmentType() {
        return fragmentType;
    }

    public String getGrade() {
        return grade;
    }

    public String getGrades() {
        return grades;
    }

    public String getGradesName() {
        return gradesName;
    }

    public String getId() {
        return id;
    }

    public String getInvestigateAbility() {
        return investigateAbility;
    }

    /**
     * Reads mIsState, so accessor-based tools name the property isState.
     */
    public int getIsState() {
        return mIsState;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getLabel() {
        return label;
    }

    public String getMufflingAudioName() {
        return mufflingAudioName;
    }

    public String getOriginalAudio() {
        return originalAudio;
    }

    public String getRelationBookId() {
        return relationBookId;
    }

    public String getReleaseState() {
        return releaseState;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getScene() {
        return scene;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getSegment() {
        return segment;
    }

    public String getSemester() {
        return semester;
    }

    /**
     * Returns the value resolved by setShareImg, or whatever the Parcel constructor read back,
     * which was written already resolved.
     */
    public String getShareImg() {
        return shareImg;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the resolved cover URL from setVideoCove, or the value read back from a Parcel.
     */
    public String getVideoCove() {
        return videoCove;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    /**
     * Returns mVideoDuration as a long, in whatever unit the caller stored it.
     */
    public long getVideoDuration() {
        return mVideoDuration;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public List<DubbingShowResourceRangeInfoBean> getVideoList() {
        return videoList;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoTag() {
        return mVideoTag;
    }

    public int getWatchProgress() {
        return mWatchProgress;
    }

    public long getWatchTime() {
        return mWatchTime;
    }

    /**
     * The setters from here on store their arguments unchanged; only setShareImg, setVideoCove and
     * setOriginalAudio resolve through Common.getOssUrl.
     */
    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * Sets only the camel-case field; setAudioaddress is needed to fill the lower-case one.
     */
    public void setAudioAddress(String audioAddress) {
        this.audioAddress = audioAddress;
    }

    public void setAudioaddress(String audioaddress) {
        this.audioaddress = audioaddress;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    /**
     * Sets only the camel-case field; setBackmusic fills the separate lower-case one.
     */
    public void setBackMusic(String backMusic) {
        this.backMusic = backMusic;
    }

    public void setBackmusic(String backmusic) {
        this.backmusic = backmusic;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setCompDegree(int mCompDegree) {
        this.mCompDegree = mCompDegree;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDialogue(String dialogue) {
        this.dialogue = dialogue;
    }

    public void setDialogueName(String dialogueName) {
        this.dialogueName = dialogueName;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setDifficultyName(String difficultyName) {
        this.difficultyName = difficultyName;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public void setDubbingNum(int dubbingNum) {
        this.dubbingNum = dubbingNum;
    }

    public void setFragmentType(String fragmentType) {
        this.fragmentType = fragmentType;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public void setGradesName(String gradesName) {
        this.gradesName = gradesName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvestigateAbility(String investigateAbility) {
        this.investigateAbility = investigateAbility;
    }

    /**
     * Writes mIsState; the setter name pairs with getIsState, not with the field name.
     */
    public void setIsState(int mIsState) {
        this.mIsState = mIsState;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMufflingAudioName(String mufflingAudioName) {
        this.mufflingAudioName = mufflingAudioName;
    }

    public void setRelationBookId(String relationBookId) {
        this.relationBookId = relationBookId;
    }

    public void setReleaseState(String releaseState) {
        this.releaseState = releaseState;
    }

    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    /**
     * Stored as a long and parcelled in a long slot, so large durations are not narrowed.
     */
    public void setVideoDuration(long mVideoDuration) {
        this.mVideoDuration = mVideoDuration;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getVideoList
     * and are written by writeToParcel.
     */
    public void setVideoList(List<DubbingShowResourceRangeInfoBean> videoList) {
        this.videoList = videoList;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoTag(String mVideoTag) {
        this.mVideoTag = mVideoTag;
    }

    public void setWatchProgress(int mWatchProgress) {
        this.mWatchProgress = mWatchProgress;
    }

    /**
     * Stored as a long and parcelled in a long slot right after mWatchProgress.
     */
    public void setWatchTime(long mWatchTime) {
        this.mWatchTime = mWatchTime;
    }

    /**
     * Found by name when a DubbingResourceInfo is read from a Parcel, for example by
     * DubbingDataBean through readParcelable; newArray backs typed arrays.
     */
    public static final Parcelable.Creator<DubbingResourceInfo> CREATOR = new Parcelable.Creator<DubbingResourceInfo>() {
        @Override
        public DubbingResourceInfo createFromParcel(Parcel source) {
            return new DubbingResourceInfo(source);
        }

        @Override
        public DubbingResourceInfo[] newArray(int size) {
            return new DubbingResourceInfo[size];
        }
    };
}
