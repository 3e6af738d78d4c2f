/*
 * Wraps the listen-article requests made through HttpUtil.createV2Req(), each enqueued
 * asynchronously with getBaseHttpCallback3(false, listener, loadSuccessData). Each method builds
 * its own OnBaseLoadSuccessData. Its loadData turns the response's getObj() JSON into beans with
 * fastjson and hands them to the listener: lists go through setListData, and single objects or a
 * Boolean go through setItem. Every loadJsonData is left empty. The two write requests post a JSON
 * body built here. Calls that need the user read it from GloableParams at the moment the request
 * is built.
 */
package com.evrovo.yyb.listentext.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.listentext.model.bean.ListenTextChapterInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextUnitInfo;
import com.evrovo.yyb.main.englishlisten.model.EarQuestionUserBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 同步阅读
 */
public class ListenTextModel extends BaseModel {

    /**
     * 根据课本id，获取听文章单元列表
     *
     * @param modelListener
     */
    public void queryListenTextUnitList(String bookId, String gradeId, BaseHttpModelListener<ListenTextUnitInfo> modelListener) {
        // The adapter is handed to getBaseHttpCallback3 with the listener, and it is the only
        // place where the unit list JSON becomes typed beans.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // With no listener the response is not parsed at all, so a null listener makes the
                // call fire-and-forget.
                if (modelListener != null) {
                    List<ListenTextUnitInfo> unitInfoList = null;
                    // When the response carries no obj, the listener receives null rather than an
                    // empty list, so receivers must null-check.
                    if (modelItem.getObj() != null) {
                        unitInfoList = JSON.parseArray(modelItem.getObj(), ListenTextUnitInfo.class);
                    }
                    modelListener.setListData(unitInfoList, 0);
                }
            }

            // The raw-JSON hook does nothing here; all handling happens in loadData above.
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectCode) {

            }
        };
        // The request takes three positional arguments: bookId, a fixed "0", and gradeId. Keep
        // this order if the signature changes.
        HttpUtil.createV2Req().queryListenTextUnitList(bookId,"0",gradeId)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * Fetches one chapter (article) of a unit and parses it as a single ListenTextChapterInfo,
     * including its paragraph list when present.
     */
    public void queryListenTextChapterInfo(String unitId, String chapterId, BaseHttpModelListener<ListenTextChapterInfo> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem modelItem) {
                if (modelListener != null) {
                    ListenTextChapterInfo chapterInfo = null;
                    if (modelItem.getObj() != null) {
                        chapterInfo = JSON.parseObject(modelItem.getObj(), ListenTextChapterInfo.class);
                    }
                    // The listener gets null when the response had no obj.
                    modelListener.setItem(chapterInfo);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectCode) {

            }
        };
        HttpUtil.createV2Req().queryListenTextChapterInfo(unitId, chapterId)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * Fetches the current user's answer record for one article as an EarQuestionUserBean.
     */
    public void queryListenTextChapterAnswer(String listenArticleId, BaseHttpModelListener<EarQuestionUserBean> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem modelItem) {
                if (modelListener != null) {
                    EarQuestionUserBean answerInfo = null;
                    if (modelItem.getObj() != null) {
                        answerInfo = JSON.parseObject(modelItem.getObj(), EarQuestionUserBean.class);
                    }
                    modelListener.setItem(answerInfo);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectCode) {

            }
        };
        // The user id is taken when the request is built, so it reflects whoever is signed in at
        // that moment.
        HttpUtil.createV2Req().queryListenTextChapterAnswer(listenArticleId, GloableParams.getCurrUserId())
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * Fetches the article's questions as a QuestionItem list, delivered the same way as the unit
     * list.
     */
    public void queryListenTextChapterQuestions(String listenArticleId, BaseHttpModelListener<QuestionItem> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem modelItem) {
                if (modelListener != null) {
                    List<QuestionItem> questionItems = null;
                    if (modelItem.getObj() != null) {
                        questionItems = JSON.parseArray(modelItem.getObj(), QuestionItem.class);
                    }
                    modelListener.setListData(questionItems, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectCode) {

            }
        };
        HttpUtil.createV2Req().queryListenTextChapterQuestions(listenArticleId)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * Posts an answer record and reports only whether the server marked the call successful. No
     * response body is parsed.
     */
    public void submitListenTextChapterAnswer(String answerUserDO, BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem modelItem) {
                if (modelListener != null) {
                    // Success comes from modelItem.isSuccess(), not from the obj payload. A null
                    // modelItem counts as false.
                    boolean success = modelItem != null ? modelItem.isSuccess() : false;
                    modelListener.setItem(success);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectCode) {

            }
        };
        // The body is {"id": answerUserDO, "userId": current user id}. The caller's string is sent
        // under the key "id".
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("id", answerUserDO);
        jsonObj.put("userId", GloableParams.getCurrUserId());
        // From here to the end of the method, the local name JSON means this media type and no
        // longer fastjson's JSON class.
        MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
        RequestBody body = RequestBody.create(JSON, jsonObj.toString());
        HttpUtil.createV2Req().submitListenTextChapterAnswer(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * Posts {"listenArticleId": listenArticleId} with no user id and reports the server's success
     * flag as a Boolean.
     */
    public void addListenTextChapterPlayCount(String listenArticleId, BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem modelItem) {
                if (modelListener != null) {
                    boolean success = modelItem != null ? modelItem.isSuccess() : false;
                    modelListener.setItem(success);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectCode) {

            }
        };
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("listenArticleId", listenArticleId);
        MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
        RequestBody body = RequestBody.create(JSON, jsonObj.toString());
        HttpUtil.createV2Req().addListenTextChapterPlayCount(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }
}
