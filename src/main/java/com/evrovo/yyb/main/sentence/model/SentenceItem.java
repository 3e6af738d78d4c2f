/*
 * Holds one daily sentence and its paired short ("Sec") sentence, and carries it between Android
 * components as a Parcelable. Four path setters pass their raw values through URL helpers, and the
 * two audio-length setters scale by 1000, so the values read back differ from the values set. The
 * Parcel constructor assigns fields directly, so an item rebuilt from a Parcel keeps the
 * already-converted values instead of converting them again. SentencePresenter fills day and week
 * from publishDate after the list is parsed.
 */
package com.evrovo.yyb.main.sentence.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class SentenceItem implements Parcelable {

    private String id;
    private String remarks;//备注
    private String createDate;//创建时间
    private String updateDate;//更新时间
    private String title;//名称
    private String content;//内容
    private String translate;//译文
    private String usage;//用法
    private String contentSec;//秒句内容
    private String translateSec;//秒句译文
    private String usageSec;//秒句用法
    private String publishDate;//发布时间
    private String filePath;//音频路径
    private String imagePath;//卡片
    private String imagePathSec;//秒句卡片
    private String thumbImgpath;//卡片缩略图
    /**
     * Holds milliseconds because setMp3Time multiplies its argument by 1000; the Parcel path
     * copies the stored value unchanged.
     */
    private int mp3Time;//音频时间（毫秒）
    private int scanCount;//浏览次数
    private String scanCountZh;//中文描述浏览次数
    private int mp3TimeSec;//秒句音频时间
    private String filePathSec;//秒句音频路径
    private String sentenceId;//秒句对应的句子ID
    private String sentenceIdSec;//句子对应的秒句ID
    /**
     * Day of month. It stays 0 until SentencePresenter derives it from publishDate, and stays 0 if
     * that date cannot be parsed.
     */
    private int day;//时间：日
    private String week;//时间：星期

    /**
     * Defaults to false and crosses the Parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean hasNew = false;//当天有最新的阅读件

    /**
     * Stores the result of the framework Common.getOssUrl helper, not the raw argument; unlike the
     * other image setters it does not use getBookImgUrl.
     */
    public void setImagePathSec(String imagePathSec) {
        this.imagePathSec = Common.getOssUrl(imagePathSec);
    }

    /**
     * Uses the app-level Common class, named in full because the imported Common is the framework
     * one. The setter for filePathSec has no such conversion.
     */
    public void setFilePath(String filePath) {
        this.filePath = com.evrovo.yyb.Common.getBookSourcePath(filePath);
    }

    /**
     * imagePath and thumbImgpath both go through getBookImgUrl, so their getters return the
     * converted form.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = Common.getBookImgUrl(imagePath);
    }
    public void setThumbImgpath(String thumbImgpath) {
        this.thumbImgpath = Common.getBookImgUrl(thumbImgpath);
    }


    /**
     * The field order here is the wire format. The Parcel constructor must read the same types in
     * exactly this order, and a new field must go at the same position in both places, or every
     * later read is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.remarks);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.translate);
        dest.writeString(this.usage);
        dest.writeString(this.contentSec);
        dest.writeString(this.translateSec);
        dest.writeString(this.usageSec);
        dest.writeString(this.publishDate);
        dest.writeString(this.filePath);
        dest.writeString(this.imagePath);
        dest.writeString(this.imagePathSec);
        dest.writeString(this.thumbImgpath);
        dest.writeInt(this.mp3Time);
        dest.writeInt(this.scanCount);
        dest.writeString(this.scanCountZh);
        dest.writeInt(this.mp3TimeSec);
        dest.writeString(this.filePathSec);
        dest.writeString(this.sentenceId);
        dest.writeString(this.sentenceIdSec);
        dest.writeInt(this.day);
        dest.writeString(this.week);
        dest.writeByte(this.hasNew ? (byte) 1 : (byte) 0);
    }

    public SentenceItem() {
    }

    /**
     * Reads in the order writeToParcel writes and assigns fields directly rather than through
     * setters, so converted paths and millisecond durations are not converted a second time.
     */
    protected SentenceItem(Parcel in) {
        this.id = in.readString();
        this.remarks = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.translate = in.readString();
        this.usage = in.readString();
        this.contentSec = in.readString();
        this.translateSec = in.readString();
        this.usageSec = in.readString();
        this.publishDate = in.readString();
        this.filePath = in.readString();
        this.imagePath = in.readString();
        this.imagePathSec = in.readString();
        this.thumbImgpath = in.readString();
        this.mp3Time = in.readInt();
        this.scanCount = in.readInt();
        this.scanCountZh = in.readString();
        this.mp3TimeSec = in.readInt();
        this.filePathSec = in.readString();
        this.sentenceId = in.readString();
        this.sentenceIdSec = in.readString();
        this.day = in.readInt();
        this.week = in.readString();
        // Any nonzero byte reads back as true.
        this.hasNew = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single items and typed arrays when
     * unparceling.
     */
    public static final Creator<SentenceItem> CREATOR = new Creator<SentenceItem>() {
        @Override
        public SentenceItem createFromParcel(Parcel source) {
            return new SentenceItem(source);
        }

        @Override
        public SentenceItem[] newArray(int size) {
            return new SentenceItem[size];
        }
    };

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getContentSec() {
        return contentSec;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getDay() {
        return day;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFilePathSec() {
        return filePathSec;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImagePathSec() {
        return imagePathSec;
    }

    public int getMp3Time() {
        return mp3Time;
    }

    public int getMp3TimeSec() {
        return mp3TimeSec;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getScanCount() {
        return scanCount;
    }

    public String getScanCountZh() {
        return scanCountZh;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public String getSentenceIdSec() {
        return sentenceIdSec;
    }

    public String getThumbImgpath() {
        return thumbImgpath;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslate() {
        return translate;
    }

    public String getTranslateSec() {
        return translateSec;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUsage() {
        return usage;
    }

    public String getUsageSec() {
        return usageSec;
    }

    public String getWeek() {
        return week;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentSec(String contentSec) {
        this.contentSec = contentSec;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setFilePathSec(String filePathSec) {
        this.filePathSec = filePathSec;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Multiplies by 1000, so an argument of 12 is stored as 12000. Arguments above 2147483
     * overflow the int multiplication and wrap to a wrong value.
     */
    public void setMp3Time(int mp3Time) {
        this.mp3Time = mp3Time*1000;
    }

    /**
     * Uses the same scaling as setMp3Time: the argument is multiplied by 1000 before it is stored.
     */
    public void setMp3TimeSec(int mp3TimeSec) {
        this.mp3TimeSec = mp3TimeSec*1000;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public void setScanCountZh(String scanCountZh) {
        this.scanCountZh = scanCountZh;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    public void setSentenceIdSec(String sentenceIdSec) {
        this.sentenceIdSec = sentenceIdSec;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setTranslateSec(String translateSec) {
        this.translateSec = translateSec;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setUsageSec(String usageSec) {
        this.usageSec = usageSec;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
