/*
 * Collects the results of live-session requests into one object: a result string, a count, a
 * success flag, lists, and single detail objects. Every setter returns this, so one instance can
 * be filled in a single chained expression. It is not Parcelable. Any part not set stays null, 0
 * or false.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model.bean;

import com.evrovo.yyb.clazz.teacher.userinfo.ProviceInfoBean;

import java.util.List;

public class TRLiveViewBean {

    private String mResult;
    private int mCount;
    private boolean isSuccess;
    private List<TRLiveInfo> mTRLiveInfoList;
    private List<ProviceInfoBean> mProviceInfoList;
    private TRLiveInfo mTRLiveDetailsInfo;
    private TRLiveParam mTRLiveParam;
    private TRLiveCertInfo mTRLiveCertInfo;
    private List<TRLiveSignUpInfo> mTRLiveSignUpInfoList;
    private TRLiveWelfareResp mTRLiveWelfareResp;

    public String getResult() {
        return mResult;
    }

    /**
     * Returns the same instance, so calls can chain. For example, new
     * TRLiveViewBean().isSuccess(true).setCount(3) yields one object with both values set.
     */
    public TRLiveViewBean setResult(String result) {
        mResult = result;
        return this;
    }

    public int getCount() {
        return mCount;
    }

    public TRLiveViewBean setCount(int count) {
        mCount = count;
        return this;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * This is the setter for the flag, despite sharing its name with the getter above. The boolean
     * argument picks this overload, and it returns the instance rather than the value.
     */
    public TRLiveViewBean isSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public List<TRLiveInfo> getTRLiveInfoList() {
        return mTRLiveInfoList;
    }

    /**
     * Stores the caller's list itself rather than a copy. Later changes to that list show through
     * getTRLiveInfoList, and the same holds for the other list setters.
     */
    public TRLiveViewBean setTRLiveInfoList(List<TRLiveInfo> trLiveInfos) {
        mTRLiveInfoList = trLiveInfos;
        return this;
    }

    public TRLiveInfo getTRLiveDetailsInfo() {
        return mTRLiveDetailsInfo;
    }

    public TRLiveViewBean setTRLiveDetailsInfo(TRLiveInfo trLiveDetailsInfo) {
        mTRLiveDetailsInfo = trLiveDetailsInfo;
        return this;
    }

    public TRLiveParam getTRLiveParam() {
        return mTRLiveParam;
    }

    public TRLiveViewBean setTRLiveParam(TRLiveParam TRLiveParam) {
        mTRLiveParam = TRLiveParam;
        return this;
    }

    public TRLiveCertInfo getTRLiveCertInfo() {
        return mTRLiveCertInfo;
    }

    public TRLiveViewBean setTRLiveCertInfo(TRLiveCertInfo TRLiveCertInfo) {
        mTRLiveCertInfo = TRLiveCertInfo;
        return this;
    }

    public List<TRLiveSignUpInfo> getTRLiveSignUpInfoList() {
        return mTRLiveSignUpInfoList;
    }

    public TRLiveViewBean setTRLiveSignUpInfoList(List<TRLiveSignUpInfo> trLiveSignUpInfos) {
        mTRLiveSignUpInfoList = trLiveSignUpInfos;
        return this;
    }

    public TRLiveWelfareResp getTRLiveWelfareResp() {
        return mTRLiveWelfareResp;
    }

    public TRLiveViewBean setTRLiveWelfareResp(TRLiveWelfareResp trLiveWelfareResp) {
        mTRLiveWelfareResp = trLiveWelfareResp;
        return this;
    }

    public List<ProviceInfoBean> getProviceInfoList() {
        return mProviceInfoList;
    }

    public TRLiveViewBean setProviceInfoList(List<ProviceInfoBean> proviceInfos) {
        mProviceInfoList = proviceInfos;
        return this;
    }
}
