/*
 * Tracks which comment page is wanted and asks CommentsModel for it with a page size of 20.
 * refreshCommentsList resets the page to 1, and loadNextCommentsList advances it by one. When the
 * model answers, the view's loading indicator is hidden and the list is passed on, tagged with the
 * presenter's own page number.
 */
package com.evrovo.yyb.expand.expandPlay.comments.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;

import java.util.List;

/**
 *
 */
public class CommentsPresenter extends BasePresenter<CommentsModel, ICommentsView> {

    /**
     * Both request paths write this field and the callback reads it again, so the page reported to
     * the view is the one requested last.
     */
    private int pageIndex = 1;

    public CommentsPresenter(ICommentsView mView) {
        setVM(new CommentsModel(), mView);
    }

    private void getCommentsList() {
        mModel.getCommentsList("", "", 20, pageIndex, onCommentsListener);
    }

    public void refreshCommentsList() {
        pageIndex = 1;
        getCommentsList();
    }

    public void loadNextCommentsList() {
        pageIndex++;
        getCommentsList();
    }

    private CommentsModel.OnCommentsListener onCommentsListener = new CommentsModel.OnCommentsListener() {
        @Override
        public void getCommentsList(int totalCount, int totalPage, List<ExpandPlayCommentsItem> commentsList) {

            mView.hideLoading();

            // The model's first argument is unused here; with the model's values 10 and 1, page 1
            // reaches the view with pageCount 1.
            mView.setCommentsListData(pageIndex, totalPage, commentsList);
        }

        @Override
        public void onSuccess(String msg) {

        }

        @Override
        public void onError(HttpErrorItem error) {

        }

        @Override
        public void onFailed(String message) {

        }
    };
}
