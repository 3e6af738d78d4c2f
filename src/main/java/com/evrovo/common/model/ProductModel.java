/*
 * Sends two JSON request bodies: a commodity exchange through HttpUtil and a batch of action-log
 * events through HttpNoVerifyUtil. Each builds a fastjson object, wraps it as a UTF-8 JSON
 * RequestBody and reports true to the listener once loadData runs.
 */
package com.evrovo.common.model;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.common.api.HttpUtil;
import com.evrovo.common.bean.CommonAttribute;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpNoVerifyUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProductModel extends BaseModel {
    public void exchangeCommodity(String pid, String cid, String type, String xxx, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem response) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultsJsonObject) {

            }
        };
        // The body carries cid as resourceId, xxx as redeemCode and type as given.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("resourceId", cid);
        jsonParam.put("redeemCode", xxx);
        jsonParam.put("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonParam.toString());
        HttpUtil.createReq().exchangeCommodity(body)
                .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * The callback parameter is not declared final but is never reassigned, so the anonymous class
     * can capture it as effectively final.
     */
    public void addactionlog(CommonAttribute cm, List<EventsBean> events, BaseHttpModelListener<Boolean> callback) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem response) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultsJsonObject) {

            }
        };

        // ap is fixed to "app" and submitimes is the send time in epoch milliseconds; cm and the
        // events list are serialized by fastjson into nested JSON when toString runs.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("ap", "app");
        jsonParam.put("submitimes", System.currentTimeMillis());
        jsonParam.put("cm", cm);
        jsonParam.put("events", events);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonParam.toString());
        // This request goes through HttpNoVerifyUtil rather than HttpUtil, but uses the same
        // getBaseHttpCallback3 handling.
        HttpNoVerifyUtil.createReq().addactionlog(body)
                .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }
}
