/*
 * Sends the teacher-side practice-checking requests and hands their replies back to the caller.
 * Each public method builds its parameters, queues an asynchronous call on HttpUtil.createV2Req(),
 * and wraps an OnBaseLoadSuccessData handler with getBaseHttpCallback3. On success the handler
 * parses the reply's obj string with fastjson into the needed bean or list. It passes the result
 * to the caller's BaseHttpModelListener through setItem or setListData, and a missing obj becomes
 * null. Delete, reminder and time-update calls ignore the reply body and report true. The class
 * keeps no fields, so its methods can be called in any order, and the listener is the only way
 * results come back.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.HolidayActivityInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.HolidayPracticeResp;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeDailyResp;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeTabSwitchInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeWeeklyResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportResp;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.DelClazzHomeworkBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CheckPracticeModel extends BaseModel {


    /**
     * 获取检查练习页签是否展示、时间范围数据
     *
     * @param userId
     */
    public void queryPracticeTabSwitch(String userId, final BaseHttpModelListener<PracticeTabSwitchInfo> modelListener) {
        // The handler runs only when the base callback reports success; loadJsonData is left empty
        // here and in every method below, so loadData is the only path that delivers a result.
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    // A missing obj is still delivered as setItem(null) rather than skipped, so
                    // the listener must cope with a null PracticeTabSwitchInfo.
                    modelListener.setItem(null != item.getObj() ? JSON.parseObject(item.getObj(), PracticeTabSwitchInfo.class) : null);
                }

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };
        // enqueue returns at once, so this method returns before any reply and the result reaches
        // the caller only through modelListener.
        HttpUtil.createV2Req()
                .queryHolidayShow(userId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));
    }

    /**
     * 老师查询班级列表
     *
     * @param userId 用户id
     */
    public void queryClazzListByUserId(String userId, final BaseHttpModelListener<ClazzListNewBean> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    // The reply obj is a JSON array, so the parsed list goes to setListData with a
                    // second argument of 0 instead of to setItem.
                    modelListener.setListData((null != item.getObj() ? JSON.parseArray(item.getObj(), ClazzListNewBean.class) : null), 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject extra) {
            }
        };
        // An empty string is passed as the second argument of findClazzsByUserId.
        HttpUtil.createV2Req()
                .findClazzsByUserId(userId, "")
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));
    }

    /**
     * 查询老师班级是否有作业
     *
     * @param clazzIds 班级列表
     * @param userId
     */
    public void hasclazzwkandmh(String userId, String[] clazzIds, final BaseHttpModelListener<PracticeTabSwitchInfo> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    // The reply is parsed into the same PracticeTabSwitchInfo bean that
                    // queryPracticeTabSwitch uses.
                    modelListener.setItem(null != item.getObj() ? JSON.parseObject(item.getObj(), PracticeTabSwitchInfo.class) : null);
                }

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };


        // The clazzIds array goes straight to the request builder without a null or length check.
        HttpUtil.createV2Req()
                .hasclazzwkandmh(userId, clazzIds).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));
    }

    /**
     * 查询老师每日练习列表
     *
     * @param clazzs        班级id列表
     * @param finishedCount 状态
     * @param subject       科目
     * @param pageNo        分页-起始页
     * @param pageSize      分页单页数据条数
     */
    public void queryTeachDailyList(String subject, List<ClazzListNewBean> clazzs, String finishedCount, int pageNo,
                                    int pageSize, final BaseHttpModelListener<PracticeDailyResp> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    modelListener.setItem(null != item.getObj() ? JSON.parseObject(item.getObj(), PracticeDailyResp.class) : null);
                }

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };

        // The JSON body takes userId from GloableParams.getCurrUserId(), not from a parameter, and
        // serialises each ClazzListNewBean in clazzs as a whole object.
        JSONObject pram = new JSONObject();
        pram.put("userId", GloableParams.getCurrUserId());
        pram.put("clazzs", clazzs);
        pram.put("subject", subject);
        pram.put("pageNo", pageNo);
        pram.put("pageSize", pageSize);
        // The "-1" written under type here is also the first argument of listTeachPractice below,
        // so the two must stay equal; queryTeachHolidayList uses "10000" in both places.
        pram.put("type", "-1");
        // finishedCount is sent under the key status.
        pram.put("status", finishedCount);

        // The body is sent as UTF-8 JSON text from pram.toString().
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), pram.toString());
        HttpUtil.createV2Req()
                .listTeachPractice("-1", requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));

    }

    /**
     * 查询老师每周练习列表
     *
     * @param clazzs 班级id列表
     * @param status     查询类型
     * @param subject    科目
     * @param pageNo     分页-起始页
     * @param pageSize   分页单页数据条数
     */
    public void queryTeachWeeklyList(String subject, String status, List<ClazzListNewBean> clazzs, int pageNo,
                                     int pageSize, final BaseHttpModelListener<PracticeWeeklyResp> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    // The main data is parsed from obj; the list of unviewed ids comes separately
                    // from the reply's msg field.
                    PracticeWeeklyResp data = null != item.getObj() ? JSON.parseObject(item.getObj(), PracticeWeeklyResp.class) : null;
                    if (null != data) {
                        // If msg is empty the unviewed list is set to null. If msg is a JSON
                        // string array such as ["a","b"], the list holds two strings. If msg is
                        // not such an array, the exception is swallowed and the list is left
                        // unset.
                        try {
                            // secondary data, null could pass
                            data.setUnviewedIdList(TextUtils.isEmpty(item.getMsg()) ? null : JSON.parseArray(item.getMsg(), String.class));
                        } catch (Throwable e) {
                        }
                    }
                    // setItem is called even when data is null, so the listener sees null for a
                    // missing obj.
                    modelListener.setItem(data);
                }

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };

        JSONObject pram = new JSONObject();
        pram.put("userId", GloableParams.getCurrUserId());
        pram.put("clazzs", clazzs);
        pram.put("subject", subject);
        pram.put("pageNo", pageNo);
        pram.put("pageSize", pageSize);
        // The filter goes out as qryType, not status, and unlike the daily and holiday bodies this
        // one has no type field.
        pram.put("qryType", status);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), pram.toString());
        HttpUtil.createV2Req()
                .listTeachWeekly(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));

    }

    /**
     * 查询老师寒暑假活动列表
     *
     * @param clazzs 班级id列表
     * @param finishedCount     状态
     * @param subject    科目
     * @param pageNo     分页-起始页
     * @param pageSize   分页单页数据条数
     */
    public void queryTeachHolidayList(String subject, List<ClazzListNewBean> clazzs, String finishedCount, int pageNo,
                                      int pageSize, final BaseHttpModelListener<HolidayPracticeResp> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    modelListener.setItem(null != item.getObj() ? JSON.parseObject(item.getObj(), HolidayPracticeResp.class) : null);
                }

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };

        JSONObject pram = new JSONObject();
        pram.put("userId", GloableParams.getCurrUserId());
        pram.put("clazzs", clazzs);
        pram.put("subject", subject);
        pram.put("pageNo", pageNo);
        pram.put("pageSize", pageSize);
        // "10000" appears both here and as the first argument of listTeachPractice below, and the
        // two must match.
        pram.put("type", "10000");
        pram.put("status", finishedCount);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), pram.toString());
        HttpUtil.createV2Req()
                .listTeachPractice("10000", requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));

    }

    /**
     * 获取打卡练习成绩列表
     *
     * @param subject  科目
     * @param clazzId  班级ID
     * @param pageNo   分页-起始页
     * @param pageSize 分页单页数据条数
     */
    public void queryClockinReportList(String subject, String clazzId, int pageNo,
                                       int pageSize, int status, final BaseHttpModelListener<ClockinReportResp> modelListener) {
        // An empty or null subject shows a toast and returns with no request and no listener call,
        // so a caller waiting on modelListener gets no callback at all.
        if (TextUtils.isEmpty(subject)) {
            Utils.showToast("科目为空！");
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    modelListener.setItem(null != item.getObj() ? JSON.parseObject(item.getObj(), ClockinReportResp.class) : null);
                }

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };

        // pageNo, pageSize and status are passed as ints to the request builder, and clazzId is
        // not checked for empty.
        HttpUtil.createV2Req()
                .listClockinReportBySubject(subject, clazzId, pageNo, pageSize, status)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));

    }

    /**
     * 获取寒暑假活动信息
     */
    public void queryHolidayActivityInfo(final BaseHttpModelListener<HolidayActivityInfo> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    // The parsed HolidayActivityInfo, or null when obj is missing, is delivered
                    // through setItem.
                    modelListener.setItem(null != item.getObj() ? JSON.parseObject(item.getObj(), HolidayActivityInfo.class) : null);
                }

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };

        // This request takes no parameters.
        HttpUtil.createV2Req()
                .getHolidayTypeAndTime()
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));
    }

    /**
     * 老师删除练习报告
     *
     * @param delInfoList 待删除作业列表
     * @param type        作业类型
     */
    public void delPracticeReport(String type, List<DelClazzHomeworkBean> delInfoList, final BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    // Success is reported as true without reading the reply body.
                    modelListener.setItem(true);
                }

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };

        // The body is {"list": delInfoList, "type": type}, serialised with JSON.toJSONString.
        Map<String, Object> map = new HashMap<>();
        map.put("list", delInfoList);
        map.put("type", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        HttpUtil.createV2Req()
                .batchDelClazzHomework(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));

    }

    /**
     * 查询学生名册列表
     *
     * @param userIds    用户id列表
     * @param clazzId    班级id
     * @param homeworkId 作业id
     */
    public void queryStuRosterList(String[] userIds, String clazzId, String homeworkId, final BaseHttpModelListener<StudentHomeworkCompleteItem> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    // Like the class list query, an array reply goes through setListData with 0 as
                    // the second argument.
                    modelListener.setListData((null != item.getObj() ? JSON.parseArray(item.getObj(), StudentHomeworkCompleteItem.class) : null), 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };
        // userIds, clazzId and homeworkId are passed to listFinishsData as given, with no empty
        // checks.
        HttpUtil.createV2Req()
                .listFinishsData(userIds, clazzId, homeworkId)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));
    }

    /**
     * 催作业
     *
     * @param type         类型
     * @param reminderType 1 催未完成 2 推送修改
     */
    public void sendReminder(int reminderType, String clazzId, String homeworkId, String type, List<String> userIds, final BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    modelListener.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };
        // The fields shared by both reminder kinds are put in the map before the branch.
        Map<String, Object> map = new HashMap<>();
        map.put("clazzId", clazzId);
        map.put("homeworkId", homeworkId);
        map.put("type", type);
        map.put("userIds", userIds);

        // reminderType 1 posts to sendNoCompleteReminder and 2 posts to sendrevisionuserids. Any
        // other value sends nothing, so modelListener is never called.
        if (reminderType == 1) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
            HttpUtil.createV2Req()
                    .sendNoCompleteReminder(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));
        } else if (reminderType == 2) {
            // teacherName is added only for the revision push, taken from the current user's nick
            // name.
            map.put("teacherName", GloableParams.getCurrUser().getNickName());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
            HttpUtil.createV2Req()
                    .sendrevisionuserids(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));
        }
    }

    /**
     * 修改开始结束时间
     *
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param clazzId    班级id
     * @param homeworkId 作业id
     */
    public void updatstartendtime(String startTime, String endTime, String clazzId, String homeworkId, final BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                // The reply body is ignored and true is reported.
                modelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };
        // startTime and endTime are sent as the caller's strings without parsing, so their format
        // must already be what the server expects.
        Map<String, Object> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("clazzId", clazzId);
        map.put("homeworkId", homeworkId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        HttpUtil.createV2Req().updatstartendtime(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));
    }

    /**
     * 查询班级作业
     *
     * @param clazzId
     * @param homeworkId
     * @param userId
     * @param modelListener
     */
    public void queryTchHomeworkCompletionInfo(String clazzId, String homeworkId, String userId, final BaseHttpModelListener<PracticeInfo> modelListener) {
        // If any of the three ids is null or empty, the call fails at once with an HttpErrorItem
        // of code "1000" and sends no request. For example, homeworkId "" leads straight to
        // onError and then return.
        if (TextUtils.isEmpty(clazzId) || TextUtils.isEmpty(homeworkId) || TextUtils.isEmpty(userId)) {
            if (null != modelListener) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {// 示例化网络返回成功的处理数据接口
            @Override
            public void loadData(BaseCallModelItem item) {// 实现成功处理方法，可根据是否json直接填充活着数据的处理
                if (null != modelListener) {
                    // A missing obj is delivered as setItem(null), not as an error.
                    modelListener.setItem(null != item.getObj() ? JSON.parseObject(item.getObj(), PracticeInfo.class) : null);
                }

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object2) {
            }
        };

        // All three ids were checked as non-empty above before reaching this request.
        HttpUtil.createV2Req()
                .queryTchHomeworkCompletionInfo(clazzId, homeworkId, userId)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccess));
    }

}
