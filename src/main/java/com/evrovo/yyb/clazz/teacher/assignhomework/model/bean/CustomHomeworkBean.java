/*
 * Holds a custom homework: a title and content, a list of image strings, an mp3 path, four boolean
 * submit flags, a separate list of uploaded images with its own mp3 path, an id and an int
 * finishTime. addImage appends to the uploaded-image list and creates that list on first use, so
 * callers can add images without setting a list first. writeToParcel and the Parcel constructor
 * move all twelve fields in one fixed order, and that shared order is all that keeps the two in
 * step.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CustomHomeworkBean implements Parcelable {

    private String title;

    private String content;

    /**
     * This list is separate from uploadIamgeList; nothing here copies between the two, so each is
     * set and read on its own.
     */
    private List<String> imageList;

    /**
     * This flag reads in the opposite sense to the other three, since true means no submission,
     * and a new instance starts with all four flags false.
     */
    private boolean isNotNeedSubmit; //是否不需要提交作业

    private String mp3FilePath;

    private boolean isNeedSubmitMp3; //是否需要提交录音

    private boolean isNeedSubmitPhoto; //是否需要上传照片

    private boolean isNeedSubmitAudio; //是否需要录音

    private List<String> uploadIamgeList;  //被上传的图片

    private String uploadMp3FilePath;  //被上传的录音

    private String id;

    private int finishTime;

    public CustomHomeworkBean() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public boolean isNotNeedSubmit() {
        return isNotNeedSubmit;
    }

    public void setNotNeedSubmit(boolean notNeedSubmit) {
        isNotNeedSubmit = notNeedSubmit;
    }

    public String getMp3FilePath() {
        return mp3FilePath;
    }

    public void setMp3FilePath(String mp3FilePath) {
        this.mp3FilePath = mp3FilePath;
    }

    public boolean isNeedSubmitMp3() {
        return isNeedSubmitMp3;
    }

    public void setNeedSubmitMp3(boolean needSubmitMp3) {
        isNeedSubmitMp3 = needSubmitMp3;
    }

    public boolean isNeedSubmitPhoto() {
        return isNeedSubmitPhoto;
    }

    public void setNeedSubmitPhoto(boolean needSubmitPhoto) {
        isNeedSubmitPhoto = needSubmitPhoto;
    }

    public boolean isNeedSubmitAudio() {
        return isNeedSubmitAudio;
    }

    public void setNeedSubmitAudio(boolean needSubmitAudio) {
        isNeedSubmitAudio = needSubmitAudio;
    }

    public List<String> getUploadIamgeList() {
        return uploadIamgeList;
    }

    public void setUploadIamgeList(List<String> uploadIamgeList) {
        this.uploadIamgeList = uploadIamgeList;
    }

    public String getUploadMp3FilePath() {
        return uploadMp3FilePath;
    }

    public void setUploadMp3FilePath(String uploadMp3FilePath) {
        this.uploadMp3FilePath = uploadMp3FilePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Appends without checking for duplicates or null, so a url added twice appears twice; it
     * returns this, so calls can be chained, as in addImage(a).addImage(b).
     */
    public CustomHomeworkBean addImage(String url){
        // The lazy creation also covers instances rebuilt from a Parcel whose list was written as
        // null.
        if(uploadIamgeList ==null){
            uploadIamgeList = new ArrayList<>();
        }
        uploadIamgeList.add(url);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        // mp3FilePath is written after imageList and before the flags, which is not the
        // declaration order; the Parcel constructor follows this write order, not the
        // declarations.
        dest.writeStringList(this.imageList);
        dest.writeString(this.mp3FilePath);
        // Each flag becomes one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.isNotNeedSubmit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedSubmitMp3 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedSubmitPhoto ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedSubmitAudio ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.uploadIamgeList);
        dest.writeString(this.uploadMp3FilePath);
        dest.writeString(this.id);
        dest.writeInt(this.finishTime);
    }

    protected CustomHomeworkBean(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so imageList may
        // come back null rather than empty.
        this.imageList = in.createStringArrayList();
        this.mp3FilePath = in.readString();
        this.isNotNeedSubmit = in.readByte() != 0;
        this.isNeedSubmitMp3 = in.readByte() != 0;
        this.isNeedSubmitPhoto = in.readByte() != 0;
        this.isNeedSubmitAudio = in.readByte() != 0;
        this.uploadIamgeList = in.createStringArrayList();
        this.uploadMp3FilePath = in.readString();
        this.id = in.readString();
        this.finishTime = in.readInt();
    }

    public static final Creator<CustomHomeworkBean> CREATOR = new Creator<CustomHomeworkBean>() {
        @Override
        public CustomHomeworkBean createFromParcel(Parcel source) {
            return new CustomHomeworkBean(source);
        }

        @Override
        public CustomHomeworkBean[] newArray(int size) {
            return new CustomHomeworkBean[size];
        }
    };
}
