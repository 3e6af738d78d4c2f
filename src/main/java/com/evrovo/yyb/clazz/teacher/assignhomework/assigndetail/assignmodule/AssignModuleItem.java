/*
 * Holds the data for one row of the module assignment list. That data is its view type code,
 * titles, how many questions are selected, whether it is checked or already assigned, how many
 * times it should be done, and references to the book beans it came from. Setters return the item
 * so calls can be chained, except setPlaying. The item is Parcelable: writeToParcel and the Parcel
 * constructor handle the same fields in the same order, which is what lets one read back what the
 * other wrote.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.UnitDataBean;
import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.base.Common;

import java.util.ArrayList;
import java.util.List;

public class AssignModuleItem implements Parcelable {

    private String id;//主键id
    private String unitName;
    private String resourceId;//资源Id
    private String moduleId;//模块Id
    /**
     * Row kind code from AssignModuleItemType; the adapter picks both the layout and the binding
     * from it.
     */
    private int itemViewType;
    private String serialNumber;//编号
    private String title;//标题
    private String mainTitle;//主标题
    /**
     * When non-zero, the adapter appends this count to the title.
     */
    private int selectCount;//已选题目个数
    private int totalCount;//总题目个数
    private int sort;//排序号
    private String mp3Path; // 音频路径
    private String mdType; //模块类型
    private boolean playing; // 是否播放中 true 播放中 false 停止播放
    private List<SpeechEvaluationDetailItem> list; //点读模块数据结构

    /**
     * Returns a new empty list when none is set, so callers need no null check, but anything added
     * to that empty list is not kept in the item.
     */
    public List<ModuleItem> getWordList() {
        if (wordList != null) {
            return wordList;
        } else {
            return new ArrayList<>();
        }
    }

    private List<ModuleItem> wordList; //单词跟读模块数据结构

    private String sub;//子标题
    /**
     * Defaults to true, so the adapter hides the details button unless a caller sets false.
     */
    private boolean isHideDetailBtn = true;

    /**
     * When true, the adapter shows the already-assigned marker on the row.
     */
    private boolean isArranged;//当前模块是否已被布置作业

    /**
     * Empty or null paths are ignored and any earlier value is kept; other paths go through
     * Common.getOssUrl before being stored.
     */
    public AssignModuleItem setMp3Path(String mp3Path) {
        if (!TextUtils.isEmpty(mp3Path)) {
            this.mp3Path = Common.getOssUrl(mp3Path);
        }
        return this;
    }

    private List<String> chapterNo;
    private List<String> chapterPage;

    /**
     * Held separately from the chapterPage list and not derived from it here.
     */
    private String mChapterPageStr;

    private ModuleItem moduleItem;//模块
    private ModuleQuestionItem moduleQuestionItem;//一级模块
    private List<QuestionItem> questionItems;
    private ModuleItem resourceItem;

    private UnitMapListBean mUnitMapListBean;//单元map

    private UnitDataBean unitDataBean;//子单元列表

    private int answerTime; // 答题时间

    /**
     * The adapter fills this into doHomeworkCountListContent when the item is checked and
     * doHomeworkMaxCount is not 1.
     */
    private int doHomeworkCount;//几遍
    private boolean isChecked; // 是否被选中
    /**
     * With the default of 1, the adapter shows a plain remove or select label instead of a count.
     */
    private int doHomeworkMaxCount = 1; // 默认点读 1遍 跟读单词多少遍
    /**
     * Format with one %1$s slot that takes the count.
     */
    private String doHomeworkCountSelectContent = "点读%1$s遍"; //选择了多少遍 默认是点读%1$s遍 跟读单词可能是跟读%1$s遍
    /**
     * Applied by the adapter through String.format; with the default and a count of 3 it gives
     * "3遍".
     */
    private String doHomeworkCountListContent = "%1$s遍"; //列表中显示几遍


    /**
     * Leaves every field at its declared default, so isHideDetailBtn starts true and
     * doHomeworkMaxCount starts at 1.
     */
    public AssignModuleItem() {


    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.unitName);
        dest.writeString(this.resourceId);
        dest.writeString(this.moduleId);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.serialNumber);
        dest.writeString(this.title);
        dest.writeString(this.mainTitle);
        dest.writeInt(this.selectCount);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.sort);
        dest.writeString(this.mp3Path);
        dest.writeString(this.mdType);
        // Booleans are written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
        // A null list is written as a marker and read back as null, not as an empty list.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.wordList);
        dest.writeString(this.sub);
        dest.writeByte(this.isHideDetailBtn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isArranged ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.chapterNo);
        dest.writeStringList(this.chapterPage);
        dest.writeString(this.mChapterPageStr);
        // Nested beans serialize themselves through their own Parcelable code, and the flags are
        // passed through unchanged.
        dest.writeParcelable(this.moduleItem, flags);
        dest.writeParcelable(this.moduleQuestionItem, flags);
        dest.writeParcelable(this.resourceItem, flags);
        dest.writeParcelable(this.mUnitMapListBean, flags);
        dest.writeParcelable(this.unitDataBean, flags);
        dest.writeInt(this.answerTime);
        dest.writeInt(this.doHomeworkCount);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.doHomeworkMaxCount);
        dest.writeString(this.doHomeworkCountSelectContent);
        dest.writeString(this.doHomeworkCountListContent);
        dest.writeInt(this.bgRes);
        dest.writeTypedList(this.questionItems);
    }

    /**
     * Reads in exactly the order writeToParcel writes; one mismatch shifts every later read onto
     * the wrong field. mp3Path is assigned directly here, so a path already converted by
     * setMp3Path is not converted a second time.
     */
    protected AssignModuleItem(Parcel in) {
        this.id = in.readString();
        this.unitName = in.readString();
        this.resourceId = in.readString();
        this.moduleId = in.readString();
        this.itemViewType = in.readInt();
        this.serialNumber = in.readString();
        this.title = in.readString();
        this.mainTitle = in.readString();
        this.selectCount = in.readInt();
        this.totalCount = in.readInt();
        this.sort = in.readInt();
        this.mp3Path = in.readString();
        this.mdType = in.readString();
        this.playing = in.readByte() != 0;
        // Each element type's CREATOR rebuilds the list's elements.
        this.list = in.createTypedArrayList(SpeechEvaluationDetailItem.CREATOR);
        this.wordList = in.createTypedArrayList(ModuleItem.CREATOR);
        this.sub = in.readString();
        this.isHideDetailBtn = in.readByte() != 0;
        this.isArranged = in.readByte() != 0;
        this.chapterNo = in.createStringArrayList();
        this.chapterPage = in.createStringArrayList();
        this.mChapterPageStr = in.readString();
        // The bean types' class loaders let readParcelable find their CREATOR.
        this.moduleItem = in.readParcelable(ModuleItem.class.getClassLoader());
        this.moduleQuestionItem = in.readParcelable(ModuleQuestionItem.class.getClassLoader());
        this.resourceItem = in.readParcelable(ModuleItem.class.getClassLoader());
        this.mUnitMapListBean = in.readParcelable(UnitMapListBean.class.getClassLoader());
        this.unitDataBean = in.readParcelable(UnitDataBean.class.getClassLoader());
        this.answerTime = in.readInt();
        this.doHomeworkCount = in.readInt();
        this.isChecked = in.readByte() != 0;
        this.doHomeworkMaxCount = in.readInt();
        this.doHomeworkCountSelectContent = in.readString();
        this.doHomeworkCountListContent = in.readString();
        this.bgRes = in.readInt();
        this.questionItems = in.createTypedArrayList(QuestionItem.CREATOR);
    }

    /**
     * Factory that Android's Parcelable mechanism uses to rebuild single items and arrays of them
     * from a parcel.
     */
    public static final Creator<AssignModuleItem> CREATOR = new Creator<AssignModuleItem>() {
        @Override
        public AssignModuleItem createFromParcel(Parcel source) {
            return new AssignModuleItem(source);
        }

        @Override
        public AssignModuleItem[] newArray(int size) {
            return new AssignModuleItem[size];
        }
    };

    /**
     * Background resource id; the default 0 tells the adapter to keep the layout's own background.
     */
    private int bgRes; // 背景资源

    public int getAnswerTime() {
        return answerTime;
    }

    public int getBgRes() {
        return bgRes;
    }

    public List<String> getChapterNo() {
        return chapterNo;
    }

    public List<String> getChapterPage() {
        return chapterPage;
    }

    public String getChapterPageStr() {
        return mChapterPageStr;
    }

    public int getDoHomeworkCount() {
        return doHomeworkCount;
    }

    public String getDoHomeworkCountListContent() {
        return doHomeworkCountListContent;
    }

    public String getDoHomeworkCountSelectContent() {
        return doHomeworkCountSelectContent;
    }

    /**
     * The adapter reads this both at bind time and on checkbox taps to choose the label mode.
     */
    public int getDoHomeworkMaxCount() {
        return doHomeworkMaxCount;
    }

    public String getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public List<SpeechEvaluationDetailItem> getList() {
        return list;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getMdType() {
        return mdType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public ModuleItem getModuleItem() {
        return moduleItem;
    }

    public ModuleQuestionItem getModuleQuestionItem() {
        return moduleQuestionItem;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public List<QuestionItem> getQuestionItems() {
        return questionItems;
    }

    public String getResourceId() {
        return resourceId;
    }

    public ModuleItem getResourceItem() {
        return resourceItem;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getSort() {
        return sort;
    }

    public String getSub() {
        return sub;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public UnitDataBean getUnitDataBean() {
        return unitDataBean;
    }

    public UnitMapListBean getUnitMapListBean() {
        return mUnitMapListBean;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isArranged() {
        return isArranged;
    }

    /**
     * Drives both the checkbox state and its label in the adapter.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public boolean isHideDetailBtn() {
        return isHideDetailBtn;
    }

    public boolean isPlaying() {
        return playing;
    }

    public AssignModuleItem setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
        return this;
    }

    public AssignModuleItem setArranged(boolean arranged) {
        isArranged = arranged;
        return this;
    }

    public AssignModuleItem setBgRes(int bgRes) {
        this.bgRes = bgRes;
        return this;
    }

    public AssignModuleItem setChapterNo(List<String> chapterNo) {
        this.chapterNo = chapterNo;
        return this;
    }

    public AssignModuleItem setChapterPage(List<String> chapterPage) {
        this.chapterPage = chapterPage;
        return this;
    }

    public AssignModuleItem setChapterPageStr(String chapterPageStr) {
        mChapterPageStr = chapterPageStr;
        return this;
    }

    /**
     * The adapter never calls this; the checked look changes only after the flag is set here and
     * the row is bound again.
     */
    public AssignModuleItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public AssignModuleItem setDoHomeworkCount(int doHomeworkCount) {
        this.doHomeworkCount = doHomeworkCount;
        return this;
    }

    public AssignModuleItem setDoHomeworkCountListContent(String doHomeworkCountListContent) {
        this.doHomeworkCountListContent = doHomeworkCountListContent;
        return this;
    }

    public AssignModuleItem setDoHomeworkCountSelectContent(String doHomeworkCountSelectContent) {
        this.doHomeworkCountSelectContent = doHomeworkCountSelectContent;
        return this;
    }

    public AssignModuleItem setDoHomeworkMaxCount(int doHomeworkMaxCount) {
        this.doHomeworkMaxCount = doHomeworkMaxCount;
        return this;
    }

    public AssignModuleItem setHideDetailBtn(boolean hideDetailBtn) {
        isHideDetailBtn = hideDetailBtn;
        return this;
    }

    public AssignModuleItem setId(String id) {
        this.id = id;
        return this;
    }

    public AssignModuleItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public AssignModuleItem setList(List<SpeechEvaluationDetailItem> list) {
        this.list = list;
        return this;
    }

    public AssignModuleItem setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
        return this;
    }

    public AssignModuleItem setMdType(String mdType) {
        this.mdType = mdType;
        return this;
    }

    public AssignModuleItem setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public AssignModuleItem setModuleItem(ModuleItem moduleItem) {
        this.moduleItem = moduleItem;
        return this;
    }

    public AssignModuleItem setModuleQuestionItem(ModuleQuestionItem moduleQuestionItem) {
        this.moduleQuestionItem = moduleQuestionItem;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot be chained.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public AssignModuleItem setQuestionItems(List<QuestionItem> questionItems) {
        this.questionItems = questionItems;
        return this;
    }

    public AssignModuleItem setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public AssignModuleItem setResourceItem(ModuleItem resourceItem) {
        this.resourceItem = resourceItem;
        return this;
    }

    public AssignModuleItem setSelectCount(int selectCount) {
        this.selectCount = selectCount;
        return this;
    }

    public AssignModuleItem setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public AssignModuleItem setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public AssignModuleItem setSub(String sub) {
        this.sub = sub;
        return this;
    }

    public AssignModuleItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public AssignModuleItem setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public AssignModuleItem setUnitDataBean(UnitDataBean unitDataBean) {
        this.unitDataBean = unitDataBean;
        return this;
    }

    public AssignModuleItem setUnitMapListBean(UnitMapListBean unitMapListBean) {
        mUnitMapListBean = unitMapListBean;
        return this;
    }

    public AssignModuleItem setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    /**
     * Stores the list as given; getWordList returns this same instance while it is non-null.
     */
    public AssignModuleItem setWordList(List<ModuleItem> wordList) {
        this.wordList = wordList;
        return this;
    }
}
