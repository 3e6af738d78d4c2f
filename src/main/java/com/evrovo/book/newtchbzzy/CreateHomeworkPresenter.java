/*
 * Connects CreateHomeworkView to CreateHomeworkModel through one shared listener. That listener
 * passes loaded class lists to the view and, on error, hides loading before reporting it. The
 * teacher id given at construction is used for every getClazzList call, while findClazzsByUserId
 * takes its id per call. onSuccess and onFailed do nothing.
 */
package com.evrovo.book.newtchbzzy;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.mvp.BasePresenter;

import java.util.List;

public class CreateHomeworkPresenter extends BasePresenter<CreateHomeworkModel, CreateHomeworkView> {

    CreateHomeworkModel.CreateHomeworkModelListener mCreateHomeworkModelListener = new CreateHomeworkModel.CreateHomeworkModelListener() {
        @Override
        public void onError(HttpErrorItem httpErrorItem) {
            mView.hideLoading();
            mView.onGetClazzListError(httpErrorItem);
        }

        @Override
        public void getClazzList(List<ClazzListNewBean> clazzList) {
            mView.getClazzList(clazzList);
        }

        @Override
        public void onSuccess(String msg) {

        }

        @Override
        public void onFailed(String msg) {

        }
    };
    private final String mUserId;

    public CreateHomeworkPresenter(CreateHomeworkView view, String userId) {
        mUserId = userId;
        // setVM links the model and the view, so mModel and mView are set before any request
        // method runs.
        setVM(new CreateHomeworkModel(), view);
    }

    /**
     * A null school id is allowed and passed on unchanged with the stored teacher id.
     */
    public void getClazzList(@Nullable String schoolId) {
        mModel.getClazzList(schoolId, mUserId, mCreateHomeworkModelListener);
    }

    public void findClazzsByUserId(String teaId) {
        mModel.findClazzsByUserId(teaId, mCreateHomeworkModelListener);
    }
}
