/*
 * Creates payment orders for WeChat Pay and Alipay. The orders cover books, goods, dubbing,
 * dubbing tickets, micro-classes, cartoons, paper books and balance recharges, plus a plain goods
 * purchase. Most methods put the current user id and their own arguments into a fastjson body,
 * enqueue it asynchronously and, on success, parse the returned object into a payment-order bean
 * for OnPayListener. Server failures, transport errors and empty payloads go to the inherited
 * onFailed. The class holds no fields: the only shared input is the user id read from
 * GloableParams at call time, and newer methods hand response handling to BaseModel's callback
 * builders instead.
 */
package com.evrovo.yyb.pay.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;

/**
 * Holds no instance state, so calls are independent of each other and results reach the caller
 * only through the listener passed to each call.
 */
public class PayModel extends BaseModel{

    /**
     * The HttpCallback handlers below forward each outcome to one of these two order callbacks or
     * to the onFailed inherited from BaseModelListener.
     */
    public interface OnPayListener extends BaseModel.BaseModelListener{
        void loadWXPayOrder(BookWXPayItem item);
        void loadAliPayOrder(BookPayItem item);
    }

    /*
     * 微信支付
     *
     * */
    public void wXPay(String bookId, String type, String couponId, String rechargeAmount, final OnPayListener callback){
        // puserId is read from GloableParams on every call, so the order is placed for whichever
        // user is current when the method runs.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("bookId", bookId);
        data.put("type", type);
        // couponId may be null; fastjson's default serialization leaves null-valued keys out, so
        // the body then simply has no couponId.
        data.put("couponId", couponId);
        data.put("rechargeAmount", rechargeAmount);

        // enqueue makes the request asynchronous: this method returns at once and the listener is
        // called later from HttpCallback.
        HttpUtil.createReq().payWXPay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                // A success with an empty payload is turned into onFailed with a fixed message, so
                // loadWXPayOrder is never handed a null order here.
                if (item.obj != null) {
                    // The payload is parsed straight into the WeChat order bean; its fields are
                    // whatever the server returns under matching names.
                    BookWXPayItem bookWXPayItem = JSON.parseObject(item.obj, BookWXPayItem.class);
                    callback.loadWXPayOrder(bookWXPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                // A server-reported failure passes the server's own message on to the listener.
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                // Transport or parsing errors reach the listener as the raw error string.
                callback.onFailed(e);
            }
        });

    }

    /*
     * 支付宝支付
     * */
    public void aliPay(String bookId, String type, String couponId, String rechargeAmount, final OnPayListener callback) {

        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("bookId", bookId);
        data.put("type", type);
        data.put("couponId", couponId);
        data.put("rechargeAmount", rechargeAmount);

        // Sends the same body as wXPay, but to the Alipay endpoint, and parses the reply into
        // BookPayItem instead of the WeChat bean.
        HttpUtil.createReq().payalipay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookPayItem bookAliPayItem = JSON.parseObject(item.obj, BookPayItem.class);
                    callback.loadAliPayOrder(bookAliPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });
    }

    /*
     * 支付宝支付
     * */
    public void wysAlPay(String goodsId, final OnPayListener callback) {

        JSONObject data = new JSONObject();
        // fastjson's put declares no checked exception, so this catch only sees runtime failures.
        // If one occurs, the stack trace is printed and the request is still sent with whatever
        // keys were added before it.
        try {
            data.put("puserId", GloableParams.getCurrUserId());
            data.put("goodsId", goodsId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This endpoint takes only the user id and goodsId: no type, coupon or amount is sent.
        HttpUtil.createReq().wysPayalipay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookPayItem bookAliPayItem = JSON.parseObject(item.obj, BookPayItem.class);
                    callback.loadAliPayOrder(bookAliPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });
    }

    /*
     * 微信支付
     *
     * */
    public void wysWxPay(String goodsId, final OnPayListener callback){
        // WeChat counterpart of wysAlPay with the same two-key body and the same try/catch
        // behaviour.
        JSONObject data = new JSONObject();
        try {
            data.put("puserId", GloableParams.getCurrUserId());
            data.put("goodsId", goodsId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the separate WeChat endpoint for this goods flow; the reply becomes a
        // BookWXPayItem.
        HttpUtil.createReq().wysPayWXPay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookWXPayItem bookWXPayItem = JSON.parseObject(item.obj, BookWXPayItem.class);
                    callback.loadWXPayOrder(bookWXPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });

    }

    /*
     * 微信支付
     *
     * */
    public void wXDubbingPay(String dubbingId, String type, final OnPayListener callback){
        // Shares the payWXPay endpoint with wXPay; the body differs by carrying dubbingId in place
        // of bookId and by omitting coupon and amount.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("dubbingId", dubbingId);
        data.put("type", type);

        // Success, failure and error handling are identical to wXPay.
        HttpUtil.createReq().payWXPay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookWXPayItem bookWXPayItem = JSON.parseObject(item.obj, BookWXPayItem.class);
                    callback.loadWXPayOrder(bookWXPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });

    }

    /*
     * 配音 支付宝支付
     * */
    public void aliDubbingPay(String dubbingId, String type, final OnPayListener callback) {

        // Alipay counterpart of wXDubbingPay, posting the dubbingId body to the shared payalipay
        // endpoint.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("dubbingId", dubbingId);
        data.put("type", type);

        HttpUtil.createReq().payalipay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookPayItem bookAliPayItem = JSON.parseObject(item.obj, BookPayItem.class);
                    callback.loadAliPayOrder(bookAliPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });
    }

    /**
     * 配音卷 微信支付
     * @param productId
     * @param type
     * @param callback
     */
    public void wXDubbingTicketPay(String productId, String type, final OnPayListener callback) {
        // Dubbing-ticket orders send productId and type to the shared WeChat endpoint; the body
        // has no dubbingId.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("productId", productId);
        data.put("type", type);
        HttpUtil.createReq().payWXPay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookWXPayItem bookWXPayItem = JSON.parseObject(item.obj, BookWXPayItem.class);
                    callback.loadWXPayOrder(bookWXPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });

    }

    /**
     * 配音卷 支付宝支付
     * @param productId
     * @param type
     * @param callback
     */
    public void aliDubbingTicketPay(String productId, String type, final OnPayListener callback) {
        // Alipay counterpart of wXDubbingTicketPay with the same productId and type body.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("productId", productId);
        data.put("type", type);
        HttpUtil.createReq().payalipay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookPayItem bookAliPayItem = JSON.parseObject(item.obj, BookPayItem.class);
                    callback.loadAliPayOrder(bookAliPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });
    }

    /*
     * 微信 充值
     *
     * */
    public void wXRecharge( String rechargeAmount, final OnPayListener callback){

        // Recharges fix type to "recharge" and use their own endpoint. For example,
        // wXRecharge("30", cb) sends puserId, type "recharge" and rechargeAmount "30", with no
        // product id.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("type", "recharge");
        data.put("rechargeAmount", rechargeAmount);

        // The reply is parsed and reported exactly as in wXPay.
        HttpUtil.createReq().wxpayAddRecharge(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookWXPayItem bookWXPayItem = JSON.parseObject(item.obj, BookWXPayItem.class);
                    callback.loadWXPayOrder(bookWXPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });

    }

    /*
     * 支付宝 充值
     *
     * */
    public void aliRecharge( String rechargeAmount, final OnPayListener callback){

        // Same fixed-type recharge body as wXRecharge, sent to the Alipay recharge endpoint.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("type", "recharge");
        data.put("rechargeAmount", rechargeAmount);

        HttpUtil.createReq().alipayAddRecharge(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookPayItem bookAliPayItem = JSON.parseObject(item.obj, BookPayItem.class);
                    callback.loadAliPayOrder(bookAliPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });
    }

    /*
     * 商品购买
     *
     * */
    public void commodityBuy(String commodityId, BaseHttpModelListener<Boolean> callback){

        // A successful purchase is reduced to a single true value, and any payload in the response
        // is ignored.
        BaseModel.OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // setItem(true) is called on every success, even when item.obj is null.
                callback.setItem(true);
            }

            // The JSON-data path is left empty because this flow needs nothing from it.
            @Override
            public void loadJsonData(JSONObject data,JSONObject meta) {
            }

        };

        // commodityId is passed as a plain argument rather than a JSON body, and no user id is
        // sent. Failure reporting is left to the callback built by getBaseHttpCallback3.
        HttpUtil.createReq().commodityBuy(commodityId).enqueue(getBaseHttpCallback3(false,callback,baseLoadSuccessData));

    }

    /*
     * 微课 支付宝支付
     * */
    public void microClassAliPay(String weiclassId, String type, String couponId, String rechargeAmount, final OnPayListener callback) {

        // Micro-class orders reuse the shared payalipay endpoint, identified by the weiclassId
        // key, with optional coupon and amount.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("weiclassId", weiclassId);
        data.put("type", type);
        data.put("couponId", couponId);
        data.put("rechargeAmount", rechargeAmount);

        // Unlike the methods above, only the success payload is handled here; failures and errors
        // are handled by the callback that getBaseHttpCallback2 builds around the listener.
        BaseModel.OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // An empty payload is still reported through onFailed, matching the
                // HttpCallback-based methods.
                if (item.obj != null) {
                    BookPayItem bookAliPayItem = JSON.parseObject(item.obj, BookPayItem.class);
                    callback.loadAliPayOrder(bookAliPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject meta) {

            }
        };

        // callback is accepted as the listener argument because OnPayListener extends
        // BaseModel.BaseModelListener.
        HttpUtil.createReq().payalipay(data.toString()).enqueue(getBaseHttpCallback2(false,callback,baseLoadSuccessData));
    }

    /*
     * 微课 微信支付
     *
     * */
    public void microClassWXPay(String weiclassId, String type, String couponId, String rechargeAmount, final OnPayListener callback) {

        // WeChat counterpart of microClassAliPay: the same weiclassId body goes to the shared
        // payWXPay endpoint.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("weiclassId", weiclassId);
        data.put("type", type);
        data.put("couponId", couponId);
        data.put("rechargeAmount", rechargeAmount);

        BaseModel.OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookWXPayItem bookWXPayItem = JSON.parseObject(item.obj, BookWXPayItem.class);
                    callback.loadWXPayOrder(bookWXPayItem);
                }
                else{
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject meta) {

            }
        };

        // Errors are routed through getBaseHttpCallback2 in the same way as in microClassAliPay.
        HttpUtil.createReq().payWXPay(data.toString()).enqueue(getBaseHttpCallback2(false,callback,baseLoadSuccessData));
    }

    /*
     * 动漫支付
     * */
    public void cartoonWXPay(String resourceId, String productId, String type, String rechargeAmount, final OnPayListener callback) {

        // Cartoon orders send both resourceId and productId, together with type and
        // rechargeAmount, to the shared WeChat endpoint.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("resourceId", resourceId);
        data.put("productId", productId);
        data.put("type", type);
        data.put("rechargeAmount", rechargeAmount);

        HttpUtil.createReq().payWXPay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookWXPayItem bookWXPayItem = JSON.parseObject(item.obj, BookWXPayItem.class);
                    callback.loadWXPayOrder(bookWXPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });
    }

    /*
     * 动漫支付宝
     * */
    public void cartoonAliPay(String resourceId, String productId, String type, String rechargeAmount, final OnPayListener callback) {

        // Alipay counterpart of cartoonWXPay with the identical body.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("resourceId", resourceId);
        data.put("productId", productId);
        data.put("type", type);
        data.put("rechargeAmount", rechargeAmount);

        HttpUtil.createReq().payalipay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookPayItem bookAliPayItem = JSON.parseObject(item.obj, BookPayItem.class);
                    callback.loadAliPayOrder(bookAliPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });
    }

    /**
     * 微信支付
     * @param data
     * @param callback
     */
    public void WXPay(PaySubmitBean data, final BaseHttpModelListener<BookWXPayItem> callback){

        // Unlike OnPayListener methods, an empty payload is not treated as a failure: setItem
        // receives null, so the caller must check for it.
        OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                BookWXPayItem bookWXPayItem = null;
                if(item.obj != null) {
                    bookWXPayItem = JSON.parseObject(item.obj, BookWXPayItem.class);
                }
                callback.setItem(bookWXPayItem);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject meta) {

            }

        };

        // The serialized request body is written to the error-level log before sending.
        LogUtils.e(JSON.toJSONString(data));
        // Uses the V2 request factory, and the body is the whole PaySubmitBean serialized by
        // fastjson instead of a hand-built map.
        HttpUtil.createV2Req().wxpayAdd(JSON.toJSONString(data)).enqueue(getBaseHttpCallback3(false,callback, baseLoadSuccessData));
    }

    /**
     * 支付宝支付
     * @param data
     * @param callback
     */
    public void AliPay(PaySubmitBean data, final BaseHttpModelListener<BookWXPayItem> callback){

        // The Alipay reply is parsed into BookWXPayItem, the same type WXPay uses, so both methods
        // share one listener type.
        OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                BookWXPayItem bookWXPayItem = null;
                if(item.obj != null){
                    bookWXPayItem = JSON.parseObject(item.obj, BookWXPayItem.class);
                }
                callback.setItem(bookWXPayItem);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject meta) {

            }

        };

        // Sent through the V2 Alipay endpoint; error handling comes from getBaseHttpCallback3, as
        // in WXPay.
        HttpUtil.createV2Req().alipayAdd(JSON.toJSONString(data)).enqueue(getBaseHttpCallback3(false,callback, baseLoadSuccessData));
    }

    /*
     * 纸质书 微信支付
     *
     * */
    public void wXPaperPay(String name, String phone, String address, String commodityDetailId, String productId, final OnPayListener callback) {

        // Paper-book orders carry the delivery name, phone and address plus commodityDetailId and
        // productId. They send no type, coupon or amount.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("productId", productId);
        data.put("name", name);
        data.put("phone", phone);
        data.put("address", address);
        data.put("commodityDetailId", commodityDetailId);

        // Shares the payWXPay endpoint with the other WeChat orders; the reply is handled as in
        // wXPay.
        HttpUtil.createReq().payWXPay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookWXPayItem bookWXPayItem = JSON.parseObject(item.obj, BookWXPayItem.class);
                    callback.loadWXPayOrder(bookWXPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });
    }

    /*
     * 纸质书 支付宝支付
     * */
    public void aliPaperPay(String name, String phone, String address, String commodityDetailId, String productId, final OnPayListener callback) {

        // Alipay counterpart of wXPaperPay with the same delivery body.
        JSONObject data = new JSONObject();
        data.put("puserId", GloableParams.getCurrUserId());
        data.put("productId", productId);
        data.put("name", name);
        data.put("phone", phone);
        data.put("address", address);
        data.put("commodityDetailId", commodityDetailId);


        HttpUtil.createReq().payalipay(data.toString()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                if (item.obj != null) {
                    BookPayItem bookAliPayItem = JSON.parseObject(item.obj, BookPayItem.class);
                    callback.loadAliPayOrder(bookAliPayItem);
                } else {
                    callback.onFailed("获取支付订单异常~");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String e) {
                callback.onFailed(e);
            }
        });
    }
}
