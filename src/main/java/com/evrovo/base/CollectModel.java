/*
 * Builds requests to the collection endpoints through HttpUtil.createReq() and passes each
 * response on to a listener. Every method creates an OnBaseLoadSuccessData whose one implemented
 * hook turns the response into a listener call. It then enqueues the request with
 * getBaseHttpCallback3, so results arrive asynchronously. Write calls report success only as
 * setItem(true), while list queries report setListData with a parsed list and a count. The boolean
 * passed to getBaseHttpCallback3 is true for the two queries that parse in loadJsonData and false
 * for the methods that do their work in loadData.
 */
package com.evrovo.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.bean.CollectQueryBean;
import com.evrovo.bean.CollectWordBean;
import com.evrovo.bean.WordCourseUserCollectionBean;
import com.evrovo.bean.WordListBean;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CollectModel extends BaseModel {

    /**
     * Sends the three values as separate request arguments rather than as a JSON body. The success
     * hook ignores the item it receives and always reports true.
     */
    public void saveCollect(String expModuleId, String resourceId, String type, final BaseHttpModelListener<Boolean> listener) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject data1) {

            }

        };

        HttpUtil.createReq().saveCollect(expModuleId,resourceId,type).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * Handles success the same way as saveCollect, but posts all five values, including
     * collectStatus and puserId, as one JSON object.
     */
    public void saveCollectOrCancel(String collectStatus,String expModuleId, String resourceId, String type, String puserId, final BaseHttpModelListener<Boolean> listener) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject data1) {

            }

        };
        JSONObject json_Data = new JSONObject();
        json_Data.put("collectStatus", collectStatus);
        json_Data.put("expModuleId", expModuleId);
        json_Data.put("resourceId", resourceId);
        json_Data.put("type", type);
        json_Data.put("puserId", puserId);
        // The body is the fastjson object's text, sent with a JSON media type and UTF-8 charset. A
        // null argument stays in the map, but fastjson leaves null values out of the text by
        // default.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json_Data.toString());
        HttpUtil.createReq().saveCollect(body).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * resourceIds must not be null, because Arrays.asList throws on a null array.
     */
    public void removeCollect(String[] resourceIds,String expModuleId, String collectStatus, String puserId, final BaseHttpModelListener<Boolean> listener) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject data1) {

            }

        };
        JSONObject json_Data = new JSONObject();
        // The body carries only the type, fixed to "word", and the id list. fastjson writes the
        // list as a JSON array, so ids {"a","b"} become "resourceIds":["a","b"].
        json_Data.put("type", "word");
        json_Data.put("resourceIds", Arrays.asList(resourceIds));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json_Data.toString());
        HttpUtil.createReq().removeCollect(body).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    public void queryMyCollectList(String type, String userId, int pageNum, int pageSize, String sortType, final BaseHttpModelListener<WordListBean> listener) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
            }

            public void loadJsonData(JSONObject jsonData, JSONObject data) {
                List<WordListBean> list = null;
                int count = 0;
                // When jsonData is null, list stays null and count stays 0, and the listener is
                // still called. A payload without a "list" key likewise leaves list null.
                if(jsonData != null) {
                    if(jsonData.containsKey("list")) {
                        list = JSON.parseArray(jsonData.getString("list"), WordListBean.class);
                    }
                    // fastjson's getIntValue yields 0 when "count" is absent, so a missing total
                    // reads as an empty result.
                    count = jsonData.getIntValue("count");
                }
                listener.setListData(list, count);
            }
        };

        HttpUtil.createReq().queryMyCollectList(type,userId,pageNum,pageSize,sortType).enqueue(getBaseHttpCallback3(true, listener, onBaseLoadSuccessData));
    }

    public void findWordListByUserId(int pageNum,int pageSize,final BaseHttpModelListener<CollectWordBean> listener){

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            // Parses the same way as queryMyCollectList, except that the total is read from
            // "total" instead of "count".
            public void loadJsonData(JSONObject jsonData, JSONObject data) {
                List<CollectWordBean> list = null;
                int count = 0;
                if(jsonData != null) {
                    if(jsonData.containsKey("list")) {
                        list = JSON.parseArray(jsonData.getString("list"), CollectWordBean.class);
                    }
                    count = jsonData.getIntValue("total");
                }
                listener.setListData(list, count);
            }
        };

        HttpUtil.createReq().findWordListByUserId(pageNum,pageSize).enqueue(getBaseHttpCallback3(true, listener, onBaseLoadSuccessData));
    }

    public void queryUserCollects(String userId, String resourceType, String[] resourceIds, final BaseHttpModelListener<CollectQueryBean> listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The payload arrives as item.obj and is re-parsed from its string form into
                // beans, and a null obj gives a null list. The count is fixed at 0 because nothing
                // here reads a total.
                List<CollectQueryBean> list = item.obj != null ? JSON.parseArray(item.obj.toString(), CollectQueryBean.class) : null;
                listener.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject data1) {

            }

        };
        HttpUtil.createReq().queryUserCollects(resourceType, resourceIds, null).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    public void queryUserCollection(final BaseHttpModelListener<WordCourseUserCollectionBean> listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Parses the same way as queryUserCollects: item.obj is re-parsed into beans, and
                // the count is fixed at 0.
                List<WordCourseUserCollectionBean> list = item.obj != null ? JSON.parseArray(item.obj.toString(), WordCourseUserCollectionBean.class) : null;
                listener.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject data1) {

            }

        };
        // The user id is read from GloableParams at call time, so no caller argument selects the
        // user.
        HttpUtil.createReq().queryUserCollection(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

}
