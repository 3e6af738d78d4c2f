/*
 * Wraps the short-video HTTP endpoints so that each public method issues one asynchronous request
 * and converts its reply for a BaseHttpModelListener. Every method builds an OnBaseLoadSuccessData
 * handler, passes it with the listener to getBaseHttpCallback3 and enqueues the call, so results
 * arrive later through the listener rather than as a return value. The query methods use fastjson
 * to map the reply's object string onto ShortVideoResp, ShortVideoTopicInfo or a list of
 * ShortVideoInfo. The like, share and play reports send a JSON body and hand back only the reply
 * code. The current user id is read from GloableParams at call time for every request except the
 * all-series query and the promotion lookup.
 */
package com.evrovo.yyb.clazz.student.shortvideo.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoInfo;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoResp;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoTopicInfo;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShortVideoModel extends BaseModel {

    /**
     * 系列列表
     * @param pageNum 页码
     * @param pageSize 条目数量
     * @param qryType 查询类型
     * @param searchKey 查询条件
     * @param modelListener 回调
     */
    public void queryShortVideoInfo(int pageNum, int pageSize, int qryType, String searchKey, BaseHttpModelListener<ShortVideoResp> modelListener) {
        // When the reply's object string is null, setItem(null) is still called, so the listener
        // hears back even with no page. Otherwise the JSON is mapped field by field onto
        // ShortVideoResp.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                if (null != modelListener) {
                    ShortVideoResp coursePackageResp = null;
                    if (null != data.getObj()) {
                        coursePackageResp = JSON.parseObject(data.getObj(), ShortVideoResp.class);
                    }
                    modelListener.setItem(coursePackageResp);
                }
            }

            // This request's result is produced in loadData, and nothing is done here.
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject dest) {

            }
        };

        // The user id, page number, page size, query type and search key are passed to
        // listShortVideo in this order. The false flag given to getBaseHttpCallback3 here is the
        // same in every method except queryTRLivePromotionMap.
        HttpUtil.createV2Req().listShortVideo(GloableParams.getCurrUserId(), pageNum, pageSize, qryType, searchKey).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取主题信息
     * @param id  主题id
     * @param modelListener 回调
     */
    public void queryTopicInfo(String id, BaseHttpModelListener<ShortVideoTopicInfo> modelListener) {
        // Works like the list handler, but maps the object string onto a single
        // ShortVideoTopicInfo, and a null string gives setItem(null).
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                if (null != modelListener) {
                    ShortVideoTopicInfo topicInfo = null;
                    if (null != data.getObj()) {
                        topicInfo = JSON.parseObject(data.getObj(), ShortVideoTopicInfo.class);
                    }
                    modelListener.setItem(topicInfo);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject dest) {

            }
        };

        // The topic id goes out together with the current user id, which is read at call time.
        HttpUtil.createV2Req().queryTopicInfo(GloableParams.getCurrUserId(), id).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取主题指定列表
     * @param pageNum 页码
     * @param pageSize 条目数量
     * @param qryType 查询类型
     * @param searchKey 查询条件
     * @param modelListener 回调
     */
    public void queryTopicShortVideo(int pageNum, int pageSize, int qryType, String searchKey, BaseHttpModelListener<ShortVideoResp> modelListener) {
        // Has the same shape as queryShortVideoInfo, but the reply comes from queryTopicShortVideo
        // and is still parsed as a ShortVideoResp page.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                if (null != modelListener) {
                    ShortVideoResp topicShortVideoResp = null;
                    if (null != data.getObj()) {
                        topicShortVideoResp = JSON.parseObject(data.getObj(), ShortVideoResp.class);
                    }
                    modelListener.setItem(topicShortVideoResp);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject dest) {

            }
        };

        HttpUtil.createV2Req().queryTopicShortVideo(GloableParams.getCurrUserId(), pageNum, pageSize, qryType, searchKey).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 短视频点赞，callback 返回结果 code
    */
    public void addShortVideoLike(String id, int type, BaseHttpModelListener<String> callback) {
        // Only the reply code is forwarded, and any object in the reply is ignored.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                if (null != callback) {
                    // Starts as an empty string, so a null reply still gives the callback a
                    // non-null value rather than null.
                    String code = "";
                    if (null != data) {
                        code = data.code;
                    }
                    callback.setItem(code);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject dest) {

            }
        };

        // The body carries userId from GloableParams, the video id, and the type parameter under
        // the key qryType.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("id", id);
        jsonObject.put("qryType", type);
        // OkHttp takes the body's charset from this media type when it encodes the JSON string.
        MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
        HttpUtil.createV2Req().addShortVideoLike(requestBody).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }


    /**
     * 查询所有系列
     * @param callback 回调
     */
    public void selectshortvideoallseries(BaseHttpModelListener<ShortVideoInfo> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                // The callback is reached only when the object string is non-null, so a reply
                // without one produces no call from here. The array is parsed into ShortVideoInfo
                // items and passed with 0 as the second argument.
                String jsonStr = data.obj;
                if (null != jsonStr) {
                    List<ShortVideoInfo> list = JSON.parseArray(jsonStr, ShortVideoInfo.class);
                    callback.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject dest) {

            }
        };

        HttpUtil.createV2Req().selectshortvideoallseries().enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }


    /**
     * 短视频分享，callback 返回结果 code
     */
    public void addShortVideoShare(String id, BaseHttpModelListener<String> callback) {
        // Reports a share and forwards only the reply code, with "" when the reply is null, as the
        // like report does.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                if (null != callback) {
                    String code = "";
                    if (null != data) {
                        code = data.code;
                    }
                    callback.setItem(code);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject dest) {

            }
        };

        // Unlike the like body, this one has only userId and id, with no qryType.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("id", id);
        MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
        HttpUtil.createV2Req().addShortVideoShare(requestBody).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 上报短视频播放，callback 返回结果 code
     */
    public void addShortVideoPlay(String id, BaseHttpModelListener<String> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                if (null != callback) {
                    String code = "";
                    if (null != data) {
                        code = data.code;
                    }
                    callback.setItem(code);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject dest) {

            }
        };

        // Builds the same two-field body as the share report, but it is posted to
        // addShortVideoPlay.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("id", id);
        MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
        HttpUtil.createV2Req().addShortVideoPlay(requestBody).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 获取推荐服务信息
     * @param id 推荐服务ids
     * @param modelListener 回调
     */
    public void queryTRLivePromotionMap(String id, BaseHttpModelListener<String> modelListener) {
        // loadData is left empty because this request's result is built in loadJsonData instead.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject dest) {
                if (null != modelListener) {
                    List<String> list = new ArrayList<>();
                    // Always yields three entries in the fixed order id, title, columnImage. A
                    // null dataJson gives ["", "", ""]. For {"id":"7","title":"A"}, fastjson's
                    // getString returns null for the missing key, giving ["7", "A", null].
                    list.add(dataJson != null ? dataJson.getString("id") : "");
                    list.add(dataJson != null ? dataJson.getString("title") : "");
                    list.add(dataJson != null ? dataJson.getString("columnImage") : "");
                    modelListener.setListData(list, 3);
                }
            }
        };

        // The id is passed through unchanged, no user id is sent, and this is the only call that
        // passes true to getBaseHttpCallback3.
        HttpUtil.createV2Req().queryTRLivePromotionMap(id).enqueue(getBaseHttpCallback3(true, modelListener, onBaseLoadSuccessData));
    }

}
