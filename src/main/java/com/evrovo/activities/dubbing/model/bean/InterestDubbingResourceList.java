/*
 * Holds one dubbing material record as plain fields and lets Android pass it between components by
 * flattening it into a Parcel. writeToParcel writes the 26 fields in one fixed sequence of strings
 * and ints, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. The two sequences must stay in step, because a Parcel carries no field names, only
 * values in order. The cover setter is the only setter that changes its input: it routes the value
 * through Common.getOssUrl before storing it.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * Mutable and unvalidated: the setters accept any value, including null strings and any int, so
 * readers of these getters must expect null.
 */
public class InterestDubbingResourceList implements Parcelable{
    private String id;//素材id
    private String createDate;//创建时间
    private String updateDate;//修改时间
    private String fragmentType;//语料类型

    private String album;//专辑
    private String videoName;//视频名称
    private String videoCove;//视频封面
    private String videoDesc;//视频描述

    private String grade;//分级 字符串形式
    private int difficulty;//难度
    private int authority;//权限
    private String scene;//场景
    private String label;//标签 字符串形式
    private int status;//状态
    private int sort;//排序 数字类型
    private int disable;//禁用标识


    private String backmusic;//背景音地址
    private String audioaddress;//配音音频地址
    private String dialogue;//配音对白描述
    private String keyWords;//关键词

    private String resourceAddress;//资源地址
    private String resourceType;//资源类型 字符串形式
    private String mufflingAudioName;//去声音频名称
    private String originalAudio;//原声音频名称

    private String investigateAbility;//考察能力类型
    private String relationBookId;//关联出版社数据ID

    /**
     * Stores the cover through Common.getOssUrl rather than as given, so getVideoCove returns the
     * converted value. No other setter stores the raw cover string, and the getter does no
     * conversion of its own.
     */
    public void setVideoCove(String url) {
        this.videoCove = Common.getOssUrl(url);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed, because Parcel.writeString records null and readString hands
        // it back as null.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.fragmentType);
        dest.writeString(this.album);
        dest.writeString(this.videoName);
        dest.writeString(this.videoCove);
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
    }

    /**
     * Leaves every string null and every int 0 until the setters fill them.
     */
    public InterestDubbingResourceList() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. It is protected, so code
     * outside the package and subclasses rebuilds instances through CREATOR.
     */
    protected InterestDubbingResourceList(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.fragmentType = in.readString();
        this.album = in.readString();
        this.videoName = in.readString();
        // Assigned directly rather than through setVideoCove. The parcelled cover was already
        // converted when it was set, so it is not passed through Common.getOssUrl a second time.
        this.videoCove = in.readString();
        this.videoDesc = in.readString();
        this.grade = in.readString();
        // First int slot, after nine strings. Reading a string here instead would shift every
        // field that follows.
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
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances when
     * unparcelling. createFromParcel delegates to the Parcel constructor, and newArray returns an
     * array of the given size whose slots are all null.
     */
    public static final Creator<InterestDubbingResourceList> CREATOR = new Creator<InterestDubbingResourceList>() {
        @Override
        public InterestDubbingResourceList createFromParcel(Parcel source) {
            return new InterestDubbingResourceList(source);
        }

        @Override
        public InterestDubbingResourceList[] newArray(int size) {
            return new InterestDubbingResourceList[size];
        }
    };

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlbum() {
        return album;
    }

    public String getAudioaddress() {
        return audioaddress;
    }

    public int getAuthority() {
        return authority;
    }

    public String getBackmusic() {
        return backmusic;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDialogue() {
        return dialogue;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getDisable() {
        return disable;
    }

    public String getFragmentType() {
        return fragmentType;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getInvestigateAbility() {
        return investigateAbility;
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

    public String getResourceAddress() {
        return resourceAddress;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getScene() {
        return scene;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * Returns the cover as converted by setVideoCove, or the converted value carried over
     * unchanged through a Parcel.
     */
    public String getVideoCove() {
        return videoCove;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAudioaddress(String audioaddress) {
        this.audioaddress = audioaddress;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setBackmusic(String backmusic) {
        this.backmusic = backmusic;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDialogue(String dialogue) {
        this.dialogue = dialogue;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public void setFragmentType(String fragmentType) {
        this.fragmentType = fragmentType;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvestigateAbility(String investigateAbility) {
        this.investigateAbility = investigateAbility;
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

    public void setOriginalAudio(String originalAudio) {
        this.originalAudio = originalAudio;
    }

    public void setRelationBookId(String relationBookId) {
        this.relationBookId = relationBookId;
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

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
