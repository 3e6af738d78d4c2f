/*
 * Fetches question id records for a book through CZReadModel and passes the outcome to a listener
 * that the caller supplies. The view's loading indicator is shown before the request and hidden on
 * both success and error. The constructor binds a new model and the given view through setVM, and
 * loadCZReadQuestionIdInfo depends on that for mModel and mView.
 */
package com.evrovo.flutter.module.czread.presenter;

import com.evrovo.flutter.module.czread.model.CZReadModel;
import com.evrovo.flutter.module.czread.model.bean.CZReadQuestionIdInfo;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public class CZReadPresenter extends BasePresenter<CZReadModel, BaseView> {

    public CZReadPresenter(BaseView view) {
        this.setVM(new CZReadModel(), view);
    }

    public void loadCZReadQuestionIdInfo(String bookId, final BaseHttpViewListener<CZReadQuestionIdInfo> callback) {

        // Loading is shown even when callback is null, because the request still runs.
        mView.showLoading();
        mModel.getCZReadQuestionIdInfo(bookId, new BaseHttpModelListener<CZReadQuestionIdInfo>() {
            @Override
            public void setListData(List<CZReadQuestionIdInfo> listData, int totalCount) {
                mView.hideLoading();
                if (callback != null) {
                    // Only the list reaches the caller. The single item is passed as null and the
                    // count as 0, so totalCount is dropped.
                    callback.setSuccess(null, listData, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }

            // Single-item and message results are ignored, and these paths do not hide the loading
            // indicator.
            @Override
            public void setItem(CZReadQuestionIdInfo item) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

}
