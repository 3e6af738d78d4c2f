/*
 * Pairs one finished homework item with playback state for a student's recording: a playing flag,
 * a length and a progress that start at 0, and a score string, all parcelable.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.homework.bean.HomeworkDetailFinishItem;

public class HomeworkSpeechItem implements Parcelable {
    /**
     * 当前的item的实体对象
     */
    private HomeworkDetailFinishItem finishItem;
    /**
     * 当前学生录音是否播放
     */
    private boolean playAudio;

    /**
     *录音时间
     */
    private int maxLength = 0;
    /**
     * 录音进度
     */
    private int progress = 0;

    /**
     * 分数
     */
    private String score;

    /**
     * Order is item, playing flag, length, progress, score; the Parcel constructor reads the same
     * order, and swapping the two ints would exchange length and progress without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.finishItem, flags);
        // The flag is a byte, 1 or 0, and reads back as true for any non-zero value.
        dest.writeByte(this.playAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxLength);
        dest.writeInt(this.progress);
        dest.writeString(this.score);
    }

    public HomeworkSpeechItem() {
    }

    protected HomeworkSpeechItem(Parcel in) {
        // The loader of the field's own type lets readParcelable find the item's class; a null
        // item reads back as null.
        this.finishItem = in.readParcelable(HomeworkDetailFinishItem.class.getClassLoader());
        this.playAudio = in.readByte() != 0;
        this.maxLength = in.readInt();
        this.progress = in.readInt();
        this.score = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeworkSpeechItem> CREATOR = new Creator<HomeworkSpeechItem>() {
        @Override
        public HomeworkSpeechItem createFromParcel(Parcel source) {
            return new HomeworkSpeechItem(source);
        }

        @Override
        public HomeworkSpeechItem[] newArray(int size) {
            return new HomeworkSpeechItem[size];
        }
    };

    public HomeworkDetailFinishItem getFinishItem() {
        return finishItem;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getProgress() {
        return progress;
    }

    public String getScore() {
        return score;
    }

    public HomeworkSpeechItem setFinishItem(HomeworkDetailFinishItem finishItem) {
        this.finishItem = finishItem;
        return this;
    }

    /**
     * The item, flag and score setters return this for chaining; the two int setters below return
     * void.
     */
    public HomeworkSpeechItem setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
        return this;
    }

    public boolean isPlayAudio() {
        return playAudio;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public HomeworkSpeechItem setScore(String score) {
        this.score = score;
        return this;
    }
}
