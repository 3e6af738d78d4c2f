/*
 * Holds one dubbing-show video resource as a plain value object and lets Android pass it between
 * components as a Parcelable. Fields are set through the setters or restored from a Parcel, and
 * read back through the getters. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, and CREATOR links the two when a Parcel is turned back into an object.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Nineteen fields are strings and five are ints. A bean built with the no-argument constructor has
 * null strings and zero ints until its setters are called.
 */
public class DubbingShowResourceBean implements Parcelable {

    private String id;//视频id
    private String createDate;//创建时间
    private String updateDate;//更新时间
    private String fragmentType;//片段类型
    private String album;//影片名称
    private String videoName;//视频名称
    private String videoCove;//封面
    private String videoUrl;//视频
    private String videoDesc;//视频简介
    private String videoInfo;//视频信息
    private String grade;//年级
    private int difficulty;//视频难度
    private int authority;//访问权限
    private String scene;//场景
    private String label;//词条
    private int status;//视频使用状态
    private int sort;//权重
    private int disable;//视频状态
    private String backmusic;//背景音乐
    private String audioaddress;//音频地址
    private String dialogue;//台词
    private String keyWords;//关键词
    private String resourceAddress;//原始资源地址
    private String resourceType;//原始资源类型

    /**
     * Needed alongside the Parcel constructor because declaring that constructor removes Java's
     * implicit default one.
     */
    public DubbingShowResourceBean() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getFragmentType() {
        return fragmentType;
    }

    public void setFragmentType(String fragmentType) {
        this.fragmentType = fragmentType;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoCove() {
        return videoCove;
    }

    public void setVideoCove(String videoCove) {
        this.videoCove = videoCove;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public String getBackmusic() {
        return backmusic;
    }

    public void setBackmusic(String backmusic) {
        this.backmusic = backmusic;
    }

    public String getAudioaddress() {
        return audioaddress;
    }

    public void setAudioaddress(String audioaddress) {
        this.audioaddress = audioaddress;
    }

    public String getDialogue() {
        return dialogue;
    }

    public void setDialogue(String dialogue) {
        this.dialogue = dialogue;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }

    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public int describeContents() {
        // Returning 0 says the flattened form holds no file descriptors, which is true because
        // only strings and ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position, not by name. This write order must match the reads
        // in the Parcel constructor exactly, or every later field is read from the wrong slot.
        // Adding a field means adding it at the same position on both sides.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.fragmentType);
        dest.writeString(this.album);
        dest.writeString(this.videoName);
        dest.writeString(this.videoCove);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoDesc);
        dest.writeString(this.videoInfo);
        dest.writeString(this.grade);
        // The int fields sit between string fields, so the reader must call readInt at these exact
        // positions, not group them with the strings.
        dest.writeInt(this.difficulty);
        dest.writeInt(this.authority);
        dest.writeString(this.scene);
        dest.writeString(this.label);
        dest.writeInt(this.status);
        dest.writeInt(this.sort);
        dest.writeInt(this.disable);
        // Null strings are allowed: Parcel.writeString records a null marker, and readString gives
        // null back.
        dest.writeString(this.backmusic);
        dest.writeString(this.audioaddress);
        dest.writeString(this.dialogue);
        dest.writeString(this.keyWords);
        dest.writeString(this.resourceAddress);
        dest.writeString(this.resourceType);
    }

    /**
     * Used only through CREATOR. It reads the values back in the order writeToParcel wrote them,
     * and must change whenever that method changes.
     */
    protected DubbingShowResourceBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.fragmentType = in.readString();
        this.album = in.readString();
        this.videoName = in.readString();
        this.videoCove = in.readString();
        this.videoUrl = in.readString();
        this.videoDesc = in.readString();
        this.videoInfo = in.readString();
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
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, for
     * example when a Bundle's getParcelable returns this bean.
     */
    public static final Creator<DubbingShowResourceBean> CREATOR = new Creator<DubbingShowResourceBean>() {
        @Override
        public DubbingShowResourceBean createFromParcel(Parcel source) {
            return new DubbingShowResourceBean(source);
        }

        @Override
        public DubbingShowResourceBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the Parcel code fills
            // it.
            return new DubbingShowResourceBean[size];
        }
    };
}
