/*
 * Network layer for the points mall: goods categories, the goods within a category, exchanging a
 * product, the exchange log, the contact info for one exchange, and the receiving address. Each
 * call enqueues a request from HttpUtil and turns the response into a typed list or single item.
 * That result goes to a BaseHttpModelListener, which MallPresenter supplies. The model keeps no
 * state of its own.
 */
package com.evrovo.yyb.point.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.point.model.bean.ReceivingAddressBean;

import java.util.List;

/**
 * Every method follows one pattern: it builds an OnBaseLoadSuccessData that fills exactly one of
 * its two hooks, then enqueues the request through getBaseHttpCallback3. The boolean passed is
 * true where loadJsonData is the filled hook and false where loadData is.
 */
public class MallModel extends BaseModel {
    //获取商品列表
    public void getProductList(String userId, final BaseHttpModelListener<MallItem> callback) {
        BaseModel.OnBaseLoadSuccessData mListener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject extra) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                // result.obj is parsed as a JSON array of MallItem, and a null obj reaches the
                // callback as a null list. The total is always 0 here, since this path reads no
                // count.
                List<MallItem> list = null;
                if (result.obj != null)
                    list = JSON.parseArray(result.obj, MallItem.class);
                callback.setListData(list, 0);
            }
        };
        HttpUtil.createReq().getProductList(userId).enqueue(getBaseHttpCallback3(false, callback, mListener));
    }


    public void getProductClassList(String userId, String productId, int rows, int page, final BaseHttpModelListener<GoodsItem> callback) {
        BaseModel.OnBaseLoadSuccessData mListener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject extra) {
                // count and list default to 0 and null, so a missing data object or missing keys
                // still reaches the callback. For example, data holding only a count of 5 yields a
                // null list with total 5.
                int count = 0;
                List<GoodsItem> list = null;
                if (data != null) {
                    if (data.containsKey("count"))
                        count = data.getIntValue("count");
                    if (data.containsKey("list"))
                        list = JSON.parseArray(data.getString("list"), GoodsItem.class);
                }
                callback.setListData(list, count);
            }

            @Override
            public void loadData(BaseCallModelItem result) {
            }
        };
        // The request takes productId before userId, the reverse of this method's own parameter
        // order.
        HttpUtil.createReq().getProductClassList(productId, userId, rows, page).enqueue(getBaseHttpCallback3(true, callback, mListener));
    }

    //商品交换
    public void exchange(String userId, GoodsItem bean, String consignee, String receiveProvinceName, String receiveProvinceId, String receiveCityName, String receiveCityId, String receiveRegionName, String receiveRegionId, String receiveArea, String receiveMobile, String remark, int num, final BaseHttpModelListener<Boolean> callback) {
        BaseModel.OnBaseLoadSuccessData mListener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject extra) {
                // The only result reported is the isUpToVipProduct flag from extra. A missing
                // extra or key gives false.
                boolean isUpToVipProduct = false;
                if (extra != null)
                    isUpToVipProduct = extra.getBooleanValue("isUpToVipProduct");
                callback.setItem(isUpToVipProduct);
            }

            @Override
            public void loadData(BaseCallModelItem result) {
            }
        };
        // From bean only the goods id is sent, so bean must not be null. The address fields,
        // remark and num pass through unchanged.
        HttpUtil.createReq().productExchange(userId, bean.getId(), consignee, receiveProvinceName, receiveProvinceId, receiveCityName, receiveCityId, receiveRegionName, receiveRegionId, receiveArea, receiveMobile, remark, num).enqueue(getBaseHttpCallback3(true, callback, mListener));
    }

    //商品兑换记录
    public void getProductLog(String userId, int rows, int page, final BaseHttpModelListener<ProductLogItem> callback) {
        BaseModel.OnBaseLoadSuccessData mListener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject extra) {
                // This parses the same count and list shape as the goods list, but into
                // ProductLogItem, with the same 0 and null defaults.
                int count = 0;
                List<ProductLogItem> list = null;
                if (data != null) {
                    if (data.containsKey("count"))
                        count = data.getIntValue("count");
                    if (data.containsKey("list"))
                        list = JSON.parseArray(data.getString("list"), ProductLogItem.class);
                }
                callback.setListData(list, count);
            }

            @Override
            public void loadData(BaseCallModelItem result) {
            }
        };
        HttpUtil.createReq().productExchangeLog(userId, rows, page).enqueue(getBaseHttpCallback3(true, callback, mListener));
    }

    public void getExchangeContactInfo(String userId, String exchangeId, final BaseHttpModelListener<ShippingInfo> callback) {
        BaseModel.OnBaseLoadSuccessData mListener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject extra) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                // result.obj is parsed as a single object, and a null obj is reported as a null
                // item.
                ShippingInfo bean = null;
                if (result.obj != null)
                    bean = JSON.parseObject(result.obj, ShippingInfo.class);
                callback.setItem(bean);
            }
        };

        HttpUtil.createReq().getExchangeContactInfo(userId, exchangeId).enqueue(getBaseHttpCallback3(false, callback, mListener));
    }

    public void getReceivingAddress(String userId, final BaseHttpModelListener<ReceivingAddressBean> callback) {
        BaseModel.OnBaseLoadSuccessData mListener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject extra) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                // This uses the same single-object parsing as the contact info; a null obj gives a
                // null address.
                ReceivingAddressBean bean = null;
                if (result.obj != null)
                    bean = JSON.parseObject(result.obj, ReceivingAddressBean.class);
                callback.setItem(bean);
            }
        };
        // This request is built with createV2Req rather than createReq, unlike the other calls in
        // this model.
        HttpUtil.createV2Req().getReceivingAddress(userId).enqueue(getBaseHttpCallback3(false, callback, mListener));
    }
}
