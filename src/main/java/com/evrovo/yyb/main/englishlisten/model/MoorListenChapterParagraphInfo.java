/*
 * Holds one paragraph of a chapter (its text, a translation, an audio start and end value, a sort
 * key and the words tied to it) and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the seven fields in a fixed order and the Parcel constructor reads them
 * back in that same order, so adding or moving a field means changing both places together. The
 * public no-argument constructor and the setters serve code that fills the object field by field.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.WordDetailBean;

import java.util.List;

/**
 * 段落列表
 *
 */
public class MoorListenChapterParagraphInfo implements Parcelable {

    private String id;

    private String content;

    private String translate;

    /**
     * Together with audioEndTimes this is stored and parceled as a plain int; the class never
     * checks that start comes before end.
     */
    private int audioStartTimes;

    private int audioEndTimes;

    private int sort;


    /**
     * Sent with writeTypedList and rebuilt with WordDetailBean.CREATOR, so WordDetailBean must
     * itself be Parcelable; a null list is written as a null marker and read back as null, not as
     * an empty list.
     */
    private List<WordDetailBean> words;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTranslate() {
        return translate;
    }

    public int getAudioStartTimes() {
        return audioStartTimes;
    }

    public int getAudioEndTimes() {
        return audioEndTimes;
    }

    public int getSort() {
        return sort;
    }

    public List<WordDetailBean> getWords() {
        return words;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setAudioStartTimes(int audioStartTimes) {
        this.audioStartTimes = audioStartTimes;
    }

    public void setAudioEndTimes(int audioEndTimes) {
        this.audioEndTimes = audioEndTimes;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setWords(List<WordDetailBean> words) {
        this.words = words;
    }


    public MoorListenChapterParagraphInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel keeps no field names, only a sequence of values, so this order must match the
        // reads in the Parcel constructor exactly; one mismatch shifts every value after it.
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.translate);
        dest.writeInt(this.audioStartTimes);
        dest.writeInt(this.audioEndTimes);
        dest.writeInt(this.sort);
        dest.writeTypedList(this.words);
    }

    /**
     * Used only by CREATOR; reads the values in the order writeToParcel wrote them.
     */
    protected MoorListenChapterParagraphInfo(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.translate = in.readString();
        this.audioStartTimes = in.readInt();
        this.audioEndTimes = in.readInt();
        this.sort = in.readInt();
        this.words = in.createTypedArrayList(WordDetailBean.CREATOR);
    }

    /**
     * Android finds this static field by name when rebuilding instances or arrays from a Parcel,
     * so it must stay public, static and named CREATOR.
     */
    public static final Creator<MoorListenChapterParagraphInfo> CREATOR = new Creator<MoorListenChapterParagraphInfo>() {
        @Override
        public MoorListenChapterParagraphInfo createFromParcel(Parcel source) {
            return new MoorListenChapterParagraphInfo(source);
        }

        @Override
        public MoorListenChapterParagraphInfo[] newArray(int size) {
            return new MoorListenChapterParagraphInfo[size];
        }
    };
}
