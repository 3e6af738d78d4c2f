/*
 * Fetches a speech-service access token and per-phoneme information over HTTP and hands each
 * result to a listener supplied by the caller. Each method wraps its response handling in an
 * OnBaseLoadSuccessData, builds the request through HttpUtil.createReq() and enqueues it with
 * getBaseHttpCallback3, so results arrive asynchronously. The token call reads its value in the
 * raw JSON hook, while the phoneme call reads its list in the parsed item hook and leaves the
 * other hook empty.
 */
package com.evrovo.framework.speech.iflytek.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.api.HttpUtil;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekPhonemeInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekReqPhonemeInfo;
import com.evrovo.framework.utils.TextTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IflytekModel extends BaseModel {

    public void queryIflytekToken(final BaseHttpModelListener<String> baseHttpModelListener){
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject json, JSONObject head) {
                if (baseHttpModelListener!=null) {
                    // The token is read from the "accessToken" key; a null json passes an empty
                    // string instead of touching the missing object.
                    baseHttpModelListener.setItem(json!=null? TextTools.toString(json.get("accessToken")):"");
                }
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };
        HttpUtil.createReq().queryIflytekToken().enqueue(getBaseHttpCallback3(true,baseHttpModelListener,onBaseLoadSuccessData));
    }

    public void queryIflytekPhonemeInfo(List<IflytekReqPhonemeInfo> phonemeInfoList,final BaseHttpModelListener<IflytekPhonemeInfo> baseHttpModelListener){
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject json, JSONObject head) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (baseHttpModelListener!=null) {
                    // item.obj is parsed as a JSON array into IflytekPhonemeInfo objects; a null
                    // obj passes a null list, not an empty one.
                    baseHttpModelListener.setListData(item.obj!=null?JSON.parseArray(item.obj,IflytekPhonemeInfo.class):null,0);
                }
            }
        };
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("phonemes",phonemeInfoList);
        // The body is one JSON object; two entries, for example, give {"phonemes":[{...},{...}]},
        // sent with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramsMap));
        HttpUtil.createReq().queryIflytekPhonemeInfo(requestBody).enqueue(getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
    }
}
