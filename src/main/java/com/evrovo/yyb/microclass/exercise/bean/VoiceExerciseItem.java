/*
 * Holds one voice exercise entry (text, translation, read duration, audio address and an attached
 * SpokenInfo) and flattens it into a Parcel so it can be passed between Android components. Two
 * setters convert their input: setMp3File stores the result of Common.getOssUrl and setReadTime
 * multiplies by 1000, while the rest store values as given. writeToParcel and the Parcel
 * constructor must use the same field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.evrovo.yyb.microclass.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.database.bean.SpokenInfo;

/**
 * 语音练习条目
 */

public class VoiceExerciseItem implements Parcelable {
    private String id;
    /** 创建日期 */
    private String createDate;
    /** 更新日期 */
    private String updateDate;
    /** 类型 */
    private String type;
    /** 文本内容 */
    private String text;
    private int sort;
    /** 朗读时长（毫秒） */
    private int readTime;
    /** 翻译文本 */
    private String translate;
    /** 朗读性别 */
    private String readSex;
    /** 所属课程ID */
    private String chapterId;
    /** 语音练习ID */
    private String weiclassExerciseId;
    /** 音频文件地址 */
    private String mp3File;
    /**
     * Nested Parcelable written with writeParcelable, so it may be null and reads back as null.
     */
    private SpokenInfo spokenInfo;

    /**
     * The argument is not stored directly: getMp3File returns whatever Common.getOssUrl produced
     * from it.
     */
    public void setMp3File(String mp3File) {
        this.mp3File = Common.getOssUrl(mp3File);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no field names, so this write order must match the read order in the
        // Parcel constructor exactly; adding or reordering a field means changing both.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.type);
        dest.writeString(this.text);
        dest.writeInt(this.sort);
        dest.writeInt(this.readTime);
        dest.writeString(this.translate);
        dest.writeString(this.readSex);
        dest.writeString(this.chapterId);
        dest.writeString(this.weiclassExerciseId);
        dest.writeString(this.mp3File);
        dest.writeParcelable(this.spokenInfo, flags);
    }

    /**
     * Leaves every String and spokenInfo null and both ints 0 until setters run.
     */
    public VoiceExerciseItem() {
    }

    /**
     * Assigns fields directly rather than through the setters, so an unparceled item keeps the
     * already converted mp3File and millisecond readTime instead of converting them a second time.
     */
    protected VoiceExerciseItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.type = in.readString();
        this.text = in.readString();
        this.sort = in.readInt();
        this.readTime = in.readInt();
        this.translate = in.readString();
        this.readSex = in.readString();
        this.chapterId = in.readString();
        this.weiclassExerciseId = in.readString();
        this.mp3File = in.readString();
        this.spokenInfo = in.readParcelable(SpokenInfo.class.getClassLoader());
    }

    /**
     * Parcel.readParcelable looks up this static field by name to rebuild instances; renaming it
     * breaks unparceling.
     */
    public static final Parcelable.Creator<VoiceExerciseItem> CREATOR = new Parcelable.Creator<VoiceExerciseItem>() {
        @Override
        public VoiceExerciseItem createFromParcel(Parcel source) {
            return new VoiceExerciseItem(source);
        }

        @Override
        public VoiceExerciseItem[] newArray(int size) {
            return new VoiceExerciseItem[size];
        }
    };

    public String getChapterId() {
        return chapterId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getReadSex() {
        return readSex;
    }

    public int getReadTime() {
        return readTime;
    }

    public int getSort() {
        return sort;
    }

    public SpokenInfo getSpokenInfo() {
        return spokenInfo;
    }

    public String getText() {
        return text;
    }

    public String getTranslate() {
        return translate;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getWeiclassExerciseId() {
        return weiclassExerciseId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReadSex(String readSex) {
        this.readSex = readSex;
    }

    /**
     * The argument is multiplied by 1000, so setReadTime(3) stores 3000 and getReadTime returns
     * 3000. Inputs above 2147483 exceed the int range once multiplied.
     */
    public void setReadTime(int readTime) {
        this.readTime = readTime * 1000;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpokenInfo(SpokenInfo spokenInfo) {
        this.spokenInfo = spokenInfo;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWeiclassExerciseId(String weiclassExerciseId) {
        this.weiclassExerciseId = weiclassExerciseId;
    }
}
