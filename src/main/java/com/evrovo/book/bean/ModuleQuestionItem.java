/*
 * Carries one question record and moves it through Parcels. writeToParcel writes five strings, two
 * ints and two more strings, and the Parcel constructor reads them back in the same order. CREATOR
 * rebuilds objects and arrays. rectInfo is stored as raw text, so any parsing of its segments
 * happens outside this class. The rest is getters and setters.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模块下的一道题 (a question of a module, e.g. a listening material, or the answer page of a unit):
 * its name, its audio (mp3File, mp3FilePath), the segments of the audio (rectInfo, a JSON array
 * of start/end), its unit and its file (filePath).
 */
public class ModuleQuestionItem implements Parcelable {

    private String id;
    private String name;
    /**
     * mp3File and mp3FilePath are kept separately, and this class does not derive either one from
     * the other.
     */
    private String mp3File;
    private String mp3FilePath;
    /**
     * Unparsed text, so an invalid value is only noticed by whatever parses it.
     */
    private String rectInfo;
    /**
     * arranged and answerTime are ints that default to 0 when never set.
     */
    private int arranged;
    private int answerTime;
    private String unitId;
    private String filePath;

    public ModuleQuestionItem() {
    }

    protected ModuleQuestionItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        mp3File = in.readString();
        mp3FilePath = in.readString();
        rectInfo = in.readString();
        // The two int reads sit between rectInfo and unitId. Both are ints, so swapping them would
        // silently exchange arranged and answerTime.
        arranged = in.readInt();
        answerTime = in.readInt();
        unitId = in.readString();
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mp3File);
        dest.writeString(mp3FilePath);
        dest.writeString(rectInfo);
        dest.writeInt(arranged);
        dest.writeInt(answerTime);
        // unitId and filePath are written after the ints and fill the last two slots of the
        // layout.
        dest.writeString(unitId);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleQuestionItem> CREATOR = new Creator<ModuleQuestionItem>() {
        @Override
        public ModuleQuestionItem createFromParcel(Parcel in) {
            return new ModuleQuestionItem(in);
        }

        @Override
        public ModuleQuestionItem[] newArray(int size) {
            return new ModuleQuestionItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMp3File() {
        return mp3File;
    }

    public void setMp3File(String mp3File) {
        this.mp3File = mp3File;
    }

    public String getMp3FilePath() {
        return mp3FilePath;
    }

    public void setMp3FilePath(String mp3FilePath) {
        this.mp3FilePath = mp3FilePath;
    }

    public String getRectInfo() {
        return rectInfo;
    }

    public void setRectInfo(String rectInfo) {
        this.rectInfo = rectInfo;
    }

    public int getArranged() {
        return arranged;
    }

    public void setArranged(int arranged) {
        this.arranged = arranged;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
