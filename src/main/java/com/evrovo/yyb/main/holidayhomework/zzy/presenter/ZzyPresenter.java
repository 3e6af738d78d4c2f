/*
 * Presenter that connects a homework view to ZzyModel network requests for student and teacher
 * homework screens, plus a lookup of the student's class through ClazzModel. Requests reach the
 * view in one of two ways. The shared onZzyListener field receives results from the first group of
 * model calls and pushes each one to a fixed view method, usually after hiding the loading
 * indicator. The later methods each wrap a BaseHttpModelListener and forward its item, list or
 * error to a BaseHttpViewListener supplied by the caller. The student homework list is paged
 * through mPageIndex, mPageSize and mTotalPage, so refreshHomeworkList should run before
 * getNextHomeworkList.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.presenter;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.model.ClazzModel;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybConstants;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ListIceBreakerBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ReceiveHolidayPackageBean;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;

import java.util.ArrayList;
import java.util.List;

/**
 * BasePresenter is parameterised with ZzyModel and IzzyView; the methods below reach them as
 * mModel and mView once the constructor has called setVM.
 */
public class ZzyPresenter extends BasePresenter<ZzyModel, IzzyView> {
    private int mPageSize = 20;//每页显示的条目，默认20条

    private int mPageIndex = 1;//请求当前页

    /**
     * Set only from the response to page 1. Its starting value of 1 makes getNextHomeworkList do
     * nothing until a first page has been loaded.
     */
    private int mTotalPage = 1;

    /**
     * Each presenter builds its own ZzyModel, so paging state and the model are never shared
     * between views.
     */
    public ZzyPresenter(IzzyView view) {
        setVM(new ZzyModel(), view);
    }

    /**
     * Sends whatever page number and size are currently stored, so it does not reset paging
     * itself. The response arrives in onZzyListener.queryHomeworkByStudent.
     */
    public void queryHomeworkByStudent(String subject, String classId, String subjectName, boolean flag, boolean isHolidayHomeworkDefault) {
        this.mModel.queryHomeworkByStudent(subject, this.mPageIndex, this.mPageSize, classId, subjectName, flag, this.onZzyListener);
    }

    public void refreshHomeworkList(String subject, String classId, String subjectName, boolean flag, boolean isHolidayHomeworkDefault) {
        // Going back to page 1 makes the response callback record the total page count again for
        // this new query.
        this.mPageIndex = 1;
        // subject must be non-null, because equals is called on it. Holiday homework is fetched as
        // a single page of up to 300 items; any other subject uses pages of 20.
        if(subject.equals(ZybConstants.TYPE_HOLIDAYHOMEWORK)){
            this.mPageSize = 300;
        } else {
            this.mPageSize = 20;
        }
        queryHomeworkByStudent(subject, classId, subjectName, flag, isHolidayHomeworkDefault);
    }

    public void getNextHomeworkList(String subject, String classId, String subjectName, boolean flag, boolean isHolidayHomeworkDefault) {
        // Requests the next page only while pages remain. For example, with mTotalPage 3 and
        // mPageIndex 3 no request is made, while with mPageIndex 2 the index becomes 3 and page 3
        // is fetched.
        if (this.mPageIndex < this.mTotalPage) {
            this.mPageIndex++;
            queryHomeworkByStudent(subject, classId, subjectName, flag, isHolidayHomeworkDefault);
        }
    }

    public void queryFinishByStudent(String subject, String classId, String subjectName, boolean flag) {
        // The model takes flag before subjectName, which is the reverse of this method's parameter
        // order.
        this.mModel.queryFinishByStudent(subject, classId, flag, subjectName, this.onZzyListener);
    }

    /**
     * The result arrives in onZzyListener.getDetailByStudent, which hides loading and passes the
     * package item to setHomeworkDetail.
     */
    public void queryDetailByStudent(String homeworkId, String studentId, boolean isTest) {
        this.mModel.getDetailByStudent(homeworkId, studentId, isTest, this.onZzyListener);
    }

    /**
     * The result arrives in onZzyListener.getDetailFinishByStudent, which replaces a null list
     * with an empty one before it reaches the view.
     */
    public void queryDetailFinishByStudent(String homeworkId, String studentId, String subject, String classId, String subjectName) {
        this.mModel.queryDetailFinishByStudent(homeworkId, studentId, subject, classId, subjectName, this.onZzyListener);
    }

    /**
     * The result is delivered through the shared onZzyListener.
     */
    public void queryDetailByTeacher(String homeworkId, boolean isTest) {
        this.mModel.getDetailByTeacher(homeworkId, isTest, this.onZzyListener);
    }

    public void queryDetailFinishByTeacher(String homeworkId, String classId) {
        this.mModel.queryDetailFinishByTeacher(homeworkId, classId, this.onZzyListener);
    }

    /**
     * Same as queryDetailFinishByTeacher, but also passes a packageId to the model. The result
     * comes back through onZzyListener.
     */
    public void queryDetailFinishByTeacher2(String homeworkId, String classId, String  packageId) { this.mModel.queryDetailFinishByTeacher2( homeworkId, classId,packageId, this.onZzyListener); }


    /**
     * Created lazily on the first getMyClazz call and reused by later calls.
     */
    ClazzModel clazzManagementModel ;

    /**
     * Queries the classes of the current user (GloableParams.getCurrUserId()) as a student. Of the
     * listener's callbacks, only onError and queryMyClassByStudent act; every other callback is
     * empty.
     */
    public void getMyClazz() {
       if(clazzManagementModel == null) clazzManagementModel = new ClazzModel();
        clazzManagementModel.queryMyClassByStudent(GloableParams.getCurrUserId(),new ClazzModel.OnClazzListener() {
            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                mView.setError(httpErrorItem);
            }

            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void queryMyClassByStudent(List<ClazzInfoBean> data, String classname) {
                // Loading is hidden on this success path and on error; the failure callback of
                // this listener does nothing.
                mView.hideLoading();
                // The view gets null when the list is null or empty. Otherwise it gets only the
                // first class, with the classname argument stored as its student name. With two
                // classes returned, only data.get(0) is shown.
                ClazzInfoBean info = null;
                if(data != null && !data.isEmpty()) {
                    info = data.get(0);
                    info.setStudentName(classname);
                }
                mView.setClazzInfo(info);
            }

            @Override
            public void queryMyClassByTeacher(List<ClazzInfoBean> data) {

            }

            @Override
            public void agreeApplySuccess() {

            }

            @Override
            public void refuseApplySuccess() {

            }

            @Override
            public void outClazzSuccess() {

            }

            @Override
            public void cancelApplySuccess() {

            }

            @Override
            public void updateStudentNameSuccess() {

            }

            @Override
            public void deleteMemberSuccess() {

            }

            @Override
            public void queryMember(NewClassAddressListBean classAddressListBean, int index, int size, int maxId, int totalCount) {

            }

            @Override
            public void getMyClassInfo(ClazzInfoBean classInfoBean) {

            }

            @Override
            public void studentQueryClazzInfoData(ClazzInfoBean classInfoBean) {

            }

            @Override
            public void getApplyStatusByStudent(ApplyStateBean state, ClazzInfoBean classInfoBean) {

            }

            @Override
            public void studentQueryMember(NewStudentClassMemberListBean classAddressListBean, int index, int maxId) {

            }

            @Override
            public void getApplyList(List<ApplyStudentBean> list, int index, int maxId) {

            }
        });
    }



    /**
     * Shared by the model calls in the first half of this presenter. Most callbacks hide loading
     * and then forward the data to a matching view setter. onSuccess, onFailed and
     * queryPackageFinishRateByStudent are empty, so those results never reach the view.
     */
    ZzyModel.OnZzyListener onZzyListener = new ZzyModel.OnZzyListener()
    {

        @Override
        public void onError(HttpErrorItem errorItem) {
            mView.hideLoading();
            mView.setError(errorItem);
        }

        @Override
        public void onSuccess(String message) {

        }

        @Override
        public void onFailed(String message) {

        }

        @Override
        public void queryHomeworkByStudent(List<HomeworkListItem> data, int total, int totalPage, String subject, List<HomeworkListItem> aloneAssignmentList) {
            mView.hideLoading();



            // A null list becomes an empty list, so setHomeworkList is never handed null for the
            // main list. aloneAssignmentList is passed on unchanged.
            if (data == null) {
                data = new ArrayList<>();
            }

            // The total page count is taken only from the first page. The page number sent to the
            // view is this presenter's mPageIndex at callback time, not a value carried in the
            // response.
            if (mPageIndex == 1) {
                mTotalPage = totalPage;
            }



            mView.setHomeworkList(data, mPageIndex, mTotalPage, subject, aloneAssignmentList);
        }

        @Override
        public void queryFinishByStudent(List<HomeworkListItem> data) {
            mView.hideLoading();

            // Null is normalised to an empty list here as well, so setFinishByStudent always
            // receives a list.
            if (data == null) {
                data = new ArrayList<>();
            }

            mView.setFinishByStudent(data);
        }

        @Override
        public void getDetailByStudent(ZybPackageItem data) {
            mView.hideLoading();
            mView.setHomeworkDetail(data);
        }

        @Override
        public void getDetailFinishByStudent(List<HomeworkDetailFinishItem> data)
        {


            // Unlike the other callbacks, the null check runs before loading is hidden; the view
            // still receives an empty list rather than null.
            if (data == null)
            {
                data = new ArrayList<>();
            }


            mView.hideLoading();
            mView.setFinishDetailByStudent(data);
        }

        @Override
        public void submitHomework() {
            // No payload is passed; the view is only told that the submission finished.
            mView.hideLoading();
            mView.setSubmitHomework();
        }

        @Override
        public void queryHolidayPackageByStudent(List<HomeworkListItem> data, String msg) {
            mView.hideLoading();


            // data is forwarded as received and may be null, unlike the lists in the callbacks
            // above. msg is passed along with it.
            mView.setHolidayWorkPackage(data,msg);
        }

        @Override
        public void queryPackageFinishRateByStudent(double score) {

        }

        @Override
        public void getNewDetails(ZybPackageItem data) {
            // This is the only data callback here that does not hide loading, so the indicator
            // stays in whatever state the caller left it.
            mView.setNewDetail(data);
        }
    };






    /**
     * 查询学生假期作业包列表
     * @param appId
     * @param holidayHomeworkId
     * @param subject
     * @param studentId
     */
    public void queryHolidayPackageByStudent(String appId, String holidayHomeworkId, String subject, String studentId) {

        // The result comes back through onZzyListener.queryHolidayPackageByStudent and reaches
        // setHolidayWorkPackage together with the server message.
        this.mModel.queryHolidayPackageByStudent(appId, holidayHomeworkId, subject, studentId, this.onZzyListener);

    }

    /**
     * 获取自练作业详情
     * @param homeworkId
     * @param subject
     * @param studentType
     */
    public void getDataByStudent(String homeworkId, String subject, String studentType){
        // Routed through the shared onZzyListener rather than a caller-supplied listener.
        mModel.getDataByStudent(homeworkId,subject,studentType, onZzyListener);
    }


    /**
     * 智练宝收作业
     * 获取今日作业明细
     */
    public void getreceivedatabystudent(String appId, String homeworkId)
    {
        // Also reports through onZzyListener; nothing is returned to the caller directly.
        mModel.getreceivedatabystudent(appId, homeworkId, onZzyListener);
    }

    /**
     * 智练宝假期作业
     * 获取假期作业明细
     */
    public void getsemesterdatabystudent(String appId, String holidayHomeworkId,String type, String subject)
    {
        // Like getreceivedatabystudent, the result goes through onZzyListener to the view.
        mModel.getsemesterdatabystudent(appId, holidayHomeworkId, type, subject, onZzyListener);
    }



    /**
     * 智练宝作业习题数据
     * 获取作业详情
     */
    public void gethomeworkdetaildata(String homeworkId, String subject, BaseHttpViewListener<HomeworkQuestionBean> listener)
    {
        // Adapts the model callback to the caller's listener. A single HomeworkQuestionBean
        // becomes setSuccess(item, null, 0), errors are forwarded as they are, and setMsg and
        // setListData are ignored. The loading indicator is not touched, so the caller manages it.
        mModel.gethomeworkdetaildata(homeworkId, subject,new BaseHttpModelListener<HomeworkQuestionBean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(HomeworkQuestionBean homeworkQuestionBean) {
                listener.setSuccess(homeworkQuestionBean,null,0);
            }

            @Override
            public void setListData(List<HomeworkQuestionBean> datas, int index) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);
            }
        });
    }

    /**
     * 获取小微课信息
     * @param homeworkId
     * @param listener
     */
    public void onehkdiscourse(String homeworkId,BaseHttpViewListener<DisCourseBean> listener)
    {
        // Uses the same single-item adapter pattern as gethomeworkdetaildata, here for a
        // DisCourseBean.
        mModel.onehkdiscourse(homeworkId, new BaseHttpModelListener<DisCourseBean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(DisCourseBean disCourseBean) {
                listener.setSuccess(disCourseBean,null,0);
            }

            @Override
            public void setListData(List<DisCourseBean> datas, int index) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);
            }
        });
    }


    /**
     * 获取单元假期作业详情
     */
    public void getsemesterhkdetaildata(String homeworkId, String subject, BaseHttpViewListener<HomeworkQuestionBean> listener)
    {
        // Same adapter as gethomeworkdetaildata, calling the model's unit holiday-homework
        // endpoint instead.
        mModel.getsemesterhkdetaildata(homeworkId, subject,new BaseHttpModelListener<HomeworkQuestionBean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(HomeworkQuestionBean homeworkQuestionBean) {
                listener.setSuccess(homeworkQuestionBean,null,0);
            }

            @Override
            public void setListData(List<HomeworkQuestionBean> datas, int index) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);
            }
        });
    }

    /**
     * 获取周末收作业详情集合
     */
    public void getreceivehkdetaildata(String receiveHomeworkId, String subject, BaseHttpViewListener<HomeworkQuestionBean> listener)
    {
        // Same single-item adapter, keyed by receiveHomeworkId.
        mModel.getreceivehkdetaildata(receiveHomeworkId, subject,new BaseHttpModelListener<HomeworkQuestionBean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(HomeworkQuestionBean homeworkQuestionBean) {
                listener.setSuccess(homeworkQuestionBean,null,0);
            }

            @Override
            public void setListData(List<HomeworkQuestionBean> datas, int index) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);
            }
        });
    }


    /**
     * 获取试卷习题信息
     */
    public void listexampaperqns(String paperPackageId, String questionScopeType,BaseHttpViewListener<QuestionItem> listener)
    {
        // This endpoint answers with a list, so only setListData forwards data, as
        // setSuccess(null, datas, 0). A single item sent through setItem is dropped.
        mModel.listexampaperqns(paperPackageId, questionScopeType,new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(QuestionItem questionItem) {

            }

            @Override
            public void setListData(List<QuestionItem> datas, int index) {
                listener.setSuccess(null,datas,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);
            }
        });
    }



    /**
     * 获取评分颜色配置信息
     */
    public void querytfraterank(BaseHttpViewListener<LevelRuleBean> listener)
    {
        // Loading is hidden on both the list result and on error, even though this method never
        // shows it. The caller is expected to have shown it.
        mModel.querytfraterank(new BaseHttpModelListener<LevelRuleBean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(LevelRuleBean levelRuleBean) {

            }

            @Override
            public void setListData(List<LevelRuleBean> datas, int index) {
                mView.hideLoading();

                listener.setSuccess(null,datas,0);

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }





    /**
     * 收作业（新作业取作业）
     */
    public void addreceiveholidayshare(String receiveHomeworkId, BaseHttpViewListener<Boolean> listener)
    {
        // The Boolean outcome goes to the caller through setSuccess(b, null, 0); no loading state
        // is changed.
        mModel.addreceiveholidayshare(receiveHomeworkId,new BaseHttpModelListener<Boolean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean b) {
                listener.setSuccess(b,null,0);
            }

            @Override
            public void setListData(List<Boolean> datas, int index) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);

            }
        });
    }


    /**
     * 学生收作业列表
     */
    public void queryreceiveholidaypackage(String clazzId, BaseHttpViewListener<ReceiveHolidayPackageBean> listener)
    {
        // Shows loading itself, then hides it when an item or an error arrives. setMsg and
        // setListData neither hide loading nor notify the caller.
        mView.showLoading();
        mModel.queryreceiveholidaypackage(clazzId,new BaseHttpModelListener<ReceiveHolidayPackageBean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(ReceiveHolidayPackageBean receiveHolidayPackageBean) {
                mView.hideLoading();
                listener.setSuccess(receiveHolidayPackageBean,null,0);
            }

            @Override
            public void setListData(List<ReceiveHolidayPackageBean> datas, int index) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }


    /**
     * 打开收作业计时记录
     */
    public void ptlisthkicebreaker(List<ListIceBreakerBean> iceBreakerBeanList,BaseHttpViewListener<ListIceBreakerBean> listener)
    {
        // Sends the given list of timing records to the model. Loading is shown here and hidden
        // again when the list result or an error comes back.
        mView.showLoading();
        mModel.ptlisthkicebreaker(iceBreakerBeanList, new BaseHttpModelListener<ListIceBreakerBean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(ListIceBreakerBean listIceBreakerBean) {

            }

            @Override
            public void setListData(List<ListIceBreakerBean> datas, int index) {
                mView.hideLoading();
                listener.setSuccess(null,datas,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }


    /**
     * 提交作业
     */
    public void resithkdetails(String appId, String homeworkId, String classId, List<String> data,
                               String immediateFeedback,BaseHttpViewListener<Boolean> listener)
    {
        // Submits the answers in data together with the immediateFeedback flag. The Boolean result
        // or the error goes straight to the caller, without any loading handling.
        mModel.resithkdetails(appId, homeworkId, classId, data, immediateFeedback, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean aBoolean) {
                listener.setSuccess(aBoolean,null,0);
            }

            @Override
            public void setListData(List<Boolean> datas, int index) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);
            }
        });

    }

    /**
     * 提交非必做作业
     */
    public void submitnomusthk(String appId, String homeworkId, String studentId,BaseHttpViewListener<Boolean> listener)
    {
        // Same Boolean adapter as resithkdetails, for the endpoint that submits homework that is
        // not compulsory.
        mModel.submitnomusthk(appId, homeworkId, studentId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean aBoolean) {
                listener.setSuccess(aBoolean,null,0);
            }

            @Override
            public void setListData(List<Boolean> datas, int index) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);
            }
        });

    }

    /**
     * 获取单个作业信息
     */
    public void oneasactivity(BaseHttpViewListener<HomeworkListItem> listener)
    {
        // Takes no identifiers; the model decides which item to fetch. The single HomeworkListItem
        // is forwarded through setSuccess(item, null, 0).
        mModel.oneasactivity(new BaseHttpModelListener<HomeworkListItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(HomeworkListItem homeworkListItem) {
                listener.setSuccess(homeworkListItem,null,0);
            }

            @Override
            public void setListData(List<HomeworkListItem> datas, int index) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);
            }
        });

    }



}
