/*
 * Holds one row of a speech-assessment list and can be passed between Android components as a
 * Parcelable. Each row carries text and media links, a view-type code, a position and a total, and
 * up to three nested Parcelable payloads (item, unitSubDataBean, questionOptionItem). It also
 * keeps screen state: download, evaluation and playback progress pairs, flags, a recording path, a
 * score and a SpeechResult. writeToParcel and the Parcel constructor must list every field in the
 * same order, because the parcel holds values without names. Most setters return this so calls can
 * be chained.
 */
package com.evrovo.book.speechassessment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.speechhomework.bean.UnitSubDataBean;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.homework.bean.PyMoreBean;

/**
 * 口语评测所有作业显示bean
 */

public class SpeechItem implements Parcelable {

    private int id;
    private String bookId;
    private String parentId;
    private String title;
    private String mainTitle;
    private String tips;

    private String tipUrl;
    private String videoUrl;
    private String imageUrl;
    //显示类型
    private int itemViewType;

    private int pos;

    //所有数量
    private int total;

    //口语作业bean
    private SpeechEvaluationDetailItem item;

    //家长作业bean
    private UnitSubDataBean.ListBean unitSubDataBean;

    //知识集合测评题bean
    private QuestionOptionItem questionOptionItem;

    /**
     * Starts false and is parceled as one byte, so the expanded state survives a parcel round
     * trip.
     */
    private boolean isExpansion;//是否展开选项


    /**
     * Leaves the defaults in place: the int fields 0, the flags false, evaluationPath "" and every
     * other reference null. Callers then fill it in by chaining setters, e.g. new
     * SpeechItem().setId(3).setTitle(t).setItemViewType(1).
     */
    public SpeechItem() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one value at a time.
     * If a field is added, removed or moved here but not there, every later value is read into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.bookId);
        dest.writeString(this.parentId);
        dest.writeString(this.title);
        dest.writeString(this.mainTitle);
        dest.writeString(this.tips);
        dest.writeString(this.tipUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.pos);
        dest.writeInt(this.total);
        // writeParcelable also records the class of each nested object, or a null marker, so a
        // null payload reads back as null. The flags are passed on to the nested writers.
        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.unitSubDataBean, flags);
        dest.writeParcelable(this.questionOptionItem, flags);
        // A Parcel has no boolean writer here, so each flag goes out as one byte, 1 for true and 0
        // for false.
        dest.writeByte(this.isExpansion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownload ? (byte) 1 : (byte) 0);
        dest.writeInt(this.downloadProgress);
        dest.writeInt(this.downloadMaxProgress);
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowStarAnim ? (byte) 1 : (byte) 0);
        dest.writeInt(this.evaluationProgress);
        dest.writeInt(this.evaluationMaxProgress);
        dest.writeByte(this.isPlaySysAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowFy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHideErrorTips ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playSysProgress);
        dest.writeInt(this.playSysMaxProgress);
        dest.writeByte(this.isPlayEvaluation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playEvaluationProgress);
        dest.writeInt(this.playEvaluationMaxProgress);
        // evaluationPath defaults to "" but may have been set to null. writeString accepts null,
        // and readString returns null for it.
        dest.writeString(this.evaluationPath);
        dest.writeString(this.resultContext);
        dest.writeInt(this.score);
        dest.writeInt(this.readTime);
        dest.writeParcelable(this.speechResult, flags);
        dest.writeInt(this.fileDownloadStatus);
        dest.writeString(this.msg);
        dest.writeByte(this.isReciteHelp ? (byte) 1 : (byte) 0);
        // pyMoreBean is the last value written. The constructor must also read it last.
        dest.writeParcelable(this.pyMoreBean, flags);
    }

    /**
     * Field initializers run before this body, so defaults such as evaluationPath "" are
     * overwritten by the parceled values. The reads mirror writeToParcel exactly.
     */
    protected SpeechItem(Parcel in) {
        this.id = in.readInt();
        this.bookId = in.readString();
        this.parentId = in.readString();
        this.title = in.readString();
        this.mainTitle = in.readString();
        this.tips = in.readString();
        this.tipUrl = in.readString();
        this.videoUrl = in.readString();
        this.imageUrl = in.readString();
        this.itemViewType = in.readInt();
        this.pos = in.readInt();
        this.total = in.readInt();
        // Each nested read uses the class loader of the declared type, so its CREATOR can be found
        // when the parcel is read in another process.
        this.item = in.readParcelable(SpeechEvaluationDetailItem.class.getClassLoader());
        this.unitSubDataBean = in.readParcelable(UnitSubDataBean.ListBean.class.getClassLoader());
        this.questionOptionItem = in.readParcelable(QuestionOptionItem.class.getClassLoader());
        // Any non-zero byte reads as true. The writer only ever sends 1 or 0.
        this.isExpansion = in.readByte() != 0;
        this.isDownload = in.readByte() != 0;
        this.downloadProgress = in.readInt();
        this.downloadMaxProgress = in.readInt();
        this.isEvaluation = in.readByte() != 0;
        this.isShowStarAnim = in.readByte() != 0;
        this.evaluationProgress = in.readInt();
        this.evaluationMaxProgress = in.readInt();
        this.isPlaySysAudio = in.readByte() != 0;
        this.isShowFy = in.readByte() != 0;
        this.isHideErrorTips = in.readByte() != 0;
        this.playSysProgress = in.readInt();
        this.playSysMaxProgress = in.readInt();
        this.isPlayEvaluation = in.readByte() != 0;
        this.playEvaluationProgress = in.readInt();
        this.playEvaluationMaxProgress = in.readInt();
        this.evaluationPath = in.readString();
        this.resultContext = in.readString();
        this.score = in.readInt();
        this.readTime = in.readInt();
        this.speechResult = in.readParcelable(SpeechResult.class.getClassLoader());
        this.fileDownloadStatus = in.readInt();
        this.msg = in.readString();
        this.isReciteHelp = in.readByte() != 0;
        this.pyMoreBean = in.readParcelable(PyMoreBean.class.getClassLoader());
    }

    /**
     * Android needs this static CREATOR to rebuild SpeechItem objects and arrays from a Parcel.
     */
    public static final Creator<SpeechItem> CREATOR = new Creator<SpeechItem>() {
        @Override
        public SpeechItem createFromParcel(Parcel source) {
            return new SpeechItem(source);
        }

        @Override
        public SpeechItem[] newArray(int size) {
            // The new array has every slot null. The framework fills it by calling
            // createFromParcel.
            return new SpeechItem[size];
        }
    };


    public String getBookId() {
        return bookId;
    }

    /**
     * Like most setters here, it returns this so a row can be built in one chained expression.
     */
    public SpeechItem setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public SpeechItem setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public int getId() {
        return id;
    }

    public SpeechItem setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public SpeechItem setTitle(String title) {
        this.title = title;
        return this;
    }


    public String getMainTitle() {
        return mainTitle;
    }

    public SpeechItem setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
        return this;
    }

    public String getTips() {
        return tips;
    }

    public SpeechItem setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public SpeechItem setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
        return this;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public SpeechItem setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public SpeechItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public SpeechEvaluationDetailItem getItem() {
        return item;
    }

    public SpeechItem setItem(SpeechEvaluationDetailItem item) {
        this.item = item;
        return this;
    }

    public UnitSubDataBean.ListBean getUnitSubDataBean() {
        return unitSubDataBean;
    }

    public SpeechItem setUnitSubDataBean(UnitSubDataBean.ListBean unitSubDataBean) {
        this.unitSubDataBean = unitSubDataBean;
        return this;
    }

    public QuestionOptionItem getQuestionOptionItem() {
        return questionOptionItem;
    }

    public SpeechItem setQuestionOptionItem(QuestionOptionItem questionOptionItem) {
        this.questionOptionItem = questionOptionItem;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * The value is stored as given. Nothing in this class checks it against a set of known view
     * types.
     */
    public SpeechItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }


    public int getPos() {
        return pos;
    }

    /**
     * pos and total are independent ints. Nothing here keeps pos inside 0..total.
     */
    public SpeechItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public int getTotal() {
        return total;
    }

    public SpeechItem setTotal(int total) {
        this.total = total;
        return this;
    }


    public boolean isExpansion() {
        return isExpansion;
    }

    /**
     * Takes the flag without the is-prefix and writes it to isExpansion.
     */
    public SpeechItem setExpansion(boolean expansion) {
        isExpansion = expansion;
        return this;
    }

    //是否下载完成
    private boolean isDownload;

    //文件下载进度
    private int downloadProgress;

    //下载进度最大值
    private int downloadMaxProgress;

    //是否显示评测动画
    private boolean isEvaluation = false;

    //是否评测得星进行动画显示
    private boolean isShowStarAnim = false;

    //进度
    private int evaluationProgress = 0;

    //最大值
    private int evaluationMaxProgress = 0;

    //是否播放系统录音
    private boolean isPlaySysAudio = false;

    //是否点击翻译按钮
    private boolean isShowFy;


    /**
     * Has no initializer, so it starts false. It is parceled between isShowFy and playSysProgress.
     */
    private boolean isHideErrorTips;

    //系统录音进度
    private int playSysProgress = 0;

    //系统录音最大值
    private int playSysMaxProgress = 0;

    //是否播放评测录音
    private boolean isPlayEvaluation = false;

    //评测进度
    private int playEvaluationProgress = 0;

    //评测录音最大值
    private int playEvaluationMaxProgress = 0;

    //评测录音文件路径
    private String evaluationPath = "";

    //评测结果集合字符串
    private String resultContext;

    //分数
    private int score;

    //时长
    private int readTime;

    //评测结果bean
    private SpeechResult speechResult;

    //评测文件下载状态
    private int fileDownloadStatus;

    //评测信息
    private String msg;

    //背诵难点帮助,默认为false
    private boolean isReciteHelp;

    //拼一拼更多选项
    private PyMoreBean pyMoreBean;

    public boolean isDownload() {
        return isDownload;
    }

    public SpeechItem setDownload(boolean download) {
        isDownload = download;
        return this;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * The progress and its maximum are set separately, and nothing clamps progress to max. A
     * caller showing a bar has to keep downloadMaxProgress above zero before dividing, e.g. 30 of
     * 100 gives 30%.
     */
    public SpeechItem setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
        return this;
    }

    public int getDownloadMaxProgress() {
        return downloadMaxProgress;
    }

    public SpeechItem setDownloadMaxProgress(int downloadMaxProgress) {
        this.downloadMaxProgress = downloadMaxProgress;
        return this;
    }

    public boolean isEvaluation() {
        return isEvaluation;
    }

    public SpeechItem setEvaluation(boolean evaluation) {
        isEvaluation = evaluation;
        return this;
    }

    public int getEvaluationProgress() {
        return evaluationProgress;
    }

    /**
     * This pair works like the download pair: both values start at 0 and are changed only through
     * these setters or the parcel.
     */
    public SpeechItem setEvaluationProgress(int evaluationProgress) {
        this.evaluationProgress = evaluationProgress;
        return this;
    }

    public int getEvaluationMaxProgress() {
        return evaluationMaxProgress;
    }

    public SpeechItem setEvaluationMaxProgress(int evaluationMaxProgress) {
        this.evaluationMaxProgress = evaluationMaxProgress;
        return this;
    }

    public boolean isPlaySysAudio() {
        return isPlaySysAudio;
    }

    public SpeechItem setPlaySysAudio(boolean isPlaySysAudio) {
        this.isPlaySysAudio = isPlaySysAudio;
        return this;
    }

    public int getPlaySysProgress() {
        return playSysProgress;
    }

    /**
     * The system-audio playback position and its maximum are stored as given. No unit or ratio is
     * computed here.
     */
    public SpeechItem setPlaySysProgress(int playSysProgress) {
        this.playSysProgress = playSysProgress;
        return this;
    }

    public int getPlaySysMaxProgress() {
        return playSysMaxProgress;
    }

    public SpeechItem setPlaySysMaxProgress(int playSysMaxProgress) {
        this.playSysMaxProgress = playSysMaxProgress;
        return this;
    }

    public boolean isPlayEvaluation() {
        return isPlayEvaluation;
    }

    public SpeechItem setPlayEvaluation(boolean isPlayEvaluation) {
        this.isPlayEvaluation = isPlayEvaluation;
        return this;
    }

    public int getPlayEvaluationProgress() {
        return playEvaluationProgress;
    }

    public SpeechItem setPlayEvaluationProgress(int playEvaluationProgress) {
        this.playEvaluationProgress = playEvaluationProgress;
        return this;
    }

    public int getPlayEvaluationMaxProgress() {
        return playEvaluationMaxProgress;
    }

    public SpeechItem setPlayEvaluationMaxProgress(int playEvaluationMaxProgress) {
        this.playEvaluationMaxProgress = playEvaluationMaxProgress;
        return this;
    }

    public String getEvaluationPath() {
        return evaluationPath;
    }

    /**
     * Any value is accepted, null included, and it replaces the "" default.
     */
    public SpeechItem setEvaluationPath(String evaluationPath) {
        this.evaluationPath = evaluationPath;
        return this;
    }

    public String getResultContext() {
        return resultContext;
    }

    public SpeechItem setResultContext(String resultContext) {
        this.resultContext = resultContext;
        return this;
    }

    public int getScore() {
        return score;
    }

    /**
     * Kept as an int. SpeechResultBean stores its score as a String.
     */
    public SpeechItem setScore(int score) {
        this.score = score;
        return this;
    }

    public int getReadTime() {
        return readTime;
    }

    public SpeechItem setReadTime(int readTime) {
        this.readTime = readTime;
        return this;
    }

    public SpeechResult getSpeechResult() {
        return speechResult;
    }

    /**
     * Stores the reference as given. It is parceled through SpeechResult's own writeToParcel.
     */
    public SpeechItem setSpeechResult(SpeechResult speechResult) {
        this.speechResult = speechResult;
        return this;
    }

    public int getFileDownloadStatus() {
        return fileDownloadStatus;
    }

    /**
     * The status is stored as a raw int code. This class defines no meaning for its values.
     */
    public SpeechItem setFileDownloadStatus(int fileDownloadStatus) {
        this.fileDownloadStatus = fileDownloadStatus;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public SpeechItem setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public boolean isHideErrorTips() {
        return isHideErrorTips;
    }

    /**
     * Returns void, unlike the chaining setters, so it cannot be used inside a builder chain.
     * setShowFy, setReciteHelp and setShowStarAnim are the same.
     */
    public void setHideErrorTips(boolean hideErrorTips) {
        isHideErrorTips = hideErrorTips;
    }

    public boolean isShowFy() {
        return isShowFy;
    }

    public void setShowFy(boolean showFy) {
        isShowFy = showFy;
    }

    public boolean isReciteHelp() {
        return isReciteHelp;
    }

    public void setReciteHelp(boolean isReciteHelp) {
        this.isReciteHelp = isReciteHelp;
    }

    public PyMoreBean getPyMoreBean() {
        return pyMoreBean;
    }

    /**
     * Sets the last parceled field and returns this for chaining.
     */
    public SpeechItem setPyMoreBean(PyMoreBean pyMoreBean) {
        this.pyMoreBean = pyMoreBean;
        return this;
    }

    public boolean isShowStarAnim() {
        return isShowStarAnim;
    }

    /**
     * Returns void. The flag defaults to false and is parceled right after isEvaluation.
     */
    public void setShowStarAnim(boolean showStarAnim) {
        isShowStarAnim = showStarAnim;
    }
}
