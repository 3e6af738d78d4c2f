/*
 * Connects the holiday-homework screen to BzzyModel. Each public method forwards view input to one
 * model request and fills in fixed values such as the current user id, the page and size, or the
 * unit string. It shows the loading indicator before each publish request, queryArrangedHoliday
 * and ptoneselpractice. Results come back through the shared onBzzyListener, which hides the
 * indicator and passes the data to the view. For publishoverall and ptoneselpractice, a per-call
 * adapter relays results to the caller's BaseHttpViewListener instead. mModel and mView are set
 * once, by the constructor through setVM.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.model;

import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.main.holidayhomework.bean.DetailListBean;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.UnitWholeSubmitBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybConstants;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyClazzUserBean;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;

import java.util.ArrayList;
import java.util.List;

public class BzzyPresenter extends BasePresenter<BzzyModel, IBzzyView>{

    /**
     * setVM supplies the mModel and mView fields that every other method relies on.
     */
    public BzzyPresenter(IBzzyView view){
        setVM(new BzzyModel(), view);
    }

    public void queryPackage(String userId){
        // The scene constant and the comma-separated unit string are fixed here; only userId comes
        // from the caller.
        mModel.queryPackage(ZybConstants.TYPE_HOLIDAYHOMEWORK, userId, "8,13,20,25,26,40,41", onBzzyListener);
    }

    /**
     * No loading indicator is shown for this and the other plain queries, though their callbacks
     * still call hideLoading.
     */
    public void queryHomeworkPackage(String packageId){
        mModel.queryHomeworkPackage(packageId, onBzzyListener);
    }

    public void queryQuestion(String bookId, String term){
        // Always asks for page 1 with 100 rows; the returned count and page total are not passed
        // on to the view.
        mModel.queryQuestion(bookId, term, 1, 100, onBzzyListener);
    }

    public void getPackage(String packageId){
        mModel.getPackage(packageId, onBzzyListener);
    }

    public void getClazzSubjectCount(String userId, String subjectType){
        mModel.queryCountByTeacher(userId, subjectType, onBzzyListener);
    }

    public void publish2(List<HolidayWorkPackageData> homeworkPackages, List<String> clazzIds, String leaveMessage, String publishTime, String submitTime, String userId, String type, int isSchedule){
        mView.showLoading();
        mModel.publish2(homeworkPackages, clazzIds, leaveMessage, publishTime, submitTime, userId, type, isSchedule, onBzzyListener);
    }

    public void queryArrangedHoliday(String subjectType, String userId){
        mView.showLoading();
        mModel.queryArrangedHoliday(subjectType, userId, onBzzyListener);
    }



    /**
     * Single-item, non-group shortcut; the next overload wraps the item in a one-element list.
     */
    public void publish(String subjectType, ZybSubmitItem zybItem, String[] classIds, String leaveMessage, String publishTime, String submitTime, String useScene, int cycle, int showAnswerType){
        publish(subjectType, zybItem, classIds, leaveMessage, publishTime, submitTime, useScene, cycle, showAnswerType, false,null);
    }

    public void publish(String subjectType, ZybSubmitItem zybItem, String[] classIds,String leaveMessage,String publishTime,String submitTime,String useScene,int cycle,int showAnswerType,boolean isGroup,List<ClazzListNewBean> clazzListNewBeanList){
        List<ZybSubmitItem> zybItemList = new ArrayList<>();
        zybItemList.add(zybItem);
        publish(subjectType, zybItemList,classIds,leaveMessage,publishTime,submitTime,useScene,cycle,showAnswerType,isGroup,clazzListNewBeanList);
    }

    /**
     * All publish overloads end here. The user id is read from GloableParams at call time rather
     * than taken from the caller, and the result arrives through publishSuccess.
     */
    public void publish(String subjectType, List<ZybSubmitItem> zybItems,String[] classIds,String leaveMessage,String publishTime,String submitTime,String useScene,int cycle,int showAnswerType,boolean isGroup,List<ClazzListNewBean> clazzListNewBeanList){
        mView.showLoading();
        mModel.publish(subjectType, GloableParams.getCurrUserId(),useScene,zybItems,classIds,leaveMessage,publishTime,submitTime,cycle,showAnswerType,isGroup,clazzListNewBeanList,onBzzyListener);
    }

    public void publishOther(List<String> clazzIds, String leaveMessage, String publishTime, String submitTime, String cycle, String useScene, List<String> workHomeworkIds){
        mView.showLoading();
        mModel.publishOther(clazzIds,leaveMessage,publishTime,submitTime,cycle,useScene,workHomeworkIds,onBzzyListener);
    }
    /**
     * Bypasses onBzzyListener. An inline adapter hides loading and calls setSuccess with the item,
     * a null list and 0 on success, or calls setError on failure. setListData and setMsg do
     * nothing.
     */
    public void publishoverall(List<UnitWholeSubmitBean> homeworkPackages, String bookId, int isSchedule, String subjectType, List<BzzyClazzUserBean> clazzUserList, final BaseHttpViewListener<CreateHomeworkSuccessBean> listener){
        mView.showLoading();
        mModel.publishoverall(homeworkPackages,bookId,isSchedule,subjectType,clazzUserList,new BaseHttpModelListener<CreateHomeworkSuccessBean>() {
            @Override
            public void setListData(List<CreateHomeworkSuccessBean> objects, int totalPage) {

            }

            @Override
            public void setItem(CreateHomeworkSuccessBean object) {
                mView.hideLoading();
                listener.setSuccess(object,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }
        });
    }

    public void ptoneselpractice(String id, List<OneOverAllDataBean.GoalsBean> setGoals, final BaseHttpViewListener<DetailListBean> listener){
        mView.showLoading();
        // Mirrors publishoverall for list results: setListData forwards the rows as the second
        // setSuccess argument, with a null item.
        mModel.ptoneselpractice(id,setGoals,new BaseHttpModelListener<DetailListBean>() {
            @Override
            public void setListData(List<DetailListBean> objects, int totalPage) {
                mView.hideLoading();
                listener.setSuccess(null,objects,0);
            }

            @Override
            public void setItem(DetailListBean object) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }
        });
    }

    /**
     * Shared callback for every OnBzzyListener request. As a field initializer it exists before
     * the constructor body runs, and it reads mView only when a response arrives.
     */
    BzzyModel.OnBzzyListener onBzzyListener = new BzzyModel.OnBzzyListener() {
        @Override
        public void queryPackage(List<ZybItem> zybItemList) {
            mView.hideLoading();
            // A null list becomes an empty one, so the view never gets null for packages or
            // questions; getPackage, queryHomeworkPackage and queryArrangedHoliday can still pass
            // null through.
            if (zybItemList == null){
                zybItemList = new ArrayList<>();
            }
            mView.setBzzyList(zybItemList);
        }

        @Override
        public void queryQuestion(List<ZybKwItem> list, int count, int page) {
            mView.hideLoading();
            if (list == null){
                list = new ArrayList<>();
            }
            mView.setQuestionList(list);
        }

        @Override
        public void getPackage(ZybPackageItem zybPackageItem) {
            mView.hideLoading();
            mView.setzybPackageItem(zybPackageItem);
        }

        @Override
        public void publishSuccess(CreateHomeworkSuccessBean zySuccessBean) {
            mView.hideLoading();
            mView.setPublish(zySuccessBean);
        }

        @Override
        public void queryHomeworkPackage(List<HolidayWorkPackageData> homeworkPackages) {
            mView.hideLoading();
            mView.setHomeworkPackage(homeworkPackages);
        }

        @Override
        public void queryArrangedHoliday(List<ClazzSubjectCountBean> srrangeHolidays) {
            mView.hideLoading();
            mView.setArrangedHoliday(srrangeHolidays);
        }

        @Override
        public void getClazzSubjectCount(List<ClazzSubjectCountBean> srrangeHolidays) {
            // The only data callback that leaves the loading indicator untouched.
            mView.setClazzSubjectCount(srrangeHolidays);
        }

        @Override
        public void onSuccess(String msg) {

        }

        @Override
        public void onFailed(String msg) {
            // A failure that carries only a message just hides loading; the message is not shown.
            mView.hideLoading();
        }

        @Override
        public void onError(HttpErrorItem error) {
            // Errors hide loading and pass the error item to the view.
            mView.hideLoading();
            mView.setError(error);
        }
    };
}
