/*
 * Wraps the holiday-homework server calls. Each method builds an OnBaseLoadSuccessData handler
 * that parses the response with fastjson, then enqueues a request from HttpUtil.createV2Req() with
 * a base callback that passes the response to that handler. Methods that send many fields (the
 * publish family and ptoneselpractice) gather them in a Map and serialize it into a JSON request
 * body, while the query methods pass plain arguments. Most methods report through OnBzzyListener,
 * but publishoverall and ptoneselpractice report through a generic BaseHttpModelListener via
 * getBaseHttpCallback3. Calls are enqueued, so nothing is returned and results arrive later
 * through the listener.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.GroupStudentInfo;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.DetailListBean;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.UnitWholeSubmitBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyClazzUserBean;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BzzyModel extends BaseModel{
    /**
     * Each successful request in this model calls exactly one of these methods once; the interface
     * also inherits the BaseModelListener callbacks, whose failure methods the presenter
     * overrides.
     */
    public interface OnBzzyListener extends BaseModelListener{
        void queryPackage(List<ZybItem> zybItemList);
        /**
         * count is the total row count from the response, and page carries the computed total page
         * count, not the page that was requested.
         */
        void queryQuestion(List<ZybKwItem> list, int count, int page);
        void getPackage(ZybPackageItem zybPackageItem);
        void publishSuccess(CreateHomeworkSuccessBean zySuccessBean);
        void queryHomeworkPackage(List<HolidayWorkPackageData> homeworkPackages);
        void queryArrangedHoliday(List<ClazzSubjectCountBean> srrangeHolidays);
        void getClazzSubjectCount(List<ClazzSubjectCountBean> srrangeHolidays);
    }

    /**
     * unitMap goes to the request unchanged as a single string; the model does not split or check
     * it.
     */
    public void queryPackage(String useScene,String userId,String unitMap, final OnBzzyListener listener){
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // items stays null when the response has no obj, so implementations must accept a
                // null list; the presenter replaces it with an empty one.
                List<ZybItem> items = null ;
                if (baseCallModelItem.obj!=null){
                    items = JSON.parseArray(baseCallModelItem.obj,ZybItem.class);
                }
                listener.queryPackage(items);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {

            }
        };
        // Every request in this model passes false here except queryQuestion; the parsed result
        // reaches the listener only through onBaseLoadSuccessData.
        HttpUtil.createV2Req().queryPackage(useScene, userId,unitMap)
           .enqueue(getBaseHttpCallback2(false, listener, onBaseLoadSuccessData));
    }

    public void queryHomeworkPackage(String packageId, final OnBzzyListener listener){
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Same rule as queryPackage: the list is null when obj is absent.
                List<HolidayWorkPackageData> items = null ;
                if (baseCallModelItem.obj!=null){
                    items = JSON.parseArray(baseCallModelItem.obj,HolidayWorkPackageData.class);
                }
                listener.queryHomeworkPackage(items);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {

            }
        };
        HttpUtil.createV2Req().queryHomeworkPackage(packageId)
           .enqueue(getBaseHttpCallback2(false, listener, onBaseLoadSuccessData));
    }

    /**
     * size is captured by the handler and used there to compute the page total, so it must be the
     * same page size that was sent with the request.
     */
    public void queryQuestion(String bookId, String term, final int page, final int size, final OnBzzyListener listener){
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            // Left empty because this request is read through loadJsonData, the only callback with
            // a body here, which matches the true flag passed below.
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {
                // These are the values reported when data is null: count 0, totalPage 1 and items
                // null.
                int count = 0;
                int totalPage = 1;
                List<ZybKwItem> items = null;
                if (data != null) {
                    count = data.getIntValue("count");
                    // totalPage depends only on the response count and the requested size, which
                    // Utils.getTotalPage combines.
                    totalPage = Utils.getTotalPage(count, size);
                    // A missing list field leaves items null even when count is positive.
                    if(data.get("list")!=null) {
                        items = JSON.parseArray(data.getString("list"),ZybKwItem.class);
                    }
                }
                listener.queryQuestion(items, count, totalPage);
            }
        };
        HttpUtil.createV2Req().queryQuestion(bookId, term, page, size)
           .enqueue(getBaseHttpCallback2(true, listener, onBaseLoadSuccessData));
    }

    public void getPackage(String packageId, final OnBzzyListener listener){
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // A single object rather than an array; it is null when obj is absent.
                ZybPackageItem zybPackageItem = null ;
                if (baseCallModelItem.obj!=null){
                    zybPackageItem = JSON.parseObject(baseCallModelItem.obj,ZybPackageItem.class);
                }
                listener.getPackage(zybPackageItem);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {

            }
        };
        HttpUtil.createV2Req().getPackage(packageId)
           .enqueue(getBaseHttpCallback2(false, listener, onBaseLoadSuccessData));
    }

    /**
     * Non-group shortcut that forwards isGroup false and a null class list, so neither publishType
     * nor clazzUsers is put in the body.
     */
    public void publish(String subjectType, String userId, String useScene, final List<ZybSubmitItem> zybItem, String[] classIds, final String leaveMessage, String publishTime, String submitTime, int cycle, int showAnswerType, final OnBzzyListener listener) {
        publish(subjectType, userId, useScene, zybItem, classIds, leaveMessage, publishTime, submitTime, cycle, showAnswerType, false,null, listener);
    }
    /**
     * Builds a JSON body from the arguments and posts it to the publish2 endpoint; when isGroup is
     * set, it also adds publishType and a list of students for each class.
     */
    public void publish(String subjectType, String userId, String useScene, final List<ZybSubmitItem> zybItem, String[] classIds, final String leaveMessage,String publishTime, String submitTime, int cycle, int showAnswerType,boolean isGroup,List<ClazzListNewBean> clazzListNewBeanList,final OnBzzyListener listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                CreateHomeworkSuccessBean createHomeworkSuccessBean = null;
                if (baseCallModelItem.obj!=null){
                    // After parsing, the first homework's leave message is filled with the one
                    // that was sent if the server returned it empty. For example, sending "Read
                    // unit 3" and getting back "" leaves "Read unit 3" on that homework. Any later
                    // homeworks are not touched.
                    createHomeworkSuccessBean = JSON.parseObject(baseCallModelItem.obj,CreateHomeworkSuccessBean.class);
                    // Guards against both a null parse result and an empty homeworks list before
                    // taking index 0.
                    List<CreateHomeworkSuccessBean.HomeworksBean> homeworksBeanList = createHomeworkSuccessBean != null ? createHomeworkSuccessBean.getHomeworks() : null;
                    CreateHomeworkSuccessBean.HomeworksBean homeworksBean = TextTools.isEmpty(homeworksBeanList) ? null : homeworksBeanList.get(0);
                    if (homeworksBean != null) {
                        if (TextUtils.isEmpty(homeworksBean.getLeaveMessage())) {
                            homeworksBean.setLeaveMessage(TextTools.toString(leaveMessage));
                        }
                    }
                }
                listener.publishSuccess(createHomeworkSuccessBean);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {

            }
        };

        // Keys are the server field names: publishTime goes out as startTime, submitTime as
        // endTime, useScene as type, cycle as makeUpType and showAnswerType as sortType.
        Map<String,Object> body=new HashMap<>();
        body.put("startTime", publishTime);
        body.put("subjectType", subjectType);
        body.put("endTime", submitTime);
        body.put("clazzIds", classIds);
        body.put("userId", userId);
        body.put("type", useScene);
        body.put("leaveMessage", leaveMessage);
        // The item list is put in as an object, so fastjson writes it as a nested JSON array
        // inside the body, not as a string.
        body.put("contentJson", zybItem);
        body.put("makeUpType", cycle);
        body.put("sortType", showAnswerType);

        if (isGroup){
            // publishType is sent as the string "2", and only on the group path.
            body.put("publishType","2");
            // Stays null when the class list is null or empty.
            JSONArray clazzUsers=null;
            if (!TextTools.isEmpty(clazzListNewBeanList)){
                JSONArray clazzUserArray=new JSONArray();
                int clazzSize=clazzListNewBeanList.size();
                for (int i=0;i<clazzSize;i++){
                    ClazzListNewBean clazzListNewBean=clazzListNewBeanList.get(i);
                    // A class that is null or has no id is skipped entirely; a class with an id
                    // but no students is still sent, just without a users key.
                    if (clazzListNewBean!=null&&!TextUtils.isEmpty(clazzListNewBean.getId())){
                        JSONObject clazzUserObject=new JSONObject();
                        clazzUserObject.put("clazzId",clazzListNewBean.getId());
                        if (!TextTools.isEmpty(clazzListNewBean.getStudentInfoList())){
                            JSONArray usersArray=new JSONArray();
                            for (GroupStudentInfo user : clazzListNewBean.getStudentInfoList()) {
                                // Students without a userId are dropped. For a class c1 with
                                // student u1 and one student with a blank id, the entry becomes
                                // clazzId c1 with users holding only u1's id and name.
                                if (user!=null&&!TextUtils.isEmpty(user.getUserId())){
                                    JSONObject userObject=new JSONObject();
                                    userObject.put("id",user.getUserId());
                                    userObject.put("name",user.getStudentName());
                                    usersArray.add(userObject);
                                }
                            }
                            clazzUserObject.put("users",usersArray);
                        }
                        clazzUserArray.add(clazzUserObject);
                    }
                }
                // An empty array is still sent if every class was skipped.
                clazzUsers=clazzUserArray;
            }
            body.put("clazzUsers",clazzUsers);
        }

        String json= JSON.toJSONString(body);
        // The body is sent as UTF-8 JSON; this method, publish2 and the single-item overload all
        // use the same publish2 endpoint.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        HttpUtil.createV2Req().publish2(requestBody)
           .enqueue(getBaseHttpCallback2(false, listener, onBaseLoadSuccessData));
    }

    /**
     * Publishes whole homework packages. The subject is fixed to english, isSchedule goes out as
     * planNum, and unlike publish the response gets no leave-message backfill.
     */
    public void publish2(List<HolidayWorkPackageData> homeworkPackages, List<String> clazzIds, String leaveMessage, String publishTime, String submitTime, String userId, String useScene, int isSchedule, final OnBzzyListener listener){
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                CreateHomeworkSuccessBean createHomeworkSuccessBean = null;
                if (baseCallModelItem.obj!=null){
                    createHomeworkSuccessBean = JSON.parseObject(baseCallModelItem.obj,CreateHomeworkSuccessBean.class);
                }
                listener.publishSuccess(createHomeworkSuccessBean);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {

            }
        };
        Map<String,Object> body=new HashMap<>();
        body.put("startTime", publishTime);
        body.put("subjectType", "english");
        body.put("planNum", isSchedule);
        body.put("endTime", submitTime);
        body.put("clazzIds", clazzIds);
        body.put("userId", userId);
        body.put("type", useScene);
        body.put("leaveMessage", leaveMessage);
        body.put("contentJson", homeworkPackages);
        Log.e("tag23",JSON.toJSONString(body));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(body));
        HttpUtil.createV2Req().publish2(requestBody)
           .enqueue(getBaseHttpCallback2(false, listener, onBaseLoadSuccessData));
    }
    /**
     * Publishes a whole-book assignment and reports through a generic BaseHttpModelListener, so
     * the parsed bean arrives through setItem and is null when obj is absent.
     */
    public void publishoverall(List<UnitWholeSubmitBean> homeworkPackages, String bookId, int isSchedule, String subjectType, List<BzzyClazzUserBean> clazzUsers, final BaseHttpModelListener<CreateHomeworkSuccessBean> listener){
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                CreateHomeworkSuccessBean createHomeworkSuccessBean = null;
                if (baseCallModelItem.obj!=null){
                    createHomeworkSuccessBean = JSON.parseObject(baseCallModelItem.obj,CreateHomeworkSuccessBean.class);
                }
                listener.setItem(createHomeworkSuccessBean);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {

            }
        };
        Map<String,Object> body=new HashMap<>();
        // Here isSchedule is sent as makeUpType, while publish2 sends its isSchedule argument as
        // planNum.
        body.put("contentJson", homeworkPackages);
        body.put("bookId", bookId);
        body.put("makeUpType", isSchedule);
        body.put("subjectType", subjectType);
        body.put("clazzUsers", clazzUsers);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(body));
        HttpUtil.createV2Req().publishoverall(requestBody)
                .enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }
    /**
     * Sends an id with a goals list; the request builder comes from createV2Req(true), unlike
     * every other call here.
     */
    public void ptoneselpractice(String id, List<OneOverAllDataBean.GoalsBean> setGoals, final BaseHttpModelListener<DetailListBean> listener){
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<DetailListBean> detailListBeans = null;
                if (baseCallModelItem.obj!=null){
                    detailListBeans = JSON.parseArray(baseCallModelItem.obj,DetailListBean.class);
                }
                // The rows come back through setListData with a fixed totalPage of 0, since this
                // response has no paging.
                listener.setListData(detailListBeans, 0);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {

            }
        };
        Map<String,Object> body=new HashMap<>();
        body.put("id", id);
        body.put("goalsList", setGoals);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(body));
        HttpUtil.createV2Req(true).ptoneselpractice(requestBody)
           .enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * Publishes homework that already exists, identified by workHomeworkIds. Here cycle is a
     * String, goes out as makeUpType, and the body carries no userId or subject.
     */
    public void publishOther(List<String> clazzIds, String leaveMessage, String publishTime, String submitTime, String cycle, String useScene, List<String> workHomeworkIds, final OnBzzyListener listener){
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                CreateHomeworkSuccessBean createHomeworkSuccessBean = null;
                if (baseCallModelItem.obj!=null){
                    createHomeworkSuccessBean = JSON.parseObject(baseCallModelItem.obj,CreateHomeworkSuccessBean.class);
                }
                listener.publishSuccess(createHomeworkSuccessBean);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {

            }
        };
        Map<String,Object> body=new HashMap<>();
        body.put("clazzIds", clazzIds);
        body.put("leaveMessage", leaveMessage);
        body.put("startTime", publishTime);
        body.put("makeUpType", cycle);
        body.put("homeworkIds", workHomeworkIds);
        body.put("type", useScene);
        body.put("endTime", submitTime);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(body));
        HttpUtil.createV2Req().publishOther(requestBody)
           .enqueue(getBaseHttpCallback2(false, listener, onBaseLoadSuccessData));
    }

    public void queryArrangedHoliday(String subjectType, String userId, final OnBzzyListener listener){
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Reports null, not an empty list, when the response has no obj.
                if (baseCallModelItem.obj!=null){
                    List<ClazzSubjectCountBean> clazzSubjectCountBeans = JSON.parseArray(baseCallModelItem.obj,ClazzSubjectCountBean.class);
                    listener.queryArrangedHoliday(clazzSubjectCountBeans);
                }else {
                    listener.queryArrangedHoliday(null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {

            }
        };
        HttpUtil.createV2Req().queryArrangedHoliday(userId, "english")
           .enqueue(getBaseHttpCallback2(false, listener, onBaseLoadSuccessData));
    }

    public void queryCountByTeacher(String subjectType, String userId, final OnBzzyListener listener){
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Starts as an empty list, so getClazzSubjectCount receives an empty list rather
                // than null when obj is absent, unlike queryArrangedHoliday.
                List<ClazzSubjectCountBean> clazzSubjectCountBeans = new ArrayList<>();
                if (baseCallModelItem.obj!=null){
                    clazzSubjectCountBeans = JSON.parseArray(baseCallModelItem.obj,ClazzSubjectCountBean.class);
                    listener.getClazzSubjectCount(clazzSubjectCountBeans);
                }else {
                    listener.getClazzSubjectCount(clazzSubjectCountBeans);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject extras) {

            }
        };
        HttpUtil.createV2Req().queryCountByTeacher(subjectType, userId)
           .enqueue(getBaseHttpCallback2(false, listener, onBaseLoadSuccessData));
    }
}
