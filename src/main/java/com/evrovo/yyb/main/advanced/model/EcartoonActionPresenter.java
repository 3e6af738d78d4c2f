/*
 * Connects EcartoonActionModel requests to the view layer. Each call takes the current user id
 * from GloableParams, and its model listener hides the view's loading state before forwarding a
 * result or an error to the caller's BaseHttpViewListener. List and message callbacks are left
 * empty, so only setItem and onError reach the caller.
 */
package com.evrovo.yyb.main.advanced.model;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public class EcartoonActionPresenter extends BasePresenter<EcartoonActionModel, BaseView> {

    public EcartoonActionPresenter(BaseView itemView) {
        // Hands a fresh model and the given view to BasePresenter; the methods below reach them
        // through mModel and mView.
        setVM(new EcartoonActionModel(), itemView);
    }

    // 查询漫画动画的资源
    public void queryCartoonResource(String resourceId, final BaseHttpViewListener<CartoonResourceBean> baseHttpViewListener) {
        mModel.queryCartoonResource(GloableParams.getCurrUserId(), resourceId, new BaseHttpModelListener<CartoonResourceBean>() {
            @Override
            public void setListData(List<CartoonResourceBean> item, int page) {

            }

            @Override
            public void setItem(CartoonResourceBean item) {
                mView.hideLoading();
                // The item is null when the response carried no data object; the extra arguments
                // are always null and 0.
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }
        });
    }

    /**
     * 作品提交
     * @param writeId
     * @param submitUrl 地址
     * @param baseHttpViewListener
     */
    public void dubbingSubmit(String writeId, String submitUrl, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        // Loading is shown before the request is sent, so the hideLoading call in either callback
        // closes it.
        mView.showLoading();
        // Every submission sends the fixed title string cartoon.
        mModel.dubbingSubmit(GloableParams.getCurrUserId(), writeId, "cartoon", submitUrl, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> item, int page) {

            }

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }
        });
    }

    public void getUserActivityDubbing(String resourceId) {

    }
}
