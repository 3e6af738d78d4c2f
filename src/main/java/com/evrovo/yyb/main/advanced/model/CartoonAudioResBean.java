/*
 * Holds one audio resource that can be passed between Android components as a Parcelable. Most
 * members are plain getter and setter pairs, but two carry logic. setResourceAddress passes the
 * address through Common.getOssUrl before storing it. getVideoInfos decodes the video entries from
 * the videoInfo JSON string when they are read. The Parcel constructor and writeToParcel move the
 * string and int fields in one fixed order. They skip the decoded videoInfos list, which is
 * rebuilt from videoInfo after unparceling.
 */
package com.evrovo.yyb.main.advanced.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装的音频实体bean
 */
public class CartoonAudioResBean implements Parcelable {
    private String id;
    private String createDate;
    private String updateDate;
    private String fragmentType;
    private String album;
    private String videoName;

    /**
     * Decodes videoInfo on demand. When the cached list is null or empty, it is replaced by a
     * fresh list, and that list is filled by parsing videoInfo as a JSON array of CartoonVideoBean
     * if the string is not empty. A cached list that is empty is therefore parsed again on every
     * call. Example: a videoInfo holding two objects gives a two-element list, which later calls
     * return as it is; an empty videoInfo gives a new empty list on each call.
     */
    public List<CartoonVideoBean> getVideoInfos() {
        if (videoInfos == null || videoInfos.isEmpty()) {
            videoInfos = new ArrayList<>();
            if (!TextUtils.isEmpty(videoInfo)) {
                videoInfos = JSON.parseArray(videoInfo, CartoonVideoBean.class);
            }
        }
        return videoInfos;
    }

    /**
     * 视频封面
     */
    private String videoCove;
    /**
     * 视频描述
     */
    private String videoDesc;
    /**
     * Raw JSON array text behind getVideoInfos; it is the only form of the video data that
     * survives parceling.
     */
    private String videoInfo;
    //年级
    private String grade;
    /**
     * 难度
     */
    private int difficulty;
    /**
     * 使用权限
     */
    private int authority;
    /**
     * 场景
     */
    private String scene;
    /**
     * 标签
     */
    private String label;
    /**
     * 音频可用
     */
    private int status;
    /**
     * 排序
     */
    private int sort;
    /**
     * 禁用
     */
    private int disable;
    /**
     * 文字内容
     */
    private String dialogue;
    /**
     * 关键字
     */
    private String keyWords;
    /**
     * 音频地址
     */
    private String resourceAddress;

    /**
     * 音频格式
     */
    private String resourceType;
    /**
     * 是否支持回放
     */
    private int audioPlayback;
    /**
     * 匹配资源
     */
    private int matchResource;
    /**
     * 读法类型
     */
    private String readType;
    private String updateTime;
    //列表数据

    private List<CartoonVideoBean> videoInfos;

    /**
     * Stores the result of Common.getOssUrl, so getResourceAddress returns the converted form, not
     * the input. The Parcel constructor assigns the field directly, so an unparceled copy keeps
     * the value that was already converted and does not convert it a second time.
     */
    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = Common.getOssUrl(resourceAddress);
    }

    /**
     * Leaves every field at its default; videoInfos becomes a list only on the first getVideoInfos
     * call.
     */
    public CartoonAudioResBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with strings and ints
     * mixed. Adding, removing or reordering a field on one side but not the other moves every
     * later read onto the wrong value.
     */
    protected CartoonAudioResBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.fragmentType = in.readString();
        this.album = in.readString();
        this.videoName = in.readString();
        this.videoCove = in.readString();
        this.videoDesc = in.readString();
        // Only the raw string is restored; videoInfos stays null until getVideoInfos parses it.
        this.videoInfo = in.readString();
        this.grade = in.readString();
        this.difficulty = in.readInt();
        this.authority = in.readInt();
        this.scene = in.readString();
        this.label = in.readString();
        this.status = in.readInt();
        this.sort = in.readInt();
        this.disable = in.readInt();
        this.dialogue = in.readString();
        this.keyWords = in.readString();
        this.resourceAddress = in.readString();
        this.resourceType = in.readString();
        this.audioPlayback = in.readInt();
        this.matchResource = in.readInt();
        this.readType = in.readString();
        this.updateTime = in.readString();
    }

    /**
     * Writes the 25 parceled fields in the order the Parcel constructor reads them. videoInfos is
     * not written, so a list set only through setVideoInfos does not reach the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.fragmentType);
        dest.writeString(this.album);
        dest.writeString(this.videoName);
        dest.writeString(this.videoCove);
        dest.writeString(this.videoDesc);
        dest.writeString(this.videoInfo);
        dest.writeString(this.grade);
        dest.writeInt(this.difficulty);
        dest.writeInt(this.authority);
        dest.writeString(this.scene);
        dest.writeString(this.label);
        dest.writeInt(this.status);
        dest.writeInt(this.sort);
        dest.writeInt(this.disable);
        dest.writeString(this.dialogue);
        dest.writeString(this.keyWords);
        dest.writeString(this.resourceAddress);
        dest.writeString(this.resourceType);
        dest.writeInt(this.audioPlayback);
        dest.writeInt(this.matchResource);
        dest.writeString(this.readType);
        dest.writeString(this.updateTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    /**
     * Parcelable factory. createFromParcel calls the protected constructor, and
     * CartoonResourceBean uses this CREATOR to rebuild its audio list.
     */
    public static final Creator<CartoonAudioResBean> CREATOR = new Creator<CartoonAudioResBean>() {
        @Override
        public CartoonAudioResBean createFromParcel(Parcel in) {
            return new CartoonAudioResBean(in);
        }

        @Override
        public CartoonAudioResBean[] newArray(int size) {
            return new CartoonAudioResBean[size];
        }
    };

    public String getAlbum() {
        return album;
    }

    public int getAudioPlayback() {
        return audioPlayback;
    }

    public int getAuthority() {
        return authority;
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

    public String getKeyWords() {
        return keyWords;
    }

    public String getLabel() {
        return label;
    }

    public int getMatchResource() {
        return matchResource;
    }

    public String getReadType() {
        return readType;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoCove() {
        return videoCove;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAudioPlayback(int audioPlayback) {
        this.audioPlayback = audioPlayback;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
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

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMatchResource(int matchResource) {
        this.matchResource = matchResource;
    }

    public void setReadType(String readType) {
        this.readType = readType;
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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoCove(String videoCove) {
        this.videoCove = videoCove;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    /**
     * Changing the raw string does not refresh a cached videoInfos list that is already non-empty.
     */
    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Replaces the decoded list directly and leaves videoInfo as it was. If the list given here is
     * empty, the next getVideoInfos call replaces it with a parse of videoInfo.
     */
    public void setVideoInfos(List<CartoonVideoBean> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
