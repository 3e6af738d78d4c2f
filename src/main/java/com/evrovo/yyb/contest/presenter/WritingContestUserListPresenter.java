/*
 * Drives a paged contest user list for one user, pUserId, which is fixed at construction and sent
 * as the acting user on every request. Refresh and next-page calls move pageIndex and then request
 * 20 users. One shared listener hides loading and routes each result to the view. The first page
 * goes to setWritingUserList and records totalPage, and later pages go to setNextWritingUserList.
 */
package com.evrovo.yyb.contest.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.contest.module.WritingContestUserListModule;
import com.evrovo.yyb.contest.module.bean.WritingContestUserItem;
import com.evrovo.yyb.contest.view.WritingContestUserListView;

import java.util.List;

public class WritingContestUserListPresenter extends BasePresenter<WritingContestUserListModule, WritingContestUserListView> {

    private String pUserId;
    private int pageIndex = 1;
    private int mTotalPage = 1;
    /**
     * A single listener instance serves lists, likes and shares, and tells them apart only by
     * which method the module calls.
     */
    private WritingContestUserListModule.ContestUserListListener mContestUserListListener = new WritingContestUserListModule.ContestUserListListener() {
        @Override
        public void loadWritingUserList(int total, int totalPage, WritingContestUserItem self, List<WritingContestUserItem> list, boolean isJoined) {
            mView.hideLoading();
            // pageIndex is read when the response arrives, not when the request was sent, and
            // mTotalPage is updated only from first-page responses.
            if (pageIndex == 1) {
                mTotalPage = totalPage;
                mView.setWritingUserList(self, total, list, isJoined);
            } else {
                mView.setNextWritingUserList(list);
            }
        }

        @Override
        public void addLikeSuccess(int position) {
            mView.hideLoading();
            mView.setAddLikeSuccess(position);
        }

        @Override
        public void addLikeFail(int position, String msg) {
            mView.hideLoading();
            mView.showToast(msg);
            mView.setAddLikeFail(position);
        }

        @Override
        public void onSuccess(String msg) {
            mView.hideLoading();
            mView.setShareSuccess();
        }

        // Receives list-load and share failures.
        @Override
        public void onFailed(String msg) {
            mView.hideLoading();
            mView.showToast(msg);
        }

        @Override
        public void onError(HttpErrorItem item) {
            mView.hideLoading();
            mView.showToast(item.getMsg());
        }
    };

    public WritingContestUserListPresenter(WritingContestUserListView writingContestUserListView, String pUserId) {
        this.pUserId = pUserId;
        setVM(new WritingContestUserListModule(), writingContestUserListView);
    }

    /**
     * 加载用户列表
     */
    private void loadWritingUserList(String gradeId, String schoolName) {
        mModel.getWritingUserList(pUserId, gradeId, schoolName, 20, pageIndex, mContestUserListListener);
    }

    /**
     * 刷新用户列表
     */
    public void refreshWritingUserList(String gradeId, String schoolName) {
        pageIndex = 1;
        loadWritingUserList(gradeId, schoolName);
    }

    /**
     * 加载下一页数据
     */
    public void loadNextWritingUserList(String gradeId, String schoolName) {
        pageIndex++;
        // Paging stops one past the last page. With mTotalPage 3, a call from page 3 requests page
        // 4, and every later call requests page 4 again. Until a first-page response arrives
        // mTotalPage is 1, so the cap is page 2.
        if (pageIndex > mTotalPage)
            pageIndex = mTotalPage + 1;
        loadWritingUserList(gradeId, schoolName);
    }


    /**
     * 点赞
     */
    public void addLikes(final int position, String puserId, String contestId) {
        // pUserId fills the module's userId argument and the caller's puserId fills its puserId.
        mModel.addLikes(position, pUserId, puserId, contestId, mContestUserListListener);
    }

    /**
     * 分享
     */
    public void addShare(String puserId, String contestId) {
        mModel.addShare(pUserId, puserId, contestId, mContestUserListListener);
    }

}
