/*
 * Holds one reading passage as parsed data and carries it between Android components through
 * Parcel: its text metadata, its paragraphs and its key-word entries. DisCourseBean owns a list of
 * PhListBean paragraphs, and both it and each paragraph own lists of WordListBean entries. Writing
 * a parent writes its nested lists inline, so the whole tree travels in one parcel. Setters for
 * audio and image paths pass the value through Common.getOssUrl before storing it, and the
 * paragraph text setters rewrite paragraph tags into line breaks that the getters later trim at
 * the end. Each class writes and reads its fields in one fixed order that must stay identical in
 * writeToParcel, readFromParcel and the Parcel constructor.
 */
package com.evrovo.book.readquestion.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * Passage-level record filled through setters or from a Parcel with no validation, so any String
 * or List getter other than getThemeNames can return null when its field was never set.
 */
public class DisCourseBean implements Parcelable {

    private String id;
    private String themeNames;
    private String typeNames;
    private int readNum;
    private int finishTime;
    private String readDifficulty;
    private String readExplain;
    private String title;
    private String cnTitle;
    private String titleAudio;
    /**
     * Written to the parcel as one byte, 1 for true and 0 for false; any nonzero byte reads back
     * as true.
     */
    private boolean isShowTranslate;
    /**
     * Paragraphs of the passage in order; a null list survives a parcel round trip as null,
     * because writeTypedList marks it with a negative length and createTypedArrayList returns null
     * for that mark.
     */
    private List<PhListBean> phList;
    /**
     * Key-word entries of the passage, parceled right after the paragraph list with the same null
     * handling.
     */
    private List<WordListBean> keList;


    /**
     * 未设置时返回空字符串
     * @return
     */
    public String getThemeNames() {
        // Both null and an empty value give "", so callers can concatenate or compare without a
        // null check, while the field itself still holds null.
        return TextUtils.isEmpty(themeNames)?"":themeNames;
    }



    public void setTitleAudio(String titleAudio) {
        // The stored value is whatever Common.getOssUrl returns for the given path, not the raw
        // argument; readFromParcel and the Parcel constructor set the field directly, so a
        // parceled value is not passed through it a second time.
        this.titleAudio = Common.getOssUrl(titleAudio);
    }

    /**
     * Writes the fields in declaration order, ending with the two typed lists, and writeTypedList
     * calls each element's own writeToParcel, so paragraphs and their word lists are flattened
     * into this same parcel. A field added here must be read at the same position in
     * readFromParcel and the Parcel constructor; otherwise every later read shifts and picks up
     * the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.themeNames);
        dest.writeString(this.typeNames);
        dest.writeInt(this.readNum);
        dest.writeInt(this.finishTime);
        dest.writeString(this.readDifficulty);
        dest.writeString(this.readExplain);
        dest.writeString(this.title);
        dest.writeString(this.cnTitle);
        dest.writeString(this.titleAudio);
        dest.writeByte(this.isShowTranslate ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.phList);
        dest.writeTypedList(this.keList);
    }

    /**
     * Refills an existing instance in the same order as writeToParcel, replacing every field
     * including both lists; it is not part of the Parcelable interface and only works when the
     * parcel's read position sits at the start of a DisCourseBean written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.themeNames = source.readString();
        this.typeNames = source.readString();
        this.readNum = source.readInt();
        this.finishTime = source.readInt();
        this.readDifficulty = source.readString();
        this.readExplain = source.readString();
        this.title = source.readString();
        this.cnTitle = source.readString();
        this.titleAudio = source.readString();
        this.isShowTranslate = source.readByte() != 0;
        // Each list element is rebuilt through its class's CREATOR, so PhListBean and WordListBean
        // must also keep their own write and read orders in step.
        this.phList = source.createTypedArrayList(PhListBean.CREATOR);
        this.keList = source.createTypedArrayList(WordListBean.CREATOR);
    }

    /**
     * No-argument constructor for building an instance field by field through the setters.
     */
    public DisCourseBean() {
    }

    /**
     * Used by CREATOR; it repeats readFromParcel field for field, so the two must change together.
     */
    protected DisCourseBean(Parcel in) {
        this.id = in.readString();
        this.themeNames = in.readString();
        this.typeNames = in.readString();
        this.readNum = in.readInt();
        this.finishTime = in.readInt();
        this.readDifficulty = in.readString();
        this.readExplain = in.readString();
        this.title = in.readString();
        this.cnTitle = in.readString();
        this.titleAudio = in.readString();
        this.isShowTranslate = in.readByte() != 0;
        this.phList = in.createTypedArrayList(PhListBean.CREATOR);
        this.keList = in.createTypedArrayList(WordListBean.CREATOR);
    }

    /**
     * Lets Parcel.readParcelable and createTypedArrayList rebuild DisCourseBean instances;
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<DisCourseBean> CREATOR = new Parcelable.Creator<DisCourseBean>() {
        @Override
        public DisCourseBean createFromParcel(Parcel source) {
            return new DisCourseBean(source);
        }

        @Override
        public DisCourseBean[] newArray(int size) {
            return new DisCourseBean[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCnTitle() {
        return cnTitle;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public String getId() {
        return id;
    }

    public List<WordListBean> getKeList() {
        return keList;
    }

    public List<PhListBean> getPhList() {
        return phList;
    }

    public String getReadDifficulty() {
        return readDifficulty;
    }

    public String getReadExplain() {
        return readExplain;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleAudio() {
        return titleAudio;
    }

    public String getTypeNames() {
        return typeNames;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    public void setCnTitle(String cnTitle) {
        this.cnTitle = cnTitle;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeList(List<WordListBean> keList) {
        this.keList = keList;
    }

    public void setPhList(List<PhListBean> phList) {
        this.phList = phList;
    }

    public void setReadDifficulty(String readDifficulty) {
        this.readDifficulty = readDifficulty;
    }

    public void setReadExplain(String readExplain) {
        this.readExplain = readExplain;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }

    public void setThemeNames(String themeNames) {
        this.themeNames = themeNames;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeNames(String typeNames) {
        this.typeNames = typeNames;
    }

    /**
     * One paragraph of the passage: English and Chinese text, an image, audio, a location string,
     * a translate flag and two WordListBean lists, grList and keList.
     */
    public static class PhListBean implements Parcelable {

        private String id;
        private String enContent;
        private String cnContent;
        private String paragraphImage;
        private String location;
        private String paragraphAudio;
        private boolean isShowTranslate;
        private List<WordListBean> grList;
        private List<WordListBean> keList;

        /**
         * Trims one trailing "<br>" and writes the result back to the field, so the trimmed text
         * is also what writeToParcel sends afterwards. Example: setEnContent("<p>A</p><p>B</p>")
         * stores "A<br>B<br>", and this returns "A<br>B", keeping the break between paragraphs but
         * not the one after the last.
         */
        public String getEnContent() {
            if (!TextUtils.isEmpty(enContent)&&enContent.endsWith("<br>")){
                // 去掉结尾的<br>
                enContent=enContent.substring(0,enContent.length()-"<br>".length());
            }
            return enContent;
        }

        /**
         * 过滤html段落标签
         * @param enContent
         */
        public void setEnContent(String enContent) {
            // Null or empty input is stored unchanged.
            if (!TextUtils.isEmpty(enContent)) {
                // replaceAll takes a regex, but "<p>" and "</p>" contain no special characters and
                // match literally; only the bare lowercase opening tag is dropped, so a tag such
                // as "<P>" or "<p class=x>" stays in the text.
                enContent= enContent.replaceAll("<p>","").replaceAll("</p>","<br>");
            }
            this.enContent = enContent;

        }

        /**
         * Same trimming as getEnContent, applied to the Chinese text.
         */
        public String getCnContent() {
            if (!TextUtils.isEmpty(cnContent)&&cnContent.endsWith("<br>")){
                // 去掉结尾的<br>
                cnContent=cnContent.substring(0,cnContent.length()-"<br>".length());
            }
            return cnContent;
        }
        /**
         * 过滤html段落标签
         * @param cnContent
         */
        public void setCnContent(String cnContent) {
            // Same tag rewriting as setEnContent, so getCnContent later drops the final break.
            if (!TextUtils.isEmpty(cnContent)) {
                cnContent= cnContent.replaceAll("<p>","").replaceAll("</p>","<br>");
            }
            this.cnContent = cnContent;
        }

        /**
         * As with setTitleAudio, the field holds the result of Common.getOssUrl, while parceling
         * restores the already converted value directly.
         */
        public void setParagraphImage(String paragraphImage) {
            this.paragraphImage = Common.getOssUrl(paragraphImage);
        }

        public void setParagraphAudio(String paragraphAudio) {
            this.paragraphAudio = Common.getOssUrl(paragraphAudio);
        }


        /**
         * Order is id, English text, Chinese text, image, location, audio, translate flag, then
         * grList and keList. Text is written as currently stored, so a trailing "<br>" that no
         * getter has trimmed yet is sent and restored, and is trimmed on the next getter call.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.enContent);
            dest.writeString(this.cnContent);
            dest.writeString(this.paragraphImage);
            dest.writeString(this.location);
            dest.writeString(this.paragraphAudio);
            dest.writeByte(this.isShowTranslate ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.grList);
            dest.writeTypedList(this.keList);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.enContent = source.readString();
            this.cnContent = source.readString();
            this.paragraphImage = source.readString();
            this.location = source.readString();
            this.paragraphAudio = source.readString();
            this.isShowTranslate = source.readByte() != 0;
            // Both lists use the same CREATOR, so only their position tells them apart; swapping
            // the two writes would silently swap grList and keList on the reading side.
            this.grList = source.createTypedArrayList(WordListBean.CREATOR);
            this.keList = source.createTypedArrayList(WordListBean.CREATOR);
        }

        public PhListBean() {
        }

        /**
         * Used by CREATOR and mirrors readFromParcel; both must follow writeToParcel's order.
         */
        protected PhListBean(Parcel in) {
            this.id = in.readString();
            this.enContent = in.readString();
            this.cnContent = in.readString();
            this.paragraphImage = in.readString();
            this.location = in.readString();
            this.paragraphAudio = in.readString();
            this.isShowTranslate = in.readByte() != 0;
            this.grList = in.createTypedArrayList(WordListBean.CREATOR);
            this.keList = in.createTypedArrayList(WordListBean.CREATOR);
        }

        /**
         * Used by DisCourseBean when rebuilding phList through createTypedArrayList, and by
         * ExtendReadItem through readParcelable.
         */
        public static final Parcelable.Creator<PhListBean> CREATOR = new Parcelable.Creator<PhListBean>() {
            @Override
            public PhListBean createFromParcel(Parcel source) {
                return new PhListBean(source);
            }

            @Override
            public PhListBean[] newArray(int size) {
                return new PhListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public List<WordListBean> getGrList() {
            return grList;
        }

        public String getId() {
            return id;
        }

        public List<WordListBean> getKeList() {
            return keList;
        }

        public String getLocation() {
            return location;
        }

        public String getParagraphAudio() {
            return paragraphAudio;
        }

        public String getParagraphImage() {
            return paragraphImage;
        }

        public boolean isShowTranslate() {
            return isShowTranslate;
        }

        public void setGrList(List<WordListBean> grList) {
            this.grList = grList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKeList(List<WordListBean> keList) {
            this.keList = keList;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setShowTranslate(boolean showTranslate) {
            isShowTranslate = showTranslate;
        }
    }

    /**
     * A word entry of three strings; it is the element type of the passage's key-word list and of
     * both lists on each paragraph.
     */
    public static class WordListBean implements Parcelable {

        private String id;
        private String wordName;
        private String discourseId;

        /**
         * Fixed order id, wordName, discourseId; null strings round-trip as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.wordName);
            dest.writeString(this.discourseId);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.wordName = source.readString();
            this.discourseId = source.readString();
        }

        public WordListBean() {
        }

        protected WordListBean(Parcel in) {
            this.id = in.readString();
            this.wordName = in.readString();
            this.discourseId = in.readString();
        }

        public static final Parcelable.Creator<WordListBean> CREATOR = new Parcelable.Creator<WordListBean>() {
            @Override
            public WordListBean createFromParcel(Parcel source) {
                return new WordListBean(source);
            }

            @Override
            public WordListBean[] newArray(int size) {
                return new WordListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getDiscourseId() {
            return discourseId;
        }

        public String getId() {
            return id;
        }

        public String getWordName() {
            return wordName;
        }

        public void setDiscourseId(String discourseId) {
            this.discourseId = discourseId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWordName(String wordName) {
            this.wordName = wordName;
        }
    }
}
