/*
 * Wraps three module requests. Each one pairs the caller's listener with an OnBaseLoadSuccessData
 * whose loadData turns the response item into listener calls, and passes both to a BaseModel
 * callback factory. queryAllModules splits the returned JSON object into a flag map and a count
 * map for OnSystemListener.getModules. updateModuleStatus posts a JSON body and reports back the
 * module id it was given. queryRewardPointsInfo hands the reward value to a BaseHttpModelListener
 * as a string. Every request is enqueued, so results arrive asynchronously through these
 * listeners.
 */
package com.evrovo.yyb.base.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ModulesModel extends BaseModel {

    /**
     * 查询所有模块接口
     *
     * @param appId
     * @param listener
     */
    public void queryAllModules(String appId, final OnSystemListener listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Both maps are created up front, so getModules is still called, with empty maps,
                // when the response carries no object.
                Map<String, Boolean> modulesStatus = new HashMap<>();
                Map<String, Integer> modulesNumber = new HashMap<>();
                String obj = item.obj;
                if (obj != null) {
                    JSONObject mObj = JSON.parseObject(obj);
                    for (String mKey : mObj.keySet()) {
                        // homeworkNum is the only key routed to the count map. Its value is turned
                        // into text and then converted with a fallback of 0, so
                        // {"homeworkNum":"3"} gives 3.
                        if ("homeworkNum".equals(mKey)) {
                            modulesNumber.put(mKey, TextTools.toInteger(TextTools.toString(mObj.get(mKey)), 0));
                        } else {
                            // rtStatus is true only when the value is the string "1":
                            // {"rtStatus":"1"} gives true, while a numeric 1 or "0" gives false.
                            // Every other key goes through TextTools.toBoolean instead.
                            if ("rtStatus".equals(mKey)) {
                                modulesStatus.put(mKey, "1".equals(mObj.get(mKey)));
                            } else {
                                modulesStatus.put(mKey, TextTools.toBoolean(mObj.get(mKey)));
                            }
                        }
                    }
                    listener.getModules(modulesStatus, modulesNumber);
                } else {
                    listener.getModules(modulesStatus, modulesNumber);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject errorObject) {

            }
        };
        HttpUtil.createV2Req().queryAllModules(appId).enqueue(getBaseHttpCallback(false, listener, successData));
    }

    /**
     * 更新模块状态接口
     *
     * @param moduleId
     * @param userId
     * @param listener
     */
    public void updateModuleStatus(final String moduleId, String userId, final OnSystemListener listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Reports the moduleId passed in, not any field of the response, which is why that
                // parameter is captured as final.
                listener.updateModules(moduleId);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject errorObject) {

            }
        };
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("userId", userId);
        params.put("moduleId", moduleId);
        // The body is the JSON text of params, holding userId and moduleId, sent with a JSON UTF-8
        // media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createV2Req().updateModuleStatus(requestBody).enqueue(getBaseHttpCallback(false, listener, successData));
    }

    public void queryRewardPointsInfo(String userId, BaseHttpModelListener<String> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (listener != null) {
                    // A null item yields the string "0" rather than null.
                    listener.setItem(item != null ? TextTools.toString(item.getObj()) : "0");
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject errorObject) {
            }
        };

        HttpUtil.createV2Req().queryRewardPointsInfo(userId).enqueue(getBaseHttpCallback3(false, listener, successData));
    }


    /**
     * Callback contract for queryAllModules and updateModuleStatus. getModules receives the flag
     * map first and the count map second.
     */
    public interface OnSystemListener extends BaseModel.BaseModelListener {

        void getModules(Map<String, Boolean> modules, Map<String, Integer> nums);

        void updateModules(String moduleId);
    }
}
