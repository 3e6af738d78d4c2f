/*
 * Carries the study content for one word: name, paraphrase and segment, three memory aids with
 * images, extra texts such as wisdom and classical lines, media paths, an example sentence and a
 * list of labels. The setters for the image fields and for audioFile and wordPic pass their input
 * through AudioPathResolver, so those fields hold resolved paths. Other setters store input as
 * given. Parcel support writes 24 strings, then the sentence, then the label list. The Parcel
 * constructor reads them back in that order straight into the fields.
 */
package com.evrovo.yyb.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.yyb.AudioPathResolver;

import java.util.List;

public class WordListBean implements Parcelable {

    /**
     * Example sentence object; parceled with writeParcelable, so null survives the round trip.
     */
    private SentenceBean sentence;
    private String id;
    private String segment;
    private String name;
    private String remarks;
    private String paraphrase;
    private String baseSentenceId;
    private String type;
    private String wordMp3;
    private String wordPic;
    private String difficulty;
    private String requirement;
    private String helpRemenb1;
    private String helpRemenb1Image;
    private String helpRemenb2;
    private String helpRemenb2Image;
    private String helpRemenb3;
    private String helpRemenb3Image;
    private String expend;
    /**
     * Stored as given, while audioFile below holds a resolved path; the two are parceled as
     * separate strings.
     */
    private String audio;

    public String getWisdom() {
        return wisdom;
    }

    public void setWisdom(String wisdom) {
        this.wisdom = wisdom;
    }

    public String getClassicalLines() {
        return classicalLines;
    }

    public void setClassicalLines(String classicalLines) {
        this.classicalLines = classicalLines;
    }

    public String getLikeImage() {
        return likeImage;
    }

    /**
     * Stores the resolved form, not the argument, so getLikeImage can return something other than
     * what was passed in.
     */
    public void setLikeImage(String imagePath) {
        likeImage = AudioPathResolver.resolveImagePath(imagePath);
    }

    public String getGifImage() {
        return gifImage;
    }

    public void setGifImage(String imagePath) {
        gifImage = AudioPathResolver.resolveImagePath(imagePath);
    }

    private String wisdom;

    private String classicalLines;

    private String likeImage;
    private String gifImage;

    public WordListBean() {
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Label list, parceled with writeTypedList and rebuilt with WrodLabelListBean.CREATOR, so a
     * null list stays null after the round trip.
     */
    private List<WrodLabelListBean> wrodLabelList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    /**
     * Resolved audio path, filled only by setAudioFile or the Parcel constructor.
     */
    private String audioFile;

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String path) {
        // A null or empty path leaves the previous audioFile untouched rather than clearing it,
        // unlike setWordPic, which resolves whatever it receives.
        if (!TextUtils.isEmpty(path)) {
            audioFile = AudioPathResolver.resolvePath(path);
        }
    }

    public String getBaseSentenceId() {
        return baseSentenceId;
    }

    public void setBaseSentenceId(String baseSentenceId) {
        this.baseSentenceId = baseSentenceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWordMp3() {
        return wordMp3;
    }

    /**
     * Stored as given; no path resolution happens here, unlike wordPic.
     */
    public void setWordMp3(String wordMp3) {
        this.wordMp3 = wordMp3;
    }

    public String getWordPic() {
        return wordPic;
    }

    public void setWordPic(String path) {
        // Resolves even null or empty input, unlike setAudioFile, so the resolver's result for
        // such input becomes the stored value.
        wordPic = AudioPathResolver.resolvePath(path);
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public SentenceBean getSentence() {
        return sentence;
    }

    public void setSentence(SentenceBean sentence) {
        this.sentence = sentence;
    }

    public List<WrodLabelListBean> getWrodLabelList() {
        return wrodLabelList;
    }

    public void setWrodLabelList(List<WrodLabelListBean> wrodLabelList) {
        this.wrodLabelList = wrodLabelList;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getHelpRemenb1() {
        return helpRemenb1;
    }

    public void setHelpRemenb1(String helpRemenb1) {
        this.helpRemenb1 = helpRemenb1;
    }

    public String getHelpRemenb1Image() {
        return helpRemenb1Image;
    }

    public void setHelpRemenb1Image(String imagePath) {
        // Each of the three memory-aid image setters resolves through resolveImagePath, while
        // their text counterparts store input unchanged.
        helpRemenb1Image = AudioPathResolver.resolveImagePath(imagePath);
    }

    public String getHelpRemenb2() {
        return helpRemenb2;
    }

    public void setHelpRemenb2(String helpRemenb2) {
        this.helpRemenb2 = helpRemenb2;
    }

    public String getHelpRemenb2Image() {
        return helpRemenb2Image;
    }

    public void setHelpRemenb2Image(String imagePath) {
        helpRemenb2Image = AudioPathResolver.resolveImagePath(imagePath);
    }

    public String getHelpRemenb3() {
        return helpRemenb3;
    }

    public void setHelpRemenb3(String helpRemenb3) {
        this.helpRemenb3 = helpRemenb3;
    }

    public String getHelpRemenb3Image() {
        return helpRemenb3Image;
    }

    public void setHelpRemenb3Image(String imagePath) {
        helpRemenb3Image = AudioPathResolver.resolveImagePath(imagePath);
    }

    public String getExpend() {
        return expend;
    }

    public void setExpend(String expend) {
        this.expend = expend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
        dest.writeParcelable(this.sentence, flags);
        dest.writeTypedList(this.wrodLabelList);
    }

    /**
     * Assigns straight to the fields instead of calling the setters, so paths resolved before
     * parceling are not resolved a second time.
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
        // SentenceBean's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.sentence = in.readParcelable(SentenceBean.class.getClassLoader());
        // createTypedArrayList uses the element CREATOR directly, matching writeTypedList, which
        // stores no class name per element.
        this.wrodLabelList = in.createTypedArrayList(WrodLabelListBean.CREATOR);
    }

    /**
     * Creator the Parcel framework uses to rebuild instances and typed arrays.
     */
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
}
