/*
 * Wraps PayNewModel so a view can load price lists and request WeChat or Alipay order data. Each
 * public method shows the view's loading indicator and calls the model with an anonymous
 * BaseHttpModelListener. On the one result callback that method handles, or on error, the listener
 * hides loading and forwards the result to the caller's BaseHttpViewListener. The other listener
 * callbacks are left empty, so only the result shape each method expects reaches the caller.
 */
package com.evrovo.yyb.pay.model;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.AllPriceListBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.pay.bean.BookWXPayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买
 */
public class PayNewPresenter extends BasePresenter<PayNewModel, BaseView> {

    public PayNewPresenter(BaseView iview) {
        setVM(new PayNewModel(), iview);
    }

    /**
     * 获取价格列表
     *
     * @param periodId 学段id
     * @param versionId   版本id
     */
    public void getPriceByTypeModuleId(String typeId, String moduleId, String periodId, String versionId, final BaseHttpViewListener<AllPriceListBean> callback) {
        // Loading is shown before the request; both the list branch and the error branch hide it
        // again.
        mView.showLoading();

        mModel.getPriceByTypeModuleId(typeId, moduleId, periodId, versionId, new BaseHttpModelListener<AllPriceListBean>() {
            @Override
            public void setItem(AllPriceListBean item) {
            }

            // The price list arrives here as a list rather than through setItem, so this is the
            // only success path; success passes a null item together with the list and endPage.
            @Override
            public void setListData(List<AllPriceListBean> itemList, int endPage) {
                mView.hideLoading();
                // A null list is replaced with an empty one, so callers can iterate the result
                // without a null check.
                if (itemList == null) {
                    itemList = new ArrayList<>();
                }
                callback.setSuccess(null, itemList, endPage);
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);
            }

            @Override
            public void setMsg(String message) {
            }
        });
    }

    /**
     * 获取微信支付信息
     */
    public void WXPay(PaySubmitBean item, final BaseHttpViewListener<BookWXPayItem> callback) {
        // The current user id is stamped onto the submit bean before sending, replacing any value
        // the caller set.
        item.setPuserId(GloableParams.getCurrUserId());
        mView.showLoading();
        mModel.WXPay(item, new BaseHttpModelListener<BookWXPayItem>() {
            @Override
            public void setItem(BookWXPayItem item) {
                mView.hideLoading();
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<BookWXPayItem> itemList, int endPage) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);
            }

            @Override
            public void setMsg(String message) {
            }
        });
    }

    /**
     * 获取支付宝支付字符串
     */
    public void AliPay(PaySubmitBean item, final BaseHttpViewListener<BookWXPayItem> callback) {
        // Follows the same flow as WXPay but calls the model's Alipay endpoint; the reply is still
        // typed BookWXPayItem and arrives through setItem.
        item.setPuserId(GloableParams.getCurrUserId());
        mView.showLoading();
        mModel.AliPay(item, new BaseHttpModelListener<BookWXPayItem>() {
            @Override
            public void setItem(BookWXPayItem item) {
                mView.hideLoading();
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<BookWXPayItem> itemList, int endPage) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);
            }

            @Override
            public void setMsg(String message) {
            }
        });
    }
}
