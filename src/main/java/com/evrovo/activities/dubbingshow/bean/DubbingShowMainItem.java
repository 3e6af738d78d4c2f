/*
 * Holds one row of the main dubbing-show list, where itemType decides which fields matter. The
 * fields are a banner activity, dubbing and class counts, apply/create/has-dubbing flags, a nested
 * list of items of this same type, and a class entry's match info. Fields that are never set keep
 * Java defaults (0, false, null). The setters return this for chaining.
 */
package com.evrovo.activities.dubbingshow.bean;

import com.evrovo.activities.dubbingshow.model.UserMatchInfoBean;

import java.util.List;

/**
 * DubbingShowMainActivity列表条目
 */

public class DubbingShowMainItem {

    /**
     * Decides which of the other fields a row uses, and every unused field stays at its default.
     */
    private int itemType;

    //活动banner
    private ActivityInfoItemBean mActivityInfoItem;

    //已比赛数量和总配音数量
    private int dubbingNum;
    /**
     * Set separately from dubbingNum, so nothing here checks that dubbingNum stays at or below it.
     */
    private int totalCount;

    //班级数和已报班级
    private int alreadyCount;


    //是否报名和是否创建班级
    private boolean isApply;
    private boolean isCreateClazz;
    private boolean isHasDubbing;
    /**
     * Child items of the same type, letting one row carry a nested list. This stays null until it
     * is set.
     */
    private List<DubbingShowMainItem> mDubbingShowMainItemList;

    //报名参赛班级条目
    private UserMatchInfoBean mUserMatchInfoBean;

    public ActivityInfoItemBean getActivityInfoItem() {
        return mActivityInfoItem;
    }

    public int getAlreadyCount() {
        return alreadyCount;
    }

    public int getDubbingNum() {
        return dubbingNum;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller affect this item.
     */
    public List<DubbingShowMainItem> getDubbingShowMainItemList() {
        return mDubbingShowMainItemList;
    }

    public int getItemType() {
        return itemType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public UserMatchInfoBean getUserMatchInfoBean() {
        return mUserMatchInfoBean;
    }

    public boolean isApply() {
        return isApply;
    }

    public boolean isCreateClazz() {
        return isCreateClazz;
    }

    public boolean isHasDubbing() {
        return isHasDubbing;
    }

    public DubbingShowMainItem setActivityInfoItem(ActivityInfoItemBean mActivityInfoItem) {
        this.mActivityInfoItem = mActivityInfoItem;
        return this;
    }

    public DubbingShowMainItem setAlreadyCount(int alreadyCount) {
        this.alreadyCount = alreadyCount;
        return this;
    }

    /**
     * The setter is named setApply but writes isApply, and isApply() reads it back.
     */
    public DubbingShowMainItem setApply(boolean apply) {
        isApply = apply;
        return this;
    }

    public DubbingShowMainItem setCreateClazz(boolean createClazz) {
        isCreateClazz = createClazz;
        return this;
    }

    public DubbingShowMainItem setDubbingNum(int dubbingNum) {
        this.dubbingNum = dubbingNum;
        return this;
    }

    /**
     * Stores the list by reference, without copying.
     */
    public DubbingShowMainItem setDubbingShowMainItemList(List<DubbingShowMainItem> dubbingShowMainItemList) {
        this.mDubbingShowMainItemList = dubbingShowMainItemList;
        return this;
    }

    public DubbingShowMainItem setHasDubbing(boolean hasDubbing) {
        isHasDubbing = hasDubbing;
        return this;
    }

    public DubbingShowMainItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public DubbingShowMainItem setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    /**
     * Only this setter and its getter touch the match info bean, which stays null until it is set.
     */
    public DubbingShowMainItem setUserMatchInfoBean(UserMatchInfoBean userMatchInfoBean) {
        this.mUserMatchInfoBean = userMatchInfoBean;
        return this;
    }
}
