/*
 * Builds a JSON feedback body from the form values plus the current user id, the app id and a
 * fixed type, then posts it through HttpUtil's V2 request. Results reach the caller only through
 * the given listener: on success it gets setItem(true), and the response body is never read.
 */
package com.evrovo.yyb.main.math.feedback.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 数学页详情意见反馈
 */
public class MathFeedbackModel extends BaseModel {

    /**
     * 意见反馈
     */
    public void addFeedbackInfo(String moduleId, String moduleName, String value, String content, String type,
                                        List<String> imgList, String cellPhone, final BaseHttpModelListener<Boolean> listener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("value", value);
        jsonObject.put("content", TextTools.toString(content));
        // fileType is left out of the body when type is null or empty, and filePath is left out
        // when the image list is empty.
        if (!TextUtils.isEmpty(type)) {
            jsonObject.put("fileType", type);
        }
        if (!TextTools.isEmpty(imgList)) {
            // Joins the image URLs with commas and no spaces, e.g. ["a.png", "b.png"] becomes
            // "a.png,b.png".
            StringBuilder sb = new StringBuilder();
            for (String url : imgList) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(url);
            }
            jsonObject.put("filePath", sb.toString());
        }
        jsonObject.put("userPhone", cellPhone);
        jsonObject.put("puserId", GloableParams.getCurrUserId());
        jsonObject.put("appId", GloableParams.getAppId());
        // The body's type field is always "1"; the type parameter goes to fileType instead.
        jsonObject.put("type", "1");
        jsonObject.put("moduleId", moduleId);
        jsonObject.put("moduleName", moduleName);
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (null != listener) {
                    listener.setItem(true);
                }
            }

            // No JSON payload is needed here, so this hook does nothing.
            @Override
            public void loadJsonData(JSONObject js1, JSONObject js2) {
            }
        };
        // The body is sent as UTF-8 JSON text. The listener hears of success from loadData once the
        // server accepts it; request errors reach it through the base HTTP callback.
        HttpUtil.createV2Req().addAdvice(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString()))
                .enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

}
