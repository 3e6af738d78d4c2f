/*
 * Parcelable bean describing one entry of a public homework detail: title, content, media paths,
 * an int image value, the submission method title, a list of submitted images and an item type.
 * writeToParcel and the Parcel constructor handle the fields in the same fixed order, and CREATOR
 * rebuilds instances through that constructor. Setters return this so values can be chained while
 * building an item.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 公共作业Item
 */

public class PublicHomeworkDetailItem implements Parcelable{

    private String title;
    private String content;
    private String videoPath;
    private String audioPath;
    private int image;
    private String methodName;  // 提交方式标题
    private ArrayList<String> imageList;    // 提交图片列表
    private int itemType;

    public PublicHomeworkDetailItem() {
    }

    /**
     * Reads must follow writeToParcel exactly: itemType, title, content, image, methodName,
     * audioPath, imageList, videoPath; changing one order without the other shifts every later
     * field.
     */
    public PublicHomeworkDetailItem(Parcel in) {
        itemType = in.readInt();
        title = in.readString();
        content = in.readString();
        image = in.readInt();
        methodName = in.readString();
        audioPath = in.readString();
        // A null list written by writeStringList comes back as null here, not as an empty list.
        imageList = in.createStringArrayList();
        videoPath = in.readString();
    }

    /**
     * Any new field needs a matching write here and a read in the constructor at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(image);
        dest.writeString(methodName);
        dest.writeString(audioPath);
        dest.writeStringList(imageList);
        dest.writeString(videoPath);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<PublicHomeworkDetailItem> CREATOR = new Creator<PublicHomeworkDetailItem>() {
        @Override
        public PublicHomeworkDetailItem createFromParcel(Parcel in) {
            return new PublicHomeworkDetailItem(in);
        }

        @Override
        public PublicHomeworkDetailItem[] newArray(int size) {
            return new PublicHomeworkDetailItem[size];
        }
    };

    public String getAudioPath() {
        return audioPath;
    }

    public String getContent() {
        return content;
    }

    public int getImage() {
        return image;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public int getItemType() {
        return itemType;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public PublicHomeworkDetailItem setAudioPath(String audioPath) {
        this.audioPath = audioPath;
        return this;
    }

    public PublicHomeworkDetailItem setContent(String content) {
        this.content = content;
        return this;
    }

    public PublicHomeworkDetailItem setImage(int image) {
        this.image = image;
        return this;
    }

    /**
     * Stores the given list itself, so later changes to it by the caller show through this item.
     */
    public PublicHomeworkDetailItem setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public PublicHomeworkDetailItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public PublicHomeworkDetailItem setMethodName(String methodName) {
        this.methodName = methodName;
        return this;
    }

    public PublicHomeworkDetailItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public PublicHomeworkDetailItem setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }
}
