/*
 * Forwards view requests to AdvancedModel and passes the results to a BaseHttpViewListener, hiding
 * the view's loading state on each success or error. The memorize course list is paged through the
 * shared mBasePagerItem. Refresh resets its index, next-page advances it only while hasMore()
 * holds, and a reply for page index 1 stores its total in it.
 */
package com.evrovo.yyb.main.advanced.model;

import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级版首页P层
 */
public class AdvancedPresenter extends BasePresenter<AdvancedModel, BaseView> {

    public AdvancedPresenter(BaseView view) {
        // Each presenter creates and owns its own AdvancedModel instance.
        setVM(new AdvancedModel(), view);
    }

    /**
     * Paging cursor for the memorize list, shared by refresh, next-page and the query itself.
     * Replacing it through setBasePagerItem changes which page the next request asks for.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();

    public void queryEnglishCourse(String searchName, BaseHttpViewListener<EnglishCourseBean> baseHttpViewListener) {
        mModel.queryEnglishCourse(searchName, new BaseHttpModelListener<EnglishCourseBean>() {
            @Override
            public void setItem(EnglishCourseBean item) {

            }

            @Override
            public void setListData(List<EnglishCourseBean> listData, int total) {
                mView.hideLoading();
                // Passes the list as given with a total of 0; the list may be the empty one the
                // model supplies.
                baseHttpViewListener.setSuccess(null, listData, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 刷新默写设置列表数据
     *
     * @param baseHttpViewListener
     */
    public void refershMemorizeCourseList(String searchName, final BaseHttpViewListener<MemorizeBean> baseHttpViewListener) {
        // Resets the cursor before querying, so a refresh does not carry on from the page that
        // earlier next-page calls reached.
        mBasePagerItem.initPageIndex();
        queryMemorizeCourseList(searchName, baseHttpViewListener);
    }

    /**
     * 下一页默写设置列表
     *
     * @param baseHttpViewListener
     */
    public void queryNextMemorizeCourseList(String searchName, final BaseHttpViewListener<MemorizeBean> baseHttpViewListener) {
        // With no more pages, the listener still gets a success with an empty list and total 0,
        // and no network request is made.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            queryMemorizeCourseList(searchName, baseHttpViewListener);
        } else {
            mView.hideLoading();
            baseHttpViewListener.setSuccess(null, new ArrayList<MemorizeBean>(), 0);
        }
    }

    /**
     * 默写设置列表
     *
     * @param baseHttpModelListener
     */
    public void queryMemorizeCourseList(String searchName, final BaseHttpViewListener<MemorizeBean> baseHttpModelListener) {
        // Reads the page index and size when the call is made, so refresh or next-page must set
        // the cursor before this runs.
        mModel.queryMemorizeCourseList(searchName, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), new BaseHttpModelListener<MemorizeBean>() {
            @Override
            public void setItem(MemorizeBean item) {

            }

            @Override
            public void setListData(List<MemorizeBean> listData, int total) {
                mView.hideLoading();
                if (listData == null) {
                    listData = new ArrayList<MemorizeBean>();
                }

                // Stores the total only when the reply is for page index 1. Later pages pass their
                // count on to the view but leave the stored total unchanged.
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(total);
                }
                baseHttpModelListener.setSuccess(null, listData, total);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }


    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }

    public int getMaxSpanSize() {
        return 6;
    }
}
