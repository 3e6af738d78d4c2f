/*
 * Holds one row of a book homework list and carries it between Android components as a Parcelable.
 * A row spans its view type and display flags, unit and class-hour data, vocabulary memory
 * selections and a listen-count setting. writeToParcel and the Parcel constructor walk the fields
 * in the same order with matching types, and CREATOR ties the constructor to the Parcelable
 * contract. Several setters return this, so a row can be built in one chain; the rest return
 * nothing. The getters hand back the stored lists and map themselves, so changes a caller makes to
 * them show up in this item.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.AssignModuleItem;

import java.util.HashMap;
import java.util.List;

public class BookHomeworkListItem implements Parcelable {

    /**
     * The write order here is the wire format. The Parcel constructor must read the same fields in
     * the same order and with the same types, so a new field has to go in at the same position in
     * both, or every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemViewType);
        dest.writeTypedList(this.assignModuleItems);
        dest.writeString(this.moduleId);
        // Each flag goes out as a byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true.
        dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowArrow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowRightArrow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowSelectBtn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.mainTitle);
        dest.writeString(this.subTitle);
        dest.writeString(this.rightStr);
        dest.writeInt(this.moduleImage);
        dest.writeInt(this.answerTime);
        dest.writeInt(this.sort);
        dest.writeParcelable(this.unitMapListBean, flags);
        dest.writeString(this.unitName);
        dest.writeString(this.unitId);
        dest.writeString(this.id);
        dest.writeTypedList(this.vocabularyMemoryMainInfos);
        // writeSerializable needs every key and value in the map to be Serializable; a null map is
        // written as null and read back as null.
        dest.writeSerializable(this.quantityMap);
        dest.writeString(this.classHourId);
        dest.writeString(this.classHourName);
        dest.writeInt(this.doHomeworkMaxCount);
        dest.writeInt(this.doHomeworkCount);
        dest.writeString(this.doHomeworkCountSelectContent);
        dest.writeString(this.doHomeworkCountListContent);
        dest.writeByte(this.allSelectBtn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bgType);
        dest.writeString(this.mModuleUnitConfigId);
    }

    public BookHomeworkListItem() {
    }

    /**
     * Overwrites every field from the parcel, including those with defaults such as isShowArrow
     * and doHomeworkMaxCount, so the defaults apply only to items built with the no-argument
     * constructor.
     */
    protected BookHomeworkListItem(Parcel in) {
        this.itemViewType = in.readInt();
        // createTypedArrayList returns null when a null list was written, so null lists stay null
        // after the round trip.
        this.assignModuleItems = in.createTypedArrayList(AssignModuleItem.CREATOR);
        this.moduleId = in.readString();
        this.expand = in.readByte() != 0;
        this.isShowArrow = in.readByte() != 0;
        this.isShowRightArrow = in.readByte() != 0;
        this.isShowSelectBtn = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.title = in.readString();
        this.mainTitle = in.readString();
        this.subTitle = in.readString();
        this.rightStr = in.readString();
        this.moduleImage = in.readInt();
        this.answerTime = in.readInt();
        this.sort = in.readInt();
        // writeParcelable stored the object's class name, and UnitMapListBean's class loader is
        // used to find that class again.
        this.unitMapListBean = in.readParcelable(UnitMapListBean.class.getClassLoader());
        this.unitName = in.readString();
        this.unitId = in.readString();
        this.id = in.readString();
        this.vocabularyMemoryMainInfos = in.createTypedArrayList(VocabularyMemoryMainInfo.CREATOR);
        // readSerializable returns a plain Serializable, hence the cast back to the HashMap type
        // that writeToParcel stored.
        this.quantityMap = (HashMap<Integer, VocabularyMemoryItemSelectInfo>) in.readSerializable();
        this.classHourId = in.readString();
        this.classHourName = in.readString();
        this.doHomeworkMaxCount = in.readInt();
        this.doHomeworkCount = in.readInt();
        this.doHomeworkCountSelectContent = in.readString();
        this.doHomeworkCountListContent = in.readString();
        this.allSelectBtn = in.readByte() != 0;
        this.bgType = in.readInt();
        this.mModuleUnitConfigId = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android calls createFromParcel to rebuild an item and
     * newArray when it needs an array of them.
     */
    public static final Parcelable.Creator<BookHomeworkListItem> CREATOR = new Parcelable.Creator<BookHomeworkListItem>() {
        @Override
        public BookHomeworkListItem createFromParcel(Parcel source) {
            return new BookHomeworkListItem(source);
        }

        @Override
        public BookHomeworkListItem[] newArray(int size) {
            return new BookHomeworkListItem[size];
        }
    };

    private int itemViewType;

    private List<AssignModuleItem> assignModuleItems;

    private String moduleId;
    private boolean expand;
    /**
     * Defaults to true, unlike the other flags, for items made with the no-argument constructor.
     */
    private boolean isShowArrow = true;
    private boolean isShowRightArrow;
    private boolean isShowSelectBtn;

    private boolean isChecked;
    private String title;
    private String mainTitle;
    private String subTitle;
    private String rightStr;
    private int moduleImage;
    private int answerTime;

    private int sort;

    private UnitMapListBean unitMapListBean;

    private String unitName;

    private String unitId;

    private String id;

    private List<VocabularyMemoryMainInfo> vocabularyMemoryMainInfos;

    /**
     * Stored and parcelled as one Serializable HashMap rather than entry by entry.
     */
    private HashMap<Integer, VocabularyMemoryItemSelectInfo> quantityMap;

    private String classHourId;

    private String classHourName;

    /**
     * Defaults to a maximum of 1 and a current count of 0 until set.
     */
    private int doHomeworkMaxCount = 1;

    private int doHomeworkCount = 0;

    /**
     * A java.util.Formatter pattern with one positional placeholder: String.format(pattern, 3)
     * puts 3 where %1$s stands.
     */
    private String doHomeworkCountSelectContent = "听%1$s遍";

    /**
     * Starts with the same pattern as doHomeworkCountSelectContent but is set and parcelled on its
     * own.
     */
    private String doHomeworkCountListContent = "听%1$s遍";

    private boolean allSelectBtn;

    private int bgType;

    private String mModuleUnitConfigId; // 单元配置id

    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * Returns this so calls chain, as in new
     * BookHomeworkListItem().setItemViewType(BookHomeworkItemType.ITEM).setShowArrow(false).
     */
    public BookHomeworkListItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    /**
     * Returns the stored list itself, which may be null; edits made through it change this item.
     */
    public List<AssignModuleItem> getAssignModuleItems() {
        return assignModuleItems;
    }

    public void setAssignModuleItems(List<AssignModuleItem> assignModuleItems) {
        this.assignModuleItems = assignModuleItems;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isShowArrow() {
        return isShowArrow;
    }

    /**
     * Like the other setters that return this, it allows chaining; setters returning void end a
     * chain.
     */
    public BookHomeworkListItem setShowArrow(boolean showArrow) {
        isShowArrow = showArrow;
        return this;
    }

    public boolean isShowRightArrow() {
        return isShowRightArrow;
    }

    public BookHomeworkListItem setShowRightArrow(boolean showRightArrow) {
        isShowRightArrow = showRightArrow;
        return this;
    }

    public boolean isShowSelectBtn() {
        return isShowSelectBtn;
    }

    public BookHomeworkListItem setShowSelectBtn(boolean showSelectBtn) {
        isShowSelectBtn = showSelectBtn;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public BookHomeworkListItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public BookHomeworkListItem setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public BookHomeworkListItem setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public String getRightStr() {
        return rightStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public int getModuleImage() {
        return moduleImage;
    }

    public void setModuleImage(int moduleImage) {
        this.moduleImage = moduleImage;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public UnitMapListBean getUnitMapListBean() {
        return unitMapListBean;
    }

    public void setUnitMapListBean(UnitMapListBean unitMapListBean) {
        this.unitMapListBean = unitMapListBean;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list, not a copy, and it may be null.
     */
    public List<VocabularyMemoryMainInfo> getVocabularyMemoryMainInfos() {
        return vocabularyMemoryMainInfos;
    }

    public void setVocabularyMemoryMainInfos(List<VocabularyMemoryMainInfo> vocabularyMemoryMainInfos) {
        this.vocabularyMemoryMainInfos = vocabularyMemoryMainInfos;
    }

    /**
     * Returns the stored map, not a copy; it is null until a map is set or read from a parcel that
     * held one.
     */
    public HashMap<Integer, VocabularyMemoryItemSelectInfo> getQuantityMap() {
        return quantityMap;
    }

    public void setQuantityMap(HashMap<Integer, VocabularyMemoryItemSelectInfo> quantityMap) {
        this.quantityMap = quantityMap;
    }

    public String getClassHourId() {
        return classHourId;
    }

    public void setClassHourId(String classHourId) {
        this.classHourId = classHourId;
    }

    public String getClassHourName() {
        return classHourName;
    }

    public void setClassHourName(String classHourName) {
        this.classHourName = classHourName;
    }

    /**
     * The maximum and the current count are stored independently; each setter accepts any int.
     */
    public int getDoHomeworkMaxCount() {
        return doHomeworkMaxCount;
    }

    public void setDoHomeworkMaxCount(int doHomeworkMaxCount) {
        this.doHomeworkMaxCount = doHomeworkMaxCount;
    }

    public int getDoHomeworkCount() {
        return doHomeworkCount;
    }

    public void setDoHomeworkCount(int doHomeworkCount) {
        this.doHomeworkCount = doHomeworkCount;
    }

    public String getDoHomeworkCountSelectContent() {
        return doHomeworkCountSelectContent;
    }

    public void setDoHomeworkCountSelectContent(String doHomeworkCountSelectContent) {
        this.doHomeworkCountSelectContent = doHomeworkCountSelectContent;
    }

    public String getDoHomeworkCountListContent() {
        return doHomeworkCountListContent;
    }

    public void setDoHomeworkCountListContent(String doHomeworkCountListContent) {
        this.doHomeworkCountListContent = doHomeworkCountListContent;
    }

    public boolean isAllSelectBtn() {
        return allSelectBtn;
    }

    public void setAllSelectBtn(boolean allSelectBtn) {
        this.allSelectBtn = allSelectBtn;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the field mModuleUnitConfigId, which is also the last value written to and read from
     * the parcel.
     */
    public String getModuleUnitConfigId() {
        return mModuleUnitConfigId;
    }

    public void setModuleUnitConfigId(String moduleUnitConfigId) {
        this.mModuleUnitConfigId = moduleUnitConfigId;
    }

}
