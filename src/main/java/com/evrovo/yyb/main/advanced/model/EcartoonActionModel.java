/*
 * Fetches a cartoon-animation resource, submits a dubbing work and loads a user's activity dubbing
 * by sending requests through HttpUtil and adapting each response for a BaseHttpModelListener.
 * Each method builds an anonymous OnBaseLoadSuccessData that fills only one of its two hooks. It
 * then enqueues the request with getBaseHttpCallback3, which ties that adapter to the caller's
 * listener. The two queries pass true and parse their result in loadJsonData, while the submit
 * passes false and reports through loadData.
 */
package com.evrovo.yyb.main.advanced.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.dubbing.model.bean.DubbingInfoItem;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

/**
 * 漫画动画
 */

public class EcartoonActionModel extends BaseModel {

    /**
     * 查询漫画动画的资源
     *
     * @param userId
     */
    public void queryCartoonResource(String userId, String resourceId, BaseHttpModelListener<CartoonResourceBean> callback) {

        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject json, JSONObject obj) {
                CartoonResourceBean item = null;
                // obj is turned back into JSON text and parsed as a CartoonResourceBean; when obj
                // is null, setItem still runs with null, so the listener must accept null.
                if (obj != null) item = JSON.parseObject(obj.toJSONString(), CartoonResourceBean.class);
                callback.setItem(item);
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };

        // The request takes resourceId before userId, the reverse of this method's parameter
        // order.
        HttpUtil.createV2Req().queryCartoonResource(resourceId, userId).enqueue(getBaseHttpCallback3(true, callback, loadSuccessData));
    }

    /**
     * 作品提交
     *
     * @param writeId
     * @param title
     * @param dubbingUrl
     * @param callback
     */
    public void dubbingSubmit(String userId, String writeId, String title, String dubbingUrl, BaseHttpModelListener<Boolean> callback) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject json, JSONObject obj) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // No response content is read here; reaching this hook is reported as true, so
                // this path never delivers false.
                callback.setItem(true);
            }

        };
        HttpUtil.createReq().dubbingAddUser(userId, writeId, title, dubbingUrl).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    /**
     * 方法描述： 查询用户的活动配音信息
     */
    public void getUserActivityDubbing(String userId, BaseHttpModelListener<DubbingInfoItem> callback) {

        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject json, JSONObject obj) {
                DubbingInfoItem item = null;
                if (json != null) {
                    // Reads the dubbingInfo key from the outer json rather than from obj; a null
                    // json or a missing key yields null, which is still passed to setItem.
                    item = json.containsKey("dubbingInfo") ? JSON.parseObject(json.getString("dubbingInfo"), DubbingInfoItem.class) : null;
                }
                callback.setItem(item);
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }

        };

        HttpUtil.createV2Req().getUserActivityDubbing(userId).enqueue(getBaseHttpCallback3(true, callback, loadSuccessData));
    }
}
