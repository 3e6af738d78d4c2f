/*
 * Holds one text item with its audio links, translation, analysis fields, part number and segment
 * type, and implements Parcelable. The two audio setters pass their input through
 * Common.getOssUrl. The Parcel constructor assigns the stored values directly, so unparcelling
 * does not convert them a second time. getContent rewrites alignment classes in the stored markup
 * into inline styles and saves the result back into the field.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class ChineseReadBean implements Parcelable {

    private String id;
    private String chapterId;
    private String content;
    private String mp3Url;
    private String name;
    private String translate;
    private String translate_mp3url;
    private String analyzeType;
    private String analyzeContent;
    private int partNum;
    private String segmentType;

    public ChineseReadBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.chapterId);
        dest.writeString(this.content);
        dest.writeString(this.mp3Url);
        dest.writeString(this.name);
        dest.writeString(this.translate);
        dest.writeString(this.analyzeContent);
        dest.writeString(this.translate_mp3url);
        dest.writeString(this.analyzeType);
        dest.writeInt(this.partNum);
        dest.writeString(this.segmentType);
    }

    /**
     * Assigns the fields directly instead of calling setMp3Url and setTranslate_mp3url, so the
     * stored URLs are kept as written rather than passed through Common.getOssUrl again.
     */
    protected ChineseReadBean(Parcel in) {
        this.id = in.readString();
        this.chapterId = in.readString();
        this.content = in.readString();
        this.mp3Url = in.readString();
        this.name = in.readString();
        this.translate = in.readString();
        this.analyzeContent = in.readString();
        this.translate_mp3url = in.readString();
        this.analyzeType = in.readString();
        this.partNum = in.readInt();
        this.segmentType = in.readString();
    }

    public static final Creator<ChineseReadBean> CREATOR = new Creator<ChineseReadBean>() {
        @Override
        public ChineseReadBean createFromParcel(Parcel source) {
            return new ChineseReadBean(source);
        }

        @Override
        public ChineseReadBean[] newArray(int size) {
            return new ChineseReadBean[size];
        }
    };

    public String getAnalyzeContent() {
        return analyzeContent;
    }

    public String getAnalyzeType() {
        return analyzeType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getId() {
        return id;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getName() {
        return name;
    }

    public int getPartNum() {
        return partNum;
    }

    public String getSegmentType() {
        return segmentType;
    }

    public String getTranslate() {
        return translate;
    }

    public String getTranslate_mp3url() {
        return translate_mp3url;
    }

    public void setAnalyzeContent(String analyzeContent) {
        this.analyzeContent = analyzeContent;
    }

    public void setAnalyzeType(String analyzeType) {
        this.analyzeType = analyzeType;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Stores the text unchanged; the alignment rewrite happens only in getContent.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMp3Url(String mp3Url) {
        // Stores whatever Common.getOssUrl returns for the input, not the raw string, so getMp3Url
        // can differ from the value passed in.
        this.mp3Url = Common.getOssUrl(mp3Url);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartNum(int partNum) {
        this.partNum = partNum;
    }

    public void setSegmentType(String segmentType) {
        this.segmentType = segmentType;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setTranslate_mp3url(String translate_mp3url) {
        // Same conversion as setMp3Url, applied to the translation audio link.
        this.translate_mp3url = Common.getOssUrl(translate_mp3url);
    }

    /**
     * Rewrites the stored markup in place before returning it. For example,
     * class="ql-align-center" becomes style="text-align: center;", and the left and right classes
     * become text-align left and right. Because content itself is replaced, later calls find
     * nothing left to change, and a writeToParcel after any call writes the converted text.
     */
    public String getContent() {
        // Null or empty content skips every rewrite and is returned as it is.
        if (!TextUtils.isEmpty(this.content)) {
            if (this.content.contains("class=\"ql-align-center\"")) {
                // 居中
                this.content = this.content.replace("class=\"ql-align-center\"","style=\"text-align: center;\"");
            }
            if (this.content.contains("class=\"ql-align-left\"")) {
                this.content = this.content.replace("class=\"ql-align-left\"","style=\"text-align: left;\"");
            }
            if (this.content.contains("class=\"ql-align-right\"")) {
                this.content = this.content.replace("class=\"ql-align-right\"","style=\"text-align: right;\"");
            }
        }
        return content;
    }

}
