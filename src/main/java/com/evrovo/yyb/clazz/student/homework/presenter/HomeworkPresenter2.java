/*
 * Wraps HomeworkModel2 requests for a student's class screens: paged weekly records, rule text,
 * tab week data, red points, the student's classes, the latest homework, reward points and
 * classmate image records. All request methods except removeRedPoint show loading, then give the
 * model a listener that hides loading and forwards one item, one list or the error to the caller's
 * BaseHttpViewListener. Only the weekly list uses the shared paging state mBasePagerItem.
 * Loadstudentweekly must start a sequence so that loadMorestudentweekly advances from a known
 * page. removeRedPoint sends its request with no listener and reports nothing back.
 */
package com.evrovo.yyb.clazz.student.homework.presenter;

import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkModel2;
import com.evrovo.yyb.clazz.student.homework.model.StudentTabWeekBean;
import com.evrovo.yyb.clazz.student.homework.model.StudentWeeklyBean;
import com.evrovo.yyb.point.model.RuleBean;

import java.util.ArrayList;
import java.util.List;

public class HomeworkPresenter2 extends BasePresenter<HomeworkModel2, BaseView> {
    /**
     * Paging state for the weekly list only. The constructor sets the page size to 10, and the
     * total is stored only from the first page's response.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();

    public HomeworkPresenter2(BaseView iHomeworkView) {
        setVM(new HomeworkModel2(), iHomeworkView);
        mBasePagerItem.setPageSize(10);
    }

    /**
     * Resets the page index before fetching, so a reload always starts over regardless of earlier
     * load-more calls.
     */
    public void Loadstudentweekly(String classid, BaseHttpViewListener<StudentWeeklyBean> basehttpViewListener) {
        mBasePagerItem.initPageIndex();
        liststudentweekly(classid, basehttpViewListener);
    }

    public void loadMorestudentweekly(String classid, BaseHttpViewListener<StudentWeeklyBean> basehttpViewListener) {
        // Past the last page no request is made. Loading is hidden, and the caller still gets a
        // success with an empty list and total 0.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            liststudentweekly(classid, basehttpViewListener);
        } else {
            mView.hideLoading();
            basehttpViewListener.setSuccess(null, new ArrayList<>(), 0);
        }
    }

    /**
     * Fetches whatever page mBasePagerItem currently points at and does not change the index
     * itself. Calling it directly repeats the current page.
     */
    public void liststudentweekly(String classid, BaseHttpViewListener<StudentWeeklyBean> basehttpViewListener) {
        mView.showLoading();
        mModel.liststudentweekly(mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), classid, new BaseHttpModelListener<StudentWeeklyBean>() {
            @Override
            public void setListData(List<StudentWeeklyBean> list, int total) {
                mView.hideLoading();
                // Only the first page's total is stored. Later pages still pass their total to the
                // caller but leave the stored value unchanged.
                if (mBasePagerItem.getPageIndex() == 1)
                    mBasePagerItem.setTotal(total);
                // List results carry a null item. Single-item methods below do the opposite and
                // pass a null list with total 0.
                basehttpViewListener.setSuccess(null, list, total);
            }

            @Override
            public void setItem(StudentWeeklyBean studentWeeklyBean) {

            }

            // Errors clear loading and go to the caller unchanged. The page index already advanced
            // by loadMore is not rolled back.
            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                basehttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Single-object result: the model reports through setItem, and setListData and setMsg are left
     * empty.
     */
    public void queryRuleContentByType(String typecode, BaseHttpViewListener<RuleBean> basehttpViewListener) {
        mView.showLoading();
        mModel.queryRuleContentByType(typecode, new BaseHttpModelListener<RuleBean>() {
            @Override
            public void setListData(List<RuleBean> list, int total) {

            }

            @Override
            public void setItem(RuleBean listData) {
                mView.hideLoading();
                basehttpViewListener.setSuccess(listData, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                basehttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Same single-item pattern as queryRuleContentByType, keyed by class id.
     */
    public void querystudenttabweek(String classid, BaseHttpViewListener<StudentTabWeekBean> basehttpViewListener) {
        mView.showLoading();
        mModel.querystudenttabweek(classid, new BaseHttpModelListener<StudentTabWeekBean>() {
            @Override
            public void setListData(List<StudentTabWeekBean> list, int total) {

            }

            @Override
            public void setItem(StudentTabWeekBean item) {
                mView.hideLoading();
                basehttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                basehttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * Takes no arguments and reuses the StudentTabWeekBean result type.
     */
    public void redpoint(BaseHttpViewListener<StudentTabWeekBean> basehttpViewListener) {
        mView.showLoading();
        mModel.redpoint(new BaseHttpModelListener<StudentTabWeekBean>() {
            @Override
            public void setListData(List<StudentTabWeekBean> list, int total) {

            }

            @Override
            public void setItem(StudentTabWeekBean item) {
                mView.hideLoading();
                basehttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                basehttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * List result, but unlike the weekly list the total passed to the caller is always 0, whatever
     * the model reports.
     */
    public void queryMyClassByStudent(BaseHttpViewListener<ClazzInfoBean> basehttpViewListener) {
        mView.showLoading();
        mModel.queryMyClassByStudent(new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setListData(List<ClazzInfoBean> list, int total) {
                mView.hideLoading();
                // The model's total parameter is not forwarded.
                basehttpViewListener.setSuccess(null, list, 0);
            }

            @Override
            public void setItem(ClazzInfoBean clazzInfoBean) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                basehttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Single-item result via setItem, with no parameters sent.
     */
    public void lastonehomework(BaseHttpViewListener<HomeworkListItem> basehttpViewListener) {
        mView.showLoading();
        mModel.lastonehomework(new BaseHttpModelListener<HomeworkListItem>() {
            @Override
            public void setListData(List<HomeworkListItem> list, int total) {

            }

            @Override
            public void setItem(HomeworkListItem item) {
                mView.hideLoading();
                basehttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                basehttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * All four strings go to the model as given. The Boolean outcome arrives through setItem.
     */
    public void addrewardpoint(String studenttid, String extype, String teacherid, String remark, BaseHttpViewListener<Boolean> basehttpViewListener) {
        mView.showLoading();
        mModel.addrewardpoint(studenttid, extype, teacherid, remark, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setItem(Boolean listData) {
                mView.hideLoading();
                basehttpViewListener.setSuccess(listData, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                basehttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * Uses the current user id from GloableParams and passes a null listener, so no loading is
     * shown and no result or error reaches the presenter.
     */
    public void removeRedPoint(String mytype) {
        mModel.removeRedPoint(GloableParams.getCurrUserId(), mytype, null);
    }

    /**
     * Boolean outcome of storing the record, delivered through setItem like the other single-item
     * calls.
     */
    public void insertclassmateimagerecord(ClassmatePlanBean classmatePlanBean, BaseHttpViewListener<Boolean> basehttpViewListener) {
        mView.showLoading();
        mModel.insertclassmateimagerecord(classmatePlanBean, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setItem(Boolean listData) {
                mView.hideLoading();
                basehttpViewListener.setSuccess(listData, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                basehttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * Sends a ClassmatePlanBean as the query and returns the matching one through setItem.
     */
    public void selectclassmateimagerecord(ClassmatePlanBean classmatePlanBean, BaseHttpViewListener<ClassmatePlanBean> basehttpViewListener) {
        mView.showLoading();
        mModel.selectclassmateimagerecord(classmatePlanBean, new BaseHttpModelListener<ClassmatePlanBean>() {
            @Override
            public void setListData(List<ClassmatePlanBean> list, int total) {

            }

            @Override
            public void setItem(ClassmatePlanBean listData) {
                mView.hideLoading();
                basehttpViewListener.setSuccess(listData, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                basehttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * Returns the live paging object, so changes made by callers affect the next weekly-list
     * request.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * A replacement object is used as-is. The page size of 10 set in the constructor is not
     * applied to it.
     */
    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }
}
