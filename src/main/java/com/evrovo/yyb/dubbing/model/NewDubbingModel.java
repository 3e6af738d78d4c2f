/*
 * Sends dubbing-related HTTP requests through HttpUtil.createV2Req() and turns each response into
 * results for a BaseHttpModelListener. Each method builds an OnBaseLoadSuccessData with two hooks
 * and hands it, with a boolean, to getBaseHttpCallback3. Methods here that pass true do their work
 * in loadJsonData, those that pass false do it in loadData, and the other hook is left empty.
 * enqueue runs the request asynchronously, so results reach the listener later.
 */
package com.evrovo.yyb.dubbing.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.dubbing.model.bean.CollectionListBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewDubbingModel extends BaseModel {

    /**
     * Sends the current user id, isAll and paging values. On success it reports the parsed beans
     * together with data.total, and when data is null it reports an empty list with total 0.
     */
    public void querydubbinghotranking(String isAll, int pageNo, int pageSize, BaseHttpModelListener<DubbingHotRankingBean> callback){
        BaseModel.OnBaseLoadSuccessData mSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject dataCount) {
                List<DubbingHotRankingBean> result = new ArrayList<>();
                int total = 0;
                if (data != null) {
                    // fastjson returns null for a missing key instead of throwing, which is why
                    // the list is null-checked.
                    JSONArray list = data.getJSONArray("list");
                    if (list != null) {
                        result = list.toJavaList(DubbingHotRankingBean.class);
                    } else {
                        result = new ArrayList<>();
                    }
                    // With fastjson, getIntValue gives 0 when "total" is absent.
                    total = data.getIntValue("total");
                }
                callback.setListData(result, total);
            }
        };
        HttpUtil.createV2Req().queryCooperateDubbingHotRanking(GloableParams.getCurrUserId(), isAll,pageNo,pageSize)
                .enqueue(getBaseHttpCallback3(true, callback, mSuccessData));
    }

    /**
     * Asks for the "dubbing" collection page. The shape matches the ranking query, but a missing
     * list leaves the initial empty list in place rather than making a new one.
     */
    public void getCollectionList(int pageNo, int pageSize, BaseHttpModelListener<CollectionListBean> callback){
        BaseModel.OnBaseLoadSuccessData mSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject dataCount) {
                List<CollectionListBean> result = new ArrayList<>();
                int total = 0;
                if (data != null) {
                    JSONArray list = data.getJSONArray("list");
                    if (list != null) {
                        result = list.toJavaList(CollectionListBean.class);
                    }
                    total = data.getIntValue("total");
                }
                callback.setListData(result, total);
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };
        HttpUtil.createV2Req().getCollectionList("dubbing", pageNo, pageSize)
                .enqueue(getBaseHttpCallback3(true, callback, mSuccessData));
    }

    /**
     * Reads the raw response text from item.obj and parses it as a JSON array of beans. When obj
     * is null the listener gets a null list with total 0, so listeners must handle null.
     */
    public void finduserdubbingpro(String resourcesId, BaseHttpModelListener<DubbingHotRankingBean> callback){
        BaseModel.OnBaseLoadSuccessData mSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<DubbingHotRankingBean> result = null;
                String obj = item.obj;
                if (obj != null) {
                    result = JSON.parseArray(obj, DubbingHotRankingBean.class);
                }
                callback.setListData(result, 0);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject dataCount) {

            }
        };
        HttpUtil.createV2Req().queryCooperateDubbingResList(resourcesId)
                .enqueue(getBaseHttpCallback3(false, callback, mSuccessData));
    }

    /**
     * Posts userId, dubbingId and resourceId as a JSON body. Success is reported as true, and this
     * method never reports false itself.
     */
    public void addcooperaterlikes(String dubbingId,String resourceId,BaseHttpModelListener<Boolean> callback){
        BaseModel.OnBaseLoadSuccessData mSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem( true );
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject dataCount) {

            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("dubbingId", dubbingId);
        jsonObject.put("resourceId", resourceId);
        // This is OkHttp 3's create(MediaType, String), which sends the JSON text as UTF-8 with
        // the given content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().addCooperaterLikes(body)
                .enqueue(getBaseHttpCallback3(false, callback, mSuccessData));
    }

    /**
     * Always reports a two-element list, [frontTitle, content], with total 2. A null data gives
     * two empty strings, and fastjson's getString yields null for a key that is absent.
     */
    public void queryPictureBookGradingDesc(BaseHttpModelListener<String> callback) {
        BaseModel.OnBaseLoadSuccessData mSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject dataCount) {
                // This is the only method here that guards against a null listener.
                if (callback != null) {
                    List<String> list = new ArrayList<>();
                    list.add(data != null ? data.getString("frontTitle") : "");
                    list.add(data != null ? data.getString("content") : "");
                    callback.setListData(list, 2);
                }
            }
        };
        HttpUtil.createV2Req().queryVIPRight("22")
                .enqueue(getBaseHttpCallback3(true, callback, mSuccessData));
    }
}
