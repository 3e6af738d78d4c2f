/*
 * Issues the spoken-evaluation requests through HttpUtil's V2 request object and reports the
 * results to a BaseHttpModelListener. getSpokenThirdSentence sends an evaluation id with the
 * current user id, then turns the response's obj string into a list of SpokenNightHundredBean.
 * addEvaluatingSentenceUser posts one sentence's score as a JSON body; success goes to setMsg, and
 * failures or errors go to onError. The two methods share no state and can be called in any order.
 */
package com.evrovo.yyb.spoken.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class SpokenModel extends BaseModel {

    public void getSpokenThirdSentence(String evaluatingId, BaseHttpModelListener<SpokenNightHundredBean> listener) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<SpokenNightHundredBean> list;
                // An absent or empty obj string skips parsing and yields an empty list, so the
                // listener gets a count of 0.
                if (baseCallModelItem.getObj() != null && !TextUtils.isEmpty(baseCallModelItem.getObj())) {
                    list = JSON.parseArray(baseCallModelItem.getObj(),SpokenNightHundredBean.class);
                } else {
                    list = new ArrayList<>();
                }

                // The count is the parsed list's own size, so a three-element array reports 3; no
                // separate total is read from the response.
                listener.setListData(list,list.size());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject jsonObject, com.alibaba.fastjson.JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().queryAppEvaluatingSentence(evaluatingId, GloableParams.getCurrUserId())
        .enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * Sends the score as a JSON body with content type application/json in UTF-8, and each key
     * matches its parameter name.
     */
    public void addEvaluatingSentenceUser(String evaluatingId, String sentenceId,String parentId, int machineScore, String dubbingInfo, BaseHttpModelListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("evaluatingId", evaluatingId);
        jsonObject.put("sentenceId", sentenceId);
        jsonObject.put("parentId", parentId);
        jsonObject.put("machineScore", machineScore);
        jsonObject.put("dubbingInfo", dubbingInfo);
        // userId is read from GloableParams when the request is built rather than passed in by the
        // caller.
        jsonObject.put("userId", GloableParams.getCurrUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        // Success reaches the listener's setMsg, a failure or error its onError.
        HttpUtil.createV2Req().addEvaluatingSentenceUser(body)
        .enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem baseCallModelItem) throws JSONException {
                listener.setMsg(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(String msg) {
                // Errors get type 0 and an empty code, because only a message is available here.
                listener.onError(new HttpErrorItem(0, "", msg));
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                // Failures get type 1 and keep the server's code and message.
                listener.onError(new HttpErrorItem(1, baseCallModelItem.code, baseCallModelItem.msg));
            }
        })
        ;

    }
}
