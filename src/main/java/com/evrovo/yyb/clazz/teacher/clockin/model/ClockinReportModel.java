/*
 * Wraps the V2 HTTP endpoints for clock-in reports, a user's class list, monthly plans, day result
 * statistics and task revoke or finish. Each method builds an OnBaseLoadSuccessData whose loadData
 * turns the response's obj string into beans with fastjson and hands them to the caller's
 * listener. It then enqueues the call with getBaseHttpCallback3(false, listener, handler), so
 * results arrive later through the listener. Every loadJsonData is left empty, and all parsing
 * happens in loadData.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinPlanBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinResultsDayStatsBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ClockinReportModel extends BaseModel {

    /**
     * 获取打卡报告列表
     * @param classId
     * @param pageNo
     * @param pageSize
     * @param modelListener
     */
    public void queryClockinReportList(String classId, int pageNo, int pageSize, BaseHttpModelListener<ClockinReportResp> modelListener){
        // Parses obj as one ClockinReportResp; a null obj reaches the listener as setItem(null)
        // rather than being skipped.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    modelListener.setItem(baseModelItem.getObj() != null ? JSON.parseObject(baseModelItem.getObj(), ClockinReportResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        // The caller's paging values are forwarded unchanged, followed by a fixed 20.
        HttpUtil.createV2Req().listClockinReport(classId, pageNo, pageSize, 20).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * get class list of user
     * @param userId
     * @param modelListener
     */
    public void queryClassList(String userId, BaseHttpModelListener<ClazzListNewBean> modelListener){
        // Unlike the other handlers here, this one calls modelListener without a null check, so
        // callers must pass a listener.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                // Starting from an empty list means a null obj yields an empty list and a count of
                // 0 instead of null.
                List<ClazzListNewBean> listData = new ArrayList();
                if (baseModelItem.getObj() != null){
                    listData = JSON.parseArray(baseModelItem.getObj(), ClazzListNewBean.class);
                }
                // The second argument is the parsed list's own size, e.g. three classes parsed
                // gives 3.
                modelListener.setListData(listData, listData.size());
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {

            }
        };
        // The second request argument is always an empty string.
        HttpUtil.createV2Req().findClazzsByUserId(userId, "").enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }


    /**
     * 获取打卡报告详情
     * @param reportId
     * @param modelListener
     */
    public void queryClockinReportDetail(String reportId, BaseHttpModelListener<ClockinReportDetailBean> modelListener){
        // Same single-object pattern as the report list, parsed as ClockinReportDetailBean.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    modelListener.setItem(baseModelItem.getObj() != null ? JSON.parseObject(baseModelItem.getObj(), ClockinReportDetailBean.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        HttpUtil.createV2Req().queryClockinReportDetail(reportId).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }


    /**
     * 查询计划任务月
     * @param clazzId
     * @param startDate
     * @param endDate
     * @param modelListener
     */
    public void queryClockinPlanMonth(String clazzId, String startDate, String endDate, BaseHttpModelListener<ClockinPlanBean> modelListener){
        // Parses obj as a JSON array of ClockinPlanBean for the startDate to endDate range, which
        // is passed through unformatted.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    // A null obj gives a null list here, not an empty one, and the count argument
                    // is always 0 whatever the list size.
                    modelListener.setListData(baseModelItem.getObj() != null ? JSON.parseArray(baseModelItem.getObj(), ClockinPlanBean.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        HttpUtil.createV2Req().listPlanSum(clazzId, startDate, endDate).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }


    /**
     * 查询打卡结果打卡日统计
     * @param taskId
     * @param taskType
     * @param modelListener
     */
    public void queryClockinDayStatistics(String taskId, int year, int month, int day, int isClockin, int taskType, BaseHttpModelListener<ClockinResultsDayStatsBean> modelListener){
        // Parses one ClockinResultsDayStatsBean, or passes null when obj is null.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseModelItem) {
                if (modelListener != null){
                    modelListener.setItem(baseModelItem.getObj() != null ? JSON.parseObject(baseModelItem.getObj(), ClockinResultsDayStatsBean.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataObj, JSONObject headerObj) {
            }
        };
        // The date string uses unpadded %d fields, so month 3 and day 5 end in "-3-5", not
        // "-03-05"; the same values are also sent as separate ints.
        HttpUtil.createV2Req().listClockinDayResultsStats(taskId, year, month, day, isClockin, taskType,
                String.format("%d-%d-%d", year, month, day)).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 班级打卡任务作废
     * @param taskId
     * @param modelListener
     */
    public void onRevokeClockinTask(String taskId, BaseHttpModelListener<Boolean> modelListener){
        // The response body is not read; any call that reaches loadData is reported to the
        // listener as true.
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
        // taskId is sent as given, with no local check for empty.
        HttpUtil.createV2Req().revokeClockinTask(taskId).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }


    /**
     * 完成班级打卡任务
     * @param taskId
     * @param modelListener
     */
    public void onFinishClockinTask(String taskId, BaseHttpModelListener<Boolean> modelListener){
        // Same shape as the revoke call: loadData reports true without parsing obj.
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
        HttpUtil.createV2Req().finishClockinTask(taskId).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }
}
