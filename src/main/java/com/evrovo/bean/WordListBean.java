/*
 * Holds one word entry of a study list and moves it between Android components as a Parcelable. An
 * entry carries its text, audio, image and memory-aid fields, plus a nested sentence, a detail
 * object and a list of label links. The image and audio-file setters pass their input through
 * Common before storing it; the other setters store values unchanged. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, and Android uses
 * CREATOR to rebuild instances. The Parcel constructor assigns fields directly, so restored values
 * are not passed through Common again.
 */
package com.evrovo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.WordDetailBean;

import java.util.List;

public class WordListBean implements Parcelable {

    private String audio;
    private String audioFile;// 音频
    private String baseSentenceId;
    private String classicalLines;// 经典诗句
    private String classicalLinesImage;
    private String difficulty;
    private int errorCount;
    private String expend;
    private String expendImage;
    private String gifImage;
    private String helpRemenb1;
    private String helpRemenb1Image;
    private String helpRemenb2;
    private String helpRemenb2Image;
    private String helpRemenb3;
    private String helpRemenb3Image;
    private String id;
    private String likeImage;
    private String memoryMethod;
    private String memoryMethodImage;
    private String name;
    private String paraphrase;
    private String remarks;
    private String requirement;
    private String segment;
    /**
     * Nested Parcelable written with writeParcelable; it may be null, and a null is carried
     * through the Parcel and read back as null.
     */
    private SentenceBean sentence;
    private String type;
    private String wisdom;
    private String wisdomImage;

    private String wordAttribute;
    private String wordMp3;
    private String wordPic;
    private WordDetailBean wordVo;
    /**
     * Label links for this word. They are flattened with writeTypedList and rebuilt through
     * WrodLabelListBean.CREATOR, so each element must be a WrodLabelListBean.
     */
    private List<WrodLabelListBean> wrodLabelList;

    /**
     * Stores the value after passing it through Common.getOssUrl, so getWordPic returns the
     * converted form rather than the raw input; the other image setters below work the same way.
     */
    public void setWordPic(String wordPic) {
        this.wordPic = Common.getOssUrl(wordPic);
    }

    public void setHelpRemenb1Image(String helpRemenb1Image) {
        this.helpRemenb1Image = Common.getOssUrl(helpRemenb1Image);
    }

    public void setHelpRemenb2Image(String helpRemenb2Image) {
        this.helpRemenb2Image = Common.getOssUrl(helpRemenb2Image);
    }
    /**
     * Unlike the other image setters, this one converts through Common.getImgUrl rather than
     * Common.getOssUrl.
     */
    public void setHelpRemenb3Image(String helpRemenb3Image) {
        this.helpRemenb3Image = Common.getImgUrl(helpRemenb3Image);
    }

    public void setLikeImage(String likeImage) {
        this.likeImage = Common.getOssUrl(likeImage);
    }
    public void setGifImage(String gifImage) {
        this.gifImage = Common.getOssUrl(gifImage);
    }
    public void setMemoryMethodImage(String memoryMethodImage) {
        this.memoryMethodImage = Common.getOssUrl(memoryMethodImage);
    }

    public void setExpendImage(String expendImage) {
        this.expendImage = Common.getOssUrl(expendImage);
    }
    public void setWisdomImage(String wisdomImage) {
        this.wisdomImage = Common.getOssUrl(wisdomImage);
    }
    public void setClassicalLinesImage(String classicalLinesImage) {
        this.classicalLinesImage = Common.getOssUrl(classicalLinesImage);
    }
    /**
     * Null or empty input is ignored and leaves any earlier value in place; only a non-empty value
     * is converted through Common.getOssUrl and stored.
     */
    public void setAudioFile(String audioFile) {
        if (!TextUtils.isEmpty(audioFile))
            this.audioFile = Common.getOssUrl(audioFile);
    }

    public WordListBean() {
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write here without the same change there shifts every later
     * read onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.segment);
        dest.writeString(this.name);
        dest.writeString(this.remarks);
        dest.writeString(this.paraphrase);
        dest.writeString(this.audio);
        dest.writeString(this.audioFile);
        dest.writeString(this.baseSentenceId);
        dest.writeString(this.type);
        dest.writeString(this.wordMp3);
        dest.writeString(this.wordPic);
        dest.writeString(this.difficulty);
        dest.writeString(this.requirement);
        dest.writeString(this.helpRemenb1);
        dest.writeString(this.helpRemenb1Image);
        dest.writeString(this.helpRemenb2);
        dest.writeString(this.helpRemenb2Image);
        dest.writeString(this.helpRemenb3);
        dest.writeString(this.helpRemenb3Image);
        dest.writeString(this.expend);
        dest.writeString(this.wisdom);
        dest.writeString(this.classicalLines);
        dest.writeString(this.likeImage);
        dest.writeString(this.gifImage);
        dest.writeString(this.wordAttribute);
        dest.writeString(this.memoryMethod);
        dest.writeString(this.memoryMethodImage);
        // The only int in the sequence; it must stay between memoryMethodImage and expendImage to
        // line up with readInt in the constructor.
        dest.writeInt(this.errorCount);
        dest.writeString(this.expendImage);
        dest.writeString(this.wisdomImage);
        dest.writeString(this.classicalLinesImage);
        // Nested objects come last: sentence, then wordVo, then the label list. On the read side
        // each nested object is read with its own class loader.
        dest.writeParcelable(this.sentence, flags);
        dest.writeParcelable(this.wordVo, flags);
        // writeTypedList records the list size first, and a null list is written as a marker that
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.wrodLabelList);
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. Fields are assigned directly, so
     * values the setters would rewrite through Common come back exactly as written, without a
     * second conversion.
     */
    protected WordListBean(Parcel in) {
        this.id = in.readString();
        this.segment = in.readString();
        this.name = in.readString();
        this.remarks = in.readString();
        this.paraphrase = in.readString();
        this.audio = in.readString();
        this.audioFile = in.readString();
        this.baseSentenceId = in.readString();
        this.type = in.readString();
        this.wordMp3 = in.readString();
        this.wordPic = in.readString();
        this.difficulty = in.readString();
        this.requirement = in.readString();
        this.helpRemenb1 = in.readString();
        this.helpRemenb1Image = in.readString();
        this.helpRemenb2 = in.readString();
        this.helpRemenb2Image = in.readString();
        this.helpRemenb3 = in.readString();
        this.helpRemenb3Image = in.readString();
        this.expend = in.readString();
        this.wisdom = in.readString();
        this.classicalLines = in.readString();
        this.likeImage = in.readString();
        this.gifImage = in.readString();
        this.wordAttribute = in.readString();
        this.memoryMethod = in.readString();
        this.memoryMethodImage = in.readString();
        this.errorCount = in.readInt();
        this.expendImage = in.readString();
        this.wisdomImage = in.readString();
        this.classicalLinesImage = in.readString();
        // The class loader of each nested type lets the Parcel instantiate SentenceBean and
        // WordDetailBean from their stored class names.
        this.sentence = in.readParcelable(SentenceBean.class.getClassLoader());
        this.wordVo = in.readParcelable(WordDetailBean.class.getClassLoader());
        this.wrodLabelList = in.createTypedArrayList(WrodLabelListBean.CREATOR);
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<WordListBean> CREATOR = new Creator<WordListBean>() {
        @Override
        public WordListBean createFromParcel(Parcel source) {
            return new WordListBean(source);
        }

        @Override
        public WordListBean[] newArray(int size) {
            return new WordListBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters return the stored values as they are; for image and audio-file fields that is the
     * Common-converted form set by the setters or restored from a Parcel.
     */
    public String getAudio() {
        return audio;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getBaseSentenceId() {
        return baseSentenceId;
    }

    public String getClassicalLines() {
        return classicalLines;
    }

    public String getClassicalLinesImage() {
        return classicalLinesImage;
    }

    public String getDifficulty() {
        return difficulty;
    }

    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    public int getErrorCount() {
        return errorCount;
    }

    public String getExpend() {
        return expend;
    }

    public String getExpendImage() {
        return expendImage;
    }

    public String getGifImage() {
        return gifImage;
    }

    public String getHelpRemenb1() {
        return helpRemenb1;
    }

    public String getHelpRemenb1Image() {
        return helpRemenb1Image;
    }

    public String getHelpRemenb2() {
        return helpRemenb2;
    }

    public String getHelpRemenb2Image() {
        return helpRemenb2Image;
    }

    public String getHelpRemenb3() {
        return helpRemenb3;
    }

    public String getHelpRemenb3Image() {
        return helpRemenb3Image;
    }

    public String getId() {
        return id;
    }

    public String getLikeImage() {
        return likeImage;
    }

    public String getMemoryMethod() {
        return memoryMethod;
    }

    public String getMemoryMethodImage() {
        return memoryMethodImage;
    }

    public String getName() {
        return name;
    }

    public String getParaphrase() {
        return paraphrase;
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

    public SentenceBean getSentence() {
        return sentence;
    }

    public String getType() {
        return type;
    }

    public String getWisdom() {
        return wisdom;
    }

    public String getWisdomImage() {
        return wisdomImage;
    }

    public String getWordAttribute() {
        return wordAttribute;
    }

    public String getWordMp3() {
        return wordMp3;
    }

    public String getWordPic() {
        return wordPic;
    }

    public WordDetailBean getWordVo() {
        return wordVo;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this bean; it is
     * null if never set or if null was parcelled.
     */
    public List<WrodLabelListBean> getWrodLabelList() {
        return wrodLabelList;
    }

    /**
     * These plain setters store their argument unchanged, with no conversion and no empty check.
     */
    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setBaseSentenceId(String baseSentenceId) {
        this.baseSentenceId = baseSentenceId;
    }

    public void setClassicalLines(String classicalLines) {
        this.classicalLines = classicalLines;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setExpend(String expend) {
        this.expend = expend;
    }

    public void setHelpRemenb1(String helpRemenb1) {
        this.helpRemenb1 = helpRemenb1;
    }

    public void setHelpRemenb2(String helpRemenb2) {
        this.helpRemenb2 = helpRemenb2;
    }

    public void setHelpRemenb3(String helpRemenb3) {
        this.helpRemenb3 = helpRemenb3;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemoryMethod(String memoryMethod) {
        this.memoryMethod = memoryMethod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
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

    public void setSentence(SentenceBean sentence) {
        this.sentence = sentence;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWisdom(String wisdom) {
        this.wisdom = wisdom;
    }

    public void setWordAttribute(String wordAttribute) {
        this.wordAttribute = wordAttribute;
    }

    public void setWordMp3(String wordMp3) {
        this.wordMp3 = wordMp3;
    }

    public void setWordVo(WordDetailBean wordVo) {
        this.wordVo = wordVo;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setWrodLabelList(List<WrodLabelListBean> wrodLabelList) {
        this.wrodLabelList = wrodLabelList;
    }
}
