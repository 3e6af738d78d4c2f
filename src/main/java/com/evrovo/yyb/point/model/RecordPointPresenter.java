/*
 * Pages through a user's point history for IRecordPointView. refreshPointRecordList resets
 * pageIndex to 1, and loadNextPointRecordList advances it; both send the current page to
 * PointModel.loadRecordList. The shared pointListener then decides, by the pageIndex it sees when
 * the response arrives, whether to replace the list or append the next page. mTotal and mTotalPage
 * change only on a first-page response, and failures step pageIndex back so the same page can be
 * requested again.
 */
package com.evrovo.yyb.point.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PointRecordItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;

import java.util.List;

public class RecordPointPresenter extends BasePresenter<PointModel,IRecordPointView> {

    /**
     * Records requested per page; setPageSize affects only later requests.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private int mTotal = 0;
    /**
     * Starts at 1, so before any first page has loaded, loadNextPointRecordList can reach page 2
     * at most.
     */
    private int mTotalPage = 1;
    private String userId;
    /**
     * pageIndex is read when the response arrives, not when the request is sent, so each result is
     * classified by the page index current at that moment.
     */
    private PointModel.PointListener pointListener = new PointModel.PointListener() {
        @Override
        public void loadRecordList(int total, int totalPage, List<PointRecordItem> list) {
            mView.hideLoading();
            // A first-page response replaces the list and records the totals. Any later page is
            // appended through setNextRecordList and leaves the totals untouched.
            if (pageIndex == 1) {
                mTotal = total;
                mTotalPage = totalPage;
                mView.setRecordList(list);
            } else {
                mView.setNextRecordList(list);
            }
        }

        @Override
        public void onSuccess(String msg) {
            mView.hideLoading();
        }

        @Override
        public void onFailed(String msg) {
            // Steps back before the toast, so a retry asks for the page that failed.
            rollBackPageIndex();
            mView.showToast(msg);
            mView.hideLoading();
        }

        @Override
        public void onError(HttpErrorItem error) {
            rollBackPageIndex();
            mView.hideLoading();
            mView.showToast(error.getMsg());
        }
    };

    /**
     * Never goes below 1. A failed first-page load leaves pageIndex at 1, while a failed page-3
     * load returns it to 2, so the next call retries page 3.
     */
    private void rollBackPageIndex() {
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    public RecordPointPresenter(String userId, IRecordPointView IRecordPointView) {
        this.userId = userId;
        this.setVM(new PointModel(),IRecordPointView);
    }

    private void loadPointRecordList(String moduleId) {
        mModel.loadRecordList(userId, pageSize, pageIndex, moduleId, pointListener);
    }
    /**
     * 功能：刷新积分历史记录列表
     */
    public void refreshPointRecordList(String moduleId) {
        pageIndex = 1;
        loadPointRecordList(moduleId);
    }

    /**
     * 功能：加载下一页积分历史记录列表
     */
    public void loadNextPointRecordList(String moduleId) {
        // Increments first, then caps the index at one past the last page. With mTotalPage 3,
        // index 3 becomes 4; a further call from 4 computes 5 and is set back to 4. A request past
        // the end is still sent, but the index stops growing.
        if ((++pageIndex) > mTotalPage) {
            pageIndex = mTotalPage + 1;
        }
        loadPointRecordList(moduleId);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public PointModel.PointListener getPointListener() {
        return pointListener;
    }

    public int getTotal() {
        return mTotal;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public String getUserId() {
        return userId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Replaces the listener used by later loads; any request already sent still reports to the old
     * one.
     */
    public void setPointListener(PointModel.PointListener pointListener) {
        this.pointListener = pointListener;
    }

    public void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    public void setTotalPage(int mTotalPage) {
        this.mTotalPage = mTotalPage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Unlike PointPresenter, this calls mView without a null check in both callbacks.
     */
    public void queryRuleContentByType(String ruleType, final BaseHttpViewListener<RuleBean> baseHttpViewListener) {
        BaseHttpModelListener<RuleBean> baseHttpModelListener = new BaseHttpModelListener<RuleBean>() {
            @Override
            public void setListData(List<RuleBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(RuleBean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                baseHttpViewListener.setError(error);
            }
        };
        mModel.queryRuleContentByType(ruleType, baseHttpModelListener);
    }
}
