/*
 * Wraps the check-in requests behind one model class. Each public method builds an
 * OnBaseLoadSuccessData with two hooks, loadData and loadJsonData, fills in only one of them, then
 * enqueues a request from HttpUtil wrapped by getBaseHttpCallback3. Methods that pass true fill
 * loadJsonData and read a JSON object. Methods that pass false fill loadData and parse item.obj.
 * Each hook ends by handing the parsed value to the caller's BaseHttpModelListener through
 * setListData or setItem. The student id, and for the detail request also the current user id,
 * come from GloableParams rather than from the arguments.
 */
package com.evrovo.yyb.clazz.student.clock.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.cclive.activity.CourseEvaluateAnswerBean;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Keeps no state of its own; each method's result comes back only through the listener passed to
 * it.
 */
public class ClockModel extends BaseModel {


    /**
     * Loads a page of check-in summaries; the other list calls pass 0 as the total, while this one
     * forwards the server's total.
     */
    public void listclock(int page, int pageSize, final BaseHttpModelListener<MHWClockinInfo> callback) {
        OnBaseLoadSuccessData callbackData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result) {

                List<MHWClockinInfo> list = new ArrayList<>();
                int total = 0;
                if (obj != null) {
                    // Reads the "list" array out of the JSON object and converts each element to
                    // MHWClockinInfo.
                    list = obj.getJSONArray("list").toJavaList(MHWClockinInfo.class);
                    // getIntValue yields 0 when "total" is absent. For example, {"list":[3
                    // items],"total":25} reaches the listener as three items with total 25.
                    total = obj.getIntValue("total");
                }

                // When obj is null the listener still gets called, with an empty list and total 0.
                callback.setListData(list, total);

            }
        };
        // Built with createReq, while the other methods use createV2Req.
        HttpUtil.createReq().listclock(page, pageSize).enqueue(getBaseHttpCallback3(true, callback, callbackData));
    }

    /**
     * Fetches the classes the current student has joined; the student id is taken from
     * GloableParams.
     */
    public void queryMyClassByStudent(final BaseHttpModelListener<ClazzInfoBean> callback) {

        OnBaseLoadSuccessData callbackData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Stays null when item.obj is null, so the listener receives a null list, not an
                // empty one.
                List<ClazzInfoBean> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, ClazzInfoBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result) {

            }
        };

        HttpUtil.createV2Req().getJoinedClazzList(GloableParams.getStudentId()).enqueue(getBaseHttpCallback3(false, callback, callbackData));

    }

    /**
     * A null item.obj is passed on as setItem(null), so the listener must handle a missing detail.
     */
    public void getclockdetail(String planId, final BaseHttpModelListener<ClockDetailBean> callback) {
        OnBaseLoadSuccessData callbackData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                ClockDetailBean carouselBean = null;
                if (item.obj != null) {
                    carouselBean = JSON.parseObject(item.obj, ClockDetailBean.class);
                }
                callback.setItem(carouselBean);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result) {

            }

        };
        // Sends the plan id together with the current user id and student id read from
        // GloableParams.
        HttpUtil.createV2Req().getclockdetail(planId, GloableParams.getCurrUserId(), GloableParams.getStudentId()).enqueue(getBaseHttpCallback3(false, callback, callbackData));
    }

    public void getDictTitle(String key, final BaseHttpModelListener<CourseEvaluateAnswerBean> callback) {
        OnBaseLoadSuccessData callbackData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Starts as an empty list, so unlike queryMyClassByStudent and listplan this
                // listener never receives null.
                List<CourseEvaluateAnswerBean> list = new ArrayList<>();
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, CourseEvaluateAnswerBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result) {

            }
        };
        HttpUtil.createV2Req().getDictTitle(key).enqueue(getBaseHttpCallback3(false, callback, callbackData));
    }

    /**
     * Returns one page of PlansBean entries for a plan, reported with total 0 because this hook
     * gets no total.
     */
    public void listplan(String id, int page, int pageSize, final BaseHttpModelListener<ClockDetailBean.PlansBean> callback) {
        OnBaseLoadSuccessData callbackData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<ClockDetailBean.PlansBean> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, ClockDetailBean.PlansBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result) {

            }
        };
        HttpUtil.createV2Req().listplan(id, page, pageSize, GloableParams.getStudentId()).enqueue(getBaseHttpCallback3(false, callback, callbackData));
    }

    /**
     * Parses a single MHWClockinInfo for the given id and reports it with setItem, or null when
     * item.obj is null.
     */
    public void clockrate(String id, final BaseHttpModelListener<MHWClockinInfo> callback) {
        OnBaseLoadSuccessData callbackData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                MHWClockinInfo carouselBean = null;
                if (item.obj != null) {
                    carouselBean = JSON.parseObject(item.obj, MHWClockinInfo.class);
                }
                callback.setItem(carouselBean);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result) {

            }

        };
        HttpUtil.createV2Req().clockrate(id).enqueue(getBaseHttpCallback3(false, callback, callbackData));
    }

    /**
     * Follows the same list-plus-total pattern as listclock, but for MyProgressBean pages filtered
     * by classId and the current student.
     */
    public void listmyprogress(int page, int pageSize, String classId, final BaseHttpModelListener<MyProgressBean> callback) {

        OnBaseLoadSuccessData callbackData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result) {
                List<MyProgressBean> list = new ArrayList<>();
                int total = 0;
                if (obj != null) {
                    list = obj.getJSONArray("list").toJavaList(MyProgressBean.class);
                    total = obj.getIntValue("total");
                }

                callback.setListData(list, total);
            }
        };
        HttpUtil.createV2Req().listmyprogress(page, pageSize, classId, GloableParams.getStudentId()).enqueue(getBaseHttpCallback3(true, callback, callbackData));
    }

    /**
     * Posts a check-in as a JSON body and reports the integer "day" value from the response.
     */
    public void submitclock(ClockSubmitBean clockSubmitBean, final BaseHttpModelListener<Integer> callback) {
        OnBaseLoadSuccessData callbackData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result) {

                // Defaults to 0, and getIntValue also gives 0 if "day" is missing, so the listener
                // always receives a non-null Integer.
                int day = 0;
                if (obj != null) {
                    day = obj.getIntValue("day");
                }

                callback.setItem(day);
            }
        };

        // Copies every field of ClockSubmitBean into the body under the same key names, plus
        // studentId.
        JSONObject params = new JSONObject();
        params.put("id", clockSubmitBean.getId());
        // studentId is taken from GloableParams, not from the submitted bean.
        params.put("studentId", GloableParams.getStudentId());
        params.put("status", clockSubmitBean.getStatus());
        params.put("title", clockSubmitBean.getTitle());
        params.put("clazzId", clockSubmitBean.getClazzId());
        params.put("planTime", clockSubmitBean.getPlanTime());
        params.put("vedios", clockSubmitBean.getVedios());
        params.put("images", clockSubmitBean.getImages());
        params.put("audios", clockSubmitBean.getAudios());
        // The details list is placed as-is, so fastjson serializes the DetailsBean entries into a
        // JSON array when the body is rendered.
        params.put("details", clockSubmitBean.getDetails());

        // The charset in the media type is what OkHttp uses to encode the body string.
        MediaType jsonType = MediaType.parse("application/json; charset=UTF-8");
        RequestBody body = RequestBody.create(jsonType, params.toString());

        HttpUtil.createV2Req().submitclock(body).enqueue(getBaseHttpCallback3(true, callback, callbackData));
    }
}
