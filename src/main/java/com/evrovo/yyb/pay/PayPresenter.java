/*
 * Turns a pay request into a PayModel call and routes every reply to the view through one shared
 * listener. Each public method picks the channel, WeChat or Alipay, and the item kind. Book,
 * dubbing and training go through wXPay or aliPay with a type code, while micro classes use their
 * own model methods. The listener then hides loading and either starts the matching payment or
 * shows the error text.
 */
package com.evrovo.yyb.pay;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.model.PayModel;

/**
 * 支付: creates the WeChat or Alipay order for a book (pay type 0), a dubbing (1), a training (2) or
 * a micro class, and hands it to the view. The order is made for the signed-in user.
 */
public class PayPresenter extends BasePresenter<PayModel, PayView> {

    public PayPresenter(PayView view) {
        // The model and view used by every method below are set here through setVM.
        setVM(new PayModel(), view);
    }

    public void wxPayBook(String userId, String bookId) {
        // Only the item id and the code "0" reach the model; the two arguments between them and
        // the listener are null.
        mModel.wXPay(bookId, "0", null, null, onPayListener);
    }

    public void wxPayDubbing(String userId, String dubbingId) {
        mModel.wXPay(dubbingId, "1", null, null, onPayListener);
    }

    public void wxPayTrain(String userId, String trainId) {
        mModel.wXPay(trainId, "2", null, null, onPayListener);
    }

    public void aliPayBook(String userId, String bookId) {
        mModel.aliPay(bookId, "0", null, null, onPayListener);
    }

    public void aliPayDubbing(String userId, String dubbingId) {
        mModel.aliPay(dubbingId, "1", null, null, onPayListener);
    }

    public void aliPayTrain(String userId, String trainId) {
        mModel.aliPay(trainId, "2", null, null, onPayListener);
    }

    public void wxPayMicroClass(String userId, String seriesId) {
        // Micro-class orders carry no type code: the series id is followed by three nulls.
        mModel.microClassWXPay(seriesId, null, null, null, onPayListener);
    }

    public void aliPayMicroClass(String userId, String seriesId) {
        mModel.microClassAliPay(seriesId, null, null, null, onPayListener);
    }

    /**
     * All eight pay methods share this one listener, so a reply does not say which method started
     * it. Each callback hides loading before it does anything else.
     */
    private final PayModel.OnPayListener onPayListener = new PayModel.OnPayListener() {
        @Override
        public void loadWXPayOrder(BookWXPayItem item) {
            mView.hideLoading();
            mView.startWXPay(item);
        }

        @Override
        public void loadAliPayOrder(BookPayItem item) {
            mView.hideLoading();
            mView.startAliPay(item);
        }

        @Override
        public void onSuccess(String message) {
            // This callback only clears loading: it shows no toast and calls no start method on
            // the view.
            mView.hideLoading();
        }

        @Override
        public void onFailed(String message) {
            mView.hideLoading();
            mView.showToast(message);
        }

        @Override
        public void onError(HttpErrorItem error) {
            mView.hideLoading();
            mView.showToast(error.getMsg());
        }
    };
}
