/*
 * Carries one item of a speech evaluation: the text to read and its phonetic forms, translation,
 * playback settings, score, and evaluation and homework data. Some getters add fallbacks: the two
 * phonetic getters fall back to the plain text, and the read time defaults to 5000 when unset. The
 * class implements Parcelable. writeToParcel and the protected constructor use the same field
 * order, and every field except sort goes through the parcel.
 */
package com.evrovo.book.speechassessment.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.homework.bean.PyMoreBean;

public class SpeechEvaluationDetailItem implements Parcelable {
    private String id;
    /**
     * Defaults to "" rather than null, so the phonetic getters return an empty string instead of
     * null when nothing was set.
     */
    private String text = "";//单词文本

    private int score;
    private String mSoundText;//标貭英式
    private String mXfText;//标貭美式
    private String letter = "";//首字母
    private String mRoleStates;//角色ID
    private String type = "2";//类型；默认为单词
    private String readPeople = "";//播放人物
    /**
     * Stored already multiplied by 1000 by setReadTime, and 0 means unset.
     */
    private int readTime = 0;//播放时间
    private String translate = "";//中文翻译
    private String lowercaseText = "";//去音标小写
    private String readSex = "A";//谁读

    private boolean isShowTranslate = true;//是否显示中文
    private boolean isShowNewTranslate = true;//是否显示中文
    private SpokenInfo spokenInfo;
    private String evaluationPath;
    private SpokenInfo homeworkSpokenInfo;
    private String homeworkEvaluationPath;

    private SpeechResult speechResult;

    private String mp3File;
    private PyMoreBean pyMoreBean;

    //头像
    private String headImg;

    //绘本ID
    private String bookId;
    //结果语境
    private String resultContext;

    /**
     * sort is neither written to nor read from the parcel, so a copy rebuilt from a parcel always
     * has sort 0.
     */
    private int sort;//排序

    /**
     * Returns the stored phonetic text unless it is null or empty, in which case it returns the
     * plain text. For example, with mSoundText unset and text "apple", the result is "apple". Use
     * getSoundText2 for the raw value.
     */
    public String getSoundText() {
        return !TextUtils.isEmpty(mSoundText) ?  mSoundText : text;
    }

    /**
     * Uses the same fallback as getSoundText for the other phonetic form, and getXfText2 returns
     * the raw field.
     */
    public String getXfText() {
        return !TextUtils.isEmpty(mXfText) ? mXfText : text;
    }

    /**
     * The path is stored after passing through Common.getOssUrl. The parcel constructor assigns
     * mp3File directly, so a copy rebuilt from a parcel keeps the converted value and does not
     * convert it again.
     */
    public void setMp3File(String mp3File) {
        this.mp3File = Common.getOssUrl(mp3File);
    }

    public SpeechEvaluationDetailItem() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A mismatch assigns values to the wrong
     * fields or misreads ints and bytes. Nested Parcelables load with their own class loaders.
     * readTime is read as stored, without the multiplication by 1000 that the setter applies.
     */
    protected SpeechEvaluationDetailItem(Parcel in) {
        id = in.readString();
        text = in.readString();
        mSoundText = in.readString();
        mXfText = in.readString();
        mRoleStates = in.readString();
        letter = in.readString();
        type = in.readString();
        mp3File = in.readString();
        readPeople = in.readString();
        readTime = in.readInt();
        translate = in.readString();
        lowercaseText = in.readString();
        readSex = in.readString();
        spokenInfo = in.readParcelable(SpokenInfo.class.getClassLoader());
        score = in.readInt();
        evaluationPath = in.readString();
        homeworkSpokenInfo = in.readParcelable(SpokenInfo.class.getClassLoader());
        homeworkEvaluationPath = in.readString();
        speechResult = in.readParcelable(SpeechResult.class.getClassLoader());
        headImg = in.readString();
        bookId = in.readString();
        resultContext = in.readString();
        // Booleans are stored as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // as true.
        isShowTranslate = in.readByte() != 0;
        isShowNewTranslate = in.readByte() != 0;
        pyMoreBean = in.readParcelable(PyMoreBean.class.getClassLoader());
    }

    public static final Creator<SpeechEvaluationDetailItem> CREATOR = new Creator<SpeechEvaluationDetailItem>() {
        @Override
        public SpeechEvaluationDetailItem createFromParcel(Parcel in) {
            return new SpeechEvaluationDetailItem(in);
        }

        @Override
        public SpeechEvaluationDetailItem[] newArray(int size) {
            return new SpeechEvaluationDetailItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the parcel constructor when adding a field. sort is not
        // written.
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(mSoundText);
        dest.writeString(mXfText);
        dest.writeString(mRoleStates);
        dest.writeString(letter);
        dest.writeString(type);
        dest.writeString(mp3File);
        dest.writeString(readPeople);
        dest.writeInt(readTime);
        dest.writeString(translate);
        dest.writeString(lowercaseText);
        dest.writeString(readSex);
        dest.writeParcelable(spokenInfo, flags);
        dest.writeInt(score);
        dest.writeString(evaluationPath);
        dest.writeParcelable(homeworkSpokenInfo, flags);
        dest.writeString(homeworkEvaluationPath);
        dest.writeParcelable(speechResult, flags);
        dest.writeString(headImg);
        dest.writeString(bookId);
        dest.writeString(resultContext);
        dest.writeByte((byte) (isShowTranslate ? 1 : 0));
        dest.writeByte((byte) (isShowNewTranslate ? 1 : 0));
        dest.writeParcelable(pyMoreBean, flags);
    }

    public String getBookId() {
        return bookId;
    }

    public String getEvaluationPath() {
        return evaluationPath;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHomeworkEvaluationPath() {
        return homeworkEvaluationPath;
    }

    public SpokenInfo getHomeworkSpokenInfo() {
        return homeworkSpokenInfo;
    }

    public String getId() {
        return id;
    }

    public String getLetter() {
        return letter;
    }

    public String getLowercaseText() {
        return lowercaseText;
    }

    public String getMp3File() {
        return mp3File;
    }

    public PyMoreBean getPyMoreBean() {
        return pyMoreBean;
    }

    public String getReadPeople() {
        return readPeople;
    }

    public String getReadSex() {
        return readSex;
    }

    public int getReadTime() {
        // Zero means unset and yields 5000. Otherwise the stored value is returned, so
        // setReadTime(3) gives 3000. setReadTime(0) also yields 5000.
        return readTime == 0 ? 5000 : readTime;
    }

    public String getResultContext() {
        return resultContext;
    }

    public String getRoleStates() {
        return mRoleStates;
    }

    public int getScore() {
        return score;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Returns the raw phonetic text without falling back to text, or null if it was never set.
     */
    public String getSoundText2() {
        return mSoundText;
    }

    public SpeechResult getSpeechResult() {
        return speechResult;
    }

    public SpokenInfo getSpokenInfo() {
        return spokenInfo;
    }

    public String getText() {
        return text;
    }

    public String getTranslate() {
        return translate;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the raw field without the fallback that getXfText applies.
     */
    public String getXfText2() {
        return mXfText;
    }

    public boolean isShowNewTranslate() {
        return isShowNewTranslate;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setEvaluationPath(String evaluationPath) {
        this.evaluationPath = evaluationPath;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHomeworkEvaluationPath(String homeworkEvaluationPath) {
        this.homeworkEvaluationPath = homeworkEvaluationPath;
    }

    public void setHomeworkSpokenInfo(SpokenInfo homeworkSpokenInfo) {
        this.homeworkSpokenInfo = homeworkSpokenInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setLowercaseText(String lowercaseText) {
        this.lowercaseText = lowercaseText;
    }

    public void setPyMoreBean(PyMoreBean pyMoreBean) {
        this.pyMoreBean = pyMoreBean;
    }

    public void setReadPeople(String readPeople) {
        this.readPeople = readPeople;
    }

    public void setReadSex(String readSex) {
        this.readSex = readSex;
    }

    public void setReadTime(int readTime) {
        // Multiplies the argument by 1000 before storing, so 2 becomes 2000. Arguments above
        // 2147483 overflow the int.
        this.readTime = readTime * 1000;
    }

    public void setResultContext(String resultContext) {
        this.resultContext = resultContext;
    }

    public void setRoleStates(String roleStates) {
        mRoleStates = roleStates;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShowNewTranslate(boolean showNewTranslate) {
        isShowNewTranslate = showNewTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSoundText(String soundText) {
        mSoundText = soundText;
    }

    public void setSpeechResult(SpeechResult speechResult) {
        this.speechResult = speechResult;
    }

    public void setSpokenInfo(SpokenInfo spokenInfo) {
        this.spokenInfo = spokenInfo;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setXfText(String xfText) {
        mXfText = xfText;
    }
}
