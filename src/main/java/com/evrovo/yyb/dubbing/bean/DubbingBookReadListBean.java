/*
 * Holds one read-along item and its related data: names, categories, difficulty, counts, flags and
 * the audio file. The item can travel between Android components through a Parcel. writeToParcel,
 * readFromParcel and the Parcel constructor each handle the same 30 fields in one fixed sequence.
 * That sequence is the only thing that ties the written bytes back to fields, so all three must be
 * changed together. The class changes no value except image1, whose setter runs the value through
 * Common.getOssUrl.
 */
package com.evrovo.yyb.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * 配音作品（点读的跟读）实体类
 */
public class DubbingBookReadListBean implements Parcelable {
    private String name;
    private String translateName;
    private String image1;
    private String expand1;
    private String isCompetition;
    private String firstCategory;
    private String firstCategoryName;
    private String secondCategory;
    private String secondCategoryName;
    private String introduction;
    private int readTime;
    private String subject;
    private String readDifficulty;
    private String grade;
    private String difficultyLevel;
    private String difficultyLevelName;
    private String isRedeemCode;
    private String redeemCode;
    private String screenFormat;
    private int finishTime;
    private String mp3File;
    private String isTranscribe;
    private String isPractise;
    private int bookReadPageNum;
    private int questionNum;
    private int wordNum;
    /**
     * Stored as booleans but sent through the Parcel as single bytes (1 or 0), because
     * writeToParcel has no boolean write call for them.
     */
    private boolean hasRead;
    private boolean hasDubbing;
    private String bookReadAuth;
    private String id;

    /**
     * Leaves every field at its Java default: null strings, 0 for the ints, false for the two
     * flags.
     */
    public DubbingBookReadListBean() {
    }

    /**
     * Unlike every other setter, this one does not store its argument as-is: it keeps the result
     * of Common.getOssUrl. The Parcel paths assign the field directly, so a value that was already
     * resolved is carried over unchanged and is not passed through getOssUrl again.
     */
    public void setImage1(String image1) {
        this.image1 = Common.getOssUrl(image1);
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel and to size typed arrays;
     * it delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DubbingBookReadListBean> CREATOR = new Parcelable.Creator<DubbingBookReadListBean>() {
        public DubbingBookReadListBean createFromParcel(Parcel source) {
            return new DubbingBookReadListBean(source);
        }

        public DubbingBookReadListBean[] newArray(int size) {
            return new DubbingBookReadListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    /**
     * Writes 23 strings, 5 ints and 2 flag bytes. A field added, removed or moved here must be
     * mirrored at the same point in readFromParcel and in the Parcel constructor, or every later
     * field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.translateName);
        dest.writeString(this.image1);
        dest.writeString(this.expand1);
        dest.writeString(this.isCompetition);
        dest.writeString(this.firstCategory);
        dest.writeString(this.firstCategoryName);
        dest.writeString(this.secondCategory);
        dest.writeString(this.secondCategoryName);
        dest.writeString(this.introduction);
        // An int write in the middle of the strings; the readers must call readInt at exactly this
        // point, or the next string read is misaligned.
        dest.writeInt(this.readTime);
        dest.writeString(this.subject);
        dest.writeString(this.readDifficulty);
        dest.writeString(this.grade);
        dest.writeString(this.difficultyLevel);
        dest.writeString(this.difficultyLevelName);
        dest.writeString(this.isRedeemCode);
        dest.writeString(this.redeemCode);
        dest.writeString(this.screenFormat);
        dest.writeInt(this.finishTime);
        dest.writeString(this.mp3File);
        dest.writeString(this.isTranscribe);
        dest.writeString(this.isPractise);
        dest.writeInt(this.bookReadPageNum);
        dest.writeInt(this.questionNum);
        dest.writeInt(this.wordNum);
        // true is written as 1 and false as 0; the readers treat any nonzero byte as true.
        dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDubbing ? (byte) 1 : (byte) 0);
        dest.writeString(this.bookReadAuth);
        dest.writeString(this.id);
    }

    /**
     * Overwrites every field of an existing instance from the Parcel's current read position, in
     * the same sequence as writeToParcel. It repeats the Parcel constructor line for line, so both
     * must change together.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.translateName = source.readString();
        this.image1 = source.readString();
        this.expand1 = source.readString();
        this.isCompetition = source.readString();
        this.firstCategory = source.readString();
        this.firstCategoryName = source.readString();
        this.secondCategory = source.readString();
        this.secondCategoryName = source.readString();
        this.introduction = source.readString();
        this.readTime = source.readInt();
        this.subject = source.readString();
        this.readDifficulty = source.readString();
        this.grade = source.readString();
        this.difficultyLevel = source.readString();
        this.difficultyLevelName = source.readString();
        this.isRedeemCode = source.readString();
        this.redeemCode = source.readString();
        this.screenFormat = source.readString();
        this.finishTime = source.readInt();
        this.mp3File = source.readString();
        this.isTranscribe = source.readString();
        this.isPractise = source.readString();
        this.bookReadPageNum = source.readInt();
        this.questionNum = source.readInt();
        this.wordNum = source.readInt();
        // Any nonzero byte counts as true, so a value written as 1 comes back as true.
        this.hasRead = source.readByte() != 0;
        this.hasDubbing = source.readByte() != 0;
        this.bookReadAuth = source.readString();
        this.id = source.readString();
    }

    /**
     * Called only through CREATOR; it expects a Parcel positioned at data written by
     * writeToParcel, with no leading header.
     */
    protected DubbingBookReadListBean(Parcel in) {
        this.name = in.readString();
        this.translateName = in.readString();
        this.image1 = in.readString();
        this.expand1 = in.readString();
        this.isCompetition = in.readString();
        this.firstCategory = in.readString();
        this.firstCategoryName = in.readString();
        this.secondCategory = in.readString();
        this.secondCategoryName = in.readString();
        this.introduction = in.readString();
        this.readTime = in.readInt();
        this.subject = in.readString();
        this.readDifficulty = in.readString();
        this.grade = in.readString();
        this.difficultyLevel = in.readString();
        this.difficultyLevelName = in.readString();
        this.isRedeemCode = in.readString();
        this.redeemCode = in.readString();
        this.screenFormat = in.readString();
        this.finishTime = in.readInt();
        this.mp3File = in.readString();
        this.isTranscribe = in.readString();
        this.isPractise = in.readString();
        this.bookReadPageNum = in.readInt();
        this.questionNum = in.readInt();
        this.wordNum = in.readInt();
        this.hasRead = in.readByte() != 0;
        this.hasDubbing = in.readByte() != 0;
        this.bookReadAuth = in.readString();
        this.id = in.readString();
    }

    /**
     * Getters return stored values unchanged; apart from image1, nothing is normalised, so null
     * strings and 0 counts reach callers as-is.
     */
    public String getBookReadAuth() {
        return bookReadAuth;
    }

    public int getBookReadPageNum() {
        return bookReadPageNum;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public String getDifficultyLevelName() {
        return difficultyLevelName;
    }

    public String getExpand1() {
        return expand1;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public String getFirstCategory() {
        return firstCategory;
    }

    public String getFirstCategoryName() {
        return firstCategoryName;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns what setImage1 stored, which is the getOssUrl result, or the value restored from a
     * Parcel.
     */
    public String getImage1() {
        return image1;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsCompetition() {
        return isCompetition;
    }

    public String getIsPractise() {
        return isPractise;
    }

    public String getIsRedeemCode() {
        return isRedeemCode;
    }

    public String getIsTranscribe() {
        return isTranscribe;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getName() {
        return name;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public String getReadDifficulty() {
        return readDifficulty;
    }

    public int getReadTime() {
        return readTime;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public String getScreenFormat() {
        return screenFormat;
    }

    public String getSecondCategory() {
        return secondCategory;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public String getSubject() {
        return subject;
    }

    public String getTranslateName() {
        return translateName;
    }

    public int getWordNum() {
        return wordNum;
    }

    public boolean isHasDubbing() {
        return hasDubbing;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    /**
     * The remaining setters store their argument without conversion or validation; null is
     * accepted for every string field.
     */
    public void setBookReadAuth(String bookReadAuth) {
        this.bookReadAuth = bookReadAuth;
    }

    public void setBookReadPageNum(int bookReadPageNum) {
        this.bookReadPageNum = bookReadPageNum;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public void setDifficultyLevelName(String difficultyLevelName) {
        this.difficultyLevelName = difficultyLevelName;
    }

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setFirstCategory(String firstCategory) {
        this.firstCategory = firstCategory;
    }

    public void setFirstCategoryName(String firstCategoryName) {
        this.firstCategoryName = firstCategoryName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHasDubbing(boolean hasDubbing) {
        this.hasDubbing = hasDubbing;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsCompetition(String isCompetition) {
        this.isCompetition = isCompetition;
    }

    public void setIsPractise(String isPractise) {
        this.isPractise = isPractise;
    }

    public void setIsRedeemCode(String isRedeemCode) {
        this.isRedeemCode = isRedeemCode;
    }

    public void setIsTranscribe(String isTranscribe) {
        this.isTranscribe = isTranscribe;
    }

    public void setMp3File(String mp3File) {
        this.mp3File = mp3File;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setReadDifficulty(String readDifficulty) {
        this.readDifficulty = readDifficulty;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public void setScreenFormat(String screenFormat) {
        this.screenFormat = screenFormat;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTranslateName(String translateName) {
        this.translateName = translateName;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }
}
