/*
 * Wraps dictionary and comment requests made through HttpUtil, each enqueued with
 * getBaseHttpCallback3 from BaseModel. Every method builds an anonymous OnBaseLoadSuccessData
 * whose loadData turns response.obj into DicItem lists, a flag or a map and hands the result to
 * the caller's BaseHttpModelListener; loadJsonData is left empty in all four. Calls return at once
 * and results arrive later through the listener, so callers must not expect data when a method
 * returns.
 */
package com.evrovo.common.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.common.api.HttpUtil;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DicModel extends BaseModel {

    /**
     * Parses response.obj as a DicItem array and passes it with a total of 0; when obj is null the
     * listener receives a null list rather than an empty one.
     */
    public void querySysDic(String[] str, final BaseHttpModelListener<DicItem> onDicListener) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            Map<String, List<DicItem>> mapData = new HashMap<>();

            @Override
            public void loadData(BaseCallModelItem response) {

                List<DicItem> list = null;
                if (null != response.obj) {
                    list = JSON.parseArray(response.obj.toString(), DicItem.class);
                }
                onDicListener.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultsJsonObject) {
            }
        };

        HttpUtil.createReq().querySysDic(str).enqueue(getBaseHttpCallback3(false, onDicListener, onBaseLoadSuccessData));
    }

    /**
     * Requests comments for the current user from GloableParams and the given application; unlike
     * querySysDic, a null response.obj yields an empty list, not null.
     */
    public void getCommonlyComments(String application, final BaseHttpModelListener<DicItem> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem response) {
                List<DicItem> list = new ArrayList<>();
                if (null != response.obj) {
                    list = JSON.parseArray(response.obj, DicItem.class);
                }

                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultsJsonObject) {

            }
        };

        HttpUtil.createReq().getCommonlyComments(GloableParams.getCurrUserId(), application)
                .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * Sends the text as a JSON body of the form {"content": text}; success is reported as true
     * without reading anything from the response.
     */
    public void addTeacherComments(String text, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem response) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultsJsonObject) {

            }
        };
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("content", text);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonParam.toString());
        HttpUtil.createReq().addTeacherComments(body)
                .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * Groups dictionary entries by type: each array element supplies a dictType key and a dictList
     * array of DicItem.
     */
    public void getDic(String[] str, final BaseHttpModelListener<Map<String, List<DicItem>>> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem response) {
                Map<String, List<DicItem>> map = new HashMap<>();
                // A null or empty obj skips parsing, so the listener gets an empty map, never
                // null.
                if (response.obj != null && !TextUtils.isEmpty(response.obj.toString())) {
                    com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(response.obj.toString());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // For [{"dictType":"sex","dictList":[...]}] the map gets key sex with the
                        // parsed list; a repeated dictType replaces the earlier entry, since
                        // HashMap.put keeps the last value.
                        map.put(jsonObject.getString("dictType"), JSON.parseArray(jsonObject.getString("dictList"), DicItem.class));
                    }
                }
                callback.setItem(map);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultsJsonObject) {

            }
        };

        HttpUtil.createReq().getDictInfo(Utils.converToString(str)).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));

    }

}
