/*
 * Fetches a Chinese textbook's catalogue, a unit's chapter list and a test paper, and posts
 * learning records for chapters and chapter modules, each as one asynchronous request started from
 * HttpUtil.createReq(). Every method follows the same path: it builds an OnBaseLoadSuccessData
 * handler, queues the call with getBaseHttpCallback3(false, listener, handler), and the handler
 * turns the reply's BaseCallModelItem into the listener's result. Query replies are parsed from
 * basedata.obj with fastjson, while save replies are reduced to a Boolean from
 * basedata.isSuccess(). Four of the five requests carry the current user id, read from
 * GloableParams at call time.
 */
package com.evrovo.yyb.main.chinese.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 语文书籍 Model
 */
public class ChineseBookModel extends BaseModel {

    /**
     * 目录
     */
    public void queryChineseBookCatalogInfo(String bookId, final BaseHttpModelListener<ChineseBookCatalogInfo> callback) {

        // Parses basedata.obj as a single catalogue object; callback is called without a null
        // check, so it must be non-null here.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem basedata) {
                ChineseBookCatalogInfo info = null;
                if(basedata != null && basedata.obj != null) {
                    info = JSON.parseObject(basedata.obj, ChineseBookCatalogInfo.class);
                }
                // When the reply or its obj is null, setItem still runs with null, so the listener
                // must handle a null catalogue.
                callback.setItem(info);
            }

            // Left empty: in this model every handler does its work in loadData.
            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject jsonObject, com.alibaba.fastjson.JSONObject obj) {
            }
        };

        // The user id is read when the request is built, so it is the value GloableParams holds at
        // the moment of this call.
        HttpUtil.createReq()
            .queryChineseBookCatalogInfo(bookId, GloableParams.getCurrUserId())
            .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 目录：单元列表
     */
    public void queryChineseBookChapterDetails(String unitId, final BaseHttpModelListener<ChineseBookChapterDetailsInfo> callback) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem basedata) {
                List<ChineseBookChapterDetailsInfo> list = null;
                if(basedata != null && basedata.obj != null) {
                    // obj is read as a JSON array, one ChineseBookChapterDetailsInfo per element,
                    // so a reply array of three elements gives a list of three.
                    list = JSON.parseArray(basedata.obj, ChineseBookChapterDetailsInfo.class);
                }
                // list stays null when there is no obj and is passed on as null, not as an empty
                // list.
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject jsonObject, com.alibaba.fastjson.JSONObject obj) {
            }
        };

        HttpUtil.createReq()
            .queryChineseBookChapterDetails(unitId, GloableParams.getCurrUserId())
            .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 目录：加载试卷信息
     */
    public void queryChineseBookTestVolumeInfo(String bookId, final BaseHttpModelListener<ChineseBookTestVolumeInfo> callback) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem basedata) {
                ChineseBookTestVolumeInfo item = null;
                if(basedata != null && basedata.obj != null) {
                    item = JSON.parseObject(basedata.obj, ChineseBookTestVolumeInfo.class);
                }
                callback.setItem(item);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject jsonObject, com.alibaba.fastjson.JSONObject obj) {
            }
        };

        // Unlike the catalogue and chapter queries, this request sends only the book id and no
        // user id.
        HttpUtil.createReq()
            .queryChineseBookTestVolumeInfo(bookId)
            .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 保存单元的学习记录
     */
    public void saveChapterLearningRecord(String bookId,
                                          String chapterUnitId, String chapterUnitName,
                                          String chapterId, String chapterName,
                                          final BaseHttpModelListener<Boolean> callBack) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem basedata) {

                // The listener is optional in the save methods: with a null callBack the reply is
                // dropped.
                if(callBack != null) {
                    boolean result = false;
                    if (basedata != null) {
                        if (basedata.isSuccess()) {
                            result = true;
                        }
                    }
                    // result is false both when no reply item arrives and when isSuccess() is
                    // false, so a false value does not tell these two cases apart.
                    callBack.setItem(result);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject jsonObject, com.alibaba.fastjson.JSONObject obj) {

            }
        };

        // The request body is built by hand with six keys; the user id comes from GloableParams,
        // not from a parameter.
        JSONObject json = new JSONObject();
        json.put("bookId", bookId);
        json.put("userId", GloableParams.getCurrUserId());
        json.put("chapterUnitId", chapterUnitId);
        json.put("chapterUnitName", chapterUnitName);
        json.put("chapterId", chapterId);
        json.put("chapterName", chapterName);

        // Sent as a JSON body with a UTF-8 charset, whereas the query methods pass their ids as
        // separate request arguments.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createReq()
            .saveChapterLearningRecord(body)
            .enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccessData));
    }

    /**
     * 保存单元模块的学习记录
     */
    public void saveChapterModuleLearningRecord(String chapterId, String moduleId,
                                                final BaseHttpModelListener<Boolean> callBack) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem basedata) {
                // Same reduction as saveChapterLearningRecord: null reply or failed reply both
                // give false.
                if(callBack != null) {
                    boolean result = false;
                    if(basedata != null) {
                        if(basedata.isSuccess()) {
                            result = true;
                        }
                    }
                    callBack.setItem(result);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject jsonObject, com.alibaba.fastjson.JSONObject obj) {
            }
        };

        JSONObject json = new JSONObject();
        json.put("userId", GloableParams.getCurrUserId());
        json.put("chapterId", chapterId);
        // moduleId goes out under the JSON key chapterContentId, so the key and the parameter name
        // differ.
        json.put("chapterContentId", moduleId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createReq()
            .saveChapterModuleLearningRecord(body)
            .enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccessData));
    }

}
