/*
 * Holds one row of a book module list as a flat bean. It records the row kind in itemViewType as
 * one of the ModuleListItemType constants, along with display text, expand and collapse flags,
 * download state and paths, and optional detail objects. Rows can nest through listItems. The
 * whole row, nested rows included, is written to an Android Parcel field by field, and the Parcel
 * constructor reads the fields back in exactly the same order. getChildCount works out a child
 * total from the attached ModuleItem when none has been set.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.ExamListBean;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.common.bean.DubbingShowResourceBean;

import java.util.List;

/**
 * 模块数据类
 */
public class ModuleListItem implements Parcelable {

    /**
     * module模块配置表id
     */
    private String id;
    /**
     * 模块id
     */
    private String moduleConfigId;
    /**
     * config id 配置id
     */
    private String configId;
    /**
     * 模块id ?
     */
    private String moduleId;
    /**
     * 模块类型，{@link ModuleListItemType}
     */
    private int itemViewType;
    /**
     * 当前模块所在分段的位置
     */
    private int index;
    /**
     * 分数
     */
    private String score;
    private String resourceId;
    private String bookId;
    /**
     * 在当前分段中的位置
     */
    private String serialNumber;
    /**
     * 标题
     */
    private String title;
    /**
     * sType
     */
    private String sType;
    /**
     * 单元名称
     */
    private String unitName;
    /**
     * sub
     */
    private String sub;
    private String msg;
    /**
     * 有图
     */
    private int rightImage;

    /**
     * 标记展开收缩
     */
    private boolean isExpanded;
    /**
     * 标记是动画收缩的
     */
    private boolean isCollapsing;
    /**
     * 标记当前收缩的位置
     */
    private int collapsingPosition = -1;
    /**
     * Source for the count that getChildCount works out when childCount is zero or less; it is
     * parcelled as a nested object.
     */
    private ModuleItem moduleItem;
    /**
     * Cached child total; zero or a negative value tells getChildCount to recount from moduleItem.
     */
    private int childCount;
    /**
     * 需要下载
     */
    private boolean needDownload;
    /**
     * 文件下载保存的地址
     */
    private String savePath;
    /**
     * 文件解压路径
     */
    private String unZipPath;

    private String OpenPath;
    /**
     * 文件下载中
     */
    private boolean downloading;
    /**
     * 文件下载进度
     */
    private int progress;
    /**
     * 需要购买
     */
    private boolean isNeedBuy;
    /**
     * 上边距
     */
    private boolean showTopLine;
    /**
     * 模块icon resource id
     */
    private int moduleIconRes;

    private ModuleQuestionItem moduleQuestionItem;
    private ModuleSubUnitItem moduleSubUnitItem;
    private DubbingShowResourceBean dubbingShowResourceBean;
    private ExamListBean examListBean;

    /**
     * Child rows of the same type. They are parcelled recursively through CREATOR, so sending a
     * row copies its whole subtree.
     */
    private List<ModuleListItem> listItems;

    private String mRestrictTip;

    /**
     * Empty row for building through setters; most of them return this, so calls can be chained.
     */
    public ModuleListItem() {
    }

    /**
     * Returns childCount, first filling it from moduleItem when it is zero or less. The count is
     * the size of the first non-null list, checked in this order: questions, resources, sub units,
     * dubbing, exams, son units. A positive result is cached, so later changes to those lists are
     * not seen. Example: a null question list and a resource list of 3 give 3. A non-null but
     * empty question list gives 0 and ends the search, so the later lists are ignored and the
     * check runs again on every call.
     */
    public int getChildCount() {
        if (childCount <= 0 && moduleItem != null) {
            if (moduleItem.getQuestionList() != null) {
                childCount = moduleItem.getQuestionList().size();
            } else if (moduleItem.getResourceList() != null) {
                childCount = moduleItem.getResourceList().size();
            } else if (moduleItem.getSubUnit() != null) {
                childCount = moduleItem.getSubUnit().size();
            } else if (moduleItem.getDubbingList() != null) {
                childCount = moduleItem.getDubbingList().size();
            } else if(moduleItem.getExamList() != null) {
                childCount = moduleItem.getExamList().size();
            } else if (moduleItem.getSonUnits() != null) {
                childCount = moduleItem.getSonUnits().size();
            }
        }
        // Without moduleItem, or when every list is null, this is whatever was set or parcelled, 0
        // by default.
        return childCount;
    }

    /**
     * Writes each field in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here needs the same change there, or every later
     * value is read from the wrong slot. Booleans go as one byte each, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.moduleConfigId);
        dest.writeString(this.configId);
        dest.writeString(this.moduleId);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.index);
        dest.writeString(this.score);
        dest.writeString(this.resourceId);
        dest.writeString(this.bookId);
        dest.writeString(this.serialNumber);
        dest.writeString(this.title);
        dest.writeString(this.sType);
        dest.writeString(this.unitName);
        dest.writeString(this.sub);
        dest.writeString(this.msg);
        dest.writeInt(this.rightImage);
        dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCollapsing ? (byte) 1 : (byte) 0);
        dest.writeInt(this.collapsingPosition);
        // writeParcelable records the class name with the object so it can be recreated on read; a
        // null object is written as a null marker.
        dest.writeParcelable(this.moduleItem, flags);
        dest.writeInt(this.childCount);
        dest.writeByte(this.needDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.savePath);
        dest.writeString(this.unZipPath);
        dest.writeString(this.OpenPath);
        dest.writeByte(this.downloading ? (byte) 1 : (byte) 0);
        dest.writeInt(this.progress);
        dest.writeByte(this.isNeedBuy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTopLine ? (byte) 1 : (byte) 0);
        dest.writeInt(this.moduleIconRes);
        dest.writeParcelable(this.moduleQuestionItem, flags);
        dest.writeParcelable(this.moduleSubUnitItem, flags);
        dest.writeParcelable(this.dubbingShowResourceBean, flags);
        dest.writeParcelable(this.examListBean,flags);
        // A null list is written as a count of -1 and reads back as null; an empty list reads back
        // as an empty list.
        dest.writeTypedList(listItems);
        dest.writeString(this.mRestrictTip);
    }

    /**
     * Rebuilds a row from a Parcel made by writeToParcel; each read must match the write at the
     * same position.
     */
    protected ModuleListItem(Parcel in) {
        this.id = in.readString();
        this.moduleConfigId = in.readString();
        this.configId = in.readString();
        this.moduleId = in.readString();
        this.itemViewType = in.readInt();
        this.index = in.readInt();
        this.score = in.readString();
        this.resourceId = in.readString();
        this.bookId = in.readString();
        this.serialNumber = in.readString();
        this.title = in.readString();
        this.sType = in.readString();
        this.unitName = in.readString();
        this.sub = in.readString();
        this.msg = in.readString();
        this.rightImage = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written for each flag.
        this.isExpanded = in.readByte() != 0;
        this.isCollapsing = in.readByte() != 0;
        this.collapsingPosition = in.readInt();
        // The class loader lets the Parcel find the nested object's class; a null written here
        // reads back as null.
        this.moduleItem = in.readParcelable(ModuleItem.class.getClassLoader());
        this.childCount = in.readInt();
        this.needDownload = in.readByte() != 0;
        this.savePath = in.readString();
        this.unZipPath = in.readString();
        this.OpenPath = in.readString();
        this.downloading = in.readByte() != 0;
        this.progress = in.readInt();
        this.isNeedBuy = in.readByte() != 0;
        this.showTopLine = in.readByte() != 0;
        this.moduleIconRes = in.readInt();
        this.moduleQuestionItem = in.readParcelable(ModuleQuestionItem.class.getClassLoader());
        this.moduleSubUnitItem = in.readParcelable(ModuleSubUnitItem.class.getClassLoader());
        this.dubbingShowResourceBean = in.readParcelable(DubbingShowResourceBean.class.getClassLoader());
        this.examListBean = in.readParcelable(DubbingShowResourceBean.class.getClassLoader());
        // Each child row is rebuilt through CREATOR, which calls this same constructor, so the
        // tree is restored level by level.
        this.listItems = in.createTypedArrayList(CREATOR);
        this.mRestrictTip = in.readString();
    }

    /**
     * Needed by the Android Parcelable contract; the framework and the createTypedArrayList call
     * above use it to build rows and arrays of rows.
     */
    public static final Creator<ModuleListItem> CREATOR = new Creator<ModuleListItem>() {
        @Override
        public ModuleListItem createFromParcel(Parcel source) {
            return new ModuleListItem(source);
        }

        @Override
        public ModuleListItem[] newArray(int size) {
            return new ModuleListItem[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * Starts at -1 until a position is set, and keeps its value through parcelling.
     */
    public int getCollapsingPosition() {
        return collapsingPosition;
    }

    public String getConfigId() {
        return configId;
    }

    public DubbingShowResourceBean getDubbingShowResourceBean() {
        return dubbingShowResourceBean;
    }

    public ExamListBean getExamListBean() {
        return examListBean;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Holds one of the ModuleListItemType values: -1 segment, -2 segment line, -3 top spacer, -4
     * bottom spacer, 0 collapsible title, 1 child item.
     */
    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * Returns the stored list itself, so changes made through it change this row.
     */
    public List<ModuleListItem> getListItems() {
        return listItems;
    }

    public String getModuleConfigId() {
        return moduleConfigId;
    }

    public int getModuleIconRes() {
        return moduleIconRes;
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

    public ModuleSubUnitItem getModuleSubUnitItem() {
        return moduleSubUnitItem;
    }

    public String getMsg() {
        return msg;
    }

    public String getOpenPath() {
        return OpenPath;
    }

    public int getProgress() {
        return progress;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getRestrictTip() {
        return mRestrictTip;
    }

    public int getRightImage() {
        return rightImage;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getScore() {
        return score;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSub() {
        return sub;
    }

    public String getTitle() {
        return title;
    }

    public String getUnZipPath() {
        return unZipPath;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getsType() {
        return sType;
    }

    public boolean isCollapsing() {
        return isCollapsing;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isNeedBuy() {
        return isNeedBuy;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public boolean isShowTopLine() {
        return showTopLine;
    }

    /**
     * Returns void, unlike the chaining setters, so it cannot sit inside a setter chain.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * A positive count here takes priority over the count from moduleItem; 0 or less makes
     * getChildCount count again.
     */
    public ModuleListItem setChildCount(int childCount) {
        this.childCount = childCount;
        return this;
    }

    public ModuleListItem setCollapsing(boolean collapsing) {
        isCollapsing = collapsing;
        return this;
    }

    public ModuleListItem setCollapsingPosition(int collapsingPosition) {
        this.collapsingPosition = collapsingPosition;
        return this;
    }

    /**
     * Returns void, so it must be called outside a setter chain.
     */
    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public ModuleListItem setDownloading(boolean downloading) {
        this.downloading = downloading;
        return this;
    }

    public ModuleListItem setDubbingShowResourceBean(DubbingShowResourceBean dubbingShowResourceBean) {
        this.dubbingShowResourceBean = dubbingShowResourceBean;
        return this;
    }

    public ModuleListItem setExamListBean(ExamListBean examListBean) {
        this.examListBean = examListBean;
        return this;
    }

    public ModuleListItem setExpanded(boolean expanded) {
        isExpanded = expanded;
        return this;
    }

    public ModuleListItem setId(String id) {
        this.id = id;
        return this;
    }

    public ModuleListItem setIndex(int index) {
        this.index = index;
        return this;
    }

    public ModuleListItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up in this row and in
     * what gets parcelled.
     */
    public ModuleListItem setListItems(List<ModuleListItem> listItems) {
        this.listItems = listItems;
        return this;
    }

    public ModuleListItem setModuleConfigId(String moduleConfigId) {
        this.moduleConfigId = moduleConfigId;
        return this;
    }

    public ModuleListItem setModuleIconRes(int moduleIconRes) {
        this.moduleIconRes = moduleIconRes;
        return this;
    }

    /**
     * Returns void, like setBookId and setConfigId, so it ends any chain.
     */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;

    }

    public ModuleListItem setModuleItem(ModuleItem moduleItem) {
        this.moduleItem = moduleItem;
        return this;
    }

    public ModuleListItem setModuleQuestionItem(ModuleQuestionItem moduleQuestionItem) {
        this.moduleQuestionItem = moduleQuestionItem;
        return this;
    }

    public ModuleListItem setModuleSubUnitItem(ModuleSubUnitItem moduleSubUnitItem) {
        this.moduleSubUnitItem = moduleSubUnitItem;
        return this;
    }

    public ModuleListItem setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ModuleListItem setNeedBuy(boolean needBuy) {
        isNeedBuy = needBuy;
        return this;
    }

    public ModuleListItem setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
        return this;
    }

    public ModuleListItem setOpenPath(String openPath) {
        OpenPath = openPath;
        return this;
    }

    /**
     * The value is stored as given, with no range check.
     */
    public ModuleListItem setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public ModuleListItem setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * Fills mRestrictTip, which getRestrictTip returns; returns void, so it cannot be chained.
     */
    public void setRestrictTip(String restrictTip) {
        this.mRestrictTip = restrictTip;
    }

    public ModuleListItem setRightImage(int rightImage) {
        this.rightImage = rightImage;
        return this;
    }

    public ModuleListItem setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public ModuleListItem setScore(String score) {
        this.score = score;
        return this;
    }

    public ModuleListItem setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public ModuleListItem setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
        return this;
    }

    public ModuleListItem setSub(String sub) {
        this.sub = sub;
        return this;
    }

    public ModuleListItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public ModuleListItem setUnZipPath(String unZipPath) {
        this.unZipPath = unZipPath;
        return this;
    }

    public ModuleListItem setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    public ModuleListItem setsType(String sType) {
        this.sType = sType;
        return this;
    }
}
