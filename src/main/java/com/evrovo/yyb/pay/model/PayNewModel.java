/*
 * Fetches price lists and creates WeChat Pay or Alipay orders through the V2 request factory. Each
 * method wraps a success handler in BaseModel's getBaseHttpCallback3, with false as its first
 * argument, and reports results to a BaseHttpModelListener. It holds no state of its own; an empty
 * payload reaches the listener as null rather than as a failure.
 */
package com.evrovo.yyb.pay.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.AllPriceListBean;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.pay.bean.BookWXPayItem;

import java.util.List;

public class PayNewModel extends BaseModel {

    /**
     * The four type strings are passed unchanged as query arguments to the price endpoint.
     */
    public void getPriceByTypeModuleId(String borderType,
                                       String subjectType,
                                       String businessType,
                                       String rechargeType,
                                       BaseHttpModelListener< AllPriceListBean > callback) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<AllPriceListBean> data = null;

                if (item.obj != null) {
                    // The payload is parsed as a JSON array; a null obj leaves data null rather
                    // than an empty list.
                    data = JSON.parseArray(item.obj, AllPriceListBean.class);
                }

                // The list goes to setListData, not setItem, even though the listener is typed to
                // a single AllPriceListBean.
                callback.setListData(data, 0);
            }
            @Override
            public void loadJsonData(JSONObject data, JSONObject meta) {
            }
        };

        HttpUtil.createV2Req().getPriceByTypeModuleId(borderType, subjectType, businessType, rechargeType).enqueue(
                getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 微信支付
     * @param data
     * @param callback
     */
    public void WXPay(PaySubmitBean data, final BaseHttpModelListener<BookWXPayItem> callback){

        // Identical in body and handling to PayModel.WXPay: the PaySubmitBean is serialized whole,
        // and a null payload is passed on as null.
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

        // Logs the serialized request at error level before sending it.
        LogUtils.e(JSON.toJSONString(data));
        HttpUtil.createV2Req().wxpayAdd(JSON.toJSONString(data)).enqueue(getBaseHttpCallback3(false,callback, baseLoadSuccessData));
    }

    /**
     * 支付宝支付
     * @param data
     * @param callback
     */
    public void AliPay(PaySubmitBean data, final BaseHttpModelListener<BookWXPayItem> callback){

        // Parses the Alipay reply into BookWXPayItem, so it shares WXPay's listener type.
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

        HttpUtil.createV2Req().alipayAdd(JSON.toJSONString(data)).enqueue(getBaseHttpCallback3(false,callback, baseLoadSuccessData));
    }
}
