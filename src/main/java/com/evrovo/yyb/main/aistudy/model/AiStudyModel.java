/*
 * Sends three AI study requests through the service returned by HttpUtil.createV2Req() and passes
 * the results to a BaseHttpModelListener. Each method builds an OnBaseLoadSuccessData handler
 * whose loadData or loadJsonData turns the response into the listener's type. It then enqueues the
 * call with getBaseHttpCallback3, passing that handler along.
 */
package com.evrovo.yyb.main.aistudy.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.aistudy.model.bean.AiStudyHomeStudyInfo;
import com.evrovo.yyb.main.aistudy.model.bean.AiStudyModuleCategoryInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * AI数据
 */
public class AiStudyModel extends BaseModel {


    /**
     * 保存ai领英币签到信息
     * @param userId 用户id
     * @param modelListener 回调
     */
    public void saveAiStudySignInfo(String userId, BaseHttpModelListener<Boolean> modelListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener!=null) {
                    // Reports true only when a response item exists and reports success. A missing
                    // item counts as false.
                    modelListener.setItem(baseCallModelItem!=null&&baseCallModelItem.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject item,JSONObject pageEntity) {

            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",userId);
        jsonObject.put("ruleCode","ai_coin_sign");
        // The body is a JSON object holding userId and the fixed ruleCode, sent with a UTF-8 JSON
        // content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveAiStudySignInfo(body).enqueue(getBaseHttpCallback3(false,modelListener,onBaseLoadSuccessData));
    }

    /**
     * 查询AI学习首页学情和历史数据
     * @param userId 用户ID
     * @param modelListener
     */
    public void queryAiStudyHomePageStudyDataInfo(String userId, BaseHttpModelListener<AiStudyHomeStudyInfo> modelListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener!=null) {
                    // Parses the obj string as JSON into AiStudyHomeStudyInfo. A null obj passes
                    // null to the listener.
                    modelListener.setItem(baseCallModelItem.getObj()!=null? JSON.parseObject(baseCallModelItem.getObj(),AiStudyHomeStudyInfo.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject item,JSONObject pageEntity) {

            }
        };
        HttpUtil.createV2Req().queryAiStudyHomePageStudyDataInfo(userId).enqueue(getBaseHttpCallback3(false,modelListener,onBaseLoadSuccessData));
    }

    /**
     * 查询AI学习首页模块
     * @param userId 用户id
     * @param modelListener
     */
    public void queryAiStudyHomePageModuleList(String userId, BaseHttpModelListener<AiStudyModuleCategoryInfo> modelListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject item,JSONObject pageEntity) {
                if (modelListener!=null) {
                    // A missing item gives an empty string. getString returns null for an absent
                    // key, which TextUtils.isEmpty also treats as empty, so both cases send a null
                    // list below.
                    String modules = item!=null?item.getString("modules"):"";
                    modelListener.setListData(!TextUtils.isEmpty(modules)?JSON.parseArray(modules, AiStudyModuleCategoryInfo.class):null,0);
                }
            }
        };
        // Unlike the two calls above, this one passes true and takes its result in loadJsonData,
        // leaving loadData empty.
        HttpUtil.createV2Req().queryAiStudyHomePageModuleList(userId).enqueue(getBaseHttpCallback3(true,modelListener,onBaseLoadSuccessData));
    }
}
