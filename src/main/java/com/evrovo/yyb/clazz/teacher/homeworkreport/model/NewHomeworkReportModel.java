/*
 * Wraps the teacher homework-report requests: extending a homework's end time, loading a package's
 * details and loading per-detail progress. Each method builds an OnBaseLoadSuccessData, enqueues a
 * request from HttpUtil.createV2Req() through getBaseHttpCallback2, and reports through one
 * NewHomeworkReportListener. The progress calls differ from the others: they build their result in
 * loadJsonData, leave loadData empty, and pass true where the other two pass false. No state is
 * kept between calls.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHomeworkReportModel extends BaseModel {

    /**
     * 延长假期作业时间
     * @param time
     * @param newHomeworkReportListener
     */
    public void updateEndTime(String homeworkId, String time, NewHomeworkReportListener newHomeworkReportListener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {

            }

            @Override
            public void loadData(BaseCallModelItem resultItem) {
                // The response body is not read; success alone triggers updateEndTimeSuccess.
                newHomeworkReportListener.updateEndTimeSuccess();
            }
        };
        HttpUtil.createV2Req().updateEndTime(homeworkId, time).enqueue(getBaseHttpCallback2(false, newHomeworkReportListener, successData));
    }



    /**
     * 获取包详情
     * @param packageId
     * @param newHomeworkReportListener
     */
    public void getDetailByTeacher(String packageId, NewHomeworkReportListener newHomeworkReportListener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {

            }

            @Override
            public void loadData(BaseCallModelItem resultItem) {
                // When obj is null the listener receives null, so getDetailByTeacher
                // implementations must accept a null package.
                ZybPackageItem zybPackageItem = null;
                if (resultItem.obj != null) {
                    LogUtils.e("obj:" + resultItem.obj);
                    zybPackageItem = JSON.parseObject(resultItem.obj, ZybPackageItem.class);
                }
                newHomeworkReportListener.getDetailByTeacher(zybPackageItem);
            }
        };
        HttpUtil.createV2Req().getDetailByTeacher2(packageId).enqueue(getBaseHttpCallback2(false, newHomeworkReportListener, successData));
    }

    /**
     * 查询进度
     * @param homeworkDetailIds
     * @param packageId
     * @param newHomeworkReportListener
     */
    public void queryProgressByTeacher(String[] homeworkDetailIds, String packageId, NewHomeworkReportListener newHomeworkReportListener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {
                // Builds a map from each entry's homeworkDetailId to its parsed progressInfo. For
                // example, data [{homeworkDetailId:"a",progressInfo:"{...}"}] gives {"a": item}. A
                // repeated id keeps the last entry, and a missing "data" key yields an empty map.
                Map<String,HomeworkCompeteItem> progressMap = new HashMap<>();
                if (all != null && all.containsKey("data")) {
                    JSONArray dataArray = all.getJSONArray("data");
                    for (int i = 0; i < dataArray.size(); i++) {
                        HomeworkCompeteItem homeworkCompeteItem = JSON.parseObject(dataArray.getJSONObject(i).getString("progressInfo"), HomeworkCompeteItem.class);
                        progressMap.put(dataArray.getJSONObject(i).getString("homeworkDetailId"), homeworkCompeteItem);
                    }
                }
                // The listener is called even when the map is empty, so it always hears back on
                // success.
                newHomeworkReportListener.queryProgressByTeacher(progressMap);
            }

            @Override
            public void loadData(BaseCallModelItem resultItem) {

            }
        };
        // Ids go as a String array together with the packageId.
        HttpUtil.createV2Req().queryPrograssByTeacher(homeworkDetailIds, packageId).enqueue(getBaseHttpCallback2(true, newHomeworkReportListener, successData));
    }

    /**
     * 查询进度
     * @param homeworkDetailIds
     * @param homeworkId
     * @param newHomeworkReportListener
     */
    public void queryProgressByTeacher2(String[] homeworkDetailIds, String homeworkId, NewHomeworkReportListener newHomeworkReportListener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem resultItem) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {
                Map<String,HomeworkCompeteItem> progressMap = new HashMap<>();
                // Reads the "data" array from the data argument, whereas queryProgressByTeacher
                // reads it from all.
                if (data != null && data.containsKey("data")) {
                    JSONArray dataArray = data.getJSONArray("data");
                    for (int i = 0; i < dataArray.size(); i++) {
                        HomeworkCompeteItem homeworkCompeteItem = JSON.parseObject(dataArray.getJSONObject(i).getString("progressInfo"), HomeworkCompeteItem.class);
                        progressMap.put(dataArray.getJSONObject(i).getString("homeworkDetailId"), homeworkCompeteItem);
                    }
                }
                newHomeworkReportListener.queryProgressByTeacher(progressMap);
            }
        };

        // Keyed by homeworkId instead of packageId, and adds the logged-in user's id from
        // GloableParams.
        HttpUtil.createV2Req().queryPrograssByTeacher2(homeworkDetailIds, homeworkId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback2(true, newHomeworkReportListener, successData));
    }
    /**
     * One listener type serves every method above; each request calls only the callback that
     * matches it.
     */
    public interface NewHomeworkReportListener extends BaseModelListener {

        void queryProgressByTeacher(Map<String,HomeworkCompeteItem> homeworkCompeteItemMap);

        void queryTopFinishByTeacher(List<HonorListDetailItem> list);

        void getDetailByTeacher(ZybPackageItem zybPackageItem);

        void updateEndTimeSuccess();
    }
}
