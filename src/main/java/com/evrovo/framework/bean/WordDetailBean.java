/*
 * Holds the parsed detail of one word and lets it be passed between Android components as a
 * Parcelable. WordDetailBean carries flat string fields, a collected flag and three lists.
 * ExpendListBean entries may each hold one SentenceInfo, AttrVoListBean entries each hold
 * MeaningsListBean items, and exampleList holds further WordDetailBean objects. Each class writes
 * its fields in writeToParcel and reads them back in its Parcel constructor in exactly the same
 * order, and nested types are rebuilt through their own CREATOR. Setters for audio and file paths
 * pass the value through Common.getOssUrl before storing it, but the Parcel constructors assign
 * those fields directly.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * 单词解析bean
 */
public class WordDetailBean implements Parcelable {

    private String id;
    private String segment;
    private String name;
    /**
     * The only int among the scalar fields, so it is moved with writeInt/readInt between name and
     * podcastChapterDetailId rather than as a string.
     */
    private int audioCount;
    private String podcastChapterDetailId;
    private String detailWordId;
    private String difficulty;
    private String requirement;
    private String remarks;
    private String type;
    private String createBy;
    private String createDate;
    private String updateBy;
    private String updateDate;
    private String delFlag;
    private String syncWordIds;
    /**
     * Set through setGrammarAudio, so after JSON or manual filling it holds the value already
     * converted by Common.getOssUrl.
     */
    private String grammarAudio;
    private String cnContent;
    private String explain;
    private String example;
    /**
     * Like grammarAudio, holds the converted value produced by setAudio.
     */
    private String audio;

    /**
     * 是否收藏
     */
    private boolean collection;

    /**
     * May stay null when never set; writeTypedList and createTypedArrayList carry null through a
     * parcel as null, not as an empty list.
     */
    private List<ExpendListBean> expendList;

    private List<AttrVoListBean> attrVoList;

    /**
     * Holds instances of this same class, so writing one example also writes its own lists, and
     * nesting depth follows the data.
     */
    private List<WordDetailBean> exampleList;

    /**
     * Must read in the exact order writeToParcel writes: 3 strings, 1 int, 17 strings, 1 byte,
     * then three typed lists. Swapping any two reads shifts every later value into the wrong field
     * or fails at the int and list reads.
     */
    protected WordDetailBean(Parcel in) {
        id = in.readString();
        segment = in.readString();
        name = in.readString();
        audioCount = in.readInt();
        podcastChapterDetailId = in.readString();
        detailWordId = in.readString();
        difficulty = in.readString();
        requirement = in.readString();
        remarks = in.readString();
        type = in.readString();
        createBy = in.readString();
        createDate = in.readString();
        updateBy = in.readString();
        updateDate = in.readString();
        delFlag = in.readString();
        syncWordIds = in.readString();
        // Assigned directly rather than through setGrammarAudio, so the already-converted value is
        // not passed through Common.getOssUrl a second time.
        grammarAudio = in.readString();
        cnContent = in.readString();
        explain = in.readString();
        example = in.readString();
        audio = in.readString();
        // The byte written for collection is 1 or 0, so a stored 1 reads back as true and 0 as
        // false.
        collection = in.readByte() != 0;
        // Returns null when a null list was written, because writeTypedList then records a length
        // of -1.
        expendList = in.createTypedArrayList(ExpendListBean.CREATOR);
        attrVoList = in.createTypedArrayList(AttrVoListBean.CREATOR);
        // Uses this class's own CREATOR, which exists before any parcel is read because static
        // fields are set when the class is loaded.
        exampleList = in.createTypedArrayList(WordDetailBean.CREATOR);
    }

    /**
     * The Parcelable contract requires this public static CREATOR; Android looks it up by name to
     * rebuild instances from a parcel.
     */
    public static final Creator<WordDetailBean> CREATOR = new Creator<WordDetailBean>() {
        @Override
        public WordDetailBean createFromParcel(Parcel in) {
            return new WordDetailBean(in);
        }

        @Override
        public WordDetailBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for callers that
            // unpack arrays of this type.
            return new WordDetailBean[size];
        }
    };

    /**
     * Leaves every string and list null, audioCount 0 and collection false until setters fill
     * them.
     */
    public WordDetailBean() {

    }

    public void setGrammarAudio(String grammarAudio) {
        // Converts the raw path with Common.getOssUrl before storing, so getGrammarAudio returns
        // the converted form, not the input.
        this.grammarAudio = Common.getOssUrl(grammarAudio);
    }

    public void setAudio(String audio) {
        // Same conversion as setGrammarAudio, applied to the main audio path.
        this.audio = Common.getOssUrl(audio);
    }

    /**
     * Field order here defines the wire layout that the Parcel constructor mirrors; adding a field
     * means adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(segment);
        dest.writeString(name);
        dest.writeInt(audioCount);
        dest.writeString(podcastChapterDetailId);
        dest.writeString(detailWordId);
        dest.writeString(difficulty);
        dest.writeString(requirement);
        dest.writeString(remarks);
        dest.writeString(type);
        dest.writeString(createBy);
        dest.writeString(createDate);
        dest.writeString(updateBy);
        dest.writeString(updateDate);
        dest.writeString(delFlag);
        dest.writeString(syncWordIds);
        dest.writeString(grammarAudio);
        dest.writeString(cnContent);
        dest.writeString(explain);
        dest.writeString(example);
        dest.writeString(audio);
        // Parcel here has no boolean write, so collection is stored as a byte: true becomes 1,
        // false becomes 0.
        dest.writeByte((byte) (collection ? 1 : 0));
        // Each element is written with its own writeToParcel, so ExpendListBean's order rules also
        // apply inside this list.
        dest.writeTypedList(expendList);
        dest.writeTypedList(attrVoList);
        // Recurses into every nested example; the recursion stops where an example's own
        // exampleList is null or empty.
        dest.writeTypedList(exampleList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields are file descriptors.
        return 0;
    }

    /**
     * 扩展类
     */
    public static class ExpendListBean implements Parcelable {

        private String id;
        private String wordId;
        private String type;
        private String filePath;
        private int sort;
        private String delFlag;
        private String content;
        private SentenceInfo sentenceInfo;

        /**
         * Reads seven fields in write order and then the optional SentenceInfo.
         */
        protected ExpendListBean(Parcel in) {
            id = in.readString();
            wordId = in.readString();
            type = in.readString();
            filePath = in.readString();
            sort = in.readInt();
            delFlag = in.readString();
            content = in.readString();
            // Uses SentenceInfo's class loader so the class name written by writeParcelable can be
            // resolved; a null sentenceInfo comes back as null.
            sentenceInfo = in.readParcelable(SentenceInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(wordId);
            dest.writeString(type);
            dest.writeString(filePath);
            dest.writeInt(sort);
            dest.writeString(delFlag);
            dest.writeString(content);
            // writeParcelable records the class name before the contents, which is why the
            // matching read needs a class loader.
            dest.writeParcelable(sentenceInfo, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ExpendListBean> CREATOR = new Creator<ExpendListBean>() {
            @Override
            public ExpendListBean createFromParcel(Parcel in) {
                return new ExpendListBean(in);
            }

            @Override
            public ExpendListBean[] newArray(int size) {
                return new ExpendListBean[size];
            }
        };

        public ExpendListBean() {
        }

        public void setFilePath(String filePath) {
            // Converts the path through Common.getOssUrl, so getFilePath returns the converted
            // value.
            this.filePath = Common.getOssUrl(filePath);
        }

        public String getContent() {
            return content;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getId() {
            return id;
        }

        public SentenceInfo getSentenceInfo() {
            // May be null when the entry had no sentence, including after a parcel round trip.
            return sentenceInfo;
        }

        public int getSort() {
            return sort;
        }

        public String getType() {
            return type;
        }

        public String getWordId() {
            return wordId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSentenceInfo(SentenceInfo sentenceInfo) {
            this.sentenceInfo = sentenceInfo;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        /**
         * 扩展体
         */
        public static class SentenceInfo implements Parcelable {

            private String id;
            private String content;
            private String translate;
            private String usages;
            private String filePath;
            private String remarks;
            /**
             * Unlike filePath, stored exactly as given; setImagePath does no conversion.
             */
            private String imagePath;
            /**
             * Kept as a string and never parsed by this class.
             */
            private String mp3Time;

            public SentenceInfo() {
            }

            public void setFilePath(String filePath) {
                // Converts the path with Common.getOssUrl before storing, as
                // ExpendListBean.setFilePath does.
                this.filePath = Common.getOssUrl(filePath);
            }

            /**
             * Reads all eight strings in the order writeToParcel writes them, assigning filePath
             * directly so no second conversion happens.
             */
            protected SentenceInfo(Parcel in) {
                id = in.readString();
                content = in.readString();
                translate = in.readString();
                usages = in.readString();
                filePath = in.readString();
                remarks = in.readString();
                imagePath = in.readString();
                mp3Time = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(content);
                dest.writeString(translate);
                dest.writeString(usages);
                dest.writeString(filePath);
                dest.writeString(remarks);
                dest.writeString(imagePath);
                dest.writeString(mp3Time);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<SentenceInfo> CREATOR = new Creator<SentenceInfo>() {
                @Override
                public SentenceInfo createFromParcel(Parcel in) {
                    return new SentenceInfo(in);
                }

                @Override
                public SentenceInfo[] newArray(int size) {
                    return new SentenceInfo[size];
                }
            };

            public String getContent() {
                return content;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getId() {
                return id;
            }

            public String getImagePath() {
                return imagePath;
            }

            public String getMp3Time() {
                return mp3Time;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getTranslate() {
                return translate;
            }

            public String getUsages() {
                return usages;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }

            public void setMp3Time(String mp3Time) {
                this.mp3Time = mp3Time;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public void setTranslate(String translate) {
                this.translate = translate;
            }

            public void setUsages(String usages) {
                this.usages = usages;
            }


        }
    }

    /**
     * 单词词性
     */
    public static class AttrVoListBean implements Parcelable {

        private String id;
        private String wordId;
        private String attribute;
        private String delFlag;
        private String name;

        /**
         * Reads five strings and then the meanings list, matching the order in writeToParcel.
         */
        protected AttrVoListBean(Parcel in) {
            id = in.readString();
            wordId = in.readString();
            attribute = in.readString();
            delFlag = in.readString();
            name = in.readString();
            // Assigns a field declared further down the class; declaration order does not matter,
            // only the order of reads in the parcel does.
            meaningsList = in.createTypedArrayList(MeaningsListBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(wordId);
            dest.writeString(attribute);
            dest.writeString(delFlag);
            dest.writeString(name);
            // Written last, so any new field must go before or after it identically in both
            // writeToParcel and the constructor.
            dest.writeTypedList(meaningsList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AttrVoListBean> CREATOR = new Creator<AttrVoListBean>() {
            @Override
            public AttrVoListBean createFromParcel(Parcel in) {
                return new AttrVoListBean(in);
            }

            @Override
            public AttrVoListBean[] newArray(int size) {
                return new AttrVoListBean[size];
            }
        };

        /**
         * May be null; createTypedArrayList returns null when a null list was written.
         */
        private List<MeaningsListBean> meaningsList;

        public AttrVoListBean() {
        }

        public String getAttribute() {
            return attribute;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getId() {
            return id;
        }

        public List<MeaningsListBean> getMeaningsList() {
            // Returns the stored list itself, so changes the caller makes to it are seen by this
            // bean.
            return meaningsList;
        }

        public String getName() {
            return name;
        }

        public String getWordId() {
            return wordId;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMeaningsList(List<MeaningsListBean> meaningsList) {
            this.meaningsList = meaningsList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        /**
         * 解释内容
         */
        public static class MeaningsListBean implements Parcelable {

            private String id;
            private String name;

            /**
             * Reads id then name, the same two strings in the same order writeToParcel writes
             * them.
             */
            protected MeaningsListBean(Parcel in) {
                id = in.readString();
                name = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Both values may be null and round-trip as null.
                dest.writeString(id);
                dest.writeString(name);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<MeaningsListBean> CREATOR = new Creator<MeaningsListBean>() {
                @Override
                public MeaningsListBean createFromParcel(Parcel in) {
                    return new MeaningsListBean(in);
                }

                @Override
                public MeaningsListBean[] newArray(int size) {
                    return new MeaningsListBean[size];
                }
            };

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public MeaningsListBean() {
            }

            public void setName(String name) {
                this.name = name;
            }


        }
    }

    public List<AttrVoListBean> getAttrVoList() {
        // May be null when the word had no part-of-speech entries.
        return attrVoList;
    }

    public String getAudio() {
        return audio;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public String getCnContent() {
        return cnContent;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getDetailWordId() {
        return detailWordId;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getExample() {
        return example;
    }

    public List<WordDetailBean> getExampleList() {
        // May return null; each element is a full WordDetailBean with its own lists.
        return exampleList;
    }

    public List<ExpendListBean> getExpendList() {
        // Returns the stored list itself, which may be null if it was never set.
        return expendList;
    }

    public String getExplain() {
        return explain;
    }

    public String getGrammarAudio() {
        return grammarAudio;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPodcastChapterDetailId() {
        return podcastChapterDetailId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getSegment() {
        return segment;
    }

    public String getSyncWordIds() {
        return syncWordIds;
    }

    public String getType() {
        return type;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isCollection() {
        // False unless setCollection(true) was called or a parcel carried a byte other than 0.
        return collection;
    }

    public void setAttrVoList(List<AttrVoListBean> attrVoList) {
        this.attrVoList = attrVoList;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public void setCnContent(String cnContent) {
        this.cnContent = cnContent;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDetailWordId(String detailWordId) {
        this.detailWordId = detailWordId;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setExampleList(List<WordDetailBean> exampleList) {
        // Stores the list as given; it is written recursively on the next writeToParcel.
        this.exampleList = exampleList;
    }

    public void setExpendList(List<ExpendListBean> expendList) {
        this.expendList = expendList;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPodcastChapterDetailId(String podcastChapterDetailId) {
        this.podcastChapterDetailId = podcastChapterDetailId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSyncWordIds(String syncWordIds) {
        // Stored as one string and never split or parsed by this class.
        this.syncWordIds = syncWordIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        // Plain assignment; none of the date fields are parsed or checked here.
        this.updateDate = updateDate;
    }
}
