/*
 * Requests a warrant id for the current user over HTTP and hands it back as a two-element string
 * array. The response handler built here turns the JSON body into that array, and the shared
 * callback wiring comes from BaseModel.
 */
package com.evrovo.framework.speech.model;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.api.HttpUtil;
import com.evrovo.framework.utils.TextTools;

public class SpeechModel extends BaseModel {

    public SpeechModel() {
        super();
    }

    /**
     * queryWarrantIdByXS
     *
     * @param callback the callback
     */
    public void queryWarrantIdByXS(final BaseHttpModelListener<String []> callback) {

        // Only the JSON branch of this handler produces a result; loadData does nothing here.
        BaseModel.OnBaseLoadSuccessData successUpdata = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {
                if (callback != null) {
                    // Index 0 holds warrantId and index 1 holds expireAt. When jsonObject is null,
                    // both entries are empty strings rather than null; when callback is null, the
                    // result is dropped.
                    callback.setItem(new String []{jsonObject!=null? TextTools.toString(jsonObject.getString("warrantId")):"",
                            jsonObject!=null?TextTools.toString(jsonObject.getString("expireAt")):	""});
                }
            }
        };

        // Sends the current user id. The method returns nothing, so the array reaches the caller
        // only through callback via the handler above.
        HttpUtil.createReq().queryWarrantIdByXS(GloableParams.getCurrUserId())
                .enqueue(getBaseHttpCallback3(true, callback, successUpdata));
    }
}
