/*
 * Sends the public-homework network requests and turns each server reply into a callback on the
 * caller's listener. Each public method builds a success handler whose loadData or loadJsonData
 * hook parses the reply with fastjson. It then enqueues an asynchronous HttpUtil request wrapped
 * by a base-class callback that invokes that handler. Query and commit results go to a
 * PublicHomeworkModelListener, while batch save, content check and delete report through a generic
 * BaseHttpModelListener. No state is kept between calls.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PublicHomeworkModel extends BaseModel {

    /**
     * Reads one page of items; only loadJsonData does work, so results reach the callback only
     * when the base callback routes the reply to that hook.
     */
    public void queryQuestion(String userId, String type, final int page, final int pageSize, final PublicHomeworkModelListener callback) {

        BaseModel.OnBaseLoadSuccessData successListener = new BaseModel.OnBaseLoadSuccessData()  {
            @Override
            public void loadData(BaseCallModelItem data) {

            }

            @Override
            public void loadJsonData(JSONObject success, JSONObject dataObj) {
                // Defaults used when no success object arrives: the callback then gets a null
                // list, count 0 and pageCount 1.
                int count = 0;
                int pageCount = 1;

                List<ZybKfItem> list = null;

                if (success != null) {
                    count = success.getIntValue("count");
                    // The page total comes from the server's total item count and this request's
                    // page size, not from the size of the returned list.
                    pageCount = Utils.getTotalPage(count, pageSize);

                    // A missing list key leaves list null rather than empty; the presenter
                    // replaces null with an empty list.
                    if (success.get("list") != null)
                        list = JSON.parseArray(success.getString("list"), ZybKfItem.class);
                }

                callback.queryQuestion(list, count, pageCount);
            }
        };

        HttpUtil.createV2Req().queryQuestion(userId, type, page, pageSize).enqueue(getBaseHttpCallback2(true, callback, successListener));
    }

    /**
     * Unpaged variant whose result comes through loadData; an absent payload becomes an empty list
     * rather than null.
     */
    public void queryMyQuestion(String userId, String type, final PublicHomeworkModelListener callback) {

        BaseModel.OnBaseLoadSuccessData successListener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                List<ZybKfItem> list;

                if (data.obj != null)
                    list = JSON.parseArray(data.obj, ZybKfItem.class);
                else
                    list = new ArrayList<>();

                callback.queryMyQuestion(list);
            }

            @Override
            public void loadJsonData(JSONObject success, JSONObject dataObj) {

            }
        };

        HttpUtil.createV2Req().queryMyQuestion(userId, type).enqueue(getBaseHttpCallback2(false, callback, successListener));
    }

    /**
     * The boolean permission flags arrive as strings, and the three id arrays are passed to the
     * request as given, which may be null.
     */
    public void commitCustomHomework(String userId, String title, String content, String canSubmitAudio, String canSubmitPhoto, String canSubmitVideo, String[] audioIds, String[] imageIds, String[] videoIds, final PublicHomeworkModelListener callback) {

        BaseModel.OnBaseLoadSuccessData successListener = new BaseModel.OnBaseLoadSuccessData()  {
            @Override
            public void loadData(BaseCallModelItem data) {
            }

            @Override
            public void loadJsonData(JSONObject success, JSONObject dataObj) {
                // The new homework id is taken from the data object of the reply and handed to
                // doCommit.
                String id = dataObj.getString("id");

                callback.doCommit(id);
            }
        };

        HttpUtil.createV2Req().create(userId, title, content, canSubmitAudio, canSubmitPhoto, canSubmitVideo, audioIds, imageIds, videoIds).enqueue(getBaseHttpCallback2(true, callback, successListener));
    }

    /**
     * Posts a caller-built body; the id is parsed from the raw payload string in loadData instead
     * of from a pre-parsed data object.
     */
    public void saveCustomHomework(RequestBody body, final PublicHomeworkModelListener callback) {

        BaseModel.OnBaseLoadSuccessData successListener = new BaseModel.OnBaseLoadSuccessData()  {
            @Override
            public void loadData(BaseCallModelItem data) {

                // With no payload the method returns without calling doCommit, so the caller gets
                // no success signal and must not wait on one.
                if (data.obj == null) {
                    return;
                }

                JSONObject dataObj = JSON.parseObject(data.obj);

                String id = dataObj.getString("id");

                callback.doCommit(id);
            }

            @Override
            public void loadJsonData(JSONObject success, JSONObject dataObj) {
            }
        };

        HttpUtil.createV2Req().saveCustomHomework(body).enqueue(getBaseHttpCallback2(false, callback, successListener));
    }

    /**
     * Same parsing as saveCustomHomework, but the id goes to setItem on a generic listener wrapped
     * by getBaseHttpCallback3.
     */
    public void saveBatchCustomHomework(RequestBody body, final BaseHttpModelListener<String> callback) {
        BaseModel.OnBaseLoadSuccessData successListener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                if (data.obj == null) {
                    return;
                }

                JSONObject dataObj = JSON.parseObject(data.obj);
                String id = dataObj.getString("id");

                callback.setItem(id);
            }

            @Override
            public void loadJsonData(JSONObject success, JSONObject dataObj) {

            }
        };

        HttpUtil.createV2Req().saveBatchCustomHomework(body).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 材料校验，文本数据安全性检测
     */
    public void checksydata(String[] data, final BaseHttpModelListener<String> callback){

        // The value passed on is the reply's message text, not its payload, so callers read the
        // check outcome from that string.
        BaseModel.OnBaseLoadSuccessData successListener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                callback.setItem(data.msg);
            }

            @Override
            public void loadJsonData(JSONObject success, JSONObject dataObj) {

            }
        };

        // Request shape: a JSON object with one key, contentList, holding the given strings, e.g.
        // {"contentList":["a","b"]}, sent as UTF-8 JSON.
        JSONObject postData = new JSONObject();
        postData.put("contentList", data);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());

        HttpUtil.createV2Req().checksydata(body).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    public void deleteCustomHomework(RequestBody body, final BaseHttpModelListener<Boolean> callback) {

        // Any reply that reaches loadData reports true; the payload is not inspected.
        BaseModel.OnBaseLoadSuccessData successListener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject success, JSONObject dataObj) {

            }
        };

        HttpUtil.createV2Req().deleteCustomHomework(body).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * queryQuestion and queryMyQuestion are each called by the request of the same name, and
     * doCommit by both commitCustomHomework and saveCustomHomework; the failure methods come from
     * BaseModelListener.
     */
    public interface PublicHomeworkModelListener extends BaseModelListener {

        void queryQuestion(List<ZybKfItem> list, int count, int pageCount);

        void queryMyQuestion(List<ZybKfItem> list);

        void doCommit(String id);
    }
}
