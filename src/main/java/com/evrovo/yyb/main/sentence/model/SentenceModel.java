/*
 * Issues the two daily-sentence network calls and turns their responses into results on a
 * BaseHttpModelListener. Each request is enqueued asynchronously through HttpUtil, and
 * getBaseHttpCallback3 routes the response to an OnBaseLoadSuccessData. The list call consumes the
 * JSON-object form of the response, while the hit-count call only reacts to loadData.
 */
package com.evrovo.yyb.main.sentence.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SentenceModel extends BaseModel {

    /**
     * 获取每日一句列表
     * @param gradeTerm    [必填]阶段（年级）学期
     * @param keyword      [选填]关键字
     * @param size         [必填]每页大小
     * @param pageIndex    [必填]当前页数
     * @param callback     回调
     */
    public void loadSentenceList(String gradeTerm, String keyword, int size, int pageIndex, final BaseHttpModelListener<SentenceItem> callback) {

        // Only loadJsonData does work for this call; loadData is left empty.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extraData) {
                // These defaults cover a missing data object or missing keys. In that case the
                // listener receives a null list and a total of 0, and SentencePresenter replaces
                // the null list with an empty one.
                int total = 0;
                List<SentenceItem> sentenceItemList = null;
                if (null != data) {
                    if (data.containsKey("count")) {
                        total = data.getIntValue("count");
                    }
                    if (data.containsKey("list")) {
                        // The list is re-serialized to a string and parsed with fastjson into
                        // SentenceItem objects, whose setters convert the paths and durations.
                        String listStr = data.getString("list");
                        sentenceItemList = JSON.parseArray(listStr, SentenceItem.class);
                    }
                }
                callback.setListData(sentenceItemList, total);
            }

        };
        HttpUtil.createReq().getSentences(gradeTerm, keyword, size, pageIndex).enqueue(getBaseHttpCallback3(true, callback, loadSuccessData));
    }

    /**
     * 点击句子量加一
     * @param sentenceId
     * @param callback
     */
    public void sentenceUpdateHits(String sentenceId,final BaseHttpModelListener<Boolean> callback) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A successful response reports true to the listener.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extraData) {

            }
        };

        // The request body is JSON holding the sentence id and the current user id from
        // GloableParams.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sentenceId",sentenceId);
        jsonObject.put("userId", GloableParams.getCurrUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createReq().sentenceUpdateHits(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));

    }
}
