/*
 * Represents one listening item as a Parcelable. It holds a title, several ids, audio and lyric
 * URLs, text content, counts, a lock value, a selection flag and a list of word details.
 * setAudioUrl and setLrcUrl pass their arguments through Common.getOssUrl, while the other setters
 * store values unchanged. writeToParcel and the Parcel constructor must write and read the same
 * sequence of fields. The nested word list is rebuilt with WordDetailBean's CREATOR, so that
 * class's own parcel order governs each element.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.WordDetailBean;

import java.util.List;

public class RefinementListBean implements Parcelable {

    private String title;
    private String earId;
    private String resourceId;
    private String audioUrl;
    private int audioDuration;
    private String textType;
    private String lrcUrl;
    private String content;
    private int playCount;
    private int isLock;
    private int wordCount;
    private int questionCount;
    /**
     * Included in the parcel, so a rebuilt copy keeps whether it was selected. It starts as false.
     */
    private boolean isSelect;
    /**
     * A null list is written as length -1 and comes back as null, not as an empty list.
     */
    private List<WordDetailBean> list;


    public List<WordDetailBean> getList() {
        return list;
    }

    public void setList(List<WordDetailBean> list) {
        this.list = list;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Leaves every field at its default: references are null, numbers are zero and the flag is
     * false.
     */
    public RefinementListBean() {

    }




    /**
     * The field keeps what getOssUrl returns. Reading from a parcel bypasses this setter, so a URL
     * converted before writing is not converted twice.
     */
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = Common.getOssUrl(audioUrl);
    }

    /**
     * Works like setAudioUrl, so getLrcUrl returns the converted form.
     */
    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = Common.getOssUrl(lrcUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is four strings, an int, three strings, four ints, one byte for the flag,
        // then the typed list. The constructor below reads exactly this sequence.
        dest.writeString(this.title);
        dest.writeString(this.earId);
        dest.writeString(this.resourceId);
        dest.writeString(this.audioUrl);
        dest.writeInt(this.audioDuration);
        dest.writeString(this.textType);
        dest.writeString(this.lrcUrl);
        dest.writeString(this.content);
        dest.writeInt(this.playCount);
        dest.writeInt(this.isLock);
        dest.writeInt(this.wordCount);
        dest.writeInt(this.questionCount);
        // The flag goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.list);
    }

    protected RefinementListBean(Parcel in) {
        this.title = in.readString();
        this.earId = in.readString();
        this.resourceId = in.readString();
        this.audioUrl = in.readString();
        this.audioDuration = in.readInt();
        this.textType = in.readString();
        this.lrcUrl = in.readString();
        this.content = in.readString();
        this.playCount = in.readInt();
        this.isLock = in.readInt();
        this.wordCount = in.readInt();
        this.questionCount = in.readInt();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.isSelect = in.readByte() != 0;
        // Each element is rebuilt by WordDetailBean.CREATOR, which must consume exactly what that
        // class's writeToParcel produced.
        this.list = in.createTypedArrayList(WordDetailBean.CREATOR);
    }

    /**
     * Parcelable requires this to rebuild instances. newArray returns an array whose slots are all
     * null.
     */
    public static final Parcelable.Creator<RefinementListBean> CREATOR = new Parcelable.Creator<RefinementListBean>() {
        @Override
        public RefinementListBean createFromParcel(Parcel source) {
            return new RefinementListBean(source);
        }

        @Override
        public RefinementListBean[] newArray(int size) {
            return new RefinementListBean[size];
        }
    };

    public int getAudioDuration() {
        return audioDuration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getContent() {
        return content;
    }

    public String getEarId() {
        return earId;
    }

    public int getIsLock() {
        return isLock;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTextType() {
        return textType;
    }

    public String getTitle() {
        return title;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEarId(String earId) {
        this.earId = earId;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
