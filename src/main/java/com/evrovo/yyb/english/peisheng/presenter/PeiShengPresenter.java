/*
 * Bridges the view and PeiShengModel for one report request. It shows a loading state and asks the
 * model for the report. It then hides loading and forwards either the report or the error to the
 * caller's listener.
 */
package com.evrovo.yyb.english.peisheng.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.english.peisheng.model.PeiShengModel;
import com.evrovo.yyb.english.peisheng.model.bean.PeiShengReportInfo;

import java.util.List;

public class PeiShengPresenter extends BasePresenter<PeiShengModel,BaseView> {
    /**
     * setVM wires a fresh model and this view, which the load method later reads as mModel and
     * mView.
     */
    public PeiShengPresenter(BaseView baseView) {
        setVM(new PeiShengModel(),baseView);
    }


    public void loadPeiShengQuestionProgressInfo(String id, final BaseHttpViewListener<PeiShengReportInfo> listener){
        if (mView != null) mView.showLoading();
        mModel.queryPeiShengQuestionProgressInfo(id, new BaseHttpModelListener<PeiShengReportInfo>() {
            // Success forwards the item with a null second argument and 0. The item can be null
            // when the response obj was empty, so the listener must handle a null report.
            @Override
            public void setItem(PeiShengReportInfo item) {
                if (mView != null) mView.hideLoading();
                if (listener != null) listener.setSuccess(item,null,0);
            }

            @Override
            public void setListData(List<PeiShengReportInfo> list, int totalPage) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) mView.hideLoading();
                if (listener != null) listener.setError(httpErrorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
}
