/*
 * Holds one dubbing resource and passes it between Android components as a Parcelable: its video,
 * cover, audio, dialogue and key-word text, grade, difficulty and access flags. Fields are plain
 * get/set pairs with no checks. writeToParcel writes all 25 fields in declaration order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. Its
 * writeString and writeInt calls must line up one for one with the reads.
 */
package com.evrovo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingShowResourceBean implements Parcelable {
    private String id;
    private String createDate;
    private String updateDate;
    private String fragmentType;
    private String album;
    private String videoName;
    private String videoCove;
    private String videoUrl;
    private String videoDesc;
    private String videoInfo;
    private String grade;
    /**
     * difficulty and authority are ints, so an unset value is 0 rather than null, and each is
     * parcelled with writeInt.
     */
    private int difficulty;
    private int authority;
    private String scene;
    private String label;
    /**
     * status and isState carry the same documented codes in different types, int and String.
     * Nothing in this class copies one into the other, so each must be set on its own.
     */
    private int status;//0 需要购买，1免费 2模块内免费
    private int sort;
    private int disable;
    private String backmusic;
    private String audioaddress;
    private String dialogue;
    private String keyWords;
    private String resourceAddress;
    private String resourceType;
    private String isState;//: 0 需要购买，1免费 2模块内免费

    /**
     * isState is declared and parcelled last, even though its accessors come first.
     */
    public String getIsState() {
        return isState;
    }

    public void setIsState(String isState) {
        this.isState = isState;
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

    /**
     * A new bean has every String null and every int 0, so its status is 0, which the field's
     * comment gives as the purchase-required code.
     */
    public DubbingShowResourceBean() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the Parcel constructor, so a field added to
        // the class must be written and read at the same position.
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
        // Ints are interleaved with Strings: difficulty and authority follow grade, and status,
        // sort and disable follow label. The constructor reads them with readInt at the same
        // spots.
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
        // isState is written last as a String, separately from the int status above.
        dest.writeString(this.isState);
    }

    /**
     * Mirrors writeToParcel read for read. A wrong choice between readInt and readString, or a
     * wrong order, misaligns every later field; for example, reading label before scene would swap
     * the two values.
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
        // readInt here pairs with the writeInt calls for difficulty and authority.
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
        // This read must stay last for as long as isState is the last value written.
        this.isState = in.readString();
    }

    /**
     * Lets Parcel rebuild beans, and arrays of them through newArray.
     */
    public static final Creator<DubbingShowResourceBean> CREATOR = new Creator<DubbingShowResourceBean>() {
        @Override
        public DubbingShowResourceBean createFromParcel(Parcel source) {
            return new DubbingShowResourceBean(source);
        }

        @Override
        public DubbingShowResourceBean[] newArray(int size) {
            // Array slots start null.
            return new DubbingShowResourceBean[size];
        }
    };
}
