/*
 * Fetches teaching-course, development, evaluation, study-record and search data over HTTP and
 * hands the parsed results to a BaseHttpModelListener. Each method builds an OnBaseLoadSuccessData
 * callback that converts the response with fastjson. It then enqueues a request from
 * HttpUtil.createV2Req(), wrapped by getBaseHttpCallback3, so results arrive asynchronously. Paged
 * queries pass true and fill loadJsonData, which reads a "list" array and a "total" count and
 * calls setListData. The other queries pass false and fill loadData, which parses result.getObj()
 * and calls setItem or setListData. Member code, user id and the develop menu id are read from
 * GloableParams at call time.
 */
package com.evrovo.yyb.expand.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.expand.TeachingCourseListItemBean;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.expand.model.StudyRecordBean;
import com.evrovo.yyb.tchdevelop.NewDevelopmentData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * Holds no state of its own; each call is independent, and the listener passed in is the only
 * channel for results.
 */
public class TeachingCourseItemModel extends BaseModel {

    public TeachingCourseItemModel() {
    }

    /**
     * 查询
     */
    public void getTeachingCourseList(String keyword, int pageNo, int pageSize, final BaseHttpModelListener<TeachingCourseListItemBean> listener) {

        // callDataObj carries one page of results; when it is null the listener is still called
        // once, with an empty list and a count of 0.
        OnBaseLoadSuccessData callback = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject callDataObj, JSONObject jsonObject) {
                int count = 0;
                List<TeachingCourseListItemBean> listData = new ArrayList<>();
                if (callDataObj != null) {
                    listData = JSON.parseArray(callDataObj.get("list").toString(), TeachingCourseListItemBean.class);
                    count = callDataObj.getInteger("total");
                }
                listener.setListData(listData, count);
            }

            @Override
            public void loadData(BaseCallModelItem result) {

            }
        };

        // The fixed code string and the empty argument are sent as given; pageSize goes before
        // pageNo in this request, the reverse of this method's parameter order.
        HttpUtil.createV2Req().queryThemes(GloableParams.getCurrUser().getMemberCode(), "100100100", keyword, "", pageSize, pageNo).enqueue(getBaseHttpCallback3(true, listener, callback));
    }

    /**
     * 查询研发模块
     */
    public void getDevelopExpandData(final BaseHttpModelListener<NewTeachingCourseItemModel> listener) {
        OnBaseLoadSuccessData callback = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                List<NewTeachingCourseItemModel> listData = new ArrayList<>();
                if (result.getObj() != null) {
                    listData = JSON.parseArray(result.getObj(), NewTeachingCourseItemModel.class);
                }
                // Only the first parsed element is used; when nothing is parsed the listener gets
                // a new empty NewTeachingCourseItemModel instead of null, with int fields 0 and
                // string and list fields null.
                if (listData != null && listData.size() > 0) {
                    listener.setItem(listData.get(0));
                } else {
                    listener.setItem(new NewTeachingCourseItemModel());
                }
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject jsonObject) {

            }
        };
        HttpUtil.createV2Req().queryListAndGroupBySeries(3, GloableParams.getBaseConstants().getAppMenuId("develop"), GloableParams.getCurrUser().getMemberCode()).enqueue(getBaseHttpCallback3(false, listener, callback));
    }

    /**
     * 查询评价研发
     */
    public void queryEvaluatingFirst(final BaseHttpModelListener<EvaluatingFirstBean> listener) {
        OnBaseLoadSuccessData callback = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                List<EvaluatingFirstBean> listData = new ArrayList<>();
                if (result.getObj() != null) {
                    listData = JSON.parseArray(result.getObj(), EvaluatingFirstBean.class);
                }
                // Unlike getDevelopExpandData, an empty result is reported as a null item, so
                // listeners of this query must handle null.
                if (listData != null && listData.size() > 0) {
                    listener.setItem(listData.get(0));
                } else {
                    listener.setItem(null);
                }
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject jsonObject) {

            }
        };
        HttpUtil.createV2Req().queryEvaluatingFirst(GloableParams.getBaseConstants().getAppMenuId("develop")).enqueue(getBaseHttpCallback3(false, listener, callback));
    }

    /**
     * 查询研发数据
     */
    public void queryDevelopmentData(String id, final BaseHttpModelListener<NewDevelopmentData> listener) {
        OnBaseLoadSuccessData callback = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                List<NewDevelopmentData> dataList = new ArrayList<>();
                // The query is not paged, so the list size is passed as the total; both branches
                // call setListData, and the null-payload branch passes an empty list and 0.
                if (result.getObj() != null) {
                    dataList = JSON.parseArray(result.getObj(), NewDevelopmentData.class);
                    listener.setListData(dataList, dataList.size());
                }else {
                    listener.setListData(dataList, dataList.size());
                }
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject jsonObject) {

            }
        };
        HttpUtil.createV2Req().queryDevelopmentData(id, GloableParams.getCurrUser().getMemberCode(), GloableParams.getBaseConstants().getAppMenuId("develop")).enqueue(getBaseHttpCallback3(false, listener, callback));
    }

    /**
     * 根据id查三级课程的主题
     */
    public void getThemeByParentId(String id, String memberCode, int pageNo, int pageSize, final BaseHttpModelListener<NewDevelopmentData.SecondEntity> listener) {
        OnBaseLoadSuccessData callback = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject callDataObj, JSONObject jsonObject) {
                int count = 0;
                // Stays null when the payload has no "list" key, so the listener receives null
                // rather than an empty list; count stays 0 without a "total" key, and getIntValue
                // also yields 0 when the value is null.
                List<NewDevelopmentData.SecondEntity> listData = null;
                if (callDataObj != null) {
                    if (callDataObj.containsKey("total")) {
                        count = callDataObj.getIntValue("total");
                    }
                    if (callDataObj.containsKey("list")) {
                        listData = JSON.parseArray(callDataObj.getString("list"), NewDevelopmentData.SecondEntity.class);
                    }
                }
                listener.setListData(listData, count);
            }

            @Override
            public void loadData(BaseCallModelItem result) {

            }
        };

        // memberCode comes from the caller here rather than from GloableParams; pageNo goes before
        // pageSize in this request.
        HttpUtil.createV2Req().queryThemeByParentId(id, memberCode, pageNo, pageSize).enqueue(getBaseHttpCallback3(true, listener, callback));
    }

    /**
     * 查询最近播放的记录
     *
     * @param page
     * @param listener
     */
    public void findExpStudyRecordByUserId(int page, int pageSize, final BaseHttpModelListener<StudyRecordBean> listener) {
        OnBaseLoadSuccessData callback = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject callDataObj, JSONObject jsonObject) {
                int total = 0;
                // Same list and total parsing as getThemeByParentId, producing StudyRecordBean
                // items; a missing key leaves null or 0.
                List<StudyRecordBean> list = null;
                if (callDataObj != null) {
                    if (callDataObj.containsKey("total"))
                        total = callDataObj.getIntValue("total");
                    if (callDataObj.containsKey("list"))
                        list = JSON.parseArray(callDataObj.getString("list"), StudyRecordBean.class);
                }
                listener.setListData(list, total);
            }

            @Override
            public void loadData(BaseCallModelItem result) {

            }
        };
        // Records are looked up by the current user's id rather than member code.
        HttpUtil.createV2Req().findExpStudyRecordByUserId(GloableParams.getCurrUserId(), page, pageSize).enqueue(getBaseHttpCallback3(true, listener, callback));
    }

    /**
     * 查询更多的课程
     *
     * @param id
     * @param page
     * @param listener
     */
    public void queryMoreCoursePage(String id, int page, int pageSize, String keyword, final BaseHttpModelListener<NewDevelopmentData.SecondEntity> listener) {
        OnBaseLoadSuccessData callback = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject callDataObj, JSONObject jsonObject) {
                int total = 0;
                // Same parsing again; a payload with a total but no list gives a null list with a
                // non-zero count.
                List<NewDevelopmentData.SecondEntity> list = null;
                if (callDataObj != null) {
                    if (callDataObj.containsKey("total"))
                        total = callDataObj.getIntValue("total");
                    if (callDataObj.containsKey("list"))
                        list = JSON.parseArray(callDataObj.getString("list"), NewDevelopmentData.SecondEntity.class);
                }
                listener.setListData(list, total);
            }

            @Override
            public void loadData(BaseCallModelItem result) {

            }
        };
        // keyword is sent last, after the paging arguments, unlike the method's own parameter
        // order only in position of pageSize.
        HttpUtil.createV2Req().queryMoreCoursePage(id, page, pageSize, keyword).enqueue(getBaseHttpCallback3(true, listener, callback));
    }

    /**
     * 查询精制课
     *
     * @param keyword
     * @param version
     * @param appMenuId
     * @param sign
     * @param pageNo
     * @param pageSize
     */
    @Headers("url_name:newhost")
    @GET("/api/interest/v50/expmodule/pagethemebyname")
    public void searchTchThemeCourseInfo(String keyword, String version, String appMenuId, String sign, int pageNo, int pageSize, final BaseHttpModelListener<TeachingThemeCourseResp> listener) {
        OnBaseLoadSuccessData callback = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // Guards against both a null listener and a null or empty payload; in the empty
                // case the listener receives a null item.
                if (listener != null) {
                    TeachingThemeCourseResp resp = null;
                    if (result != null && !TextUtils.isEmpty(result.getObj()))
                        resp = JSON.parseObject(result.getObj(), TeachingThemeCourseResp.class);
                    listener.setItem(resp);
                }
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject jsonObject) {

            }
        };

        HttpUtil.createV2Req().searchTchThemeCourseInfo(keyword, version, appMenuId, sign, pageNo, pageSize).enqueue(getBaseHttpCallback3(false, listener, callback));
    }

}
