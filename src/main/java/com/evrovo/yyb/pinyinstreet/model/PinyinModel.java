/*
 * Sends the network requests for the current user: fetching the street data, saving a user record
 * and sending an update call. Each method builds an OnBaseLoadSuccessData handler, starts an
 * asynchronous request through HttpUtil.createV2Req() with enqueue, and passes the handler and the
 * caller's listener to getBaseHttpCallback3. On success the handler hands its result to the
 * listener's setItem. The user id is read from GloableParams each time a method is called.
 */
package com.evrovo.yyb.pinyinstreet.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.pinyinstreet.bean.PinyinStreetInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PinyinModel extends BaseModel {

    /**
     * 拼音街接口
     */
    public void listPinyinStreet(final BaseHttpModelListener<PinyinStreetInfo> callback) {
        // With no current user id, the method shows a toast and returns before any request is
        // sent, so the callback is never invoked in that case.
        if (TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            Utils.showToast("用户id为空！");
            return;
        }
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem obj) {
                // A null payload is reported as a null item instead of being parsed; otherwise
                // fastjson maps the payload onto PinyinStreetInfo.
                if (obj.getObj() != null) {
                    PinyinStreetInfo pinyinStreetInfo = JSON.parseObject(obj.getObj(), PinyinStreetInfo.class);
                    callback.setItem(pinyinStreetInfo);
                } else {
                    callback.setItem(null);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject page) {

            }
        };
        HttpUtil.createV2Req().listPinyinStreet(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, successData));
    }

    /**
     * 保存拼音街用户记录
     */
    public void savestreetuserrecord(final String type,final String pinyinStreetId, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem obj) {
                    // Success is reported as true whatever the response payload holds.
                    callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject page) {

            }
        };
        // The request body is a JSON object with userId, type and pinyinStreetId, sent as UTF-8
        // JSON. Unlike listPinyinStreet, this method does not check for an empty user id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("type", type);
        jsonObject.put("pinyinStreetId", pinyinStreetId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().savestreetuserrecord(requestBody).enqueue(getBaseHttpCallback3(false, callback, successData));
    }

    /**
     * 更新当前用户的 ticket 状态
     */
    public void updateticketstatus(final BaseHttpModelListener<Boolean> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem obj) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject page) {

            }
        };
        // Only userId goes into the body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",GloableParams.getCurrUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().updateticketstatus(requestBody).enqueue(getBaseHttpCallback3(false, callback, successData));
    }
}
