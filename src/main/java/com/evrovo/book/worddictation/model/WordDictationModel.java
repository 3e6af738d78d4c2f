/*
 * Fetches dictation word lists over HTTP and hands them to a model listener as parsed
 * WordDictationItem lists. Each method builds an OnBaseLoadSuccessData whose hook parses the
 * response, wraps it with getBaseHttpCallback3 from BaseModel, and enqueues the request built by
 * HttpUtil.createReq(). The two word-detail calls pass false and parse in loadData, while the
 * homework call passes true and parses in loadJsonData. Results arrive asynchronously through the
 * listener, and the total count is always reported as 0.
 */
package com.evrovo.book.worddictation.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;

import java.util.List;

public class WordDictationModel extends BaseModel{

    public WordDictationModel() {}

    public void wordDetailList(String id, final BaseHttpModelListener<WordDictationItem> callback){
        OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A null obj yields a null list, which is passed to the listener as is; a non-null
                // obj is parsed from its string form.
                List<WordDictationItem> result = item.obj != null ?JSON.parseArray(item.obj.toString(),WordDictationItem.class):null;
                callback.setListData(result,0);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject content) { }
        };
        HttpUtil.createReq().wordDetailList(id).enqueue(getBaseHttpCallback3(false, callback, data));
    }

    public void newWordDetailList(String id, final BaseHttpModelListener<WordDictationItem> callback){
        OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<WordDictationItem> result = item.obj != null ?JSON.parseArray(item.obj.toString(),WordDictationItem.class):null;
                callback.setListData(result,0);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject content) { }
        };
        HttpUtil.createReq().newWordDetailList(id).enqueue(getBaseHttpCallback3(false, callback, data));
    }

    /**
     * 拿作业记录
     */
    public void gethomeworkdetaildata(String homeworkid, String homeworkrelationid, final BaseHttpModelListener<WordDictationItem> callback) {
        OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject content, JSONObject result) {
                if (callback != null) {
                    // Only the wordList field of content is parsed; a null content gives a null
                    // list, and a null callback skips delivery.
                    callback.setListData(content != null ? JSON.parseArray(content.getString("wordList"),WordDictationItem.class):null,0);
                }
            }
        };
        HttpUtil.createReq().gethomeworkdetaildata(homeworkrelationid,homeworkid).enqueue(getBaseHttpCallback3(true,callback,data));
    }

}
