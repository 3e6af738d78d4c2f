/*
 * Holds one recitation detail record, its HTML text and a list of recitation items, and carries
 * them between Android components as a Parcel. The audio-path setters pass stored values through
 * Common.getOssUrl, and the Parcel constructors assign fields directly, so values come back
 * without being passed through that call again. getContent rewrites alignment class attributes
 * into inline text-align styles. Each class writes and reads its fields in one fixed order, and
 * the outer list travels through writeTypedList and createTypedArrayList with the nested CREATOR.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * 背诵详情
 */
public class ListtextreciteBean implements Parcelable {

    private String id;
    private String moduleConfigId;
    private String moduleUnitConfigId;
    /**
     * Beans built with the no-arg constructor start with segmentType "1"; the Parcel constructor
     * overwrites it with whatever was written, which may be null.
     */
    private String segmentType = "1";
    private String audioPath;
    private int audioTime;
    private String content;
    private int wordCount;
    private int questionCount;
    private int reciteCount;
    private String unitName;
    private List<ReciteListBean> reciteList;

    public void setAudioPath(String audioPath) {
        // Every value goes through Common.getOssUrl, empty or null ones included, unlike
        // setMp3Url, which stores empty values untouched.
        this.audioPath = Common.getOssUrl(audioPath);
    }

    /**
     * The rewrite is stored back into the field, so later calls and writeToParcel see the already
     * converted text, and repeat calls find nothing left to replace.
     */
    public String getContent() {
        // Null or empty content is returned unchanged.
        if (!TextUtils.isEmpty(content)) {
            if (content.contains("class=\"ql-align-center\"")) {
                // String.replace changes every occurrence; for example <p class="ql-align-center">
                // becomes <p style="text-align: center;">, while markup without that class is left
                // as it was.
                content = content.replace("class=\"ql-align-center\"", "style=\"text-align: center;\"");
            }
            if (content.contains("class=\"ql-align-left\"")) {
                content = content.replace("class=\"ql-align-left\"", "style=\"text-align: left;\"");
            }
            if (content.contains("class=\"ql-align-right\"")) {
                content = content.replace("class=\"ql-align-right\"", "style=\"text-align: right;\"");
            }

        }
        return content;
    }

    /**
     * One entry of the recitation list; it implements Parcelable itself so the outer bean can
     * write the whole list as a typed list.
     */
    public static class ReciteListBean implements Parcelable {

        private int mp3Time;
        private String hasMp3;
        private int textAlign;
        private int reciteTime;
        private String name;
        private String moduleUnitConfigId;
        private String mp3Url;
        private String type;
        private int authorAlign;
        private String content;
        private int titleAlign;

        public void setMp3Url(String mp3Url) {
            // Null or empty URLs are stored as given, so getMp3Url can return null or "" for items
            // without audio; only non-empty values are passed to Common.getOssUrl.
            if(!TextUtils.isEmpty(mp3Url)) {
                this.mp3Url = Common.getOssUrl(mp3Url);
            } else {
                this.mp3Url = mp3Url;
            }
        }

        public int getMp3Time() {
            return mp3Time;
        }

        public String getHasMp3() {
            return hasMp3;
        }

        public int getTextAlign() {
            return textAlign;
        }

        public int getReciteTime() {
            return reciteTime;
        }

        public String getName() {
            return name;
        }

        public String getModuleUnitConfigId() {
            return moduleUnitConfigId;
        }

        public String getMp3Url() {
            return mp3Url;
        }

        public String getType() {
            return type;
        }

        public int getAuthorAlign() {
            return authorAlign;
        }

        public String getContent() {
            return content;
        }

        public int getTitleAlign() {
            return titleAlign;
        }

        public void setMp3Time(int mp3Time) {
            this.mp3Time = mp3Time;
        }

        public void setHasMp3(String hasMp3) {
            this.hasMp3 = hasMp3;
        }

        public void setTextAlign(int textAlign) {
            this.textAlign = textAlign;
        }

        public void setReciteTime(int reciteTime) {
            this.reciteTime = reciteTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setModuleUnitConfigId(String moduleUnitConfigId) {
            this.moduleUnitConfigId = moduleUnitConfigId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setAuthorAlign(int authorAlign) {
            this.authorAlign = authorAlign;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitleAlign(int titleAlign) {
            this.titleAlign = titleAlign;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor exactly;
            // swapping two lines would shift every later value into the wrong field.
            dest.writeInt(this.mp3Time);
            dest.writeString(this.hasMp3);
            dest.writeInt(this.textAlign);
            dest.writeInt(this.reciteTime);
            dest.writeString(this.name);
            dest.writeString(this.moduleUnitConfigId);
            dest.writeString(this.mp3Url);
            dest.writeString(this.type);
            dest.writeInt(this.authorAlign);
            dest.writeString(this.content);
            dest.writeInt(this.titleAlign);
        }

        public ReciteListBean() {
        }

        /**
         * Called by CREATOR; it sets fields directly, so mp3Url is taken as written and is not
         * passed through Common.getOssUrl a second time.
         */
        protected ReciteListBean(Parcel in) {
            this.mp3Time = in.readInt();
            this.hasMp3 = in.readString();
            this.textAlign = in.readInt();
            this.reciteTime = in.readInt();
            this.name = in.readString();
            this.moduleUnitConfigId = in.readString();
            this.mp3Url = in.readString();
            this.type = in.readString();
            this.authorAlign = in.readInt();
            this.content = in.readString();
            this.titleAlign = in.readInt();
        }

        /**
         * The outer bean hands this CREATOR to createTypedArrayList to rebuild each list entry.
         */
        public static final Parcelable.Creator<ReciteListBean> CREATOR = new Parcelable.Creator<ReciteListBean>() {
            @Override
            public ReciteListBean createFromParcel(Parcel source) {
                return new ReciteListBean(source);
            }

            @Override
            public ReciteListBean[] newArray(int size) {
                return new ReciteListBean[size];
            }
        };
    }


    public String getAudioPath() {
        return audioPath;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public String getId() {
        return id;
    }

    public String getModuleConfigId() {
        return moduleConfigId;
    }

    public String getModuleUnitConfigId() {
        return moduleUnitConfigId;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getReciteCount() {
        return reciteCount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<ReciteListBean> getReciteList() {
        return reciteList;
    }

    public String getSegmentType() {
        return segmentType;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleConfigId(String moduleConfigId) {
        this.moduleConfigId = moduleConfigId;
    }

    public void setModuleUnitConfigId(String moduleUnitConfigId) {
        this.moduleUnitConfigId = moduleUnitConfigId;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setReciteCount(int reciteCount) {
        this.reciteCount = reciteCount;
    }

    public void setReciteList(List<ReciteListBean> reciteList) {
        this.reciteList = reciteList;
    }

    public void setSegmentType(String segmentType) {
        this.segmentType = segmentType;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither this bean nor its list entries hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.moduleConfigId);
        dest.writeString(this.moduleUnitConfigId);
        dest.writeString(this.segmentType);
        // audioPath is written as stored, already passed through getOssUrl by its setter; the
        // Parcel constructor assigns it directly, so it is not converted twice.
        dest.writeString(this.audioPath);
        dest.writeInt(this.audioTime);
        // The raw field is written, so the text carries the inline styles only if getContent ran
        // before; otherwise the receiving side's getContent does the rewrite.
        dest.writeString(this.content);
        dest.writeInt(this.wordCount);
        dest.writeInt(this.questionCount);
        dest.writeInt(this.reciteCount);
        dest.writeString(this.unitName);
        // writeTypedList records a null list with a marker, so createTypedArrayList gives back
        // null rather than an empty list on the other side.
        dest.writeTypedList(this.reciteList);
    }

    public ListtextreciteBean() {
    }

    /**
     * Reads in the same order writeToParcel writes; any field added to one method must be added at
     * the same place in the other.
     */
    protected ListtextreciteBean(Parcel in) {
        this.id = in.readString();
        this.moduleConfigId = in.readString();
        this.moduleUnitConfigId = in.readString();
        // Replaces the default "1" with the value that was written, which may be null.
        this.segmentType = in.readString();
        this.audioPath = in.readString();
        this.audioTime = in.readInt();
        this.content = in.readString();
        this.wordCount = in.readInt();
        this.questionCount = in.readInt();
        this.reciteCount = in.readInt();
        this.unitName = in.readString();
        // Uses the nested CREATOR to rebuild each entry, which needs a matching writeTypedList on
        // the sending side.
        this.reciteList = in.createTypedArrayList(ReciteListBean.CREATOR);
    }

    /**
     * Lets Android rebuild this bean from a Parcel, for example when it is passed in an Intent
     * extra or a Bundle.
     */
    public static final Parcelable.Creator<ListtextreciteBean> CREATOR = new Parcelable.Creator<ListtextreciteBean>() {
        @Override
        public ListtextreciteBean createFromParcel(Parcel source) {
            return new ListtextreciteBean(source);
        }

        @Override
        public ListtextreciteBean[] newArray(int size) {
            return new ListtextreciteBean[size];
        }
    };
}
