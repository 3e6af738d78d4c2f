/*
 * Wraps the train-thought backend calls for the student screens. Each method builds an
 * OnBaseLoadSuccessData callback, creates a request through HttpUtil.createV2Req() and enqueues it
 * with getBaseHttpCallback3(false, listener, callback), so results reach the caller only through
 * the BaseHttpModelListener. The three list queries parse the response's obj string as a JSON
 * array of beans and hand it over with setListData(list, 0). The detail query parses obj as a
 * single question and uses setItem. The two write calls post a JSON body that also carries the
 * current user id, and report a Boolean success flag.
 */
package com.evrovo.yyb.clazz.student.trainthought.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookChapterInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookVersionInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTQuestionInfo;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TrainThoughtModel extends BaseModel {

    /**
     * 查询版本
     *
     * @param modelListener
     */
    public void queryTTVersionByBookList(final BaseHttpModelListener<TTBookVersionInfo> modelListener) {
        // loadJsonData is left empty, so the whole result is handled in loadData.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject obj) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // When obj is null the listener receives a null list rather than an empty one,
                    // so callers must null-check. Each parsed version carries its nested grade and
                    // unit lists, which fastjson fills through the beans' setters.
                    List<TTBookVersionInfo> list = item.getObj() != null ? JSON.parseArray(item.getObj(), TTBookVersionInfo.class) : null;
                    modelListener.setListData(list, 0);
                }
            }
        };
        // The version query takes no arguments, so the server alone decides which versions come
        // back.
        HttpUtil.createV2Req().queryTTVersionByBookList().enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 查询单元目录
     * @param modelListener
     */
    public void queryTTUnitCatalogueList(final String bookId,final BaseHttpModelListener<TTBookChapterInfo> modelListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject obj) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Same null rule as the version list: a missing obj yields a null list of
                    // chapters, each with its nested class-hour list.
                    List<TTBookChapterInfo> list = item.getObj() != null ? JSON.parseArray(item.getObj(), TTBookChapterInfo.class) : null;
                    modelListener.setListData(list, 0);
                }
            }
        };
        // bookId is passed through unchecked, so a null id still goes out in the request.
        HttpUtil.createV2Req().queryTTUnitCatalogueList(bookId).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 查询题目列表
     * @param unitId
     * @param modelListener
     */
    public void queryTTQuestionInfoList(final String unitId,String questionType,String sortType,final BaseHttpModelListener<TTQuestionInfo> modelListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject obj) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    List<TTQuestionInfo> list = item.getObj() != null ? JSON.parseArray(item.getObj(), TTQuestionInfo.class) : null;
                    // The question list is delivered whole with the same second argument, 0, as
                    // the other list queries.
                    modelListener.setListData(list, 0);
                }
            }
        };
        // Arguments are positional: the user id from GloableParams goes second, and two parameters
        // are always sent as null before questionType and sortType, so reordering here changes
        // what the server receives.
        HttpUtil.createV2Req().queryTTQuestionInfoList(unitId, GloableParams.getCurrUserId(),null,null,questionType,sortType).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     *
     * @param questionId   题目id
     * @param bookId       版本id
     * @param unitId       单元id
     * @param chapterId    章节id
     * @param classId      课时id
     * @param questionType 题目类型
     * @param sortType     排序类型
     * @param modelListener
     */
    public void queryTTQuestionDetailInfo(final String questionId,final String bookId, final String unitId, final String chapterId,final String classId,String questionType,String sortType,final BaseHttpModelListener<TTQuestionInfo> modelListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject obj) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // parseObject is used instead of parseArray because this endpoint returns one
                    // question; a null obj gives setItem(null).
                    TTQuestionInfo ttQuestionInfo = item.getObj() != null ? JSON.parseObject(item.getObj(), TTQuestionInfo.class) : null;
                    modelListener.setItem(ttQuestionInfo);
                }
            }
        };
        // The current user id is inserted third, between bookId and unitId, which differs from
        // this method's own parameter order.
        HttpUtil.createV2Req().queryTTQuestionDetailInfo(questionId,bookId,GloableParams.getCurrUserId(),unitId,chapterId,classId,questionType,sortType).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 添加专题学习量接口
     * @param questionId
     * @param modelListener
     */
    public void addTTQuestionStudyCount(String questionId,final BaseHttpModelListener<Boolean> modelListener){
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject obj) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A null item and a response whose isSuccess is false both report false, so
                    // the caller cannot tell the two apart.
                    modelListener.setItem(item != null && item.isSuccess());
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId",questionId);
        jsonObject.put("userId",GloableParams.getCurrUserId());
        // The body is JSON with the keys questionId and userId, sent as UTF-8 JSON instead of form
        // fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createV2Req().addTTQuestionStudyCount(body).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 提交用户专题有用性反馈
     * @param questionId
     * @param isUserFul
     * @param modelListener
     */
    public void saveTTQuestionUserFul(String questionId,String isUserFul,final BaseHttpModelListener<Boolean> modelListener){
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject obj) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The result is reduced to success or failure; any data in the response is
                    // ignored.
                    modelListener.setItem(item != null && item.isSuccess());
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId",questionId);
        jsonObject.put("userId",GloableParams.getCurrUserId());
        // isUserFul is sent as the raw string given, without validation, next to the same
        // questionId and userId keys as the study-count call.
        jsonObject.put("isUserFul",isUserFul);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createV2Req().saveTTQuestionUserFul(body).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

}
