/*
 * Collects whatever a dubbing request produced so a view can read it. It carries a success flag, a
 * result string and a total count, plus slots for resource, dubbing, user, works, comment,
 * ranking, class, resource-item and word data. Each slot stays null (false for the flag, 0 for the
 * count) until its setter runs. Callers fill only the slots their request needs, so readers must
 * check for null. Every setter returns this, so a result can be built in one chained expression.
 * Lists are stored and handed back by reference, not copied.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbing.model.bean.ScreeningConditionsBean;
import com.evrovo.activities.dubbing.model.bean.UserCurrentRankingBean;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;

import java.util.List;

public class DubbingViewBean {
    /**
     * Stays false until setIsSuccess(true) is called; the setter is named setIsSuccess while the
     * getter is isSuccess.
     */
    private boolean isSuccess;
    private String mResult;//指定结果

    private List<DubbingResInfo> mResInfoList;//资源列表
    private List<DubbingResSimpleInfo> mResSimpleInfoList;//精简资源列表
    private DubbingInfo mDubbingInfo;//配音信息
    private List<DubbingUserInfo> mUserInfoList;//用户信息列表
    private UserDubbingInfoItem mUserDubbingInfo;//用户配音信息
    private DubbingDetailsResp mDubbingDetailsResp;//配音详情
    /**
     * Reached through getDubbingWorksInfoList and setDubbingWorksInfoList, not through accessors
     * named after the field.
     */
    private List<DubbingWorksInfo> mWorksInfoList;//作品列表
    private List<DubbingCommentInfo> mCommentInfoList;//评论列表

    private List<DubbingRankingInfo> mRankingInfoList;//排行榜列表
    private DubbingClassifyResp mClassifyResp; //分页分类列表
    /**
     * Defaults to 0, so a reader cannot tell an unset count from a count that really is zero.
     */
    private int mTotal;// 总数
    private List<String> mStrList;//String列表
    /**
     * A single user's ranking, kept apart from mRankingInfoList, which holds the whole ranking
     * list.
     */
    private UserCurrentRankingBean mDubbingRankingInfo;//个人排名信息
    private ScreeningConditionsBean mFilterCondition;//筛选条件


    private List<ClazzInfoBean> mClazzInfoList; //班级信息列表
    private List<NewStudentClassMemberListBean.ListEntity> mClassMemberInfoList; //班级成员信息列表

    private List<MyResourceItem> mMyResourceInfoList;//我的作品资源结果列表

    private DubbingResourceInfo mResourceInfo;
    private WordDetailBean mWordDetailInfo;


    /**
     * Returns the stored list itself, or null if setClassMemberInfoList was never called; changes
     * made through it change the data held here.
     */
    public List<NewStudentClassMemberListBean.ListEntity> getClassMemberInfoList() {
        return mClassMemberInfoList;
    }

    public DubbingClassifyResp getClassifyResp() {
        return mClassifyResp;
    }

    public List<ClazzInfoBean> getClazzInfoList() {
        return mClazzInfoList;
    }

    public List<DubbingCommentInfo> getCommentInfoList() {
        return mCommentInfoList;
    }

    public DubbingDetailsResp getDubbingDetailsResp() {
        return mDubbingDetailsResp;
    }

    public DubbingInfo getDubbingInfo() {
        return mDubbingInfo;
    }

    public UserCurrentRankingBean getDubbingRankingInfo() {
        return mDubbingRankingInfo;
    }

    /**
     * Reads mWorksInfoList.
     */
    public List<DubbingWorksInfo> getDubbingWorksInfoList() {
        return mWorksInfoList;
    }

    public ScreeningConditionsBean getFilterCondition() {
        return mFilterCondition;
    }

    public List<MyResourceItem> getMyResourceInfoList() {
        return mMyResourceInfoList;
    }

    public List<DubbingRankingInfo> getRankingInfoList() {
        return mRankingInfoList;
    }

    public List<DubbingResInfo> getResInfoList() {
        return mResInfoList;
    }

    public List<DubbingResSimpleInfo> getResSimpleInfoList() {
        return mResSimpleInfoList;
    }

    public DubbingResourceInfo getResourceInfo() {
        return mResourceInfo;
    }

    /**
     * Null until setResult is called.
     */
    public String getResult() {
        return mResult;
    }

    public List<String> getStrList() {
        return mStrList;
    }

    /**
     * 0 until setTotal is called.
     */
    public int getTotal() {
        return mTotal;
    }

    public UserDubbingInfoItem getUserDubbingInfo() {
        return mUserDubbingInfo;
    }

    public List<DubbingUserInfo> getUserInfoList() {
        return mUserInfoList;
    }

    public WordDetailBean getWordDetailInfo() {
        return mWordDetailInfo;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Keeps the passed reference without copying, so later changes to the caller's list are
     * visible through getClassMemberInfoList.
     */
    public DubbingViewBean setClassMemberInfoList(List<NewStudentClassMemberListBean.ListEntity> classMemberInfoList) {
        mClassMemberInfoList = classMemberInfoList;
        return this;
    }

    public DubbingViewBean setClassifyResp(DubbingClassifyResp classifyResp) {
        mClassifyResp = classifyResp;
        return this;
    }

    public DubbingViewBean setClazzInfoList(List<ClazzInfoBean> clazzInfoList) {
        mClazzInfoList = clazzInfoList;
        return this;
    }

    public DubbingViewBean setCommentInfoList(List<DubbingCommentInfo> commentInfoList) {
        mCommentInfoList = commentInfoList;
        return this;
    }

    public DubbingViewBean setDubbingDetailsResp(DubbingDetailsResp dubbingDetailsResp) {
        mDubbingDetailsResp = dubbingDetailsResp;
        return this;
    }

    public DubbingViewBean setDubbingInfo(DubbingInfo dubbingInfo) {
        mDubbingInfo = dubbingInfo;
        return this;
    }

    public DubbingViewBean setDubbingRankingInfo(UserCurrentRankingBean dubbingRankingInfo) {
        mDubbingRankingInfo = dubbingRankingInfo;
        return this;
    }

    public DubbingViewBean setDubbingWorksInfoList(List<DubbingWorksInfo> worksInfoList) {
        mWorksInfoList = worksInfoList;
        return this;
    }

    public DubbingViewBean setFilterCondition(ScreeningConditionsBean filterCondition) {
        mFilterCondition = filterCondition;
        return this;
    }

    /**
     * The only way to set the success flag; it returns this like the other setters, so it can
     * start or end a chain.
     */
    public DubbingViewBean setIsSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public DubbingViewBean setMyResourceInfoList(List<MyResourceItem> myResourceInfoList) {
        mMyResourceInfoList = myResourceInfoList;
        return this;
    }

    public DubbingViewBean setRankingInfoList(List<DubbingRankingInfo> rankingInfoList) {
        mRankingInfoList = rankingInfoList;
        return this;
    }

    public DubbingViewBean setResInfoList(List<DubbingResInfo> resInfoList) {
        mResInfoList = resInfoList;
        return this;
    }

    public DubbingViewBean setResSimpleInfoList(List<DubbingResSimpleInfo> resSimpleInfoList) {
        mResSimpleInfoList = resSimpleInfoList;
        return this;
    }

    public DubbingViewBean setResourceInfo(DubbingResourceInfo resourceInfo) {
        mResourceInfo = resourceInfo;
        return this;
    }

    /**
     * Any string, including null, is stored as given with no check.
     */
    public DubbingViewBean setResult(String result) {
        mResult = result;
        return this;
    }

    public DubbingViewBean setStrList(List<String> strList) {
        mStrList = strList;
        return this;
    }

    /**
     * Stored as given; nothing rejects a negative count.
     */
    public DubbingViewBean setTotal(int total) {
        mTotal = total;
        return this;
    }

    public DubbingViewBean setUserDubbingInfo(UserDubbingInfoItem userDubbingInfo) {
        mUserDubbingInfo = userDubbingInfo;
        return this;
    }

    public DubbingViewBean setUserInfoList(List<DubbingUserInfo> userInfoList) {
        mUserInfoList = userInfoList;
        return this;
    }

    public DubbingViewBean setWordDetailInfo(WordDetailBean wordDetailInfo) {
        mWordDetailInfo = wordDetailInfo;
        return this;
    }
}
