/*
 * Gathers the results of several speaking-feature requests into one object for a view. It holds
 * the class list and class ranking, the ranking list and the selected student's ranking, a map of
 * like counts per work, and a success flag. It also holds a practice result, a self-evaluation
 * result and a list of recommended modules. It has no logic and is not Parcelable. Every setter
 * stores the given reference and returns this, so a bean can be built in one chain, such as new
 * NewSpeechViewBean().setSuccess(true).setRankingInfoList(list).
 */
package com.evrovo.book.newspeech.model.bean;

import com.evrovo.book.datalist.model.bean.StuHomeworkRecBean;
import com.evrovo.framework.bean.ClazzInfoBean;

import java.util.List;
import java.util.Map;

public class NewSpeechViewBean {

    private List<ClazzInfoBean> mClazzInfoList;//班级列表
    private ClazzInfoBean mClazzInfo;//班级排名
    private List<NewSpeechRankingInfo> mRankingInfoList;//排名列表
    private NewSpeechRankingInfo mRankingInfo;//当前学生排名（点击）

    /**
     * Values are boxed Integers: get on a missing key returns null, and unboxing that to int
     * throws a NullPointerException.
     */
    private Map<String,Integer> mReadWorksLikeNumMap;//作品点赞信息Map

    /**
     * Defaults to false until setSuccess is called.
     */
    private boolean isSuccess;

    private NewSpeechPracticeResultInfo mPracticeResultInfo;//练习包结果

    private NewSpeechZiPinResultInfo mZiPinResultInfo;//自评结果

    /**
     * Only carries StuHomeworkRecBean items for the view; nothing here reads or changes them.
     */
    private List<StuHomeworkRecBean> mRecommendModuleInfoList;

    public ClazzInfoBean getClazzInfo() {
        return mClazzInfo;
    }

    public NewSpeechViewBean setClazzInfo(ClazzInfoBean clazzInfo) {
        mClazzInfo = clazzInfo;
        return this;
    }

    public List<NewSpeechRankingInfo> getRankingInfoList() {
        return mRankingInfoList;
    }

    public NewSpeechViewBean setRankingInfoList(List<NewSpeechRankingInfo> rankingInfoList) {
        mRankingInfoList = rankingInfoList;
        return this;
    }

    public NewSpeechRankingInfo getRankingInfo() {
        return mRankingInfo;
    }

    public NewSpeechViewBean setRankingInfo(NewSpeechRankingInfo rankingInfo) {
        mRankingInfo = rankingInfo;
        return this;
    }

    public List<ClazzInfoBean> getClazzInfoList() {
        return mClazzInfoList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getClazzInfoList.
     */
    public NewSpeechViewBean setClazzInfoList(List<ClazzInfoBean> clazzInfoList) {
        mClazzInfoList = clazzInfoList;
        return this;
    }

    public Map<String, Integer> getReadWorksLikeNumMap() {
        return mReadWorksLikeNumMap;
    }

    public NewSpeechViewBean setReadWorksLikeNumMap(Map<String, Integer> readWorksLikeNumMap) {
        mReadWorksLikeNumMap = readWorksLikeNumMap;
        return this;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public NewSpeechViewBean setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public NewSpeechPracticeResultInfo getPracticeResultInfo() {
        return mPracticeResultInfo;
    }

    public NewSpeechViewBean setPracticeResultInfo(NewSpeechPracticeResultInfo practiceResultInfo) {
        mPracticeResultInfo = practiceResultInfo;
        return this;
    }

    public NewSpeechZiPinResultInfo getZiPinResultInfo() {
        return mZiPinResultInfo;
    }

    public NewSpeechViewBean setZiPinResultInfo(NewSpeechZiPinResultInfo ziPinResultInfo) {
        mZiPinResultInfo = ziPinResultInfo;
        return this;
    }

    public List<StuHomeworkRecBean> getRecommendModuleInfoList() {
        return mRecommendModuleInfoList;
    }

    public NewSpeechViewBean setRecommendModuleInfoList(List<StuHomeworkRecBean> recommendModuleInfoList) {
        mRecommendModuleInfoList = recommendModuleInfoList;
        return this;
    }
}
