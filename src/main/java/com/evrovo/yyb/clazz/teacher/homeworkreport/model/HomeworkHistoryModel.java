/*
 * Wraps teacher homework-history server calls. Each public method builds an OnBaseLoadSuccessData
 * handler, issues one request through HttpUtil.createV2Req(), and enqueues it with a base-class
 * callback factory. The list queries parse with fastjson, reading either the JSONObject given to
 * loadJsonData or the raw string in BaseCallModelItem.obj given to loadData, and pass rows, total
 * and page count to a HomeworkHistoryListener. The write operations (deadline change, delete,
 * excellent mark, comment) ignore the response content and report true to a
 * BaseHttpModelListener<Boolean> once loadData runs. The model keeps no state between calls, and
 * results come back through the listeners after the enqueued request completes.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.StudentAnswerBean;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeworkHistoryModel extends BaseModel {

    /**
     * queryTeacher receives typed rows with a total and a page count. queryTeacher2 receives the
     * whole parsed holiday-homework page object instead of a bare list.
     */
    public interface HomeworkHistoryListener extends BaseModelListener {
        void queryTeacher(List<HomeworkListItem> list, int total, int pages);
        void queryTeacher2(CheckHolidayHomeworkListData listData, int total, int pages);
    }

    /**
     * Paged query for a single user id within a start and end time window. The page count is taken
     * straight from the server's "pages" field rather than computed here.
     */
    public void queryTeacher(String clazzId, int page, int pageSize, String userId, String status, String startTime, String endTime, final HomeworkHistoryListener homeworkHistoryListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject other) {
                // These defaults still reach the listener when obj is null, so callers must accept
                // a null list with total 0 and pages 0.
                List<HomeworkListItem> list = null;
                int count = 0;
                int pages = 0;
                if(obj != null) {
                    // The "list" value is read back as text and re-parsed into typed items. A
                    // missing key leaves the list null.
                    list = JSON.parseArray(obj.getString("list"), HomeworkListItem.class);
                    // This overload reads the count from "total", while the array overload reads
                    // "count". getIntValue yields 0 for an absent key.
                    count = obj.getIntValue("total");
                    pages = obj.getIntValue("pages");

                }
                homeworkHistoryListener.queryTeacher(list, count, pages);

            }
        };

        // Only loadJsonData has a body in this handler, so results reach the listener through that
        // path alone.
        HttpUtil.createV2Req().queryByTeacher(clazzId, page, pageSize, userId, status, startTime, endTime)
                .enqueue(getBaseHttpCallback2(true, homeworkHistoryListener, onBaseLoadSuccessData));
    }

    /**
     * 总页数根据返回的 count 和 pageSize 计算
     */
    public void queryTeacher(String clazzId, int page, int pageSize, final String[] userId, String status, String nowTime, final HomeworkHistoryListener homeworkHistoryListener) {
        // Overload that takes several user ids and one current time. pageSize is captured by the
        // anonymous handler, so it must stay effectively final.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject other) {
                List<HomeworkListItem> list = null;
                int count = 0;
                int pages = 0;
                if(obj != null) {
                    list = JSON.parseArray(obj.getString("list"), HomeworkListItem.class);
                    count = obj.getIntValue("count");
                    // The page count is derived locally by Utils.getTotalPage from the server's
                    // "count" and the caller's pageSize, not read from the response.
                    pages = Utils.getTotalPage(count, pageSize);

                }
                homeworkHistoryListener.queryTeacher(list, count, pages);

            }
        };


        HttpUtil.createV2Req().queryByTeacher(clazzId, page, pageSize, userId,status,nowTime)
                .enqueue(getBaseHttpCallback2(true, homeworkHistoryListener, onBaseLoadSuccessData));
    }

    /**
     * 作业
     * @param clazzId  班级ID
     * @param studentId 学生ID
     */
    public void queryTeacher2(String clazzId, String studentId, String status, final HomeworkHistoryListener homeworkHistoryListener) {
        // This handler works on the raw string passed to loadData and parses the whole page
        // object, because loadJsonData does nothing here.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                String data = mBaseCallModelItem.obj;
                int count = 0;
                int pages = 0;
                // When data is null the listener is not called at all, unlike the queryTeacher
                // overloads, which still report an empty result.
                if(data != null) {
                    CheckHolidayHomeworkListData lData = JSON.parseObject(data, CheckHolidayHomeworkListData.class);
                    count = lData.getTotal();
                    // The page count uses the pageSize echoed in the response, because this
                    // request takes no page size from the caller.
                    pages = Utils.getTotalPage(count, lData.getPageSize());

                    homeworkHistoryListener.queryTeacher2(lData, count, pages);
                }

            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject other) {

            }
        };
        Log.e("tag555","id:"+clazzId+",userID:"+studentId);
        HttpUtil.createV2Req().queryByTeacher2(clazzId, studentId, status)
                .enqueue(getBaseHttpCallback2(false, homeworkHistoryListener, onBaseLoadSuccessData));
    }

    /**
     * 批量修改作业的截止时间
     */
    public void updateVacationEndTime(String[] homeworkId, String endTime, final BaseHttpModelListener<Boolean> callback) {
        // The response content is discarded: every call to loadData reports true.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject other) {

            }
        };

        // This variant passes the id array and end time as call arguments. updateVacationEndTime2
        // sends them in a JSON body together with the class id.
        HttpUtil.createV2Req().updateVacationEndTime(homeworkId, endTime)
                .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 批量修改作业的截止时间
     */
    public void updateVacationEndTime2(String[] homeworkId, String endTime,String clazzId, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject other) {

            }
        };
        // The map keys are the wire field names. The String[] is serialized as a JSON array under
        // "homeworkIds", and fastjson leaves null values out of the body by default.
        Map<String, Object> parms = new HashMap<>();
        parms.put("endTime",endTime);
        parms.put("homeworkIds",homeworkId);
        parms.put("clazzId",clazzId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(parms));
        HttpUtil.createV2Req().updateVacationEndTime(requestBody)
                .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 批量删除作业
     * @param clazzId 班级ID
     * @param homeworkIds 作业ID
     * @param userIds 学生Id
     * @param callback 回调
     */
    public void deleteHomeworkById(String clazzId, final String[] homeworkIds, final String[] userIds, final BaseHttpModelListener<Boolean> callback) {
        // As in the other write calls, success is reported as true without reading the response.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject other) {

            }
        };

        // Class id, homework ids and user ids go as call arguments rather than as a JSON body.
        HttpUtil.createV2Req().deleteHomeworkById(clazzId, homeworkIds, userIds)
                .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }
    /**
     * 批量删除作业，以当前用户身份提交
     * @param userId 未使用
     * @param homeworkIds 作业ID
     * @param clazzId 班级ID
     * @param callback 回调
     */
    public void deleteHomeworkById2(String userId, final String[] homeworkIds, final String clazzId, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject other) {

            }
        };
        // The body carries "clazzId", "homeworkIds" (serialized as a JSON array) and "userId".
        Map<String, Object> parms = new HashMap<>();
        parms.put("clazzId", clazzId);
        parms.put("homeworkIds", homeworkIds);
        // The id is read at send time, so it reflects the user logged in when this method runs.
        parms.put("userId",GloableParams.getCurrUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(parms));
        HttpUtil.createV2Req().deleteHomeworkById2(requestBody)
                .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 设为优秀作业
     * @param userId 用户ID
     * @param homeworkId 作业ID
     * @param clazzId 班级ID
     * @param detailId 作业详情ID
     * @param callback 回调
     */
    public void addHomeworkDetailExcellent(String userId, String homeworkId, String clazzId, String detailId, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject other) {

            }
        };
        // Four flat string fields, so every argument maps one to one onto its own key.
        Map<String, Object> parms = new HashMap<>();
        parms.put("clazzId", clazzId);
        parms.put("homeworkId", homeworkId);
        parms.put("detailId",detailId);
        parms.put("userId", userId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(parms));
        HttpUtil.createV2Req().addHomeworkDetailExcellent(requestBody)
                .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 发送评语
     * @param homeworkId 作业id
     * @param content 评语内容
     * @param clazzId 班级id
     * @param recordingUrl 语音链接
     * @param imgUrl 图片
     * @param userId 学生
     * @param id 记录id
     * @param moduleId 作业模块ID
     * @param moreJson 附加数据
     * @param isReported 为 true 时更新已有评语，否则新增
     */
    public void addMarkProgress(String homeworkId, String content,String clazzId,String recordingUrl,String imgUrl,String userId,String id,String moduleId,String moreJson,boolean isReported, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject other) {

            }
        };
        // Some parameters are renamed on the wire: recordingUrl becomes "audios", imgUrl becomes
        // "pics", userId becomes "studentId" and content becomes "pyMessage". The others keep
        // their names.
        Map<String, Object> parms = new HashMap<>();
        parms.put("audios", recordingUrl);
        parms.put("id", id);
        parms.put("homeworkId",homeworkId);
        parms.put("moduleId",moduleId);
        parms.put("moreJson",moreJson);
        parms.put("pics",imgUrl);
        parms.put("studentId",userId);
        parms.put("pyMessage",content);
        parms.put("clazzId",clazzId);
        // Both endpoints receive the identical body, including "id"; only the route differs.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(parms));
        (isReported ? HttpUtil.createV2Req().upmarkprogress(requestBody) : HttpUtil.createV2Req().addMarkProgress(requestBody))
                .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));

    }

    /**
     *
     * @param userId 学生userid
     * @param teacherId 老师id
     * @param detailInfoId 作业id
     * @param moduleId 作业模块ID
     * @param callback 回调
     */
    public void querypynext(String userId, String teacherId, String detailInfoId, String moduleId, final BaseHttpModelListener<StudentAnswerBean> callback) {
            // Unlike queryTeacher2, the callback is always invoked, and a null data string
            // delivers a null StudentAnswerBean.
            OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem mBaseCallModelItem) {
                    String data = mBaseCallModelItem.obj;
                    StudentAnswerBean answerBean = null;
                    if(data != null) {
                        answerBean = JSON.parseObject(data, StudentAnswerBean.class);
                    }
                    callback.setItem(answerBean);
                }

                @Override
                public void loadJsonData(JSONObject obj, JSONObject other) {

                }
            };


            // All four ids are sent as call arguments, and the answer comes back through loadData.
            HttpUtil.createV2Req().querypynext(userId, teacherId, detailInfoId, moduleId)
                    .enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));

    }

}
