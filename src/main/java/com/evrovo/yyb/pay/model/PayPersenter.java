/*
 * Drives payment actions for an IPayView. Most methods only pass product, voice-pack, dubbing,
 * recharge, micro-class, paper or cartoon parameters to a PayModel call, and every one of these
 * shares onPayListener, which hides loading and hands the returned order to the view to open
 * WeChat or Alipay. commodityBuy, WXPay and AliPay instead show loading themselves and report
 * through a caller-supplied BaseHttpViewListener. A failure whose message is "have_buy_books"
 * counts as a finished payment, so buying an item already owned ends in onPaySuccess rather than
 * an error toast.
 */
package com.evrovo.yyb.pay.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.pay.IPayView;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;

import java.util.List;

public class PayPersenter extends BasePresenter<PayModel, IPayView> {

    public PayPersenter(IPayView iView) {
        setVM(new PayModel(), iView);
    }

    /**
     * 微信支付
     *
     * @param id       商品id
     * @param moduleId 类型
     * @param price    价格
     * @param type     类型
     */
    public void bookPayByWX(String id, String moduleId, String price, String type) {
        // Nothing is returned; the WeChat order comes back through onPayListener, whose
        // loadWXPayOrder passes it to the view.
        mModel.wXPay(id, moduleId, price, type, onPayListener);
    }

    /**
     * 支付宝支付
     *
     * @param id       商品id
     * @param moduleId 类型
     * @param price    价格
     * @param type     类型
     */
    public void bookPayByAli(String id, String moduleId, String price, String type) {
        mModel.aliPay(id, moduleId, price, type, onPayListener);
    }

    /**
     * 微远生语音包支付宝支付
     */
    public void wysAlPay(String id) {
        mModel.wysAlPay(id, onPayListener);
    }

    /**
     * 微远生语音包微信支付
     */
    public void wysWxPay(String id) {
        mModel.wysWxPay(id, onPayListener);
    }

    /**
     * 配音微信支付
     *
     * @param time 时效
     */
    public void dubbingPayByWX(String id, String time) {
        mModel.wXDubbingPay(id, time, onPayListener);
    }

    /**
     * 配音支付宝支付
     *
     * @param time 时效
     */
    public void dubbingPayByAli(String id, String time) {
        mModel.aliDubbingPay(id, time, onPayListener);
    }

    /**
     * 获取微信充值
     */
    public void wXRecharge(String price) {
        // Recharge sends only the amount; its order still comes back through the shared
        // onPayListener like the product payments.
        mModel.wXRecharge(price, onPayListener);
    }

    /**
     * 获取支付宝充值
     */
    public void aliRecharge(String price) {
        mModel.aliRecharge(price, onPayListener);
    }

    /**
     * 购买商品
     */
    public void commodityBuy(PaySubmitBean item, final BaseHttpViewListener<Boolean> callback) {
        // The user id and the fixed type "sufficient_balance" must be set before serialization
        // below so both appear in the JSON; any type the caller set is overwritten.
        item.setPuserId(GloableParams.getCurrUserId());
        item.setType("sufficient_balance");
        mView.showLoading();
        // The model receives the bean as a fastjson string rather than the object, so changes made
        // to the bean after this line are not sent.
        mModel.commodityBuy(JSON.toJSONString(item), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                // The server's Boolean is forwarded as the item, with no list and endPage 0.
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> itemList, int endPage) {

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
     * 微课微信支付
     */
    public void microClassPayByWX(String id, String moduleId, String price, String type) {
        mModel.microClassWXPay(id, moduleId, price, type, onPayListener);
    }

    /**
     * 微课支付宝支付
     */
    public void microClassPayAli(String id, String moduleId, String price, String type) {
        mModel.microClassAliPay(id, moduleId, price, type, onPayListener);
    }

    /**
     * 获取配音天数点卡片微信支付信息
     */
    public void dubbingTicketPayByWX(String id, String spellId) {
        mModel.wXDubbingTicketPay(id, spellId, onPayListener);
    }

    /**
     * 获取配音天数点卡片支付宝支付信息
     */
    public void dubbingTicketPayAli(String id, String spellId) {
        mModel.aliDubbingTicketPay(id, spellId, onPayListener);
    }

    /**
     * 微信支付试卷
     *
     * @param id         试卷id
     * @param courseType 类型
     * @param price      价格
     * @param type       类型
     * @param kindType   科目
     */
    public void paperPayByWX(String id, String courseType, String price, String type, String kindType) {
        mModel.wXPaperPay(id, courseType, price, type, kindType, onPayListener);
    }

    /**
     * 支付宝支付试卷
     *
     * @param id         试卷id
     * @param courseType 类型
     * @param price      价格
     * @param type       类型
     * @param kindType   科目
     */
    public void paperPayAli(String id, String courseType, String price, String type, String kindType) {
        mModel.aliPaperPay(id, courseType, price, type, kindType, onPayListener);
    }

    /**
     * 微信支付动漫
     *
     * @param id         动漫id
     * @param courseType 课程类型
     * @param price      价格
     */
    public void wxBuyCartoon(String id, String courseType, String price, String kindType) {
        mModel.cartoonWXPay(id, courseType, price, kindType, onPayListener);
    }

    /**
     * 支付宝支付动漫
     *
     * @param id         动漫id
     * @param courseType 课程类型
     * @param price      价格
     */
    public void aliBuyCartoon(String id, String courseType, String price, String kindType) {
        mModel.cartoonAliPay(id, courseType, price, kindType, onPayListener);
    }

    /**
     * 获取微信支付信息
     */
    public void WXPay(PaySubmitBean item, final BaseHttpViewListener<BookWXPayItem> callback) {
        // A null bean is rejected at once with error code 1 and an empty second field; loading is
        // never shown on this path, so there is nothing to hide.
        if (item == null) {
            callback.setError(new HttpErrorItem(1, "", "支付功能异常，请重试"));
            return;
        }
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

    /**
     * Shared by all the pass-through pay methods above; each callback first hides the view's
     * loading, then either hands an order to the view or reports the outcome.
     */
    private PayModel.OnPayListener onPayListener = new PayModel.OnPayListener() {
        // The WeChat order data is passed unchanged to openWXPay.
        @Override
        public void loadWXPayOrder(BookWXPayItem bookWXPayItem) {
            mView.hideLoading();
            mView.openWXPay(bookWXPayItem);
        }

        @Override
        public void loadAliPayOrder(BookPayItem bookPayItem) {
            mView.hideLoading();
            mView.openAliPay(bookPayItem);
        }

        // onSuccess only hides loading; within this listener, onPaySuccess is reached only through
        // the "have_buy_books" case.
        @Override
        public void onSuccess(String message) {
            mView.hideLoading();
        }

        // TextUtils.equals accepts null, so a null message is not treated as already bought and
        // falls through to showToast.
        @Override
        public void onFailed(String message) {
            mView.hideLoading();
            // 已经购买过该商品时，直接按支付成功处理
            if (TextUtils.equals(message, "have_buy_books")) {
                mView.onPaySuccess();
            } else {
                mView.showToast(message);
            }
        }

        // Same rule as onFailed but reads the message from the HttpErrorItem; for example, an
        // error whose msg is "have_buy_books" calls onPaySuccess and shows no toast.
        @Override
        public void onError(HttpErrorItem item) {
            mView.hideLoading();
            // 已经购买过该商品时，直接按支付成功处理
            if (TextUtils.equals(item.getMsg(), "have_buy_books")) {
                mView.onPaySuccess();
            } else {
                mView.showToast(item.getMsg());
            }
        }
    };
}
