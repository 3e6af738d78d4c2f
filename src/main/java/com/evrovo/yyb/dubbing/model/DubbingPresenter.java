/*
 * Sits between the dubbing view and DubbingModel: public methods start requests, and a single
 * shared listener turns each result into view calls. Each listener method hides loading before it
 * updates the view. Only getPictureList and dubbingSubmit show loading first. The presenter keeps
 * paging state for the user list: a page-1 reply stores the total page count and replaces the
 * list, and later pages are handed to the view to append. Page requests use a fixed size of 20.
 */
package com.evrovo.yyb.dubbing.model;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;

import java.io.File;
import java.util.List;

public class DubbingPresenter extends BasePresenter<DubbingModel, IDubbingView> {

    private String pUserId;
    /**
     * Page number for the next user-list request, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last page-1 reply. It caps how far loadNextDubbingUserList advances.
     */
    private int mTotalPage = 1;

    public DubbingPresenter(String pUserId, IDubbingView mView) {
        this.pUserId = pUserId;
        // Field initializers run before this constructor body, so onDubbingListener already exists
        // when the model and view are set.
        setVM(new DubbingModel(), mView);
    }

    private DubbingModel.OnDubbingListener onDubbingListener = new DubbingModel.OnDubbingListener() {
        @Override
        public void loadDubbingPictureList(boolean showSysAudio, List<KanTuPeiYinPictureItem> pictureItemList, List<QuestionItem> questionItem, DubbingBookReadBean readBean) {
            DubbingPresenter.this.mView.hideLoading();
            DubbingPresenter.this.mView.setPictureList(showSysAudio, pictureItemList, questionItem);
        }

        @Override
        public void loadDubbingUserList(int total, int totalPage, KanTuPeiYinUserItem fromUserModel, List<KanTuPeiYinUserItem> userList) {
            mView.hideLoading();
            // The page count is only refreshed on a page-1 reply. The caller's own entry and the
            // total are only handed to the view then.
            if (pageIndex == 1) {
                mTotalPage = totalPage;
                mView.setDubbingUserList(fromUserModel, total, userList);
            } else {
                mView.setNextDubbingUserList(userList);
            }
        }

        @Override
        public void addLikeSuccess(int position) {
            DubbingPresenter.this.mView.hideLoading();
            DubbingPresenter.this.mView.setAddLikeSuccess(position);
        }

        @Override
        public void addLikeFail(int position, String msg) {
            DubbingPresenter.this.mView.hideLoading();
            DubbingPresenter.this.mView.showToast(msg);
            DubbingPresenter.this.mView.setAddLikeFail(position);
        }

        // Of the requests this presenter starts, only addShare reaches onSuccess, so it is
        // reported to the view as a share success.
        @Override
        public void onSuccess(String msg) {
            DubbingPresenter.this.mView.hideLoading();
            DubbingPresenter.this.mView.setShareSuccess();
        }

        @Override
        public void onFailed(String msg) {
            DubbingPresenter.this.mView.hideLoading();
            DubbingPresenter.this.mView.showToast(msg);
        }

        @Override
        public void onError(HttpErrorItem httpErrorItem) {
            DubbingPresenter.this.mView.showToast(httpErrorItem.getMsg());
            DubbingPresenter.this.mView.hideLoading();
        }

        @Override
        public void loadUserAudioList(boolean isSubmit, List<KanTuPeiYinUserAudioItem> userAudioModelList) {
            DubbingPresenter.this.mView.hideLoading();
            DubbingPresenter.this.mView.setUserAudio(isSubmit, userAudioModelList);
        }

        @Override
        public void submitSuccess() {
            DubbingPresenter.this.mView.hideLoading();
            DubbingPresenter.this.mView.setSubmitSuccess();
        }

        @Override
        public void uploadSuccess(int position, String mp3File, String pictureId) {
            DubbingPresenter.this.mView.hideLoading();
            DubbingPresenter.this.mView.setUploadAudioSuccess(position, mp3File, pictureId);
        }
    };

    /**
     * Always sends the current pageIndex, so callers set or advance it first.
     */
    private void loadDubbingUserList(String resourceId, String fromUserName) {
        mModel.listDubbingUsers(pUserId, resourceId, fromUserName, 20, pageIndex, onDubbingListener);
    }

    public void refreshDubbingUserList(String resourceId, String fromUserName) {
        pageIndex = 1;
        loadDubbingUserList(resourceId, fromUserName);
    }

    /**
     * Advances one page but never past mTotalPage + 1. For example, with mTotalPage 3, pageIndex 3
     * becomes 4, and a further call computes 5 and resets it to 4. A request is still sent in that
     * case.
     */
    public void loadNextDubbingUserList(String resourceId, String fromUserName) {
        pageIndex++;
        if (pageIndex > mTotalPage) {
            pageIndex = mTotalPage + 1;
        }
        loadDubbingUserList(resourceId, fromUserName);
    }

    public void getPictureList(String resourceId) {
        mView.showLoading();
        mModel.getBookRead(pUserId, resourceId, onDubbingListener);
    }

    public void addLikes(int position, String resourceId, String dubbingId) {
        mModel.addLikes(position, resourceId, dubbingId, onDubbingListener);
    }

    public void addShare(String resourceId, String dubbingId) {
        mModel.addShare(pUserId, resourceId, dubbingId, onDubbingListener);
    }

    public void dubbingSubmit(String resourceId, String sysAudioId, String pictureId) {
        mView.showLoading();
        mModel.dubbingSubmit(pUserId, resourceId, sysAudioId, pictureId, onDubbingListener);
    }

    public void getDubbingUserAudio(String resourceId, String pueDubbingId) {
        mModel.getUserDubbingAudio(pUserId, resourceId, pueDubbingId, onDubbingListener);
    }

    /**
     * name is forwarded in the model's resourceId position.
     */
    public void uploadAudio(int position, String name, File audioFile) {
        mModel.audioUpload(position, pUserId, name, audioFile, onDubbingListener);
    }

}
