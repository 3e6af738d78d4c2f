/*
 * Describes one extension resource attached to a word (its type, file path, content name, a
 * related resource id, optional sentence details and a sort value) and carries it between
 * components as a Parcelable. The class stores whatever type string it is given and does not check
 * that mSentenceInfo matches it. writeToParcel emits six strings, the sentence list and then the
 * sort int, and the Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 音频扩展
 */
public class MoorListenWordExpendInfo implements Parcelable{
    /**
     * id	string
     * 主键
     *
     * wordId	string
     * 单词ID
     *
     * type	string
     * 资源类型
     * sentence：语音+文字；text：文字；audio：语音；video：视频；image：图片
     *
     * filePath	string
     * 资源地址
     *
     * content	string
     * 资源名
     *
     * refId	string
     * 资源关联的资源id
     *
     * sentenceInfo（type=sentence时sentenceInfo有值）	array
     * 句子详情 WordSentenceVO
     *
     * sort	int
     * 排序
     */
    private String mId;
    private String mWordId;
    private String mType;
    private String mFilePath;
    private String mContent;
    private String mRefId;
    /**
     * Rebuilt through MoorListenWordSentenceInfo's CREATOR; it may be null, and a null list
     * round-trips as null.
     */
    private List<MoorListenWordSentenceInfo> mSentenceInfo;
    /**
     * Plain ordering value, written after the sentence list, so reading it depends on the list
     * being consumed completely first.
     */
    private int mSort;

    public MoorListenWordExpendInfo() {
        super();
    }

    /**
     * Every read must keep the write order of writeToParcel: six strings, the typed list, then the
     * int. Reading mSort before the list would take the list's leading count as the sort value.
     */
    protected MoorListenWordExpendInfo(Parcel in) {
        mId = in.readString();
        mWordId = in.readString();
        mType = in.readString();
        mFilePath = in.readString();
        mContent = in.readString();
        mRefId = in.readString();
        mSentenceInfo = in.createTypedArrayList(MoorListenWordSentenceInfo.CREATOR);
        mSort = in.readInt();
    }

    public static final Creator<MoorListenWordExpendInfo> CREATOR = new Creator<MoorListenWordExpendInfo>() {
        @Override
        public MoorListenWordExpendInfo createFromParcel(Parcel in) {
            return new MoorListenWordExpendInfo(in);
        }

        @Override
        public MoorListenWordExpendInfo[] newArray(int size) {
            return new MoorListenWordExpendInfo[size];
        }
    };

    public String getContent() {
        return mContent;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getId() {
        return mId;
    }

    public String getRefId() {
        return mRefId;
    }

    public List<MoorListenWordSentenceInfo> getSentenceInfo() {
        return mSentenceInfo;
    }

    public int getSort() {
        return mSort;
    }

    public String getType() {
        return mType;
    }

    public String getWordId() {
        return mWordId;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setRefId(String refId) {
        this.mRefId = refId;
    }

    public void setSentenceInfo(List<MoorListenWordSentenceInfo> sentenceInfo) {
        this.mSentenceInfo = sentenceInfo;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setWordId(String wordId) {
        this.mWordId = wordId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mWordId);
        dest.writeString(mType);
        dest.writeString(mFilePath);
        dest.writeString(mContent);
        dest.writeString(mRefId);
        dest.writeTypedList(mSentenceInfo);
        dest.writeInt(mSort);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
