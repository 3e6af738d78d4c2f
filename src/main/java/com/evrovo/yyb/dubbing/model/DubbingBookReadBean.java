/*
 * Holds one dubbing book's detail data and lets Android components pass it along as a Parcelable.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order, and CREATOR
 * rebuilds instances through that constructor; the rest is plain get/set access. Reading back
 * works only while the two sequences of calls match position by position.
 */
package com.evrovo.yyb.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

/**
 * 配音详情数据
 */
public class DubbingBookReadBean implements Parcelable {

    /**
     * 内容id
     */
    private String id;

    /**
     * 名字
     */
    private String name;

    /**
     * 排序
     */
    private int sort;

    /**
     * 封面
     */
    private String image1;

    /**
     * 课本类型
     */

    private String expand1;

    /**
     * 是否参赛
     */
    private boolean isCompetition;

    private String delFlag;

    /**
     * 科目
     */
    private String subject;

    /**
     * 年级
     */
    private String grade;

    /**
     * 是否有兑换码
     */
    private boolean isRedeemCode;

    private String redeemCode;
    private String createBy;
    private String createDate;
    private String updateBy;
    private String updateDate;
    private String releaseState;

    /**
     * 等级
     */
    private String readDifficulty;
    private String ossFilePath;
    private String filePath;

    /**
     * 匹配度开关
     */
    private boolean isShowSysAudio;

    private String ossPath;

    /**
     * Resource entries for the book; parcelled as a typed list through ReadResourcesBean.CREATOR.
     */
    private List<ReadResourcesBean> readResources;

    /**
     * Parcelled through QuestionItem.CREATOR in the position right after readResources.
     */
    private List<QuestionItem> readQuestions; // 题目列表
    private String screenFormat;

    /**
     * 阅读时长
     */
    private int finishTime;

    /**
     * Leaves every field at its default (null, 0 or false) until the setters fill it.
     */
    public DubbingBookReadBean() {
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; adding, removing or
        // moving a field in one place without the other shifts every later read onto the wrong
        // value.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.sort);
        dest.writeString(this.image1);
        dest.writeString(this.expand1);
        // Each boolean is written as one byte, 1 for true and 0 for false, and read back as true
        // for any nonzero byte.
        dest.writeByte(this.isCompetition ? (byte) 1 : (byte) 0);
        dest.writeString(this.delFlag);
        dest.writeString(this.subject);
        dest.writeString(this.grade);
        dest.writeByte(this.isRedeemCode ? (byte) 1 : (byte) 0);
        dest.writeString(this.redeemCode);
        dest.writeString(this.createBy);
        dest.writeString(this.createDate);
        dest.writeString(this.updateBy);
        dest.writeString(this.updateDate);
        dest.writeString(this.releaseState);
        dest.writeString(this.readDifficulty);
        dest.writeString(this.ossFilePath);
        dest.writeString(this.filePath);
        dest.writeByte(this.isShowSysAudio ? (byte) 1 : (byte) 0);
        dest.writeString(this.ossPath);
        // writeTypedList stores the element count and then each element through its own
        // writeToParcel; a null list is written as a count of -1.
        dest.writeTypedList(this.readResources);
        dest.writeTypedList(this.readQuestions);
        dest.writeString(this.screenFormat);
        dest.writeInt(this.finishTime);
    }

    /**
     * Mirrors writeToParcel step by step: for example isCompetition is the sixth value read
     * because it was the sixth written, after id, name, sort, image1 and expand1.
     */
    protected DubbingBookReadBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.sort = in.readInt();
        this.image1 = in.readString();
        this.expand1 = in.readString();
        this.isCompetition = in.readByte() != 0;
        this.delFlag = in.readString();
        this.subject = in.readString();
        this.grade = in.readString();
        this.isRedeemCode = in.readByte() != 0;
        this.redeemCode = in.readString();
        this.createBy = in.readString();
        this.createDate = in.readString();
        this.updateBy = in.readString();
        this.updateDate = in.readString();
        this.releaseState = in.readString();
        this.readDifficulty = in.readString();
        this.ossFilePath = in.readString();
        this.filePath = in.readString();
        this.isShowSysAudio = in.readByte() != 0;
        this.ossPath = in.readString();
        // createTypedArrayList needs each element type's CREATOR; a list written as null comes
        // back null rather than empty.
        this.readResources = in.createTypedArrayList(ReadResourcesBean.CREATOR);
        this.readQuestions = in.createTypedArrayList(QuestionItem.CREATOR);
        this.screenFormat = in.readString();
        // finishTime is the last value; anything read after it must also be written after it in
        // writeToParcel.
        this.finishTime = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<DubbingBookReadBean> CREATOR = new Creator<DubbingBookReadBean>() {
        @Override
        public DubbingBookReadBean createFromParcel(Parcel source) {
            return new DubbingBookReadBean(source);
        }

        @Override
        public DubbingBookReadBean[] newArray(int size) {
            return new DubbingBookReadBean[size];
        }
    };

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getExpand1() {
        return expand1;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getImage1() {
        return image1;
    }

    public String getName() {
        return name;
    }

    public String getOssFilePath() {
        return ossFilePath;
    }

    public String getOssPath() {
        return ossPath;
    }

    public String getReadDifficulty() {
        return readDifficulty;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<QuestionItem> getReadQuestions() {
        return readQuestions;
    }

    /**
     * Same direct-reference return as getReadQuestions.
     */
    public List<ReadResourcesBean> getReadResources() {
        return readResources;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public String getReleaseState() {
        return releaseState;
    }

    public String getScreenFormat() {
        return screenFormat;
    }

    public int getSort() {
        return sort;
    }

    public String getSubject() {
        return subject;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isCompetition() {
        return isCompetition;
    }

    public boolean isRedeemCode() {
        return isRedeemCode;
    }

    public boolean isShowSysAudio() {
        return isShowSysAudio;
    }

    /**
     * The setter name drops the is prefix; it writes the isCompetition field that writeToParcel
     * stores as a byte.
     */
    public void setCompetition(boolean competition) {
        isCompetition = competition;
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

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOssFilePath(String ossFilePath) {
        this.ossFilePath = ossFilePath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public void setReadDifficulty(String readDifficulty) {
        this.readDifficulty = readDifficulty;
    }

    public void setReadQuestions(List<QuestionItem> readQuestions) {
        this.readQuestions = readQuestions;
    }

    public void setReadResources(List<ReadResourcesBean> readResources) {
        this.readResources = readResources;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    /**
     * Overload chosen by argument type: a boolean sets the isRedeemCode flag, while
     * setRedeemCode(String) sets the code text.
     */
    public void setRedeemCode(boolean redeemCode) {
        isRedeemCode = redeemCode;
    }

    public void setReleaseState(String releaseState) {
        this.releaseState = releaseState;
    }

    public void setScreenFormat(String screenFormat) {
        this.screenFormat = screenFormat;
    }

    public void setShowSysAudio(boolean showSysAudio) {
        isShowSysAudio = showSysAudio;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
