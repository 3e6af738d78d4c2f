/*
 * Sends the word activity's network requests and turns each JSON reply into a result for the
 * caller. Every method builds an anonymous OnBaseLoadSuccessData whose hook produces the
 * listener's result, then enqueues a Retrofit call from HttpUtil.getWordApi() through
 * getBaseHttpCallback3, which gets both the caller's listener and that hook. Results reach the
 * caller through setItem or setListData. The two submissions post a JSON body built with fastjson;
 * the five queries pass plain parameters, four of them adding the current user id from
 * GloableParams.
 */
package com.evrovo.activities.words.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.api.HttpUtil;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.words.bean.ApplyBean;
import com.evrovo.activities.words.bean.ErrorWordBean;
import com.evrovo.activities.words.bean.ResultBean;
import com.evrovo.activities.words.bean.SubmitAnswerBean;
import com.evrovo.activities.words.bean.WordsQuestions;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class WordModel extends BaseModel {

    /**
     * 获取题目信息
     *
     * @param activityId
     * @param courseId
     * @param platformId
     * @param isPractice
     * @param callback
     */
    public void queryQuestions(String activityId, String courseId, String platformId, String isPractice, BaseHttpModelListener<WordsQuestions> callback) {
        // The obj payload is turned back into text and bound to WordsQuestions; when the reply has
        // no payload the listener still gets setItem, with null, so callers must handle a null
        // result.
        OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) { //这个为resultbean的时候调用
                WordsQuestions item = null;
                if (result.obj != null) {
                    item = JSON.parseObject(result.obj.toString(), WordsQuestions.class);
                }
                callback.setItem(item);

            }

            @Override
            public void loadJsonData(JSONObject resultObject, JSONObject rawJson) {

            }
        };

        // The current user id is sent even if it is empty, since this method has no login check
        // like the one in queryActivityList.
        Call<org.json.JSONObject> call = HttpUtil.getWordApi().queryQuestions(activityId, courseId, platformId, isPractice, GloableParams.getCurrUserId());
        // enqueue returns at once; the listener is called later from the Retrofit callback, never
        // from inside this method.
        call.enqueue(getBaseHttpCallback3(false, callback, baseLoadSuccessData));
    }

    /**
     * 提交答题信息
     *
     * @param activityId
     * @param answers
     * @param totalQuesCount
     * @param successQuesCount
     * @param rightRate
     * @param spendSeconds
     * @param startTime
     * @param endTime
     * @param faildQuesCount
     * @param callback
     */
    public void submitAnsersInfo(String activityId, String answers, String totalQuesCount, String successQuesCount, String rightRate,
                                 String spendSeconds, String startTime, String endTime, String faildQuesCount,
                                 BaseHttpModelListener<SubmitAnswerBean> callback) {

        // Binds the payload to SubmitAnswerBean; a reply without one still reaches the listener,
        // as a null item.
        OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) { //这个为resultbean的时候调用

                SubmitAnswerBean item = null;
                if (result.obj != null) {
                    item = JSON.parseObject(result.obj.toString(), SubmitAnswerBean.class);
                }

                callback.setItem(item);
            }

            @Override
            public void loadJsonData(JSONObject resultObject, JSONObject rawJson) {

            }
        };

        // Every value goes in as the String the caller passed, so the body carries it as a JSON
        // string, for example rightRate "0.8" and not 0.8; formats such as those of startTime and
        // endTime are left to the caller.
        JSONObject result = new JSONObject();
        result.put("activityId", activityId);
        result.put("answers", answers);
        result.put("totalQuesCount", totalQuesCount);
        result.put("successQuesCount", successQuesCount);
        result.put("rightRate", rightRate);
        result.put("spendSeconds", spendSeconds);
        //时间
        result.put("startTime", startTime);
        result.put("endTime", endTime);
        // The key is spelled faildQuesCount, the same spelling as the matching field of
        // ResultBean.
        result.put("faildQuesCount",faildQuesCount);
        // Sent as a JSON request body with an explicit UTF-8 charset, so non-ASCII text in answers
        // is encoded as UTF-8.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                result.toString());

        Call<org.json.JSONObject> call = HttpUtil.getWordApi().submitAnsersInfo(body);
        call.enqueue(getBaseHttpCallback3(false, callback, baseLoadSuccessData));

    }

    /**
     * 获取最好成绩
     */
    public void getMyBestResult(String activityId, BaseHttpModelListener<ResultBean> callback) {
        // Binds the payload to ResultBean, or passes null on to the listener when the reply has no
        // payload.
        final OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                ResultBean item = null;
                if (result.obj != null) {
                    item = JSON.parseObject(result.obj.toString(), ResultBean.class);
                }
                callback.setItem(item);

            }

            @Override
            public void loadJsonData(JSONObject resultObject, JSONObject rawJson) {

            }
        };

        Call<org.json.JSONObject> call = HttpUtil.getWordApi().getMyBestResult(activityId, GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false, callback, baseLoadSuccessData));
    }

    /**
     * 保存用户错词信息
     *
     * @param errorWords
     * @param callback
     */
    public void saveUserErrorWord(List<ErrorWordBean> errorWords, BaseHttpModelListener<Boolean> callback) {
        // Reports true for any reply that reaches loadData without reading its payload, so the
        // listener learns only that the request came back through this path.
        final OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) { //这个为resultbean的时候调用
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject resultObject, JSONObject rawJson) {

            }
        };

        JSONObject result = new JSONObject();
        // fastjson serializes the ErrorWordBean list as a JSON array under the key errorWords; an
        // empty list gives an empty array.
        result.put("errorWords", errorWords);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                result.toString());

        Call<org.json.JSONObject> call = HttpUtil.getWordApi().saveUserErrorWord(body);
        call.enqueue(getBaseHttpCallback3(false, callback, baseLoadSuccessData));

    }

    /**
     * 获取活动列表，查询父活动下的所有子活动信息
     * @param parentId
     * @param courseId
     * @param callback
     */
    public void queryActivityList(String parentId,String courseId, BaseHttpModelListener<ActivityInfoItem> callback) {

        final OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // Parses the payload text as a JSON array of ActivityInfoItem; a missing payload
                // is passed on as a null list, not an empty one.
                List<ActivityInfoItem> infoItems = null;
                if (result.getObj() != null) {
                    infoItems = JSONArray.parseArray(result.getObj().toString(), ActivityInfoItem.class);
                }

                callback.setListData(infoItems, 0);
            }

            @Override
            public void loadJsonData(JSONObject resultObject, JSONObject rawJson) {

            }
        };

        // Checked before the request is built: with no current user id it shows a toast asking the
        // user to log in again and returns, and the listener is never called, so a caller waiting
        // on it gets no callback at all.
        if(TextUtils.isEmpty(GloableParams.getCurrUserId())){
            Utils.showToast("参数异常，请重新登录！");
            return;
        }

        Call<org.json.JSONObject> call = HttpUtil.getWordApi().queryActivityList(parentId,courseId,GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false, callback, baseLoadSuccessData));

    }

    /**
     * 获取我的报名信息
     * @param activityId
     * @param callback
     */
    public void getMyActivityInfo(String activityId,BaseHttpModelListener<ApplyBean> callback){

        final OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject headObject, JSONObject result) {
                // Reads the apply entry from the object passed as the first argument, not from a
                // payload field; if that object is null or lacks the key, the listener receives
                // null.
                ApplyBean applyBean = null;
                if(headObject!=null && headObject.containsKey("apply")){
                    applyBean = JSON.parseObject(headObject.getString("apply"),ApplyBean.class);
                }

                callback.setItem(applyBean);
            }

            @Override
            public void loadData(BaseCallModelItem result) {

            }
        };

        Call<org.json.JSONObject> call = HttpUtil.getWordApi().getMyActivityInfo(activityId,GloableParams.getCurrUserId());
        // Alone among these requests, this one passes true to getBaseHttpCallback3 and does its
        // parsing in loadJsonData rather than loadData.
        call.enqueue(getBaseHttpCallback3(true, callback, loadSuccessData));

    }

    /**
     * 查询学生的活动信息列表
     * @param activityId
     * @param modelListener
     */
    public void queryStuActivityInfoList(String activityId, final BaseHttpModelListener<ActivityInfoItem> modelListener) {

        final OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // Checks for a null listener here, though the same listener is handed to
                // getBaseHttpCallback3 below without a check.
                if (modelListener!= null) {
                    List<ActivityInfoItem> itemList = null;
                    if (result.getObj() != null) {
                        // Passes getObj() to parseArray without toString(), unlike
                        // queryActivityList; a null payload gives the listener a null list.
                        itemList = JSONArray.parseArray(result.getObj(), ActivityInfoItem.class);
                    }
                    modelListener.setListData(itemList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObject, JSONObject rawJson) {

            }
        };

        // Unlike the other queries, this one sends only the activity id, with no current user id.
        Call<org.json.JSONObject> call = HttpUtil.getWordApi().queryStuActivityInfoList(activityId);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

}
