/*
 * Drives the collection list and the play history list for the manager screens, keeping a separate
 * page cursor and page total for each. Refresh methods reset a cursor to 1 and load. Next methods
 * advance the cursor before loading. Both lists and all three actions report through the single
 * onExpandPlayListener, which hides loading, shows errors as toasts and forwards results to the
 * view.
 */
package com.evrovo.yyb.expand.manager.model;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;

import java.util.ArrayList;
import java.util.List;

public class ExpandManagerPresenter extends BasePresenter<ExpandManagerModel, IExpandManagerView> {

    /**
     * Current page of the collection list, starting at 1.
     */
    private int pageIndex = 1;

    /**
     * Number of collection pages, updated only from responses to page 1.
     */
    private int mTotalPage = 1;

    /**
     * pageIndex2 and mTotalPage2 play the same roles for play history.
     */
    private int pageIndex2 = 1;

    private int mTotalPage2 = 1;


    public ExpandManagerPresenter(IExpandManagerView vm) {
        setVM(new ExpandManagerModel(), vm);
    }

    private void getUserCollectResource() {
        // Every page request asks for 20 items.
        mModel.getUserCollectResource(GloableParams.getCurrUserId(), 20, pageIndex, onExpandPlayListener);
    }

    public void refreshUserCollectResource() {
        pageIndex = 1;

        getUserCollectResource();
    }

    public void loadNextUserCollectResource() {

        // Advances the page but caps it at one past the last page. With mTotalPage 3 and pageIndex
        // 3 it becomes 4, and further calls keep it at 4 instead of growing.
        if (++pageIndex > mTotalPage) {
            pageIndex = mTotalPage + 1;
        }

        getUserCollectResource();
    }

    private void getPlayHis() {
        mModel.getPlayHis(GloableParams.getCurrUserId(), 20, pageIndex2, onExpandPlayListener);
    }

    public void refreshPlayHis() {
        pageIndex2 = 1;
        getPlayHis();
    }

    public void loadNextPlayHis() {

        if (++pageIndex2 > mTotalPage2) {
            pageIndex2 = mTotalPage2 + 1;
        }

        getPlayHis();
    }


    public void savePlayAction(String id, int position) {
        mModel.savePlayAction(id, position, GloableParams.getCurrUserId(), onExpandPlayListener);
    }

    /**
     * 收藏
     */
    public void collectResourceAction(String id, int position) {
        // Collect and cancel show loading, but savePlayAction does not. hideLoading runs in the
        // matching result callback or in onError or onFailed.
        mView.showLoading();

        mModel.collectResourceAction(id, position, GloableParams.getCurrUserId(), onExpandPlayListener);
    }

    public void cancelUserCollection(String id, int position) {
        mView.showLoading();
        mModel.cancelUserCollection(id, position, GloableParams.getCurrUserId(), onExpandPlayListener);
    }


    private ExpandManagerModel.OnExpandManagerListener onExpandPlayListener = new ExpandManagerModel.OnExpandManagerListener() {

        @Override
        public void onSuccess(String backMsg) {

        }

        @Override
        public void onError(HttpErrorItem error) {
            mView.showToast(error.getMsg());

            mView.hideLoading();
        }

        @Override
        public void onFailed(String msg) {
            mView.hideLoading();
            mView.showToast(msg);

        }

        @Override
        public void getUserCollectResource(int totalSize, int totalPage, List<ExpandVideoItem> list) {
            mView.hideLoading();

            // A null list becomes an empty one, so setListData never receives null.
            if (list == null) {
                list = new ArrayList<>();
            }

            for (int i = 0; i < list.size(); i++) {
                // Every item returned by the collection query is marked as collected before
                // display.
                list.get(i).setCollectStatus(true);
            }

            // Only the first page sets the total, so later pages keep the count from the page 1
            // response.
            if (pageIndex == 1) {
                mTotalPage = totalPage;
            }

            mView.setListData(list, pageIndex, mTotalPage);
        }


        @Override
        public void getPlayHis(int totalSize, int totalPage, List<ExpandVideoItem> list) {
            mView.hideLoading();

            if (list == null) {
                list = new ArrayList<>();
            }

            if (pageIndex2 == 1) {
                mTotalPage2 = totalPage;
            }

            // History items keep the collect status parsed from the server. They reach the view
            // through the same setListData call as collections.
            mView.setListData(list, pageIndex2, mTotalPage2);
        }

        @Override
        public void savePlayAction(int position) {
            // No loading was shown for this action, so none is hidden here.
            mView.setSavePlayAction(position);
        }

        @Override
        public void collectResourceAction(int position) {
            mView.hideLoading();
            mView.setCollectResourceAction(position);
        }

        @Override
        public void cancelUserCollection(int position) {
            mView.hideLoading();
            mView.setCancelCollectResourceAction(position);
        }
    };

}
