/*
 * Wraps the class-activity server requests made through HttpUtil.createV2Req(). Each method checks
 * its required arguments and, when one is missing, answers the listener at once with null, an
 * empty result or false instead of sending anything. Otherwise it builds an OnBaseLoadSuccessData
 * adapter that parses the response with fastjson into beans and passes it, with the listener, to
 * getBaseHttpCallback3 for an enqueued call. Submit and id-list requests send a JSON object as a
 * UTF-8 JSON request body. The class holds no state of its own between calls.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.AssignClazzActivityClazzInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.AssignClazzActivityInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.UnifiedTestResp;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClazzActivityModel extends BaseModel {


    /**
     * 查询当前专辑中的卷子列表
     *
     * @param seriesId
     * @param modelListener
     */
    public void queryUnifiedTestVolumeList(String seriesId, final BaseHttpModelListener<UnifiedTestResp> modelListener) {
        // An empty series id never reaches the server; the listener gets setItem(null)
        // immediately.
        if (TextUtils.isEmpty(seriesId)) {
            if (modelListener != null)
                modelListener.setItem(null);
        } else {
            OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    // The response's obj string is parsed as a single UnifiedTestResp; a null obj
                    // gives null.
                    if (modelListener != null)
                        modelListener.setItem(item.getObj() == null ? null : JSON.parseObject(item.getObj(), UnifiedTestResp.class));
                }

                @Override
                public void loadJsonData(JSONObject obj, JSONObject msg) {

                }
            };
            // enqueue queues the call; modelListener is reached through the adapter handed to
            // getBaseHttpCallback3.
            HttpUtil.createV2Req()
                    .queryUnifiedTestVolumeList(seriesId)
                    .enqueue(this.getBaseHttpCallback3(false, modelListener, data));
        }
    }

    /**
     * 根据卷子id 和 课程专辑id和schoolId查询班级列表
     *
     * @param seriesId
     * @param paperId
     * @param schoolId
     * @param modelListener
     */
    public void queryUnifiedTestClazzList(String seriesId,
                                          String paperId,
                                          String schoolId, final BaseHttpModelListener<ClazzListNewBean> modelListener) {
        // All three ids are required; any empty one reports a null list with count 0 and sends no
        // request.
        if (TextUtils.isEmpty(seriesId) || TextUtils.isEmpty(paperId) || TextUtils.isEmpty(schoolId)) {
            if (modelListener != null)
                modelListener.setListData(null, 0);
        } else {
            OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    // obj holds a JSON array parsed into ClazzListNewBean items; the count passed
                    // is always 0, so it carries no total.
                    if (modelListener != null)
                        modelListener.setListData(item.getObj() == null ? null : JSON.parseArray(item.getObj(), ClazzListNewBean.class), 0);
                }

                @Override
                public void loadJsonData(JSONObject obj, JSONObject msg) {

                }
            };
            HttpUtil.createV2Req()
                    .queryUnifiedTestClazzList(seriesId, paperId, schoolId)
                    .enqueue(this.getBaseHttpCallback3(false, modelListener, data));
        }
    }


    /**
     * 查询我所有有关联的班级
     *
     * @param userId
     * @param modelListener
     */
    public void queryMyClassByTeacher(String userId, String teacherId, final BaseHttpModelListener<TeacherSClassList> modelListener) {
        // Only teacherId is required; userId is forwarded as given, and ClazzActivityMgr passes an
        // empty string for it.
        if (TextUtils.isEmpty(teacherId)) {
            if (modelListener != null)
                modelListener.setItem(null);
        } else {
            OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    // A null item and a null obj both map to setItem(null); otherwise obj is
                    // parsed as one TeacherSClassList.
                    if (modelListener != null)
                        modelListener.setItem(item == null || item.obj == null ? null : JSON.parseObject(item.getObj(), TeacherSClassList.class));
                }

                @Override
                public void loadJsonData(JSONObject obj, JSONObject msg) {

                }
            };

            HttpUtil.createV2Req()
                    .queryMyClassByTeacher2(userId, teacherId)
                    .enqueue(this.getBaseHttpCallback3(false, modelListener, data));
        }
    }

    /**
     * 提交考试派发信息到服务器
     *
     * @param seriesId
     * @param paperId
     * @param layoutType
     * @param schoolId
     * @param selectClazzList
     * @param modelListener
     */
    public void submitAssignUnifiedTestInfo(String activityId, String seriesId, String paperId, String layoutType, String schoolId,
                                            List<String> questionIds,
                                            List<AssignClazzActivityClazzInfo> selectClazzList,
                                            final BaseHttpModelListener<Boolean> modelListener) {
        // The guard covers activityId, seriesId, paperId and questionIds; layoutType and schoolId
        // may be empty and are sent as given. A failed guard reports false.
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(seriesId) || TextUtils.isEmpty(paperId)
                || TextTools.isEmpty(questionIds)) {
            if (modelListener != null)
                modelListener.setItem(false);
        } else {
            OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    // The outcome is the item's own isSuccess flag; a null item counts as failure.
                    if (modelListener != null)
                        modelListener.setItem(item != null && item.isSuccess());
                }

                @Override
                public void loadJsonData(JSONObject obj, JSONObject msg) {

                }
            };

            JSONObject param = new JSONObject();
            param.put("activityId", activityId);
            param.put("seriesId", seriesId);
            param.put("paperId", paperId);
            param.put("layoutType", layoutType);
            param.put("schoolId", schoolId);
            param.put("clazzIds", TextTools.listToStringArray(questionIds));
            JSONArray ids = new JSONArray();
            // Each selected class is converted by JSON.toJSON, so the bean's properties become the
            // fields of one clazzList element.
            for (AssignClazzActivityClazzInfo item : selectClazzList) {
                ids.add(JSON.toJSON(item));
            }
            param.put("clazzList", ids);

            // The JSON object's text is sent as the request body with a UTF-8 JSON media type
            // rather than as form fields.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                    param.toString());
            HttpUtil.createV2Req()
                    .submitAssignUnifiedTestInfo(requestBody)
                    .enqueue(this.getBaseHttpCallback3(false, modelListener, data));
        }
    }

    public void queryClazzActivityListByTeacher(String userId, final BaseHttpModelListener<ActivityInfoItem> modelListener) {
        // A missing user id reports a null list with count 0 and sends no request.
        if (TextUtils.isEmpty(userId)) {
            if (modelListener != null)
                modelListener.setListData(null, 0);
        } else {
            OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    // obj is parsed as an array of ActivityInfoItem; a null item or obj gives
                    // null.
                    if (modelListener != null)
                        modelListener.setListData(item == null || item.obj == null ? null : JSON.parseArray(item.getObj(), ActivityInfoItem.class), 0);
                }

                @Override
                public void loadJsonData(JSONObject obj, JSONObject msg) {

                }
            };

            HttpUtil.createV2Req()
                    .queryClazzActivityListByTeacher(userId)
                    .enqueue(this.getBaseHttpCallback3(false, modelListener, data));
        }
    }


    /**
     * 查询发布的活动已经派发的班级信息
     *
     * @param activityId
     * @param modelListener
     */
    public void queryClazzActivityAssignClazzInfo(String activityId, String userId, final BaseHttpModelListener<String> modelListener) {
        // Both ids are required; the response obj is parsed as a plain list of strings.
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(userId)) {
            if (modelListener != null)
                modelListener.setListData(null, 0);
        } else {
            OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    if (modelListener != null)
                        modelListener.setListData(item == null || item.obj == null ? null : JSON.parseArray(item.getObj(), String.class), 0);
                }

                @Override
                public void loadJsonData(JSONObject obj, JSONObject msg) {

                }
            };

            HttpUtil.createV2Req()
                    .queryClazzActivityAssignClazzInfo(activityId, userId)
                    .enqueue(this.getBaseHttpCallback3(false, modelListener, data));
        }
    }

    /**
     * 提交活动到服务器，派发活动到班级
     *
     * @param activityItem
     * @param selectClazzList
     * @param modelListener
     */
    public void submitAssignClazzActivityInfo(ActivityInfoItem activityItem, List<AssignClazzActivityClazzInfo> selectClazzList,
                                              final BaseHttpModelListener<Boolean> modelListener) {
        // activityItem itself must be non-null because its getters run before any check; the
        // current user id from GloableParams and a non-empty class list are also required, else
        // false is reported.
        if (TextUtils.isEmpty(activityItem.getId()) || TextUtils.isEmpty(activityItem.getType())
                || TextUtils.isEmpty(GloableParams.getCurrUserId()) || TextTools.isEmpty(selectClazzList)) {
            if (modelListener != null)
                modelListener.setItem(false);
        } else {
            OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    if (modelListener != null)
                        modelListener.setItem(item != null && item.isSuccess());
                }

                @Override
                public void loadJsonData(JSONObject obj, JSONObject msg) {

                }
            };

            JSONObject param = new JSONObject();
            param.put("activityId", activityItem.getId());
            param.put("activityName", activityItem.getTitle());
            param.put("activityType", activityItem.getType());
            param.put("userId", GloableParams.getCurrUserId());
            // Start and end times go into the JSON as Long values produced by Long.valueOf.
            param.put("startTime", Long.valueOf(activityItem.getStartTime()));
            param.put("endTime", Long.valueOf(activityItem.getEndTime()));
            JSONArray ids = new JSONArray();
            // Every selected class becomes a JSON object in clazzList, as in
            // submitAssignUnifiedTestInfo.
            for (AssignClazzActivityClazzInfo item : selectClazzList) {
                ids.add(JSON.toJSON(item));
            }
            param.put("clazzList", ids);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                    param.toString());

            HttpUtil.createV2Req()
                    .submitAssignClazzActivityInfo(requestBody)
                    .enqueue(this.getBaseHttpCallback3(false, modelListener, data));
        }
    }




    public void queryClazzActivityAssignCheckInfo(String activityId, String userId, String clazzId, String studentId, final BaseHttpModelListener<AssignClazzActivityInfo> modelListener) {
        // Only activityId and userId are checked; clazzId and studentId go to the request as
        // given, possibly empty.
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(userId)) {
            if (modelListener != null)
                modelListener.setItem(null);
        } else {
            // Unlike the other requests here, the result comes through loadJsonData with loadData
            // left empty, and getBaseHttpCallback3 receives true instead of false.
            OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {

                }

                @Override
                public void loadJsonData(JSONObject data, JSONObject msg) {
                    // The list is read from the data object's "list" key and parsed into
                    // AssignClazzActivityInfo items; null data or a missing key gives null.
                    if (modelListener != null)
                        modelListener.setListData(data == null || !data.containsKey("list") ? null : JSON.parseArray(data.getString("list"), AssignClazzActivityInfo.class), 0);
                }
            };

            HttpUtil.createV2Req()
                    .queryClazzActivityAssignCheckInfo(activityId, userId, clazzId, studentId)
                    .enqueue(this.getBaseHttpCallback3(true, modelListener, data));
        }
    }

    public void queryClazzActivityInfoByIds(List<String> seriesIdList, final BaseHttpModelListener<ActivityInfoItem> modelListener) {
        // An empty id list reports a null list with count 0 and sends no request.
        if (TextTools.isEmpty(seriesIdList)) {
            if (modelListener != null)
                modelListener.setListData(null, 0);
        } else {
            OnBaseLoadSuccessData data = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    if (modelListener != null)
                        modelListener.setListData(item == null || item.getObj() == null ? null : JSON.parseArray(item.getObj(), ActivityInfoItem.class), 0);
                }

                @Override
                public void loadJsonData(JSONObject obj, JSONObject msg) {

                }
            };

            JSONObject param = new JSONObject();
            // The ids are sent as an array under the "ids" key of a JSON body, built by
            // TextTools.listToStringArray.
            param.put("ids", TextTools.listToStringArray(seriesIdList));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                    param.toString());

            // The response obj is later parsed by the adapter above into a list of
            // ActivityInfoItem, with count 0.
            HttpUtil.createV2Req()
                    .queryClazzActivityInfoByIds(requestBody)
                    .enqueue(this.getBaseHttpCallback3(false, modelListener, data));
        }
    }
}
