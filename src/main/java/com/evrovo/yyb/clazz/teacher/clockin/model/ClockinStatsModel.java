/*
 * Wraps the V2 HTTP endpoints for clock-in day lists, day results, monthly statistics, the
 * ranking, praise for one or many students, and reminders. The first three methods use
 * ClockinHttpModelListener so the server's msg travels with the parsed data. The others use the
 * plain base listener. The two praise methods check their required arguments locally and report
 * error code "1000" through onError without sending anything. Praise requests carry a JSON body,
 * while the other requests pass plain parameters.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.clazz.teacher.clockin.listener.ClockinHttpModelListener;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayResultsStatsResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayStatsBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinRankingResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinStatsInfoResp;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClockinStatsModel extends BaseModel {

    /**
     * 查询打卡结果日统计数据
     * @param taskId
     * @param modelListener
     */
    public void queryClockinDayStats(String taskId, int year, int month, int day, int taskType, ClockinHttpModelListener<ClockinDayStatsBean> modelListener){
        // Passes the response msg along with a ClockinDayStatsBean list; a null obj yields a null
        // list while msg is still delivered.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    modelListener.setListData(baseModelItem.getMsg(), baseModelItem.getObj() != null ? JSON.parseArray(baseModelItem.getObj(), ClockinDayStatsBean.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        // The date is sent both as separate ints and as an unpadded "%d-%d-%d" string, e.g. month
        // 3 and day 5 end in "-3-5".
        HttpUtil.createV2Req().listClockinDayStats(taskId, year, month, day, taskType,
                String.format("%d-%d-%d", year, month, day)).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }


    /**
     * 查询打卡结果
     * @param taskId
     * @param modelListener
     */
    public void queryClockinDayResultsStats(String taskId, int year, int month, int day, int isClockin, int taskType, ClockinHttpModelListener<ClockinDayResultsStatsResp> modelListener){
        // Delivers msg plus a single ClockinDayResultsStatsResp, which is null when obj is null.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    modelListener.setItem(baseModelItem.getMsg(), baseModelItem.getObj() != null ? JSON.parseObject(baseModelItem.getObj(), ClockinDayResultsStatsResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        HttpUtil.createV2Req().listClockinDayResultsStats(taskId, year, month, day, isClockin, taskType,
                String.format("%d-%d-%d", year, month, day)).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 查询打卡统计数据（月）
     * @param taskId
     * @param modelListener
     */
    public void queryClockinStats(String taskId, int year, int month, int day, ClockinHttpModelListener<ClockinStatsInfoResp> modelListener){
        // Although named for one response type, the data is parsed as a JSON array, so the
        // listener receives a list of ClockinStatsInfoResp.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    modelListener.setListData(baseModelItem.getMsg(), baseModelItem.getObj() != null ? JSON.parseArray(baseModelItem.getObj(), ClockinStatsInfoResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        // No caller-supplied type exists here; a fixed 2 is sent in that argument position.
        HttpUtil.createV2Req().listClockinStats(taskId, year, month, day, 2,
                String.format("%d-%d-%d", year, month, day)).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 查询老师排行榜数据
     * @param taskId
     * @param modelListener
     */
    public void queryClockinRanking(String taskId, BaseHttpModelListener<ClockinRankingResp> modelListener){
        // Uses the plain listener, so the server msg is not forwarded, only the parsed
        // ClockinRankingResp or null.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    modelListener.setItem(baseModelItem.getObj() != null ? JSON.parseObject(baseModelItem.getObj(), ClockinRankingResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        HttpUtil.createV2Req().listClockinRanking(taskId).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     *  单个学生点赞
     * @param taskId 任务id
     * @param planTime 计划天数
     * @param userId
     * @param clazzId
     * @param modelListener
     */
    public void giveLittleRedFlower(String taskId, String planTime, String userId,String clazzId, BaseHttpModelListener<Boolean> modelListener){
        // planTime is not checked and may be empty or null in the body. When a required id is
        // missing, onError fires synchronously on the caller's thread and no request is made.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(clazzId) || TextUtils.isEmpty(userId)){
            if (modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    modelListener.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        // Field names here must match what the server expects; taskId is sent under the key "id".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", taskId);
        jsonObject.put("planTime", planTime);
        jsonObject.put("userId", userId);
        jsonObject.put("clazzId", clazzId);
        // This uses OkHttp 3's create(MediaType, String) form, sending the body as UTF-8 JSON
        // text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().giveLittleRedFlower(body).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 批量学生点赞
     * @param taskId 任务id
     * @param planTime 计划天数
     * @param userId
     * @param clazzId
     * @param modelListener
     */
    public void giveLittleRedFlowerByBatch(String taskId, String planTime, String userId,String clazzId, List<String> userIds,  BaseHttpModelListener<Boolean> modelListener){
        // Unlike the single version, userId is not required here, but userIds must be non-empty.
        // An empty userId is still put into the body.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(clazzId) || TextTools.isEmpty(userIds)){
            if (modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    modelListener.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", taskId);
        jsonObject.put("planTime", planTime);
        jsonObject.put("userId", userId);
        jsonObject.put("clazzId", clazzId);
        // fastjson serialises the list as a JSON array of strings next to the single userId field.
        jsonObject.put("userIds", userIds);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().giveLittleRedFlowerByBatch(body).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }


    /**
     * 打卡提醒
     *
     * @param taskId
     * @param modelListener
     */
    public void clockinReminder(String taskId, String date, BaseHttpModelListener<Boolean> modelListener){
        // No arguments are validated locally; an empty taskId or date is sent to the server as is.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    modelListener.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        // date is passed through exactly as given, so its format is set by the caller.
        HttpUtil.createV2Req().clockinReminder(taskId, date).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }
}
