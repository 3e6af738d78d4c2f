/*
 * Loads the study sign records for one user and hands them to a listener as a list. An empty user
 * id skips the network and reports a null list. Otherwise the request is enqueued, and on success
 * the response object is parsed as a JSON array of records. Both paths report through setListData
 * with 0 as the second argument.
 */
package com.evrovo.yyb.math.aistudy.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.math.aistudy.model.bean.AiStudySignRecordInfo;

public class AiStudyModel extends BaseModel {

    /**
     * 加载在线学习签到记录信息
     */
    public void queryAiStudySignRecordInfo(final String userId
            , final BaseHttpModelListener<AiStudySignRecordInfo> modelListener) {
        // A null or empty id counts as no records, and nothing is requested.
        if (TextUtils.isEmpty(userId)) {
            // 无签到信息
            if (modelListener != null) {
                modelListener.setListData(null, 0);
            }
            return;
        }

        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                if (modelListener != null) {
                    // A null response object yields a null list; otherwise fastjson maps each
                    // array element to an AiStudySignRecordInfo.
                    modelListener.setListData(result.getObj() == null ? null
                                    : JSON.parseArray(result.getObj(), AiStudySignRecordInfo.class)
                            , 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject obj) {

            }
        };
        // The request is enqueued, so results arrive later through the callback built from
        // modelListener and successData.
        HttpUtil.createV2Req().queryAiStudySignRecordInfo(userId).enqueue(
                getBaseHttpCallback3(false, modelListener, successData));
    }

}
