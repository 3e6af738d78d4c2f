/*
 * Bundles the result of one load into a single object: a success flag plus optional activity
 * items, assigned activities, class entries, result strings and a unified test response. It is not
 * Parcelable and converts nothing. Every setter returns this, so a result can be built in one
 * chain, for example new ClazzActivityViewBean().setSuccess(true).setResultList(list). Fields that
 * are never set stay null and the flag stays false, so readers must null-check whichever fields
 * their call path did not fill.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;

import java.util.List;

public class ClazzActivityViewBean {
    /**
     * Defaults to false, so a bean built without a call to setSuccess reports failure.
     */
    private boolean isSuccess;
    private List<ActivityInfoItem> mActivityInfoList;
    private List<AssignClazzActivityInfo> mClazzActivityInfoList;
    private List<ClazzListNewBean> mClazzInfoList;
    private List<String> mResultList;
    private UnifiedTestResp mUnifiedTestResp;

    public ClazzActivityViewBean() {

    }

    public List<ActivityInfoItem> getActivityInfoList() {
        return mActivityInfoList;
    }

    public List<AssignClazzActivityInfo> getClazzActivityInfoList() {
        return mClazzActivityInfoList;
    }

    public List<ClazzListNewBean> getClazzInfoList() {
        return mClazzInfoList;
    }

    public List<String> getResultList() {
        return mResultList;
    }

    public UnifiedTestResp getUnifiedTestResp() {
        return mUnifiedTestResp;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public ClazzActivityViewBean setActivityInfoList(List<ActivityInfoItem> mActivityInfoList) {
        this.mActivityInfoList = mActivityInfoList;
        return this;
    }

    public ClazzActivityViewBean setClazzActivityInfoList(List<AssignClazzActivityInfo> mClazzActivityInfoList) {
        this.mClazzActivityInfoList = mClazzActivityInfoList;
        return this;
    }

    public ClazzActivityViewBean setClazzInfoList(List<ClazzListNewBean> mClazzInfoList) {
        this.mClazzInfoList = mClazzInfoList;
        return this;
    }

    public ClazzActivityViewBean setResultList(List<String> resultList) {
        this.mResultList = resultList;
        return this;
    }

    public ClazzActivityViewBean setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public ClazzActivityViewBean setUnifiedTestResp(UnifiedTestResp unifiedTestResp) {
        this.mUnifiedTestResp = unifiedTestResp;
        return this;
    }
}
