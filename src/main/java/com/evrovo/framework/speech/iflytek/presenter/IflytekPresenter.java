/*
 * Exposes two asynchronous loads that bridge an IflytekModel to a BaseView and an optional caller
 * listener: one for a token string and one for a list of phoneme info built from request items.
 * Each load shows the view's loading state and hands the model an anonymous listener. That
 * listener hides the loading state on success or error, then forwards the outcome.
 */
package com.evrovo.framework.speech.iflytek.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.speech.iflytek.model.IflytekModel;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekPhonemeInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekReqPhonemeInfo;

import java.util.List;

public class IflytekPresenter extends BasePresenter<IflytekModel, BaseView> {


    /**
     * 在实例化的时候，需要通过书写以下方法，将View接口与Model对接
     */
    public IflytekPresenter(BaseView view) {
        setVM(new IflytekModel(), view);
    }

    public void loadIflytekToken(BaseHttpViewListener<String> listener) {
        mView.showLoading();
        // In the token path only setItem and onError end the loading state. The token arrives as a
        // single item, so it is forwarded as the first argument with a null list and a zero total.
        mModel.queryIflytekToken(new BaseHttpModelListener<String>() {

            @Override
            public void setItem(String item) {
                mView.hideLoading();
                // A null listener is allowed: loading is still hidden and the result is simply
                // dropped.
                if (listener != null) {
                    listener.setSuccess(item,null,0);
                }
            }

            @Override
            public void setListData(List<String> list,int total) {

            }

            @Override
            public void onError(HttpErrorItem errMsg) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setError(errMsg);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void loadIflytekPhonemeInfo(List<IflytekReqPhonemeInfo> reqList, BaseHttpViewListener<IflytekPhonemeInfo> listener) {
        mView.showLoading();
        // The phoneme result arrives through setListData, so the list is forwarded as the second
        // argument with a null item and a zero total. setItem and setMsg are ignored on this path.
        mModel.queryIflytekPhonemeInfo(reqList, new BaseHttpModelListener<IflytekPhonemeInfo>() {

            @Override
            public void setItem(IflytekPhonemeInfo item) {

            }

            @Override
            public void setListData(List<IflytekPhonemeInfo> list,int total) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setSuccess(null,list,0);
                }
            }

            @Override
            public void onError(HttpErrorItem errMsg) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setError(errMsg);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


}
