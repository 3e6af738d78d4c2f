/*
 * Sends a teacher's grading actions for homework to the server through the request object from
 * HttpUtil.createV2Req(), each call queued with enqueue and answered through a BaseModel callback.
 * Every method builds an anonymous OnBaseLoadSuccessData whose loadData only fires a success hook
 * on the caller's listener and ignores the response content, while loadJsonData does nothing.
 * markHomework and rewardHomework pass their arguments straight to the request methods.
 * rewardHomework2 and updateMarkHomework first gather them into a map that is sent as a JSON body.
 * The class keeps no state between calls, so the calls need no set order.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GradingAssignmentModel extends BaseModel {

    /**
     * Success hooks for the caller. markHomeworkSuccess is fired only by markHomework, and
     * rewardHomeworkSuccess is fired by the other three methods, so a caller cannot tell those
     * three apart by the hook alone.
     */
    public interface OnGradingAssignmentListener extends BaseModelListener {
        void markHomeworkSuccess();
        void rewardHomeworkSuccess();
    }

    public void markHomework(String[] homeworkIds, OnGradingAssignmentListener onGradingAssgnmentListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                onGradingAssgnmentListener.markHomeworkSuccess();
            }
            @Override
            public void loadJsonData(JSONObject test, JSONObject data) {
            }
        };
        // Unlike the other three methods, this one wraps its handler with getBaseHttpCallback2
        // rather than getBaseHttpCallback.
        HttpUtil.createV2Req().markHomework(homeworkIds).enqueue(getBaseHttpCallback2(false, onGradingAssgnmentListener, onBaseLoadSuccessData));
    }
    public void rewardHomework(String[] homeworkIds, String point, String comment,
                               String[] studentIds, OnGradingAssignmentListener onGradingAssgnmentListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                onGradingAssgnmentListener.rewardHomeworkSuccess();
            }
            @Override
            public void loadJsonData(JSONObject test, JSONObject data) {
            }
        };
        HttpUtil.createV2Req().rewardHomework(homeworkIds, point, comment, studentIds).enqueue(getBaseHttpCallback(false, onGradingAssgnmentListener, onBaseLoadSuccessData));
    }

    public void rewardHomework2(String homeworkId, String comment, String point,
                               String[] studentIds,String clazzId,String audios,String pics, OnGradingAssignmentListener onGradingAssgnmentListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                onGradingAssgnmentListener.rewardHomeworkSuccess();
            }
            @Override
            public void loadJsonData(JSONObject test, JSONObject data) {

            }
        };
        // fastjson writes the String[] as a JSON array and by default leaves out map entries whose
        // value is null, so a null argument is absent from the body rather than sent as null.
        Map<String,Object> map = new HashMap<>();
        map.put("homeworkId",homeworkId);
        map.put("studentIds", studentIds);
        // userId is read from GloableParams at call time instead of coming from the caller.
        map.put("userId", GloableParams.getCurrUserId());
        map.put("point",point);
        map.put("comment",comment);
        map.put("clazzId",clazzId);
        map.put("audios",audios);
        map.put("pics",pics);
        // The body is labelled application/json with UTF-8, which matches the JSON text built from
        // the map.
        HttpUtil.createV2Req().rewardHomework2(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map)))
                .enqueue(getBaseHttpCallback(false, onGradingAssgnmentListener, onBaseLoadSuccessData));
    }

    public void updateMarkHomework(String homeworkId, String point, String studentId,String clazzId,String audios,String pics, OnGradingAssignmentListener onGradingAssgnmentListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                onGradingAssgnmentListener.rewardHomeworkSuccess();
            }
            @Override
            public void loadJsonData(JSONObject test, JSONObject data) {

            }
        };
        // Only a single studentId is sent here, and no userId is added, unlike the map in
        // rewardHomework2.
        Map<String,Object> map = new HashMap<>();
        map.put("homeworkId",homeworkId);
        map.put("studentId",studentId);
        map.put("comment",point);
        map.put("clazzId",clazzId);
        map.put("audios",audios);
        map.put("pics",pics);
        HttpUtil.createV2Req().updateMarkHomework(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map)))
                .enqueue(getBaseHttpCallback(false, onGradingAssgnmentListener, onBaseLoadSuccessData));
    }

}
