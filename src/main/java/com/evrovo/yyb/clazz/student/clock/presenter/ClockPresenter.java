/*
 * Presenter for the student clock-in screens: each request method shows the view's loading state,
 * calls the matching ClockModel request with an anonymous BaseHttpModelListener, then hides
 * loading and forwards the outcome to the caller's BaseHttpViewListener. Single results go out as
 * setSuccess(data, null, 0), lists as setSuccess(null, list, n), and failures as setError. The
 * clock list and the progress list page through one shared BasePagerItem, so a page is fetched
 * with the index the pager holds when the request starts. Only the constructor's setVM supplies
 * the model and view that every request uses.
 */
package com.evrovo.yyb.clazz.student.clock.presenter;

import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.cclive.activity.CourseEvaluateAnswerBean;
import com.evrovo.yyb.clazz.student.clock.model.ClockDetailBean;
import com.evrovo.yyb.clazz.student.clock.model.ClockModel;
import com.evrovo.yyb.clazz.student.clock.model.ClockSubmitBean;
import com.evrovo.yyb.clazz.student.clock.model.MyProgressBean;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡
 *
 */

public class ClockPresenter extends BasePresenter<ClockModel, BaseView> {

    /**
     * Paging state shared by listclock and listmyprogress, so a fresh load of one list resets the
     * page position the other was using.
     */
    private BasePagerItem mBasePagerItem=new BasePagerItem();

    /**
     * setVM binds a new ClockModel and the given view; every request below reads mModel and mView.
     */
    public ClockPresenter(BaseView view) {
        super();
        setVM(new ClockModel(), view);
    }

    /**
     * 我的打卡列表
     */
    public void LoadListclock(final BaseHttpViewListener<MHWClockinInfo> listener) {
        // Resets paging before fetching, so a refresh always asks for the first page regardless of
        // how far load-more had gone.
        mBasePagerItem.initPageIndex();
        listclock(listener);
    }

    public void loadMoreListclock(final BaseHttpViewListener<MHWClockinInfo> listener) {
        // Only advances and fetches while the pager reports more; otherwise no request is sent and
        // the listener gets an empty list with total 0, which lets the view stop its load-more
        // state.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            listclock(listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<>(), 0);
        }
    }
    /**
     * Reads the page index at call time, so callers must set the pager first, as LoadListclock and
     * loadMoreListclock do.
     */
    public void listclock(final BaseHttpViewListener<MHWClockinInfo> listener){
        mView.showLoading();
        mModel.listclock(mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), new BaseHttpModelListener<MHWClockinInfo>() {
            @Override
            public void setItem(MHWClockinInfo data) {

            }

            @Override
            public void setListData(List<MHWClockinInfo> list, int total) {
                mView.hideLoading();
                // The total is recorded only from the first page's response, so later pages cannot
                // change the count the pager works from.
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(total);
                }
                // Forwards the server total on every page, not just the first.
                listener.setSuccess(null, list, total);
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
     * 打卡率
     */
    public void clockrate(String clockId,final BaseHttpViewListener<MHWClockinInfo> listener){
        // Single-item request: success arrives through setItem and is forwarded with a null list
        // and total 0.
        mView.showLoading();
        mModel.clockrate(clockId, new BaseHttpModelListener<MHWClockinInfo>() {
            @Override
            public void setItem(MHWClockinInfo data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<MHWClockinInfo> list, int total) {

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
     * 查询学生的班级
     */
    public void queryMyClassByStudent(final BaseHttpViewListener<ClazzInfoBean> listener){
        mView.showLoading();
        // Class results arrive as a list; the total is replaced by 0 when passed on.
        mModel.queryMyClassByStudent(new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setItem(ClazzInfoBean data) {

            }

            @Override
            public void setListData(List<ClazzInfoBean> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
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
     * 打卡详情
     */
    public void getclockdetail(String clockId,final BaseHttpViewListener<ClockDetailBean> listener){
        mView.showLoading();
        // Same single-item pattern as clockrate, carrying the clock detail for the given clockId.
        mModel.getclockdetail(clockId, new BaseHttpModelListener<ClockDetailBean>() {
            @Override
            public void setItem(ClockDetailBean data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<ClockDetailBean> list, int total) {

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
    //根据参数title获取字典
    public void getDictTitle(String title,final BaseHttpViewListener<CourseEvaluateAnswerBean> listener){
        mView.showLoading();
        // Dictionary entries for the given title come back as a list, forwarded with total 0.
        mModel.getDictTitle(title, new BaseHttpModelListener<CourseEvaluateAnswerBean>() {
            @Override
            public void setItem(CourseEvaluateAnswerBean data) {

            }

            @Override
            public void setListData(List<CourseEvaluateAnswerBean> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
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
     * 打卡计划
     */
    public void listplan(String clockId,int pageIndex,int pageSize,final BaseHttpViewListener<ClockDetailBean.PlansBean> listener){
        // Paging values come from the arguments, not the shared pager, so loading plans leaves the
        // clock and progress paging untouched.
        mView.showLoading();
        mModel.listplan(clockId, pageIndex, pageSize, new BaseHttpModelListener<ClockDetailBean.PlansBean>() {
            @Override
            public void setItem(ClockDetailBean.PlansBean data) {

            }

            @Override
            public void setListData(List<ClockDetailBean.PlansBean> list, int total) {
                mView.hideLoading();
                // The server total is dropped here, so callers paging plans must decide when to
                // stop from the list they receive.
                listener.setSuccess(null, list, 0);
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
     * 我的进度
     */
    public void Loadlistmyprogress(String clockId,final BaseHttpViewListener<MyProgressBean> listener) {
        // Same reset as LoadListclock, on the same pager, so it also discards the clock list's
        // position.
        mBasePagerItem.initPageIndex();
        listmyprogress(clockId,listener);
    }

    public void loadMorelistmyprogress(String clockId,final BaseHttpViewListener<MyProgressBean> listener) {
        // When nothing remains, the listener receives an empty list and total 0 without a network
        // call.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            listmyprogress(clockId,listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<>(), 0);
        }
    }
    public void listmyprogress(String clockId,final BaseHttpViewListener<MyProgressBean> listener){
        mView.showLoading();
        // Sends the pager's current page and size together with clockId.
        mModel.listmyprogress(mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), clockId, new BaseHttpModelListener<MyProgressBean>() {
            @Override
            public void setItem(MyProgressBean data) {

            }

            @Override
            public void setListData(List<MyProgressBean> list, int total) {
                mView.hideLoading();
                // Stores the total only on page 1, matching listclock.
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(total);
                }
                listener.setSuccess(null, list, total);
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

    /**提交打卡*/
    public void submitclock(ClockSubmitBean bean,final BaseHttpViewListener<Integer> listener){
        mView.showLoading();
        // The submit result is a single Integer delivered through setItem and passed to the
        // listener as the item.
        mModel.submitclock(bean, new BaseHttpModelListener<Integer>() {
            @Override
            public void setItem(Integer data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<Integer> list, int total) {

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
     * Returns the live pager, so callers can read its index or total after a load.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replaces the shared pager; later loads and load-mores use the new object.
     */
    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }
}
