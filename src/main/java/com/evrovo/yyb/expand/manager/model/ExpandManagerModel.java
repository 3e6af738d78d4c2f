/*
 * Wraps five server calls for the video manager screens: two paged list queries (collection and
 * play history) and three actions with a JSON body (record a play, collect, cancel a collection).
 * Each method builds an OnBaseLoadSuccessData handler, enqueues the request through HttpUtil with
 * getBaseHttpCallback, and reports the outcome on an OnExpandManagerListener. The list queries
 * answer through loadJsonData with the parsed items and page totals. The actions answer through
 * loadData with the list position the caller passed in, so the view can update that row.
 */
package com.evrovo.yyb.expand.manager.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExpandManagerModel extends BaseModel {

    /**
     * Result callbacks on top of the base listener's onSuccess, onError and onFailed. The
     * presenter implements a single instance that serves every call in this model.
     */
    public interface OnExpandManagerListener extends BaseModelListener {

        void getUserCollectResource(int totalSize, int totalPage, List<ExpandVideoItem> list);

        void getPlayHis(int totalSize, int totalPage, List<ExpandVideoItem> list);

        void savePlayAction(int position);

        void collectResourceAction(int position);

        void cancelUserCollection(int position);

    }

    public void getUserCollectResource(String userId, final int pageSize, int pageIndex, final OnExpandManagerListener callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject root) {
                // A missing data object or a missing list field counts as an empty result: zero
                // items, one page and a null list, which the presenter later replaces with an
                // empty list.
                if (data == null || data.getString("list") == null) {
                    callback.getUserCollectResource(0, 1, null);
                } else {
                    int count = data.getIntValue("count");
                    // Ceiling division: count 45 with pageSize 20 gives (45 + 19) / 20 = 3 pages,
                    // and count 0 gives 0 pages. pageSize must not be zero.
                    int totalPageSize = (count + pageSize - 1) / pageSize;
                    // The list field is read again as a string and parsed into ExpandVideoItem
                    // objects.
                    List<ExpandVideoItem> list = JSON.parseArray(data.getString("list"), ExpandVideoItem.class);
                    callback.getUserCollectResource(count, totalPageSize, list);
                }
            }

        };

        HttpUtil.createReq().expGetUserCollectResource(userId, pageSize, pageIndex).enqueue(getBaseHttpCallback(true, callback, onBaseLoadSuccessData));
    }


    /**
     * Same flow as the collection query, but for play history, with results reported through
     * getPlayHis.
     */
    public void getPlayHis(String userId, final int pageSize, int pageIndex, final OnExpandManagerListener callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject root) {
                if (data == null || data.getString("list") == null) {
                    callback.getPlayHis(0, 1, null);
                } else {
                    int count = data.getIntValue("count");
                    int totalPageSize = (count + pageSize - 1) / pageSize;
                    List<ExpandVideoItem> list = JSON.parseArray(data.getString("list"), ExpandVideoItem.class);
                    callback.getPlayHis(count, totalPageSize, list);
                }
            }

        };

        HttpUtil.createReq().expGetPlayHis(userId, pageSize, pageIndex).enqueue(getBaseHttpCallback(true, callback, onBaseLoadSuccessData));

    }

    /**
     * 保存播放量
     */
    public void savePlayAction(String id, int position, String userId, final OnExpandManagerListener callback) {
        // Only loadData reports success for this action. The captured position goes back to the
        // listener unchanged.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.savePlayAction(position);
            }

            @Override
            public void loadJsonData(JSONObject t, JSONObject json) {

            }

        };

        JSONObject param = new JSONObject();

        param.put("id", id);
        param.put("puserId", GloableParams.getCurrUserId());

        // The parameters travel as a UTF-8 JSON request body, not as query values.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createReq().expSavePlayAction(body).enqueue(getBaseHttpCallback(false, callback, onBaseLoadSuccessData));

    }


    /**
     * 收藏
     */
    public void collectResourceAction(String id, int position, String userId, final OnExpandManagerListener callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.collectResourceAction(position);
            }

            @Override
            public void loadJsonData(JSONObject t, JSONObject json) {

            }

        };

        JSONObject param = new JSONObject();

        param.put("id", id);
        // puserId carries the user id the caller passed in.
        param.put("puserId", userId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createReq().expCollectResourceAction(body).enqueue(getBaseHttpCallback(false, callback, onBaseLoadSuccessData));

    }


    /**
     * 取消收藏
     */
    public void cancelUserCollection(String id, int position, String userId, final OnExpandManagerListener callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.cancelUserCollection(position);
            }

            @Override
            public void loadJsonData(JSONObject t, JSONObject json) {

            }

        };

        JSONObject param = new JSONObject();

        param.put("id", id);
        param.put("puserId", userId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        // All three actions pass false to getBaseHttpCallback, while both list queries pass true.
        HttpUtil.createReq().expCancelUserCollection(body).enqueue(getBaseHttpCallback(false, callback, onBaseLoadSuccessData));

    }


}
