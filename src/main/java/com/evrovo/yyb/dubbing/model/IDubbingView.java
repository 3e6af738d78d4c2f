/*
 * View contract that DubbingPresenter drives. Each setter receives one request's parsed result,
 * while loading and toast calls come from BaseView. Like and upload results carry the list
 * position that was given when the request was made.
 */
package com.evrovo.yyb.dubbing.model;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface IDubbingView extends BaseView {

    void setPictureList(boolean showsysAudio, List<KanTuPeiYinPictureItem> pictureItemList, List<QuestionItem> questionItemList);

    /**
     * Called only for a page-1 reply. Later pages arrive through setNextDubbingUserList.
     */
    void setDubbingUserList(KanTuPeiYinUserItem fromUserModel, int total, List<KanTuPeiYinUserItem> userList);

    void setNextDubbingUserList(List<KanTuPeiYinUserItem> userList);

    void setAddLikeSuccess(int position);

    void setAddLikeFail(int position);

    void setUserAudio(boolean isSubmit, List<KanTuPeiYinUserAudioItem> userAudioModelList);

    void setUploadAudioSuccess(int position, String audioUrl, String pictureId);

    void setSubmitSuccess();

    void setShareSuccess();

}
