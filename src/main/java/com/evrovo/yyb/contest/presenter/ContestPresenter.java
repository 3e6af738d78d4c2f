/*
 * Connects ContestModule to a ContestView. getActivitis asks the model for the activity list, and
 * on every outcome it hides the loading indicator first and then shows either the list or an
 * error.
 */
package com.evrovo.yyb.contest.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.contest.module.ContestModule;
import com.evrovo.yyb.contest.module.bean.ContestItemBean;
import com.evrovo.yyb.contest.view.ContestView;

import java.util.List;

public class ContestPresenter extends BasePresenter<ContestModule,ContestView> {

    public ContestPresenter(ContestView contestView) {
        setVM(new ContestModule(),contestView);
    }

    /**
     * 获取活动列表
     */
    public void getActivitis() {
        mModel.getActivitis(new ContestModule.ContestListener() {
            @Override
            public void loadList(List<ContestItemBean> contestItemBeans) {
                mView.hideLoading();
                mView.loadList(contestItemBeans);
            }

            @Override
            public void onFailed(String msg) {
                mView.hideLoading();
                // Failures reported by the server are wrapped here with code 1, while transport
                // errors arrive from the model already wrapped with code 0.
                mView.setContestError(new HttpErrorItem(1,"", msg));
            }

            @Override public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                mView.setContestError(httpErrorItem);
            }

            // ContestModule never calls onSuccess, so this stays empty.
            @Override
            public void onSuccess(String msg) {

            }
        });
    }

}
