/*
 * Drives paged loading of the full news list. A refresh resets to page 1, and load-more moves to
 * the next page while pages remain. The listener reports each page to the view along with the
 * current page index and total page count. If a later page fails, the page index is rolled back,
 * so the next load-more asks for the same page again.
 */
package com.evrovo.yyb.news.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻动态-查看全部
 */
public class NewsAllPresenter extends BasePresenter<NewsAllModel, INewsAllView> {

    /**
     * Order type values that are passed through to the request as orderType.
     */
    public static String ORDERBY_HITS = "hits";
    public static String ORDERBY_NEW = "update_date";
    private int mPageSize = 20;
    private int mPageIndex = 1;
    /**
     * Starts at 1, so a load-more before any successful refresh sends an empty list instead of
     * making a request.
     */
    private int mTotalPage = 1;

    public NewsAllPresenter(INewsAllView mView) {
        setVM(new NewsAllModel(), mView);
    }

    NewsAllModel.OnNewsAllListener onNewsAllListener = new NewsAllModel.OnNewsAllListener() {
        @Override
        public void getAppNews(List<NewsAllListItem> list, int total, int mTotalPage) {
            mView.hideLoading();
            if (list == null) {
                list = new ArrayList<>();
            }
            // The total page count is taken only from page 1. Later pages keep the count from the
            // last refresh.
            if(mPageIndex == 1){
                NewsAllPresenter.this.mTotalPage = mTotalPage;
            }
            mView.setNewsAllList(list, mPageIndex, NewsAllPresenter.this.mTotalPage);
        }

        @Override
        public void onFailed(String jsonData) {
            mView.hideLoading();
            // Undoes the increment made in getNextAppNews. A failure on page 3 leaves the index at
            // 2, so the next load-more requests page 3 again. A failed refresh stays on page 1.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            mView.setError(new HttpErrorItem(1, "", jsonData));
        }

        @Override
        public void onError(HttpErrorItem errorItem) {
            mView.hideLoading();
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            mView.setError(errorItem);
        }

        @Override
        public void onSuccess(String baseCall) {

        }
    };

    private void queryAppNews(String organizationId, String topicId, String orderType) {
        mModel.queryAppNews(organizationId, topicId, orderType, mPageSize, mPageIndex, onNewsAllListener);
    }

    /**
     * 获取列表-刷新
     *
     * @param organizationId
     * @param topicId
     * @param orderType
     */
    public void refreshAppNews(String organizationId, String topicId, String orderType) {
        mPageIndex = 1;
        queryAppNews(organizationId, topicId, orderType);
    }

    /**
     * 获取列表-加载更多
     *
     * @param organizationId
     * @param topicId
     * @param orderType
     */
    public void getNextAppNews(String organizationId, String topicId, String orderType) {
        if (mPageIndex < mTotalPage) {
            mPageIndex++;
            queryAppNews(organizationId, topicId, orderType);
        } else {
            // At the last page, for example index 3 of 3, the view gets an empty list and no
            // request is made.
            mView.setNewsAllList(new ArrayList<>(), mPageIndex, mTotalPage);
        }
    }

}
