/*
 * Holds one vocabulary word as a Parcelable bean so it can be passed through Android Parcels,
 * together with nested attribute records that carry their own meaning and extension lists. Each
 * class writes its fields in a fixed sequence in writeToParcel and reads them back in the same
 * sequence in both its Parcel constructor and readFromParcel. The CREATOR of each nested type is
 * what the enclosing class hands to createTypedArrayList. Besides plain data, the word carries
 * display state such as the checked, header and show-translation flags, which travel through the
 * Parcel too. The only getter with logic is getTranslation, which fills an empty translation by
 * asking EasyWordPresenter and keeps the result.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;

import java.util.List;

/**
 * Word bean whose field order in writeToParcel is the wire format, so the Parcel constructor and
 * readFromParcel must list the same reads in the same order, and any new field must be added at
 * the same position in all three.
 */
public class EasyWordWordInfo implements Parcelable {

    /**
     * 单词 ID
     */
    private String mId;

    /**
     * 单词名称
     */
    private String mName;

    /**
     * 翻译
     */
    private String mTranslation;

    private String mSegment;

    /**
     * 难度
     */
    private String mDifficulty;

    private String mRequirement;

    private int mType;

    /**
     * 是否单词本
     */
    private int isWordBook;

    /**
     * 掌握率
     */
    private float mMasterRate;

    /**
     * 是否学过
     */
    private String mIsStudy;

    /**
     * 是否听过
     */
    private String mIsListen;

    /**
     * 是否说过
     */
    private String mIsSpoken;

    /**
     * 是否白名单
     */
    private String mIsWhite;

    /**
     * 状态
     */
    private String mAppStatus;

    /**
     * 音频数量
     */
    private int mAudioCount;

    /**
     * 对应的知识拓展的内容
     */
    private List<EasyWordWordExampleInfo> mExpendList;

    /**
     * 属性列表
     */
    private List<AttrVoInfo> mAttrVoList;

    /**
     * 是否展示翻译
     */
    private boolean isShowTranslation;

    /**
     * 是否选中
     */
    private boolean isChecked;

    /**
     * 是否是头部
     */
    private boolean isHeader;

    /**
     * 头部名称
     */
    private String mHeader;

    /**
     * 分类 ID
     */
    private String mCategoryId;

    /**
     * Lazily derives the translation: when the stored text is null or empty it asks
     * EasyWordPresenter.getWordMeanings for it, passing this word, and stores the answer so later
     * calls and writeToParcel see it. If the presenter returns an empty value, the lookup runs
     * again on the next call because the empty check is repeated.
     */
    public String getTranslation() {
        if (TextUtils.isEmpty(mTranslation)) {
            // Writes back into the field, so calling this getter changes the object's state; a
            // value set later through setTranslation replaces it.
            mTranslation = EasyWordPresenter.getWordMeanings(this);
        }
        return mTranslation;
    }

    /**
     * The no-argument constructor leaves every reference field null, both lists included, and
     * numbers and flags at zero or false; the getters return these as they are.
     */
    public EasyWordWordInfo() {}

    /**
     * Refills this existing instance from a Parcel, replacing every field; the reads mirror
     * writeToParcel one for one, so a mismatch in type or order shifts all later values.
     */
    public void readFromParcel(Parcel source) {
        mId = source.readString();
        mName = source.readString();
        mTranslation = source.readString();
        mSegment = source.readString();
        mDifficulty = source.readString();
        mRequirement = source.readString();
        mType = source.readInt();
        isWordBook = source.readInt();
        mMasterRate = source.readFloat();
        mIsStudy = source.readString();
        mIsListen = source.readString();
        mIsSpoken = source.readString();
        mIsWhite = source.readString();
        mAppStatus = source.readString();
        mAudioCount = source.readInt();
        // createTypedArrayList returns null when the list was written as null, so the lists may
        // come back null rather than empty.
        mExpendList = source.createTypedArrayList(EasyWordWordExampleInfo.CREATOR);
        mAttrVoList = source.createTypedArrayList(AttrVoInfo.CREATOR);
        // Booleans are carried as one byte; any nonzero byte reads as true, matching the 1 or 0
        // written by writeToParcel.
        isShowTranslation = source.readByte() != 0;
        isChecked = source.readByte() != 0;
        isHeader = source.readByte() != 0;
        mHeader = source.readString();
        mCategoryId = source.readString();
    }

    /**
     * Serializes the fields in the fixed order that both readers expect: six strings, two ints, a
     * float, five strings, an int, two typed lists, three flag bytes and two strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        // The translation is written straight from the field, not through getTranslation, so the
        // lazy lookup is not triggered here and an empty translation stays empty in the copy.
        dest.writeString(mTranslation);
        dest.writeString(mSegment);
        dest.writeString(mDifficulty);
        dest.writeString(mRequirement);
        dest.writeInt(mType);
        dest.writeInt(isWordBook);
        dest.writeFloat(mMasterRate);
        dest.writeString(mIsStudy);
        dest.writeString(mIsListen);
        dest.writeString(mIsSpoken);
        dest.writeString(mIsWhite);
        dest.writeString(mAppStatus);
        dest.writeInt(mAudioCount);
        // writeTypedList writes a marker for a null list that createTypedArrayList turns back into
        // null, and calls each element's own writeToParcel in turn.
        dest.writeTypedList(mExpendList);
        dest.writeTypedList(mAttrVoList);
        // Each flag becomes byte 1 or 0; for example, a checked header row with the translation
        // hidden writes 0, 1, 1.
        dest.writeByte(this.isShowTranslation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeString(mHeader);
        dest.writeString(mCategoryId);
    }

    /**
     * Used by CREATOR; it duplicates the reads in readFromParcel so a new object can be built in
     * one step, and the two must be kept identical.
     */
    protected EasyWordWordInfo(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mTranslation = in.readString();
        mSegment = in.readString();
        mDifficulty = in.readString();
        mRequirement = in.readString();
        mType = in.readInt();
        isWordBook = in.readInt();
        mMasterRate = in.readFloat();
        mIsStudy = in.readString();
        mIsListen = in.readString();
        mIsSpoken = in.readString();
        mIsWhite = in.readString();
        mAppStatus = in.readString();
        mAudioCount = in.readInt();
        // The element CREATORs passed here decide how each nested item is rebuilt.
        mExpendList = in.createTypedArrayList(EasyWordWordExampleInfo.CREATOR);
        mAttrVoList = in.createTypedArrayList(AttrVoInfo.CREATOR);
        isShowTranslation = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        isHeader = in.readByte() != 0;
        mHeader = in.readString();
        mCategoryId = in.readString();
    }

    /**
     * Android requires this public static field to rebuild words from a Parcel, and
     * EasyWordWordQuestionsInfo passes it to createTypedArrayList for its word list.
     */
    public static final Parcelable.Creator<EasyWordWordInfo> CREATOR = new Parcelable.Creator<EasyWordWordInfo>() {
        @Override
        public EasyWordWordInfo createFromParcel(Parcel source) {
            return new EasyWordWordInfo(source);
        }

        @Override
        public EasyWordWordInfo[] newArray(int size) {
            return new EasyWordWordInfo[size];
        }
    };

    /**
     * Zero means no file descriptors are among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One attribute of a word, with a theme, meanings and extension items; its Parcel order is ID,
     * attribute, theme, theme text, meanings list, extension list.
     */
    public static class AttrVoInfo implements Parcelable {
        /**
         * 属性 ID
         */
        private String mId;

        /**
         * 属性
         */
        private String mAttribute;

        /**
         * 主题
         */
        private String mTheme;

        /**
         * 主题名称
         */
        private String mThemeStr;

        /**
         * 词意列表
         */
        private List<MeaningsInfo> mMeaningsList;

        /**
         * 拓展列表
         */
        private List<ExpendInfo> mExpendInfoList;

        public AttrVoInfo() {}

        /**
         * The read order here and in readFromParcel must follow writeToParcel exactly; both nested
         * lists come back null if they were written null.
         */
        protected AttrVoInfo(Parcel in) {
            mId = in.readString();
            mAttribute = in.readString();
            mTheme = in.readString();
            mThemeStr = in.readString();
            mMeaningsList = in.createTypedArrayList(MeaningsInfo.CREATOR);
            mExpendInfoList = in.createTypedArrayList(ExpendInfo.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mId);
            dest.writeString(mAttribute);
            dest.writeString(mTheme);
            dest.writeString(mThemeStr);
            dest.writeTypedList(mMeaningsList);
            dest.writeTypedList(mExpendInfoList);
        }

        /**
         * Performs the same reads as the Parcel constructor, applied to an existing instance.
         */
        public void readFromParcel(Parcel source) {
            mId = source.readString();
            mAttribute = source.readString();
            mTheme = source.readString();
            mThemeStr = source.readString();
            mMeaningsList = source.createTypedArrayList(MeaningsInfo.CREATOR);
            mExpendInfoList = source.createTypedArrayList(ExpendInfo.CREATOR);
        }

        /**
         * EasyWordWordInfo hands this to createTypedArrayList when rebuilding its attribute list.
         */
        public static final Parcelable.Creator<AttrVoInfo> CREATOR = new Parcelable.Creator<AttrVoInfo>() {
            @Override
            public AttrVoInfo createFromParcel(Parcel source) {
                return new AttrVoInfo(source);
            }

            @Override
            public AttrVoInfo[] newArray(int size) {
                return new AttrVoInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A single meaning made of an ID, its name and an audio reference, parceled as three
         * strings in that order.
         */
        public static class MeaningsInfo implements Parcelable {
            /**
             * ID
             */
            private String mId;

            /**
             * 名称
             */
            private String mName;

            /**
             * 音频
             */
            private String mNameVoice;

            public MeaningsInfo() {}

            /**
             * Reads the three strings in the order writeToParcel writes them.
             */
            protected MeaningsInfo(Parcel in) {
                mId = in.readString();
                mName = in.readString();
                mNameVoice = in.readString();
            }

            public String getId() {
                return mId;
            }

            public String getName() {
                return mName;
            }

            public String getNameVoice() {
                return mNameVoice;
            }

            public void setId(String id) {
                mId = id;
            }

            public void setName(String name) {
                mName = name;
            }

            public void setNameVoice(String nameVoice) {
                mNameVoice = nameVoice;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(mId);
                dest.writeString(mName);
                dest.writeString(mNameVoice);
            }

            public void readFromParcel(Parcel source) {
                mId = source.readString();
                mName = source.readString();
                mNameVoice = source.readString();
            }

            /**
             * Used by AttrVoInfo to rebuild its meanings list.
             */
            public static final Parcelable.Creator<MeaningsInfo> CREATOR = new Parcelable.Creator<MeaningsInfo>() {
                @Override
                public MeaningsInfo createFromParcel(Parcel source) {
                    return new MeaningsInfo(source);
                }

                @Override
                public MeaningsInfo[] newArray(int size) {
                    return new MeaningsInfo[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * An extension item with an ID, type, file path and sort value, parceled as three strings
         * followed by one int.
         */
        public static class ExpendInfo implements Parcelable {
            /**
             * ID
             */
            private String mId;

            /**
             * 类型
             */
            private String mType;

            /**
             * 文件路径
             */
            private String mFilePath;

            /**
             * 排序
             */
            private int mSort;

            public ExpendInfo() {

            }

            /**
             * The int sort value is read last, after the three strings, matching writeToParcel.
             */
            protected ExpendInfo(Parcel in) {
                mId = in.readString();
                mType = in.readString();
                mFilePath = in.readString();
                mSort = in.readInt();
            }

            public String getFilePath() {
                return mFilePath;
            }

            public String getId() {
                return mId;
            }

            /**
             * Returns the sort value as stored; nothing in this class orders the list by it.
             */
            public int getSort() {
                return mSort;
            }

            public String getType() {
                return mType;
            }

            public void setFilePath(String filePath) {
                mFilePath = filePath;
            }

            public void setId(String id) {
                mId = id;
            }

            public void setSort(int sort) {
                mSort = sort;
            }

            public void setType(String type) {
                mType = type;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(mId);
                dest.writeString(mType);
                dest.writeString(mFilePath);
                dest.writeInt(mSort);
            }

            public void readFromParcel(Parcel source) {
                mId = source.readString();
                mType = source.readString();
                mFilePath = source.readString();
                mSort = source.readInt();
            }

            /**
             * Used by AttrVoInfo to rebuild its extension list.
             */
            public static final Parcelable.Creator<ExpendInfo> CREATOR = new Parcelable.Creator<ExpendInfo>() {
                @Override
                public ExpendInfo createFromParcel(Parcel source) {
                    return new ExpendInfo(source);
                }

                @Override
                public ExpendInfo[] newArray(int size) {
                    return new ExpendInfo[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }

        public String getAttribute() {
            return mAttribute;
        }

        /**
         * Returns the held list itself, so changes made through it alter this attribute and are
         * parceled with it.
         */
        public List<ExpendInfo> getExpendInfoList() {
            return mExpendInfoList;
        }

        public String getId() {
            return mId;
        }

        public List<MeaningsInfo> getMeaningsList() {
            return mMeaningsList;
        }

        public String getTheme() {
            return mTheme;
        }

        public String getThemeStr() {
            return mThemeStr;
        }

        public void setAttribute(String attribute) {
            mAttribute = attribute;
        }

        /**
         * Stores the caller's list reference without copying.
         */
        public void setExpendInfoList(List<ExpendInfo> expendInfoList) {
            mExpendInfoList = expendInfoList;
        }

        public void setId(String id) {
            mId = id;
        }

        public void setMeaningsList(List<MeaningsInfo> meaningsList) {
            mMeaningsList = meaningsList;
        }

        public void setTheme(String theme) {
            mTheme = theme;
        }

        public void setThemeStr(String themeStr) {
            mThemeStr = themeStr;
        }
    }

    public String getAppStatus() {
        return mAppStatus;
    }

    /**
     * Returns the stored list directly, which may be null after the no-argument constructor or a
     * null write, so callers should check it before iterating.
     */
    public List<AttrVoInfo> getAttrVoList() {
        return mAttrVoList;
    }

    public int getAudioCount() {
        return mAudioCount;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getDifficulty() {
        return mDifficulty;
    }

    public List<EasyWordWordExampleInfo> getExpendList() {
        return mExpendList;
    }

    public String getId() {
        return mId;
    }

    public String getIsListen() {
        return mIsListen;
    }

    public String getIsSpoken() {
        return mIsSpoken;
    }

    public String getIsStudy() {
        return mIsStudy;
    }

    public String getIsWhite() {
        return mIsWhite;
    }

    /**
     * Stored as an int rather than a boolean and written with writeInt, so any integer round-trips
     * unchanged.
     */
    public int getIsWordBook() {
        return isWordBook;
    }

    /**
     * The float round-trips exactly through writeFloat and readFloat.
     */
    public float getMasterRate() {
        return mMasterRate;
    }

    public String getName() {
        return mName;
    }

    public String getRequirement() {
        return mRequirement;
    }

    public int getType() {
        return mType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isShowTranslation() {
        return isShowTranslation;
    }

    public void setAppStatus(String appStatus) {
        mAppStatus = appStatus;
    }

    /**
     * Keeps the reference it is given, so later edits to that list show up here.
     */
    public void setAttrVoList(List<AttrVoInfo> attrVoList) {
        mAttrVoList = attrVoList;
    }

    public void setAudioCount(int audioCount) {
        mAudioCount = audioCount;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDifficulty(String difficulty) {
        mDifficulty = difficulty;
    }

    public void setExpendList(List<EasyWordWordExampleInfo> expendList) {
        mExpendList = expendList;
    }

    /**
     * The header text is parceled second to last, before the category ID.
     */
    public void setHeader(String header) {
        mHeader = header;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIsListen(String isListen) {
        mIsListen = isListen;
    }

    public void setIsSpoken(String isSpoken) {
        mIsSpoken = isSpoken;
    }

    public void setIsStudy(String isStudy) {
        mIsStudy = isStudy;
    }

    public void setIsWhite(String isWhite) {
        mIsWhite = isWhite;
    }

    public void setIsWordBook(int isWordBook) {
        this.isWordBook = isWordBook;
    }

    public void setMasterRate(float masterRate) {
        mMasterRate = masterRate;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRequirement(String requirement) {
        mRequirement = requirement;
    }

    /**
     * Only flips the display flag; it neither fetches nor clears the translation text.
     */
    public void setShowTranslation(boolean showTranslation) {
        isShowTranslation = showTranslation;
    }

    /**
     * Setting null or an empty string makes the next getTranslation call derive the text again.
     */
    public void setTranslation(String translation) {
        mTranslation = translation;
    }

    public void setType(int type) {
        mType = type;
    }
}
