/*
 * Wraps the ZzyModel requests for holiday homework revision: section tabs, icebreaker and
 * true/false questions, wrong-question review, consult summaries, recommendations, package data
 * and sharing. Each of these methods shows the loading indicator and starts the model request with
 * an anonymous BaseHttpModelListener. On a reply it hides the indicator and passes the result to
 * the caller's BaseHttpViewListener. A single object arrives through setItem and is passed on as
 * setSuccess(item, null, 0). A list arrives through setListData and is passed on as
 * setSuccess(null, list, 0). The two click-count methods show no loading and drop every callback.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.presenter;

import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.bean.ShareHolidayPlanDataBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.main.holidayhomework.bean.RevisionDataBean;
import com.evrovo.yyb.main.holidayhomework.bean.RevisionQuestionsBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ConsultBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ConsultSumBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ListIceBreakerBean;

import java.util.List;

/**
 * 描述：假期整理Presenter
 */
public class RevisionPresenter extends BasePresenter<ZzyModel, BaseView> {

    public RevisionPresenter(BaseView mView) {
        setVM(new ZzyModel(), mView);
    }

    /**
     * Paging state kept for callers to read or replace. None of the requests in this class read or
     * update it.
     */
    private BasePagerItem basePagerItem = new BasePagerItem();

    /**
     * 查询版块tab
     *
     * @param planId   假期作业计划ID
     * @param userId   学生ID
     * @param planType 学生计划ID
     */
    public void queryhkrevisiondata(String planId, String userId, String planType, final BaseHttpViewListener<RevisionDataBean> listener) {
        // The tab data arrives as one RevisionDataBean through setItem. Only setItem and onError
        // hide the loading indicator and notify the caller, while setListData and setMsg do
        // nothing.
        mView.showLoading();
        mModel.queryhkrevisiondata(planId, userId, planType, new BaseHttpModelListener<RevisionDataBean>() {
            @Override
            public void setItem(RevisionDataBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            // Ignored, because this request's result is taken only from setItem.
            @Override
            public void setListData(List<RevisionDataBean> itemList, int countLimit) {

            }

            @Override
            public void setMsg(String str) {

            }
        });
    }

    /**
     * 查询破冰
     *
     * @param planId
     * @param planType
     * @param userId
     * @param listener
     */
    public void findhkicebreaker(String planId, String planType, String userId, final BaseHttpViewListener<ListIceBreakerBean> listener) {
        mView.showLoading();
        // The model receives userId before planType, the reverse of this method's parameter order,
        // so callers must keep to the declared order: planId, planType, userId.
        mModel.findhkicebreaker(planId, userId, planType, new BaseHttpModelListener<ListIceBreakerBean>() {
            @Override
            public void setItem(ListIceBreakerBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setListData(List<ListIceBreakerBean> itemList, int countLimit) {

            }

            @Override
            public void setMsg(String str) {

            }
        });
    }

    /**
     * 保存破冰选择的答案
     *
     * @param type
     * @param planId
     * @param studentId
     * @param classId
     * @param correctIds
     * @param errorIds
     * @param listener
     */
    public void updatetfresults(String type, String planId, String studentId, String classId, List<String> correctIds, List<String> errorIds, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        // The correct and wrong id lists are forwarded as given, and the reply is a single Boolean
        // delivered through setItem.
        mModel.updatetfresults(type, planId, studentId, classId, correctIds, errorIds, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setListData(List<Boolean> itemList, int countLimit) {

            }

            @Override
            public void setMsg(String str) {

            }
        });
    }

    /**
     * 查询true false 题目
     *
     * @param classId 班级Id
     * @param studentId 学生Id
     * @param type 作业树形图层级
     * @param planId 作业Id
     * @param listener 回掉
     */
    public void queryhkrevisionquestions(String classId, String studentId, String type, String planId, final BaseHttpViewListener<RevisionQuestionsBean> listener) {
        mView.showLoading();
        // The questions come back through setListData and reach the caller as the list argument
        // with a null item. The model's countLimit is dropped and 0 is passed instead.
        mModel.queryhkrevisionquestions(classId, studentId, type, planId, new BaseHttpModelListener<RevisionQuestionsBean>() {
            @Override
            public void setListData(List<RevisionQuestionsBean> itemList, int countLimit) {
                mView.hideLoading();
                listener.setSuccess(null, itemList, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            // Ignored. Only setListData and onError end the loading state for this request.
            @Override
            public void setMsg(String str) {

            }

            @Override
            public void setItem(RevisionQuestionsBean item) {

            }
        });
    }

    /**
     * 错题练习
     *
     * @param classId  //班级ID
     * @param studentId //学生ID
     * @param planId  // 假期作业计划ID
     * @param planType //type类型（总类、版块、型号、计划型号、学生型号）
     * @param listener
     */
    public void queryerrorqnreview(String classId, String studentId, String planId, String planType, final BaseHttpViewListener<RevisionQuestionsBean> listener) {
        mView.showLoading();
        // Arguments reach the model in the declared order. Results are taken only from
        // setListData, as in queryhkrevisionquestions, and setItem is ignored.
        mModel.queryerrorqnreview(classId, studentId, planId, planType, new BaseHttpModelListener<RevisionQuestionsBean>() {
            @Override
            public void setItem(RevisionQuestionsBean item) {

            }

            @Override
            public void setListData(List<RevisionQuestionsBean> itemList, int countLimit) {
                mView.hideLoading();
                listener.setSuccess(null, itemList, 0);
            }

            @Override
            public void setMsg(String str) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * 各个知识点总结
     *
     * @param classId
     * @param studentId
     * @param planId
     * @param templatetype
     * @param tagtype
     * @param tag
     * @param pageid
     * @param detailtemplatetype
     * @param detailtag
     * @param listener
     */
    public void getconsultsum(String classId, String studentId, String planId, String templatetype, String tagtype, String tag, String pageid, String detailtemplatetype, String detailtag, final BaseHttpViewListener<ConsultBean> listener) {
        mView.showLoading();
        // All nine strings are forwarded in declared order. The summary is one ConsultBean through
        // setItem, and the list callback is ignored.
        mModel.getconsultsum(classId, studentId, planId, templatetype, tagtype, tag, pageid, detailtemplatetype, detailtag, new BaseHttpModelListener<ConsultBean>() {
            @Override
            public void setListData(List<ConsultBean> itemList, int countLimit) {

            }

            @Override
            public void setItem(ConsultBean item) {

                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String str) {

            }
        });
    }


    /**
     * 各个知识点总结改成 public 作业答案查看接口
     *
     * @param planType           //作业类型（假期作业0|校内作业1）
     * @param activityId         //假期作业计划ID
     * @param tagType            //要查看的作业层级类型 value： 1（作业总类） 2（版块）3（作业包号） 4（学生作业包号）
     * @param tag                //要查看的作业层级类型 ID
     * @param pageNum            //页码
     * @param pageSize           //页面大小
     * @param detailplantype     //明细作业计划类型 value： 1（作业总类） 2（版块）3（作业包号） 4（学生作业包号）
     * @param detailtag          //明细作业计划 ID
     * @param studentId          //教师查看学生作业答案时需要 教师忽略此参数
     * @param listener
     */
    public void getconsultsum2(String planType, String activityId, String tagType, String tag, String pageNum, String pageSize, String detailplantype, String detailtag, String studentId, final BaseHttpViewListener<ConsultSumBean> listener) {
        mView.showLoading();
        // Unlike getconsultsum, this request yields a list of ConsultSumBean through setListData.
        // pageNum and pageSize go to the model as strings, and the caller receives 0 for the count
        // instead of countLimit.
        mModel.getconsultsum2(planType, activityId, tagType, tag, pageNum, pageSize, detailplantype, detailtag, studentId, new BaseHttpModelListener<ConsultSumBean>() {
            @Override
            public void setListData(List<ConsultSumBean> itemList, int countLimit) {
                mView.hideLoading();
                listener.setSuccess(null, itemList, 0);
            }

            @Override
            public void setItem(ConsultSumBean item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String str) {

            }
        });
    }

    /**
     * 改变讨论状态
     *
     * @param classId
     * @param studentId
     * @param activityId
     * @param templateType
     * @param tagType
     * @param tag
     * @param pageId
     * @param listener
     */
    public void updateconsultstatus(String classId, String studentId, String activityId, String templateType, String tagType, String tag, String pageId, final BaseHttpViewListener<String> listener) {
        mView.showLoading();
        // The new status result is the String delivered through setItem, and a list reply is
        // ignored.
        mModel.updateconsultstatus(classId, studentId, activityId, templateType, tagType, tag, pageId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setListData(List<String> itemList, int countLimit) {

            }

            @Override
            public void setMsg(String str) {

            }
        });
    }

    /**
     * 选实传入id
     *
     * @param classId
     * @param studentId
     * @param activityId
     * @param userIds
     * @param listener
     */
    public void sendrevisionuserids(String classId, String studentId, String activityId, List<String> userIds, final BaseHttpViewListener<String> listener) {
        mView.showLoading();
        // The userIds list is forwarded to the model unchanged, and the reply is a single String
        // through setItem.
        mModel.sendrevisionuserids(classId, studentId, activityId, userIds, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setListData(List<String> itemList, int countLimit) {

            }

            @Override
            public void setMsg(String str) {

            }
        });
    }

    /**
     * 讨论课点击次数
     *
     * @param studentId
     * @param activityId
     */
    public void addconsultmoduleclicknum(String studentId, String activityId) {
        // Fire-and-forget: no loading indicator is shown and all four callbacks are empty, so
        // neither success nor failure reaches the view.
        mModel.addconsultmoduleclicknum(studentId, activityId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }

            @Override
            public void setListData(List<Boolean> itemList, int countLimit) {

            }

            @Override
            public void setMsg(String str) {

            }
        });
    }

    /**
     * 巩固练习列表点击统计
     *
     * @param stuHomeworkRecBean
     * @param planType
     */
    public void clickRecommend(StuHomeworkRecBean stuHomeworkRecBean, String planType) {
        // Statistics only, like addconsultmoduleclicknum. The bean and planType are forwarded, and
        // the outcome is ignored.
        mModel.clickRecommend(stuHomeworkRecBean, planType, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }

            @Override
            public void setListData(List<Boolean> itemList, int countLimit) {

            }

            @Override
            public void setMsg(String str) {

            }
        });
    }

    /**
     * 作业推荐列表
     *
     * @param classId
     * @param studentId
     * @param activityId
     * @param planType
     * @param listener
     */
    public void queryrecommendList(String classId, String studentId, String activityId, String planType, final BaseHttpViewListener<StuHomeworkRecBean> listener) {
        mView.showLoading();
        // Recommendations come back as a list through setListData. The empty setItem does not hide
        // the loading indicator.
        mModel.queryrecommendList(classId, studentId, activityId, planType, new BaseHttpModelListener<StuHomeworkRecBean>() {
            @Override
            public void setItem(StuHomeworkRecBean item) {
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setListData(List<StuHomeworkRecBean> itemList, int countLimit) {
                mView.hideLoading();
                listener.setSuccess(null, itemList, 0);
            }

            @Override
            public void setMsg(String str) {

            }
        });
    }

    /**
     * 学生查看包
     * 老图层
     *
     * @param activityId
     * @param listener
     */
    public void getreceivedatabystudent(String activityId, final BaseHttpViewListener<ZybPackageItem> listener) {
        mView.showLoading();
        // Requests one ZybPackageItem by activity id alone. No user or class id is passed from
        // here.
        mModel.getreceivedatabystudent(activityId, new BaseHttpModelListener<ZybPackageItem>() {
            @Override
            public void setItem(ZybPackageItem item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setListData(List<ZybPackageItem> itemList, int countLimit) {

            }

            @Override
            public void setMsg(String str) {

            }
        });
    }

    /**
     * 分享接口
     * @param classId
     * @param studentId
     * @param pageId
     * @param planType
     * @param templateId
     * @param templateType
     * @param tagType
     * @param listener
     */
    public void shareholidayplandata(String classId, String studentId, String pageId, String planType, String templateId, String templateType, String tagType, final BaseHttpViewListener<ShareHolidayPlanDataBean> listener) {
        mView.showLoading();
        // The seven strings go to the model in declared order. The share data is one
        // ShareHolidayPlanDataBean through setItem.
        mModel.shareholidayplandata(classId, studentId, pageId, planType, templateId, templateType, tagType, new BaseHttpModelListener<ShareHolidayPlanDataBean>() {
            @Override
            public void setItem(ShareHolidayPlanDataBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setListData(List<ShareHolidayPlanDataBean> itemList, int countLimit) {

            }

            @Override
            public void setMsg(String str) {

            }
        });
    }


    /**
     * Returns the presenter's own instance, so a caller that changes it changes the state seen by
     * later callers.
     */
    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }

    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.basePagerItem = basePagerItem;
    }
}
