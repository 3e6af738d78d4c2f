/*
 * Wraps the student homework HTTP endpoints as one asynchronous method per request, each reporting
 * back through a BaseHttpModelListener. Every method first checks its required arguments and, if
 * one is missing, sends an error with code 1000 straight to the listener and returns without
 * sending anything. Otherwise it builds an OnBaseLoadSuccessData that converts the response into
 * the listener's type, and enqueues the call made by HttpUtil.createV2Req() with
 * getBaseHttpCallback3. Most methods pass false and parse the obj string with fastjson in
 * loadData. The three red-dot methods pass true and read named fields in loadJsonData. The class
 * declares no fields of its own, so its methods can be called in any order and from separate
 * screens.
 */
package com.evrovo.yyb.clazz.student.homework2.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeActivityInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeClockinTaskInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeMedalInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeMyExerciseInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeReportResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeworkReportResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeworkResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWReportNumInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeaknessesAnswerInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeaknessesResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeaknessesSummaryInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeeklyReportFreeNumInfo;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Model  - 学生作业
 */

public class StuHomeworkModel extends BaseModel {

    /**
     *  获取家长班级列表
     */
    public void queryMHWFamilyClazzList(String id, BaseHttpModelListener<MHWClazzInfo> modelListener){

        // Only id is required for the class list. TextUtils.isEmpty treats both null and a
        // zero-length string as missing, so either one ends the call before any request object is
        // built.
        if(TextUtils.isEmpty(id)){

            // A null listener is allowed. The validation error is then dropped, and the method
            // still returns without touching the network.
            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        // A new handler is built on each call and captures this call's modelListener, so
        // concurrent calls never share a listener.
        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // obj holds a JSON array here, so it is parsed into a list of MHWClazzInfo. A
                    // null result or an empty obj delivers null rather than an empty list, and the
                    // second argument is always 0.
                    modelListener.setListData((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseArray(resultItem.obj, MHWClazzInfo.class) : null, 0);
                }
            }

            // Does nothing for this request, because the class list comes only from obj in
            // loadData. The red-dot methods further down use the opposite arrangement.
            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // The call is only enqueued, so this method returns before any result exists. The listener
        // hears back later through sd.
        HttpUtil.createV2Req().queryMHWFamilyClazzList(id).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  获取学生勋章信息
     */
    public void queryMHWStudentMedalInfo(String id, String familyId, BaseHttpModelListener<MHWHomeMedalInfo> modelListener){

        // Both id and familyId must be non-empty. If either is missing, the code-1000 error is
        // reported and no request is made.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // obj is a single JSON object parsed into MHWHomeMedalInfo. Nothing here
                    // catches a fastjson parse exception, so malformed JSON fails inside loadData
                    // rather than reaching onError from this code.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWHomeMedalInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        HttpUtil.createV2Req().queryMHWStudentMedalInfo(id, familyId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  获取我的练习信息
     */
    public void queryMHWHomeMyExerciseInfo(String id, String familyId, BaseHttpModelListener<MHWHomeMyExerciseInfo> modelListener){

        // Same two-id precondition as the medal query.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // For example, obj = "{}" yields an MHWHomeMyExerciseInfo with default field
                    // values, while an empty obj yields null. Callers must therefore handle both
                    // cases.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWHomeMyExerciseInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        HttpUtil.createV2Req().queryMHWHomeMyExerciseInfo(id, familyId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  获取首页报告信息
     */
    public void queryMHWHomeReportInfo(String id, String familyId, BaseHttpModelListener<MHWHomeReportResp> modelListener){

        // Both ids are required. The check runs synchronously, so the error reaches the listener
        // before this method returns.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The home report arrives as one object and becomes an MHWHomeReportResp, or
                    // null when there is no result or obj is empty.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWHomeReportResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        HttpUtil.createV2Req().queryMHWHomeReportInfo(id, familyId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }


    /**
     *  获取打卡任务信息
     */
    public void queryMHWHomeClockinTaskInfo(String id, String familyId, BaseHttpModelListener<MHWHomeClockinTaskInfo> modelListener){

        // Both ids are required before the clock-in task request is sent.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // Parsed the same single-object way into MHWHomeClockinTaskInfo.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWHomeClockinTaskInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        HttpUtil.createV2Req().queryMHWHomeClockinTaskInfo(id, familyId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  获取首页活动信息
     */
    public void queryMHWHomeActivityInfo(String id, String familyId, BaseHttpModelListener<MHWHomeActivityInfo> modelListener){

        // Unlike most methods here, only id is checked. familyId may be null or empty and is still
        // passed on to the request as given.
        if(TextUtils.isEmpty(id)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // Delivers a single MHWHomeActivityInfo, or null when there is no result or
                    // obj is empty.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWHomeActivityInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // familyId is forwarded even when empty, because the guard above checks only id.
        HttpUtil.createV2Req().queryMHWHomeActivityInfo(id, familyId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  获取亲子作业列表
     */
    public void queryMHWHomeworkList(String id, String familyId, String studentId, String workCode, int pageindex, int pagesize, BaseHttpModelListener<MHWHomeworkResp> modelListener){

        // Only id and familyId are validated. studentId, workCode and both paging values go to the
        // server unchecked, so the caller must supply sensible page numbers.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The page arrives as one object and is parsed whole into MHWHomeworkResp, not
                    // as a bare array. This is why setItem is used instead of setListData.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWHomeworkResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // All six arguments are forwarded as received once the two ids pass the check.
        HttpUtil.createV2Req().queryMHWHomeworkList(id, familyId, studentId, workCode, pageindex, pagesize).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  根据作业id 查询作业完成情况
     */
    public void queryMHWHomeworkStatusList(String id, String familyId, List<String> questCodeList, BaseHttpModelListener<HomeworkListItem> modelListener){

        // questCodeList is a third required argument. A list that TextTools.isEmpty reports as
        // empty stops the call in the same way a missing id does.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId) || TextTools.isEmpty(questCodeList)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The status payload is a JSON array, so it is parsed into a list of
                    // HomeworkListItem and delivered through setListData with 0.
                    modelListener.setListData((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseArray(resultItem.obj, HomeworkListItem.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // The codes are sent as the array built by TextTools.listToStringArray, not as the List
        // itself.
        HttpUtil.createV2Req().queryMHWHomeworkStatusList(id, familyId, TextTools.listToStringArray(questCodeList)).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  亲子测评数量
     */
    public void queryMHWHomeReportNumInfo(String id, String familyId, BaseHttpModelListener<MHWReportNumInfo> modelListener){

        // Both ids are required before the report count request is sent.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The listener is typed on a single MHWReportNumInfo, yet the payload is
                    // parsed as an array and delivered through setListData. Callers should
                    // therefore read the list callback, not setItem.
                    modelListener.setListData((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseArray(resultItem.obj, MHWReportNumInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        HttpUtil.createV2Req().queryMHWHomeReportNumInfo(id, familyId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  获取测评列表
     */
    public void queryMHWReportList(String id, String familyId, String studentId, String workCode, int pageindex, int pagesize, BaseHttpModelListener<MHWHomeworkReportResp> modelListener){

        // The same precondition as the homework list: studentId, workCode and the paging values
        // are not checked here.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The report page is parsed whole into MHWHomeworkReportResp.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWHomeworkReportResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // The argument order matches queryMHWHomeworkList, so the two lists can be paged the same
        // way.
        HttpUtil.createV2Req().queryMHWReportList(id, familyId, studentId, workCode, pageindex, pagesize).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  活动-红点接口
     */
    public void queryMHWListActivityRedDot(String id, String familyId, BaseHttpModelListener<String> modelListener){

        // Both ids are required before the activity red-dot flag is requested.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            // Left empty, because this request delivers its value from loadJsonData and never
            // looks at obj.
            @Override
            public void loadData(BaseCallModelItem resultItem) {

            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

                if(modelListener != null){

                    // Reads the activityPoint field as a string. When resultItem is null, the
                    // listener receives an empty string rather than null.
                    modelListener.setItem((resultItem != null) ? TextTools.toString(resultItem.getString("activityPoint")) : "");
                }
            }
        };

        // This is the first request here to pass true, matching a handler whose work happens in
        // loadJsonData.
        HttpUtil.createV2Req().queryMHWListActivityRedDot(id, familyId).enqueue(getBaseHttpCallback3(true, modelListener, sd));
    }

    /**
     *  查看周/月报-红点接口
     */
    public void queryMHWListWeekAndMonthRedDot(String id, String familyId, BaseHttpModelListener<String[]> modelListener){

        // Both ids are required before the week and month red-dot flags are requested.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

                if(modelListener != null){

                    // Packs two flags into a fixed two-element array: index 0 holds seeStatus and
                    // index 1 holds wsStatus. When resultItem is null, both slots are empty
                    // strings, so callers can always index 0 and 1.
                    modelListener.setItem(new String[] {(resultItem != null ? TextTools.toString(resultItem.getString("seeStatus")) : ""), (resultItem != null ? TextTools.toString(resultItem.getString("wsStatus")) : "") });
                }
            }
        };

        // Passes true, like the other red-dot queries.
        HttpUtil.createV2Req().queryMHWListWeekAndMonthRedDot(id, familyId).enqueue(getBaseHttpCallback3(true, modelListener, sd));
    }

    /**
     *  打卡了解更多-红点接口
     */
    public void queryMHWListClockInRedDot(String id, String familyId, BaseHttpModelListener<String> modelListener){

        // Both ids are required before the clock-in red-dot flag is requested.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

                if(modelListener != null){

                    // Reads the redPoint field, with the same empty-string fallback used by the
                    // activity red dot.
                    modelListener.setItem((resultItem != null) ? TextTools.toString(resultItem.getString("redPoint")) : "");
                }
            }
        };

        // Passes true, so only loadJsonData supplies the value.
        HttpUtil.createV2Req().queryMHWListClockInRedDot(id, familyId).enqueue(getBaseHttpCallback3(true, modelListener, sd));
    }

    /**
     *  薄弱项-查询数据汇总接口
     */
    public void queryMHWWeaknessesSummaryInfo(String id, String familyId, String studentId, BaseHttpModelListener<MHWWeaknessesSummaryInfo> modelListener){

        // studentId is not validated and is forwarded even if empty. Only the two ids stop the
        // call.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The summary arrives as one object and is parsed into
                    // MHWWeaknessesSummaryInfo.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWWeaknessesSummaryInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // Enqueued with false, so the result comes from obj in loadData.
        HttpUtil.createV2Req().queryMHWWeaknessesSummaryInfo(id, familyId, studentId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  薄弱项-查询列表接口
     */
    public void queryMHWWeaknessesList(String id, String familyId, int pageindex, int pagesize, String studentId, BaseHttpModelListener<MHWWeaknessesResp> modelListener){

        // Note the argument order here: the paging values come before studentId, unlike the
        // homework and report lists.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The weaknesses page is parsed whole into MHWWeaknessesResp, or null when obj
                    // is empty.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWWeaknessesResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // The paging values and studentId are forwarded unchecked.
        HttpUtil.createV2Req().queryMHWWeaknessesList(id, familyId, pageindex, pagesize, studentId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  查询周报免费数量
     */
    public void queryMHWWeeklyReportFreeNum(String id, String familyId, BaseHttpModelListener<MHWWeeklyReportFreeNumInfo> modelListener){

        // Only id is checked, as in the activity query. familyId may be empty and is still sent.
        if(TextUtils.isEmpty(id)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The free-count information is parsed as one MHWWeeklyReportFreeNumInfo
                    // object.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWWeeklyReportFreeNumInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // Both ids are forwarded as received, including an empty familyId.
        HttpUtil.createV2Req().queryMHWWeeklyReportFreeNum(id, familyId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  提交 addminepoint 请求（JSON 请求体）
     */
    public void addMHWMinePoint(String familyId, String studentId, String filePath, int recordtype, BaseHttpModelListener<Boolean> modelListener){

        // This method takes no id. familyId and studentId are required instead, while filePath and
        // recordtype are sent without any check.
        if(TextUtils.isEmpty(familyId) || TextUtils.isEmpty(studentId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The Boolean reports only whether isSuccess() holds on the result. Any obj
                    // payload is ignored, and a null result counts as false.
                    modelListener.setItem((resultItem != null && resultItem.isSuccess()) ? true : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // This fully qualified JSONObject is the same fastjson class as the import. It collects
        // the request fields for the body.
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();

        // Each argument is stored under a fixed key. recordtype stays an int, so it serialises as
        // a JSON number rather than a string.
        obj.put("id", familyId);
        obj.put("userId", studentId);
        obj.put("qryType", filePath);
        obj.put("versionNum", recordtype);

        // Unlike every other method here, this one sends a JSON body with an explicit UTF-8
        // content type instead of passing arguments straight to the request method.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"), obj.toString());

        // Uses false, so the success flag is read in loadData.
        HttpUtil.createV2Req().addminepoint(body).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  薄弱项-查询答题信息接口
     */
    public void queryMHWWeaknessesAnswerQuestionInfo(String id, String familyId, BaseHttpModelListener<MHWWeaknessesAnswerInfo> modelListener){

        // Both ids are required before the answer information is requested.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The answer data is parsed as a single MHWWeaknessesAnswerInfo object.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWWeaknessesAnswerInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // Only id and familyId are sent to this request.
        HttpUtil.createV2Req().queryMHWWeaknessesAnswerQuestionInfo(id, familyId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }

    /**
     *  查询签到记录
     */
    public void queryMHWClockinList(String id, String familyId, int pageindex, int pagesize, String studentId, BaseHttpModelListener<MHWClockinResp> modelListener){

        // Both ids are required. studentId and the paging values are not checked.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(familyId)){

            if(modelListener != null){

                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }

        BaseModel.OnBaseLoadSuccessData sd = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem resultItem) {

                if(modelListener != null){

                    // The clock-in page is parsed whole into MHWClockinResp, or null when there is
                    // no result or obj is empty.
                    modelListener.setItem((resultItem != null && !TextUtils.isEmpty(resultItem.getObj())) ? JSON.parseObject(resultItem.obj, MHWClockinResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultItem, JSONObject resultJson) {

            }
        };

        // The paging values reach the server as given, so zero or negative numbers are not caught
        // here.
        HttpUtil.createV2Req().queryMHWClockinList(id, familyId, pagesize, pageindex, studentId).enqueue(getBaseHttpCallback3(false, modelListener, sd));
    }


}
