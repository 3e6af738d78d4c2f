/*
 * Holds one article exercise record: ids, create and update dates, an answered count in times, and
 * the answer files as one comma-separated string. getAnswerFileList splits that string on first
 * use, passes each part through Common.getOssUrl and caches the resulting list. Only the raw
 * fields are written to the Parcel; the cached list is left out, so a restored object rebuilds it
 * from answerFiles on demand. writeToParcel and the Parcel constructor share one field order of
 * eight values. Setters here return void, so they cannot be chained.
 */
package com.evrovo.yyb.microclass.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 习题 - 文章
 */
public class MicroClassArticleItem implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String chapterId;
    private String exerciseId;
    private int times;                          //习题次数 0.未答 1.已经答
    /**
     * Raw comma-separated names, the source from which getAnswerFileList builds its list.
     */
    private String answerFiles;
    /**
     * Cached result of getAnswerFileList; stays null until that method runs with a non-empty
     * answerFiles or setAnswerFileList stores a list.
     */
    private List<String> answerFileList;
    private String puserId;

    public List<String> getAnswerFileList() {
        // The list is built once: "a.mp3,b.jpg" gives two entries, getOssUrl("a.mp3") and
        // getOssUrl("b.jpg"). String.split drops trailing empty parts, so "a.mp3," also gives one
        // entry. A null or empty answerFiles with no list set returns null.
        if (answerFileList == null && !TextUtils.isEmpty(answerFiles)) {
            String[] split = answerFiles.split(",");
            answerFileList = new ArrayList<>();
            for (int index = 0; index < split.length; index++) {
                answerFileList.add(Common.getOssUrl(split[index]));
            }
        }
        return answerFileList;
    }

    public static final Parcelable.Creator<MicroClassArticleItem> CREATOR = new Parcelable.Creator<MicroClassArticleItem>() {
        @Override
        public MicroClassArticleItem createFromParcel(Parcel source) {
            return new MicroClassArticleItem(source);
        }

        @Override
        public MicroClassArticleItem[] newArray(int size) {
            return new MicroClassArticleItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.chapterId);
        dest.writeString(this.exerciseId);
        dest.writeInt(this.times);
        // answerFileList is not written, so after unparcelling the cache is null and is rebuilt
        // from this string.
        dest.writeString(this.answerFiles);
        dest.writeString(this.puserId);
    }

    public MicroClassArticleItem() {
    }

    protected MicroClassArticleItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.chapterId = in.readString();
        this.exerciseId = in.readString();
        this.times = in.readInt();
        this.answerFiles = in.readString();
        this.puserId = in.readString();
    }

    public String getAnswerFiles() {
        return answerFiles;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getId() {
        return id;
    }

    public String getPuserId() {
        return puserId;
    }

    public int getTimes() {
        return times;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * A list set here is returned as is by getAnswerFileList, which then skips the split.
     */
    public void setAnswerFileList(List<String> answerFileList) {
        this.answerFileList = answerFileList;
    }

    /**
     * Assigning new text does not clear answerFileList, so a list built earlier is still what
     * getAnswerFileList returns.
     */
    public void setAnswerFiles(String answerFiles) {
        this.answerFiles = answerFiles;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
