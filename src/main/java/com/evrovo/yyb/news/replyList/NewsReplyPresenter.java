/*
 * Keeps the paging state for the reply list, calls NewsReplyModel, and forwards results to
 * INewsReplyView. The refresh methods reset to page 1, the next-page methods advance only while
 * pages remain, and the shared listener rolls the page back when a load-more fails. News and
 * writing-contest loads share one page counter, so a single presenter should serve only one of the
 * two modes.
 */
package com.evrovo.yyb.news.replyList;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsReplyPresenter extends BasePresenter<NewsReplyModel, INewsReplyView> {

    private int mPageSize = 20;
    /**
     * The 1-based page to request next, or the last page loaded.
     */
    private int mPageIndex = 1;
    /**
     * Stays 0 until a page-1 response arrives, so nextPager before any load just returns an empty
     * page.
     */
    private int mTotalPage = 0;
    /**
     * True only while a next-page request is in flight, so that rollbackPage steps back only for
     * load-more failures.
     */
    private boolean mLoadingMore = false;
    private String currentId,pUserId,gradeId;

    /**
     * Stores the writing-contest ids that loadWritingContestData sends on every request.
     */
    public NewsReplyPresenter(INewsReplyView view,String currentId,String pUserId,String gradeId) {
        this.currentId = currentId;
        this.pUserId = pUserId;
        this.gradeId = gradeId;
        setVM(new NewsReplyModel(), view);
    }


    public NewsReplyPresenter(INewsReplyView view) {
        setVM(new NewsReplyModel(), view);
    }

    public void loadData(String newsId) {
        mModel.loadData(newsId,mPageSize, mPageIndex, onNewsReplyListener);
    }


    public void nextPager(String newsId) {
        // Example: with pages 1 of 3 loaded, this requests page 2; at page 3 of 3 it makes no
        // request and sends the view an empty list.
        if(mPageIndex < mTotalPage){
            mPageIndex++;
            mLoadingMore = true;
            loadData(newsId);
        }else{
            mView.loadData(mPageIndex,mTotalPage,new ArrayList<NewsReplyItem>());
        }
    }

    public void refreshData(String newsId) {
        mPageIndex = 1;
        loadData(newsId);
    }

    public boolean addReply(String newsId, String userId, String content){
        if(content.length() == 0){
            mView.showToast("请输入您的评论");
            return false;
        }
        mView.showLoading();
        mModel.addReply(userId,Utils.emoji2String(content),newsId,onNewsReplyListener);
        return true;
    }

    public void loadWritingContestData() {
        mModel.loadWritingContestData(pUserId,currentId,gradeId, mPageSize, mPageIndex, onNewsReplyListener );
    }
    public void refreshWritingContestData() {
        mPageIndex = 1;
        loadWritingContestData();
    }

    public void nextWritingContestPager(String newsId) {
        if(mPageIndex < mTotalPage){
            mPageIndex++;
            mLoadingMore = true;
            loadWritingContestData();
        }else{
            mView.loadData(mPageIndex,mTotalPage,new ArrayList<NewsReplyItem>());
        }
    }

    public boolean addWritingContestReply(String cId, String newsId, String content){
        if(content.length() == 0){
            mView.showToast("请输入您的评论");
            return false;
        }
        mView.showLoading();
        // The newsId argument fills the model's toUserId parameter.
        mModel.addWritingContestReply(GloableParams.getCurrUserId(),cId,Utils.emoji2String(content),newsId,onNewsReplyListener);
        return true;
    }

    NewsReplyModel.OnNewsReplyListener onNewsReplyListener = new NewsReplyModel.OnNewsReplyListener() {
        @Override
        public void loadData(List<NewsReplyItem> list, int total, int pageTotal) {



            mLoadingMore = false;
            // The page count is taken only from page-1 responses, so later pages keep the count
            // fixed at the last refresh.
            if(mPageIndex == 1) mTotalPage = pageTotal;

            if(list == null) list = new ArrayList<>();

            NewsReplyPresenter.this.mView.loadData(mPageIndex,mTotalPage,list);


        }

        @Override
        public void addReplySuccess() {

            mView.hideLoading();
            NewsReplyPresenter.this.mView.addReplySuccess();
        }

        @Override
        public void onFailed(String message) {
            // Also runs for failed reply submissions; mLoadingMore is false then, so the page is
            // not changed.
            rollbackPage();
            mView.hideLoading();
            NewsReplyPresenter.this.mView.showToast(message);
        }

        @Override
        public void onError(HttpErrorItem baseError) {
            rollbackPage();
            mView.hideLoading();
            NewsReplyPresenter.this.mView.showToast(baseError.getMsg());
        }

        @Override
        public void onSuccess(String methodCode) {

        }
    };

    private void rollbackPage() {
        // Example: a load-more from page 2 to 3 fails, so the index drops back to 2 and the next
        // load-more requests page 3 again.
        if(mLoadingMore && mPageIndex > 1) mPageIndex--;
        mLoadingMore = false;
    }









}
