/*
 * Holds one paragraph of a chapter: text, translation, audio start and end as ints, sort order and
 * its word list of WordDetailBean. Instances live in ListenTextChapterInfo's detail list and are
 * parcelled with it through CREATOR. Both readers must follow the same field order as
 * writeToParcel.
 */
package com.evrovo.yyb.listentext.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.WordDetailBean;

import java.util.List;

/**
 * 听文章章节段落信息
 */
public class ListenTextChapterParagraphInfo implements Parcelable {

    private String mId;
    private String mContent;
    private String mTranslate;
    /**
     * Int fields, unlike ListenTextParagraphInfo's long begin/end times. Converting between the
     * two needs care with range.
     */
    private int mAudioStartTimes;
    private int mAudioEndTimes;
    private int mSort;
    private List<WordDetailBean> mListenArticleWordList;

    public int getAudioEndTimes() {
        return mAudioEndTimes;
    }

    public void setAudioEndTimes(int audioEndTimes) {
        mAudioEndTimes = audioEndTimes;
    }

    public int getAudioStartTimes() {
        return mAudioStartTimes;
    }

    public void setAudioStartTimes(int audioStartTimes) {
        mAudioStartTimes = audioStartTimes;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public List<WordDetailBean> getListenArticleWordList() {
        return mListenArticleWordList;
    }

    public void setListenArticleWordList(List<WordDetailBean> listenArticleWordList) {
        mListenArticleWordList = listenArticleWordList;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public void setTranslate(String translate) {
        mTranslate = translate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ListenTextChapterParagraphInfo() {
    }

    /**
     * Order written: id, content, translation, start, end, sort, word list. readFromParcel and the
     * Parcel constructor read in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mContent);
        dest.writeString(this.mTranslate);
        dest.writeInt(this.mAudioStartTimes);
        dest.writeInt(this.mAudioEndTimes);
        dest.writeInt(this.mSort);
        dest.writeTypedList(this.mListenArticleWordList);
    }

    /**
     * Refills an existing instance in the writeToParcel order.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mContent = source.readString();
        this.mTranslate = source.readString();
        this.mAudioStartTimes = source.readInt();
        this.mAudioEndTimes = source.readInt();
        this.mSort = source.readInt();
        // Relies on WordDetailBean.CREATOR. A null word list comes back as null.
        this.mListenArticleWordList = source.createTypedArrayList(WordDetailBean.CREATOR);
    }

    protected ListenTextChapterParagraphInfo(Parcel in) {
        this.mId = in.readString();
        this.mContent = in.readString();
        this.mTranslate = in.readString();
        this.mAudioStartTimes = in.readInt();
        this.mAudioEndTimes = in.readInt();
        this.mSort = in.readInt();
        this.mListenArticleWordList = in.createTypedArrayList(WordDetailBean.CREATOR);
    }

    /**
     * Used by ListenTextChapterInfo.createTypedArrayList to rebuild its paragraph list.
     */
    public static final Parcelable.Creator<ListenTextChapterParagraphInfo> CREATOR = new Parcelable.Creator<ListenTextChapterParagraphInfo>() {
        @Override
        public ListenTextChapterParagraphInfo createFromParcel(Parcel source) {
            return new ListenTextChapterParagraphInfo(source);
        }

        @Override
        public ListenTextChapterParagraphInfo[] newArray(int size) {
            return new ListenTextChapterParagraphInfo[size];
        }
    };
}
