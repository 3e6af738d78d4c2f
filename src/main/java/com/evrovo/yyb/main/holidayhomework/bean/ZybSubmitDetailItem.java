/*
 * Holds one entry of a submission detail, with module, resource, unit, chapter and class-hour
 * data, and carries it between Android components as a Parcelable. JSON mapping is done by
 * fastjson, and three fields are annotated so fastjson leaves them out when serializing. The
 * comma-separated chapterNo and chapterPage strings are split on demand into cached lists by their
 * getters. writeToParcel and the Parcel constructor must read and write the fields in the same
 * order, because Parcel data carries no field names. Several setters return this, so they can be
 * chained.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ZybSubmitDetailItem implements Parcelable {

    /**
     * Lets the platform rebuild items from a Parcel by calling the protected constructor, and
     * gives it typed arrays when it unparcels many items at once.
     */
    public static final Creator<ZybSubmitDetailItem> CREATOR=new Creator<ZybSubmitDetailItem>() {
        @Override
        public ZybSubmitDetailItem createFromParcel(Parcel source) {
            return new ZybSubmitDetailItem(source);
        }

        @Override
        public ZybSubmitDetailItem[] newArray(int size) {
            return new ZybSubmitDetailItem[size];
        }
    };
    private String moduleId;
    private String newModuleId;

    private String moduleName;
    private String chapterPage;
    private String chapterNo;
    private String resourceId;
    private String unitName;
    private String resourceName;
    private int listenTimes;
    private int answerTime;
    private int sort;
    private String unitId;
    private int groupCount;

    /**
     * Child entries are parceled as a typed list, using ZybDetailChildBean.CREATOR to rebuild each
     * element.
     */
    private List<ZybDetailChildBean> zybDetailChildBeans;
    private String classHourId;
    private String classHourName;
    private String readTimes;
    private String mImgUrl;
    private List<String> textTitleList;
    private List<String> listenTitleList;

    /**
     * 排序字段
     */
    private int mPeriodSort;

    /**
     * Not included when fastjson serializes the item, but still written to and read from the
     * Parcel, so it survives only in-process transfers.
     */
    @JSONField(serialize = false)
    private String itemKey;

    public ZybSubmitDetailItem() {
    }

    /**
     * Cache filled by getChapterNos from chapterNo. It is excluded from JSON output but is
     * parceled, so a parceled copy keeps whatever list was cached.
     */
    @JSONField(serialize = false)
    private List<String> chapterNos;

    // Lazily built from the comma-separated chapterNo
    public List<String> getChapterNos() {
        // Rebuilds only when the cache is null or empty. A non-empty cache is returned as it is,
        // even if chapterNo has changed since.
        if(chapterNos==null||chapterNos.isEmpty()) {
            chapterNos=new ArrayList<>();
            // A null or empty chapterNo leaves the cache as an empty list, so the next call tries
            // the split again.
            if(!TextUtils.isEmpty(chapterNo)) {
                // String.split drops trailing empty parts: "3,5" gives ["3","5"] and "3,5," gives
                // the same, while ",5" gives ["", "5"].
                String[] nos=chapterNo.split(",");
                for(int i=0;i<nos.length;i++) {
                    chapterNos.add(nos[i]);
                }
            }
        }
        return chapterNos;
    }

    @JSONField(serialize = false)
    private List<String> chapterPages;


    // Lazily built from the comma-separated chapterPage
    public List<String> getChapterPages() {
        // Same rule as chapterNos: rebuild only when the cache is null or empty, otherwise return
        // it unchanged.
        if(chapterPages==null||chapterPages.isEmpty()) {
            chapterPages=new ArrayList<>();
            if(!TextUtils.isEmpty(chapterPage)) {
                // For example, "12,14" yields ["12","14"]. Entries are kept as strings with no
                // trimming or number parsing.
                String[] pages=chapterPage.split(",");
                for(int i=0;i<pages.length;i++) {
                    chapterPages.add(pages[i]);
                }
            }
        }
        return chapterPages;
    }



    /**
     * Zero, because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the Parcel layout, and it must match the constructor's reads
     * one for one. Adding or moving a field means changing both in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.moduleId);
        dest.writeString(this.newModuleId);
        dest.writeString(this.moduleName);
        dest.writeString(this.resourceId);
        dest.writeInt(this.listenTimes);
        dest.writeString(this.chapterNo);
        dest.writeString(this.chapterPage);
        dest.writeString(this.unitName);
        dest.writeString(this.unitId);
        dest.writeString(this.resourceName);
        dest.writeInt(this.answerTime);
        dest.writeInt(this.sort);
        dest.writeInt(this.groupCount);
        dest.writeString(this.itemKey);
        // Writes the cached lists as they stand. A null list is written as a null marker rather
        // than being built from the strings first.
        dest.writeStringList(this.chapterNos);
        dest.writeStringList(this.chapterPages);
        dest.writeTypedList(this.zybDetailChildBeans);
        dest.writeString(this.classHourId);
        dest.writeString(this.classHourName);
        dest.writeString(this.readTimes);
        dest.writeString(this.mImgUrl);
        dest.writeStringList(this.textTitleList);
        dest.writeStringList(this.listenTitleList);
        dest.writeInt(this.mPeriodSort);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Any mismatch would shift every later
     * value into the wrong field.
     */
    protected ZybSubmitDetailItem(Parcel in) {
        this.moduleId = in.readString();
        this.newModuleId = in.readString();
        this.moduleName = in.readString();
        this.resourceId = in.readString();
        this.listenTimes = in.readInt();
        this.chapterNo = in.readString();
        this.chapterPage = in.readString();
        this.unitName = in.readString();
        this.unitId = in.readString();
        this.resourceName = in.readString();
        this.answerTime = in.readInt();
        this.sort = in.readInt();
        this.groupCount = in.readInt();
        this.itemKey = in.readString();
        // A list written as null comes back as null, and the getters then rebuild it from
        // chapterNo or chapterPage.
        this.chapterNos = in.createStringArrayList();
        this.chapterPages = in.createStringArrayList();
        this.zybDetailChildBeans = in.createTypedArrayList(ZybDetailChildBean.CREATOR);
        this.classHourId = in.readString();
        this.classHourName = in.readString();
        this.readTimes = in.readString();
        this.mImgUrl = in.readString();
        this.textTitleList = in.createStringArrayList();
        this.listenTitleList = in.createStringArrayList();
        this.mPeriodSort = in.readInt();
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    /**
     * Returns this so calls can be chained. It does not clear the chapterNos cache.
     */
    public ZybSubmitDetailItem setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
        return this;
    }

    /**
     * Replaces the cache directly. An empty list passed here is discarded by getChapterNos, which
     * rebuilds it from chapterNo.
     */
    public void setChapterNos(List<String> chapterNos) {
        this.chapterNos = chapterNos;
    }

    public String getChapterPage() {
        return chapterPage;
    }

    /**
     * Chainable like setChapterNo. It leaves any cached chapterPages list in place.
     */
    public ZybSubmitDetailItem setChapterPage(String chapterPage) {
        this.chapterPage = chapterPage;
        return this;
    }

    public void setChapterPages(List<String> chapterPages) {
        this.chapterPages = chapterPages;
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

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * Exposes the mImgUrl field under the name imgUrl.
     */
    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getItemKey() {
        return itemKey;
    }

    public ZybSubmitDetailItem setItemKey(String itemKey) {
        this.itemKey = itemKey;
        return this;
    }

    public int getListenTimes() {
        return listenTimes;
    }

    public ZybSubmitDetailItem setListenTimes(int listenTimes) {
        this.listenTimes = listenTimes;
        return this;
    }

    public List<String> getListenTitleList() {
        return listenTitleList;
    }

    public void setListenTitleList(List<String> listenTitleList) {
        this.listenTitleList = listenTitleList;
    }

    public String getModuleId() {
        return moduleId;
    }

    public ZybSubmitDetailItem setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getNewModuleId() {
        return newModuleId;
    }

    public ZybSubmitDetailItem setNewModuleId(String newModuleId) {
        this.newModuleId = newModuleId;
        return this;
    }

    public int getPeriodSort() {
        return mPeriodSort;
    }

    /**
     * 设置排序
     */
    public void setPeriodSort(int periodSort) {
        mPeriodSort = periodSort;
    }

    public String getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(String readTimes) {
        this.readTimes = readTimes;
    }

    public String getResourceId() {
        return resourceId;
    }

    public ZybSubmitDetailItem setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<String> getTextTitleList() {
        return textTitleList;
    }

    public void setTextTitleList(List<String> textTitleList) {
        this.textTitleList = textTitleList;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public List<ZybDetailChildBean> getZybDetailChildBeans() {
        return zybDetailChildBeans;
    }

    public void setZybDetailChildBeans(List<ZybDetailChildBean> zybDetailChildBeans) {
        this.zybDetailChildBeans = zybDetailChildBeans;
    }
}
