/*
 * Holds the display state and data for one row of an answers list. It carries an item type given
 * at construction (it can be changed later), flags for collapsing, expansion, unlocking, top line,
 * location recording and downloading, text, icon resource ids, progress, and references to a unit
 * or a topic. Most setters return the item itself so calls can be chained. The
 * collapsing-position, downloading, subtitle, top-line, progress, message and expanded setters
 * return void, so a chain ends at any of them.
 */
package com.evrovo.book.btanswers.model.bean;

public class BTAnswersAdapterItem {

    private boolean isCollapsing;
    /**
     * Starts at -1 rather than 0, so an item never given a position can be told apart from one at
     * position 0. The other ints start at 0, the flags at false, and the strings and references at
     * null.
     */
    private int mCollapsingPosition = -1;
    private boolean isExpanded;
    private boolean isUnlock;
    private boolean isShowTopLine;
    private boolean isRecordLocation;
    /**
     * The row kind passed to the constructor. It is separate from mType, which has its own getter
     * and setter and is not tied to this value.
     */
    private int mItemType;
    /**
     * A plain int with no range check; setProgress stores whatever value it is given.
     */
    private int mProgress;
    private int mLeftIconResId;
    private int mRightIconResId;
    private String mId;
    private String mTitle;
    private String mSubTitle;
    private int mIndex;

    private String mMsg;

    private int mType;

    private boolean mDownloading;

    private BTAnswersUnitInfo mUnitInfo;
    private BTAnswersTopicInfo mTopicInfo;

    /**
     * Only the item type is set here; every other field keeps its default until a setter is
     * called.
     */
    public BTAnswersAdapterItem(int itemType) {
        this.mItemType = itemType;
    }

    public boolean isCollapsing() {
        return isCollapsing;
    }

    public BTAnswersAdapterItem setCollapsing(boolean collapsing) {
        isCollapsing = collapsing;
        return this;
    }

    public int getCollapsingPosition() {
        return mCollapsingPosition;
    }

    public void setCollapsingPosition(int collapsingPosition) {
        mCollapsingPosition = collapsingPosition;
    }

    public String getId() {
        return mId;
    }

    public BTAnswersAdapterItem setId(String id) {
        this.mId = id;
        return this;
    }

    public int getIndex() {
        return mIndex;
    }

    public BTAnswersAdapterItem setIndex(int index) {
        this.mIndex = index;
        return this;
    }

    public boolean isRecordLocation() {
        return isRecordLocation;
    }

    public BTAnswersAdapterItem setRecordLocation(boolean recordLocation) {
        isRecordLocation = recordLocation;
        return this;
    }

    public int getItemType() {
        return mItemType;
    }

    public BTAnswersAdapterItem setItemType(int itemType) {
        this.mItemType = itemType;
        return this;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public BTAnswersAdapterItem setUnlock(boolean unlock) {
        isUnlock = unlock;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public BTAnswersAdapterItem setTitle(String title) {
        mTitle = title;
        return this;
    }

    public int getType() {
        return mType;
    }

    public BTAnswersAdapterItem setType(int type) {
        mType = type;
        return this;
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    public void setDownloading(boolean downloading) {
        mDownloading = downloading;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public boolean isShowTopLine() {
        return isShowTopLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        isShowTopLine = showTopLine;
    }

    public int getLeftIconResId() {
        return mLeftIconResId;
    }

    public BTAnswersAdapterItem setLeftIconResId(int iconResId) {
        mLeftIconResId = iconResId;
        return this;
    }

    public int getRightIconResId() {
        return mRightIconResId;
    }

    public BTAnswersAdapterItem setRightIconResId(int rightIconResId) {
        mRightIconResId = rightIconResId;
        return this;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public BTAnswersUnitInfo getUnitInfo() {
        return mUnitInfo;
    }

    /**
     * Stores the given reference, not a copy, so later changes to that unit object are visible
     * through this item. The topic setter below works the same way.
     */
    public BTAnswersAdapterItem setUnitInfo(BTAnswersUnitInfo unitInfo) {
        mUnitInfo = unitInfo;
        return this;
    }

    public BTAnswersTopicInfo getTopicInfo() {
        return mTopicInfo;
    }

    public BTAnswersAdapterItem setTopicInfo(BTAnswersTopicInfo topicInfo) {
        mTopicInfo = topicInfo;
        return this;
    }
}
