/*
 * Sends the user's activity report to the server and turns the response's "message" field into a
 * MessageItem for the caller. The request goes out through HttpUtil with the base class's shared
 * HTTP callback. Only the anonymous loadJsonData handler does work here: it parses the result
 * object and passes the outcome to OnMainModelListener.getMessageInfo.
 */
package com.evrovo.yyb.main.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.message.MessageItem;

public class MainModel extends BaseModel {


    public void addActivityInfo(String userId, String version, String model, String osType, String osVersion, final OnMainModelListener callback) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject array, JSONObject result) {
                // A null result or a missing message still calls getMessageInfo with null, so the
                // listener's follow-up runs. A message that parses to null makes no call at all.
                if (result != null && result.get("message") != null){
                    MessageItem messageItem = JSON.parseObject(result.getString("message"), MessageItem.class);
                    if (messageItem != null){
                        callback.getMessageInfo(messageItem);
                    }
                } else {
                    callback.getMessageInfo(null);
                }
            }

            @Override
            public void loadData(BaseCallModelItem t) {

            }
        };

        // The true flag and the listener are handed to the base callback builder, and
        // loadSuccessData receives the parsed JSON.
        HttpUtil.createReq().addActivityInfo(userId, version, model, osType, osVersion)
                .enqueue(getBaseHttpCallback(true, callback,loadSuccessData));

    }

    public interface OnMainModelListener extends BaseModelListener {
        void getMessageInfo(MessageItem messageItem);
    }


}
