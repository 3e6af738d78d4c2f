/*
 * Drives a teacher's homework history screen. It pages through list results from
 * HomeworkHistoryModel, pushes them to HomeworkHistoryView, and runs batch actions that extend a
 * deadline or delete homework. pageIndex, pageSize and mtotalPage live in the presenter and are
 * shared by all three query families. Refresh methods reset pageIndex to 1, next-page methods
 * advance it only while it is below mtotalPage, and the shared listener records totals only from
 * first-page responses. Each batch action shows loading, then hides it and reports through the
 * caller's BaseHttpViewListener.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.presenter;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkHistoryModel;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.HomeworkHistoryView;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeworkHistoryPresenter extends BasePresenter<HomeworkHistoryModel, HomeworkHistoryView> {

    /**
     * Twenty items per request unless setPageSize changes it.
     */
    private int pageSize = 20;
    private int pageIndex = 1;//加载页
    private int mtotal=1; //总数
    /**
     * Starts at 0, so a next-page call made before any first page has loaded takes the else branch
     * and sends the view an empty list.
     */
    private int mtotalPage;



    public HomeworkHistoryPresenter(HomeworkHistoryView homeworkHistoryView) {
        setVM(new HomeworkHistoryModel(), homeworkHistoryView);
    }



    /**
     * One listener serves every query and reads pageIndex when the response arrives, so the page
     * reported to the view is whatever pageIndex holds at that moment.
     */
    HomeworkHistoryModel.HomeworkHistoryListener homeworkHistoryListener = new HomeworkHistoryModel.HomeworkHistoryListener() {
        @Override
        public void queryTeacher(List<HomeworkListItem> list, int totalItem, int totalPage) {
            // A null result is replaced with an empty list so the view always receives a list.
            if (list == null) {
                list = new ArrayList<>();
            }
            // Totals are captured only from page 1, so later pages do not overwrite them; the view
            // still gets this response's totalPage.
            if (pageIndex == 1) {
                mtotal = totalItem;
                mtotalPage = totalPage;
            }
            mView.setHomeworkList((ArrayList<HomeworkListItem>) list, pageIndex, totalPage);
        }

        @Override
        public void queryTeacher2(CheckHolidayHomeworkListData list, int totalItem, int totalPage) {

            if (pageIndex == 1) {
                mtotal = totalItem;
                mtotalPage = totalPage;
            }
            mView.setHomeworkList2(list, pageIndex, totalPage);

        }

        @Override
        public void onError(HttpErrorItem errorItem) {

            mView.hideLoading();
            mView.showToast(errorItem.getMsg());
            // On error the view gets an empty list with totalPage 0, after the loading indicator
            // is hidden and the message is shown.
            mView.setHomeworkList(new ArrayList<>(), pageIndex, 0);
        }

        @Override
        public void onFailed(String msg) {

        }

        @Override
        public void onSuccess(String msg ) {

        }
    };


    /**
     * Requests whatever page pageIndex currently names; the refresh and nextPage variants set it
     * first.
     */
    public void queryTeacher(String userId, String teachingKey, String grade, String subjectId, String publish) {

        mModel.queryTeacher(
                userId,
                pageIndex,// 第几页,
                pageSize,//每页多少条
                teachingKey,
                grade,//学级Id
                subjectId,//科目
                publish,//教材
                homeworkHistoryListener);

    }

    public void queryTeacher(String userId, String[] ids, String teachingKey,String title) {

        mModel.queryTeacher(
                userId,
                pageIndex,
                pageSize,
                ids,
                teachingKey,
                title,
                homeworkHistoryListener);

    }
    public void refreshQueryTeacher(String userId, String teachingKey, String grade, String subjectId, String publish) {

        pageIndex = 1;
        queryTeacher(userId,teachingKey,grade,subjectId,publish);
    }

    public void refreshQueryTeacher(String userId, String[] ids, String teachingKey,String title) {

        pageIndex = 1;
        queryTeacher(userId,ids,teachingKey,title);

    }

    public void nextPageQueryTeacher(String userId, String teachingKey, String grade, String subjectId, String publish) {

        // With mtotalPage 3 and pageIndex 2, pageIndex becomes 3 and page 3 is requested. At
        // pageIndex 3 nothing is sent, and an empty list with page 3 of 3 is reported instead.
        if (pageIndex < mtotalPage) {
            pageIndex = pageIndex + 1;
            queryTeacher(userId, teachingKey, grade, subjectId, publish);
        } else {
            mView.setHomeworkList(new ArrayList<HomeworkListItem>(), pageIndex, mtotalPage);
        }
    }

    public void nextPageQueryTeacher(String userId, String[] ids, String teachingKey,String title) {

        if (pageIndex < mtotalPage) {
            pageIndex = pageIndex + 1;
            queryTeacher(userId, ids, teachingKey,title);
        } else {
            mView.setHomeworkList(new ArrayList<HomeworkListItem>(), pageIndex, mtotalPage);
        }
    }

    /**
     * pageIndex and pageSize are not passed to the model here; pageIndex only appears in what the
     * listener reports to the view.
     */
    public void queryTeacher2(String userId, String vacationType, String keyword) {


        mModel.queryTeacher2(
                userId,
                vacationType,
                keyword,
                homeworkHistoryListener);

    }

    public void refreshQueryTeacher2(String userId, String vacationType, String keyword) {

        pageIndex = 1;
        queryTeacher2(userId,vacationType,keyword);
    }


    public void nextPageQueryTeacher2(String userId, String vacationType, String keyword) {

        if (pageIndex < mtotalPage) {
            pageIndex = pageIndex + 1;
            queryTeacher2(userId,vacationType,keyword);
        } else {
            // The end-of-list signal for this family goes through setHomeworkList, not
            // setHomeworkList2.
            mView.setHomeworkList(new ArrayList<HomeworkListItem>(), pageIndex, mtotalPage);
        }
    }


    /**
     * Applies from the next request onward and leaves pageIndex unchanged.
     */
    public void setPageSize(int ps) {

        this.pageSize = ps;

    }

    public void updateVacationEndTime(List<String> homeworkIdList,Calendar calendar, String reason,final BaseHttpViewListener<Boolean> callback) {

        mView.showLoading();
        // The chosen calendar time is sent as text in the pattern "yyyy-MM-dd HH:mm".
        String contentS =  Utils.dateToString(calendar.getTime(), "yyyy-MM-dd HH:mm");
        mModel.updateVacationEndTime2(homeworkIdList.toArray( new String[homeworkIdList.size()]),
                contentS, reason, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean object) {
                mView.hideLoading();
                // Success forwards the Boolean result with no list and a total of 0; only setItem
                // and onError end the loading state.
                callback.setSuccess(object,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> resultList, int totalItem) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                callback.setError(errorItem);
            }
        });
    }


    public void deleteHomeworkById(List<String> homeworkIdList, String articleTitle,final BaseHttpViewListener<Boolean> callback) {

        mView.showLoading();
        // The request is made on behalf of the user id held in GloableParams. toArray with an
        // empty array lets the list allocate one of the right size.
        mModel.deleteHomeworkById2(GloableParams.getCurrUserId(),
                homeworkIdList.toArray( new String[0]),
                articleTitle,
                new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean object) {
                mView.hideLoading();
                callback.setSuccess(object,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> resultList, int totalItem) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                mView.hideLoading();
                callback.setError(errorItem);

            }
        });
    }
}
