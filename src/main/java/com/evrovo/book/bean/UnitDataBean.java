/*
 * Describes one unit record, with its file locations, exam and scoring values and several typed
 * child lists, and flattens all of it into a Parcel. writeToParcel and the Parcel constructor list
 * every field in one shared order: strings and ints first, then the typed lists and the
 * RectInfoItem, then the trailing strings and the selection byte. examList holds further
 * UnitDataBean instances, so parcelling recurses through the same CREATOR for each nested entry.
 * Several lists have two accessor pairs, with and without an m prefix, that read and write one
 * field, so a change through either name shows through the other.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.clickread.bean.RectInfoItem;

import java.util.List;

public class UnitDataBean implements Parcelable {

    public UnitDataBean() {
    }

    private String id;
    private String filePath;
    /**
     * Kept as a String rather than a boolean and parcelled with writeString.
     */
    private String isHscreen;
    private String name;
    private String ossFilePath;
    private String size;
    private String unzipPath;
    private String updateTime;
    private String  bookId;
    private String resourceList ;
    private String questionList ;
    private String genre ;
    private String subUnit;
    /**
     * Int fields default to 0 when never set, and that 0 is what gets parcelled.
     */
    private int quantity;
    private int answerTime;
    private String examName;
    private String examId;
    private String chapterNo;
    private String selectChapterNo;
    private int questionNum;
    private int sort;
    private int arranged;
    private int examDuration;
    private int totalScore;
    private int volumeStructure;
    private String wordList;
    private String fileVal;
    private String scoreJson;
    /**
     * The typed child lists below are parcelled with writeTypedList, so each element type must
     * supply its own CREATOR for the reading side.
     */
    private List<ModuleItem> mModuleItemList;
    private List<QuestionItem>newQuestionList;
    /**
     * The single nested Parcelable; unlike the lists it is written together with its class name,
     * which is why the reader passes a class loader.
     */
    private RectInfoItem mRectInfoItem;
    private List<ModuleSubUnitItem> mModuleSubUnitItems;
    private List<ModuleQuestionItem>mModuleQuestionItems;
    private List<ModuleKTPYItem> mModuleKTPYItems;

    /**
     * Nested units of this same type; each entry is parcelled with all of its own fields,
     * including its own examList, so the Parcel grows with every level of nesting.
     */
    private List<UnitDataBean> examList;
    private String list;
    private String types;
    private String resourcesIds;
    private String moduleName;

    public String getMdType() {
        return mdType;
    }

    public void setMdType(String mdType) {
        this.mdType = mdType;
    }

    /**
     * Declared apart from the other fields but parcelled near the end, just before the selection
     * byte.
     */
    private String mdType;


    public String getResourcesIds() {
        return resourcesIds;
    }

    public void setResourcesIds(String resourcesIds) {
        this.resourcesIds = resourcesIds;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }


    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * The write order here is the contract for the Parcel constructor; inserting, removing or
     * retyping a field means changing the matching read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.filePath);
        dest.writeString(this.isHscreen);
        dest.writeString(this.name);
        dest.writeString(this.ossFilePath);
        dest.writeString(this.size);
        dest.writeString(this.unzipPath);
        dest.writeString(this.updateTime);
        dest.writeString(this.bookId);
        dest.writeString(this.resourceList);
        dest.writeString(this.questionList);
        dest.writeString(this.genre);
        dest.writeString(this.subUnit);
        // Each writeInt must pair with a readInt at the same position on the reading side, as
        // these ints sit between runs of strings.
        dest.writeInt(this.quantity);
        dest.writeInt(this.answerTime);
        dest.writeString(this.examName);
        dest.writeString(this.examId);
        dest.writeString(this.chapterNo);
        dest.writeString(this.selectChapterNo);
        dest.writeInt(this.questionNum);
        dest.writeInt(this.sort);
        dest.writeInt(this.arranged);
        dest.writeInt(this.examDuration);
        dest.writeInt(this.totalScore);
        dest.writeInt(this.volumeStructure);
        dest.writeString(this.wordList);
        dest.writeString(this.fileVal);
        dest.writeString(this.scoreJson);
        // writeTypedList writes a length followed by each element's fields, or a null marker, so
        // null and empty lists stay distinct after reading.
        dest.writeTypedList(this.mModuleItemList);
        dest.writeTypedList(this.newQuestionList);
        // writeParcelable records the class name before the object, and a null mRectInfoItem is
        // written and read back as null.
        dest.writeParcelable(this.mRectInfoItem, flags);
        dest.writeTypedList(this.mModuleSubUnitItems);
        dest.writeTypedList(this.mModuleQuestionItems);
        dest.writeTypedList(this.mModuleKTPYItems);
        // Each nested UnitDataBean runs this same method, writing its full field set inline.
        dest.writeTypedList(this.examList);
        dest.writeString(this.list);
        dest.writeString(this.types);
        dest.writeString(this.resourcesIds);
        dest.writeString(this.moduleName);
        dest.writeString(this.mdType);
        // isSelect is the last value in the stream, stored as 1 or 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Restores every field in exactly the order writeToParcel wrote them; because a Parcel carries
     * no names, a mismatch would assign values to the wrong fields or fail while reading.
     */
    protected UnitDataBean(Parcel in) {
        this.id = in.readString();
        this.filePath = in.readString();
        this.isHscreen = in.readString();
        this.name = in.readString();
        this.ossFilePath = in.readString();
        this.size = in.readString();
        this.unzipPath = in.readString();
        this.updateTime = in.readString();
        this.bookId = in.readString();
        this.resourceList = in.readString();
        this.questionList = in.readString();
        this.genre = in.readString();
        this.subUnit = in.readString();
        // Ints are read with readInt at the positions where writeToParcel used writeInt.
        this.quantity = in.readInt();
        this.answerTime = in.readInt();
        this.examName = in.readString();
        this.examId = in.readString();
        this.chapterNo = in.readString();
        this.selectChapterNo = in.readString();
        this.questionNum = in.readInt();
        this.sort = in.readInt();
        this.arranged = in.readInt();
        this.examDuration = in.readInt();
        this.totalScore = in.readInt();
        this.volumeStructure = in.readInt();
        this.wordList = in.readString();
        this.fileVal = in.readString();
        this.scoreJson = in.readString();
        // createTypedArrayList keeps element order, so list positions match those of the writing
        // side.
        this.mModuleItemList = in.createTypedArrayList(ModuleItem.CREATOR);
        this.newQuestionList = in.createTypedArrayList(QuestionItem.CREATOR);
        // The class loader lets the Parcel instantiate RectInfoItem from the class name recorded
        // on write.
        this.mRectInfoItem = in.readParcelable(RectInfoItem.class.getClassLoader());
        this.mModuleSubUnitItems = in.createTypedArrayList(ModuleSubUnitItem.CREATOR);
        this.mModuleQuestionItems = in.createTypedArrayList(ModuleQuestionItem.CREATOR);
        this.mModuleKTPYItems = in.createTypedArrayList(ModuleKTPYItem.CREATOR);
        // Uses this class's own CREATOR for nested units; a null examList on the writing side
        // comes back as null, not as an empty list.
        this.examList = in.createTypedArrayList(UnitDataBean.CREATOR);
        this.list = in.readString();
        this.types = in.readString();
        this.resourcesIds = in.readString();
        this.moduleName = in.readString();
        this.mdType = in.readString();
        // Any non-zero byte reads as true.
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnitDataBean> CREATOR = new Creator<UnitDataBean>() {
        @Override
        public UnitDataBean createFromParcel(Parcel in) {
            return new UnitDataBean(in);
        }

        @Override
        public UnitDataBean[] newArray(int size) {
            return new UnitDataBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getIsHscreen() {
        return isHscreen;
    }

    public void setIsHscreen(String isHscreen) {
        this.isHscreen = isHscreen;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOssFilePath() {
        return ossFilePath;
    }

    public void setOssFilePath(String ossFilePath) {
        this.ossFilePath = ossFilePath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getResourceList() {
        return resourceList;
    }

    public void setResourceList(String resourceList) {
        this.resourceList = resourceList;
    }

    public String getQuestionList() {
        return questionList;
    }

    public void setQuestionList(String questionList) {
        this.questionList = questionList;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getSubUnit() {
        return subUnit;
    }

    public void setSubUnit(String subUnit) {
        this.subUnit = subUnit;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getSelectChapterNo() {
        return selectChapterNo;
    }

    public void setSelectChapterNo(String selectChapterNo) {
        this.selectChapterNo = selectChapterNo;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getArranged() {
        return arranged;
    }

    public void setArranged(int arranged) {
        this.arranged = arranged;
    }

    public int getExamDuration() {
        return examDuration;
    }

    public void setExamDuration(int examDuration) {
        this.examDuration = examDuration;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getVolumeStructure() {
        return volumeStructure;
    }

    public void setVolumeStructure(int volumeStructure) {
        this.volumeStructure = volumeStructure;
    }

    public String getWordList() {
        return wordList;
    }

    public void setWordList(String wordList) {
        this.wordList = wordList;
    }

    public String getFileVal() {
        return fileVal;
    }

    public void setFileVal(String fileVal) {
        this.fileVal = fileVal;
    }

    public String getScoreJson() {
        return scoreJson;
    }

    public void setScoreJson(String scoreJson) {
        this.scoreJson = scoreJson;
    }

    /**
     * getmModuleItemList and getModuleItemList return the same field, and the setters of both
     * pairs replace it, so whichever setter runs last decides the value.
     */
    public List<ModuleItem> getmModuleItemList() {
        return mModuleItemList;
    }

    public void setmModuleItemList(List<ModuleItem> mModuleItemList) {
        this.mModuleItemList = mModuleItemList;
    }

    public List<ModuleItem> getModuleItemList() {
        return mModuleItemList;
    }

    public void setModuleItemList(List<ModuleItem> mModuleItemList) {
        this.mModuleItemList = mModuleItemList;
    }

    public List<QuestionItem> getNewQuestionList() {
        return newQuestionList;
    }

    public void setNewQuestionList(List<QuestionItem> newQuestionList) {
        this.newQuestionList = newQuestionList;
    }

    /**
     * Both RectInfoItem accessor pairs read and write mRectInfoItem.
     */
    public RectInfoItem getmRectInfoItem() {
        return mRectInfoItem;
    }

    public void setmRectInfoItem(RectInfoItem mRectInfoItem) {
        this.mRectInfoItem = mRectInfoItem;
    }

    public RectInfoItem getRectInfoItem() {
        return mRectInfoItem;
    }

    public void setRectInfoItem(RectInfoItem mRectInfoItem) {
        this.mRectInfoItem = mRectInfoItem;
    }

    /**
     * This pair and the unprefixed pair below share mModuleSubUnitItems; the question and KTPY
     * lists follow the same pattern.
     */
    public List<ModuleSubUnitItem> getmModuleSubUnitItems() {
        return mModuleSubUnitItems;
    }

    public void setmModuleSubUnitItems(List<ModuleSubUnitItem> mModuleSubUnitItems) {
        this.mModuleSubUnitItems = mModuleSubUnitItems;
    }

    public List<ModuleSubUnitItem> getModuleSubUnitItems() {
        return mModuleSubUnitItems;
    }

    public void setModuleSubUnitItems(List<ModuleSubUnitItem> mModuleSubUnitItems) {
        this.mModuleSubUnitItems = mModuleSubUnitItems;
    }

    public List<ModuleQuestionItem> getmModuleQuestionItems() {
        return mModuleQuestionItems;
    }

    public void setmModuleQuestionItems(List<ModuleQuestionItem> mModuleQuestionItems) {
        this.mModuleQuestionItems = mModuleQuestionItems;
    }

    public List<ModuleQuestionItem> getModuleQuestionItems() {
        return mModuleQuestionItems;
    }

    public void setModuleQuestionItems(List<ModuleQuestionItem> mModuleQuestionItems) {
        this.mModuleQuestionItems = mModuleQuestionItems;
    }

    public List<ModuleKTPYItem> getmModuleKTPYItems() {
        return mModuleKTPYItems;
    }

    public void setmModuleKTPYItems(List<ModuleKTPYItem> mModuleKTPYItems) {
        this.mModuleKTPYItems = mModuleKTPYItems;
    }

    public List<ModuleKTPYItem> getModuleKTPYItems() {
        return mModuleKTPYItems;
    }

    public void setModuleKTPYItems(List<ModuleKTPYItem> mModuleKTPYItems) {
        this.mModuleKTPYItems = mModuleKTPYItems;
    }

    /**
     * Returns the list reference held by this bean, so changes made by the caller show up in this
     * unit and in any later parcelling.
     */
    public List<UnitDataBean> getExamList() {
        return examList;
    }

    public void setExamList(List<UnitDataBean> examList) {
        this.examList = examList;
    }

    /**
     * A plain String, separate from the typed lists, parcelled with writeString right after
     * examList.
     */
    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Declared last in the class and restored by the Parcel constructor from the final byte.
     */
    private boolean isSelect;


}
