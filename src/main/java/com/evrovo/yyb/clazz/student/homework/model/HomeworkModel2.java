/*
 * Issues the student-side homework requests: weekly ranking, rule text, week tab data, red point
 * status and removal, joined classes, latest homework, reward points, follow-reading check-ins and
 * helper info. Each method builds an OnBaseLoadSuccessData, sends its request through HttpUtil,
 * and wraps the handler with getBaseHttpCallback3. The parsed result then goes to the
 * BaseHttpModelListener through setItem or setListData. Most methods take the current user id from
 * GloableParams rather than a parameter. The write calls send a JSON object serialized into a
 * UTF-8 request body. The class holds no fields, so calls do not depend on each other's order.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.point.model.RuleBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 学生作业相关数据模型
 */
public class HomeworkModel2 extends BaseModel{

    /**
     * 查询学生周榜
     * @param page
     * @param pageSize
     * @param week
     * @param callback
     */
    public void liststudentweekly(int page,int pageSize,String week,BaseHttpModelListener<StudentWeeklyBean> callback){
        // Only this method reads the top-level jsonObject in loadJsonData; the other methods parse
        // data.obj in loadData.
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {
                // The listener never gets a null list: a missing reply or missing list array
                // yields an empty list with total 0. For example, {"list":[a,b],"total":25} gives
                // two beans and 25.
                List<StudentWeeklyBean> list=null;
                int total=0;
                if (jsonObject!=null){
                    JSONArray jsonArray=jsonObject.getJSONArray("list");
                    if (jsonArray!=null){
                        list=jsonArray.toJavaList(StudentWeeklyBean.class);
                    }else {
                        list=new ArrayList<>();
                    }
                    // getIntValue yields 0 when total is absent, so the count falls back to 0
                    // rather than failing.
                    total=jsonObject.getIntValue("total");
                }else{
                    list=new ArrayList<>();
                }
                callback.setListData(list,total);
            }
        };
        // Passes true to getBaseHttpCallback3, matching the loadJsonData handler above; the
        // methods below pass false and use loadData.
        HttpUtil.createV2Req().liststudentweekly(GloableParams.getCurrUserId(),page,pageSize,week).enqueue(getBaseHttpCallback3(true,callback,successData));
    }

    /**
     * 根据规则类型查询规则
     * @param ruleType
     * @param callback
     */
    public void queryRuleContentByType(String ruleType, BaseHttpModelListener<RuleBean> callback){
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                RuleBean ruleBean=null;
                // A missing obj string sends null to setItem instead of an empty RuleBean.
                if (data.obj!=null){
                    ruleBean=JSON.parseObject(data.getObj(),RuleBean.class);
                }
                callback.setItem(ruleBean);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {
            }
        };
        // Uses createReq, not createV2Req, unlike the other requests in this class.
        HttpUtil.createReq().queryRuleContentByType(ruleType).enqueue(getBaseHttpCallback3(false,callback,successData));
    }


    /**
     * 查询本周数据
     * @param week
     * @param callback
     */
    public void querystudenttabweek(String week, BaseHttpModelListener<StudentTabWeekBean> callback){
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                StudentTabWeekBean studentTabWeekBean=null;
                // Parses the obj string into one StudentTabWeekBean, or passes null when there is
                // none.
                if (data.obj!=null){
                    studentTabWeekBean=JSON.parseObject(data.obj,StudentTabWeekBean.class);
                }
                callback.setItem(studentTabWeekBean);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {
            }
        };
        HttpUtil.createV2Req().querystudenttabweek(GloableParams.getCurrUserId(),week).enqueue(getBaseHttpCallback3(false,callback,successData));
    }

    /**
     * 查询小红点
     * @param callback
     */
    public void redpoint(BaseHttpModelListener<StudentTabWeekBean> callback){
        // Red point status is parsed into the same StudentTabWeekBean type as the week tab data,
        // so both arrive through the same kind of listener.
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                StudentTabWeekBean studentTabWeekBean=null;
                if (data.obj!=null){
                    studentTabWeekBean=JSON.parseObject(data.obj,StudentTabWeekBean.class);
                }
                callback.setItem(studentTabWeekBean);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {
            }
        };
        HttpUtil.createV2Req().redpoint(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false,callback,successData));
    }


    /**
     * 查询班级列表
     * @param callback
     */
    public void queryMyClassByStudent(BaseHttpModelListener<ClazzInfoBean> callback){
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                List<ClazzInfoBean> list=null;
                if (data.obj!=null){
                    // Parses a JSON array of classes; a missing obj sends a null list.
                    list=JSON.parseArray(data.obj,ClazzInfoBean.class);
                }
                // The total is always 0 here, since this reply carries no count.
                callback.setListData(list,0);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {
            }
        };
        HttpUtil.createV2Req().getJoinedClazzList(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false,callback,successData));
    }

    /**
     * 最新的一份作业
     * @param callback
     */
    public void lastonehomework(BaseHttpModelListener<HomeworkListItem> callback){
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                HomeworkListItem homeworkItem=null;
                if (data.obj!=null){
                    // Parses a single homework item; null reaches setItem when obj is absent.
                    homeworkItem=JSON.parseObject(data.obj,HomeworkListItem.class);
                }
                callback.setItem(homeworkItem);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {
            }
        };
        HttpUtil.createV2Req().lastonehomework(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false,callback,successData));
    }


    /**
     * 消除小红点
     * @param userId
     * @param redPointType
     * @param modelListener
     */
    public void removeRedPoint(String userId, String redPointType,final BaseHttpModelListener<Boolean> modelListener) {
        // TextUtils.isEmpty treats null and "" alike. If either argument is empty, the listener
        // gets false at once and no request is sent.
        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(redPointType)){
            if (modelListener!=null){
                modelListener.setItem(false);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                if (modelListener!=null) {
                    // Reports true only when a reply object exists and its isSuccess is true; a
                    // null listener is skipped.
                    modelListener.setItem(data != null && data.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {

            }
        };
        // The server reads userId and redPointType from a JSON body rather than from query
        // parameters.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userId",userId);
        jsonObject.put("redPointType",redPointType);
        // The content type is declared as JSON in UTF-8 to match the serialized jsonObject string.
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createV2Req().removeRedPoint(body).enqueue(getBaseHttpCallback3(false,modelListener,successData));
    }


    /**
     * 添加积分
     * @param clazzId
     * @param homeworkId
     * @param type
     * @param publishTime
     * @param modelListener
     */
    public void addrewardpoint(String clazzId,String homeworkId,String type,String publishTime,final BaseHttpModelListener<Boolean> modelListener){
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                if (modelListener!=null) {
                    modelListener.setItem(data != null && data.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {

            }
        };
        JSONObject jsonObject=new JSONObject();
        // The user id here comes from GloableParams.getStudentId, whereas the other requests in
        // this class use getCurrUserId.
        jsonObject.put("userId",GloableParams.getStudentId());
        jsonObject.put("clazzId",clazzId);
        jsonObject.put("homeworkId",homeworkId);
        jsonObject.put("type",type);
        jsonObject.put("publishTime",publishTime);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createV2Req().addrewardpoint(body).enqueue(getBaseHttpCallback3(false,modelListener,successData));
    }

    /**
     * 跟读计划打卡
     * @param planBean
     * @param modelListener
     */
    public void insertclassmateimagerecord(ClassmatePlanBean planBean,final BaseHttpModelListener<Boolean> modelListener){
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                if (modelListener!=null) {
                    modelListener.setItem(data != null && data.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {

            }
        };
        JSONObject jsonObject=new JSONObject();
        // Combines the current user id with the plan bean's fields into one JSON body; planBean
        // must be non-null, because it is read without a check.
        jsonObject.put("userId",GloableParams.getCurrUserId());
        jsonObject.put("studyPlanId",planBean.getStudyPlanId());
        jsonObject.put("classmateId",planBean.getClassmateId());
        jsonObject.put("classmateDayId",planBean.getClassmateDayId());
        jsonObject.put("dayId",planBean.getDayId());
        jsonObject.put("stage",planBean.getStage());
        jsonObject.put("grade",planBean.getGrade());
        jsonObject.put("imageUrl",planBean.getImageUrl());
        jsonObject.put("days",planBean.getDays());
        jsonObject.put("name",planBean.getName());
        // The phone number comes from the current user object, which must be set in GloableParams
        // before this call.
        jsonObject.put("telPhone", GloableParams.getCurrUser().getPhone());
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createV2Req().insertclassmateimagerecord(body).enqueue(getBaseHttpCallback3(false,modelListener,successData));
    }


    /**
     * 跟读打卡查询
     * @param planBean
     * @param callback
     */
    public void selectclassmateimagerecord(ClassmatePlanBean planBean,BaseHttpModelListener<ClassmatePlanBean> callback){
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                // This local planBean shadows the parameter and holds the parsed reply, which may
                // be null.
                ClassmatePlanBean planBean=null;
                if (data.obj!=null){
                    planBean=JSON.parseObject(data.obj,ClassmatePlanBean.class);
                }
                callback.setItem(planBean);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {
            }
        };
        // The query uses the plan id, the current user id, the classmate id and the classmate day
        // id, in that order.
        HttpUtil.createV2Req().selectclassmateimagerecord(planBean.getStudyPlanId(),GloableParams.getCurrUserId(),
                planBean.getClassmateId(),planBean.getClassmateDayId()).enqueue(getBaseHttpCallback3(false,callback,successData));
    }


    /**
     * 查询小能手信息
     * @param clazzId
     * @param userId
     * @param callback
     */
    public void queryHomeworkElfInfo(String clazzId,String userId,BaseHttpModelListener<HomeworkElfInfo> callback){
        BaseModel.OnBaseLoadSuccessData successData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem data) {
                HomeworkElfInfo homeworkElfInfo=null;
                // Unlike the other handlers, this one checks the listener for null. An empty obj
                // string is treated like a missing one, so nothing is parsed and null is
                // delivered.
                if (callback!=null) {
                    if (data!=null&& !TextUtils.isEmpty(data.getObj())) {
                        homeworkElfInfo = JSON.parseObject(data.getObj(), HomeworkElfInfo.class);
                    }
                    callback.setItem(homeworkElfInfo);
                }
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {
            }
        };
        // The user id comes from the caller here, not from GloableParams.
        HttpUtil.createV2Req().queryHomeworkElfInfo(clazzId,userId).enqueue(getBaseHttpCallback3(false,callback,successData));
    }

}
