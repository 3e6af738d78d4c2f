/*
 * Wraps the server calls a teacher's screens use to assign and review homework packages; each
 * method sends one asynchronous request and passes the parsed reply to a listener supplied by the
 * caller. All methods have the same shape: an OnBaseLoadSuccessData whose loadData turns the JSON
 * string in BaseCallModelItem.obj into a bean or list with fastjson, and a call enqueued with a
 * callback from getBaseHttpCallback3 that receives both the listener and that handler. Calls go
 * through either the imported HttpUtil.createReq() or the fully qualified framework
 * HttpUtil.createV2Req(). Two methods check their inputs first and report a local error instead of
 * sending.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BzzyPictureBookInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.HolidayShareList;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.PackageDetailsBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BzzyModuleModel extends BaseModel {

    /**
     * Loads bilingual reading data for a homework across the given classes for the current user.
     * loadData never passes null: when obj is null the listener gets an empty
     * BookReadByHomeworkBean.
     */
    public void listBilingualByHomework(String homeworkId, String[] clazzIds, BaseHttpModelListener<BookReadByHomeworkBean> listener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The empty bean is the default, so callers can read fields without a null check
                // when the server returns no data.
                BookReadByHomeworkBean bean = new BookReadByHomeworkBean();
                if (baseCallModelItem.obj != null) {
                    bean = JSON.parseObject(baseCallModelItem.obj, BookReadByHomeworkBean.class);
                }
                listener.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };

        // Unlike most methods below, this one uses the book API client (createReq) rather than
        // createV2Req.
        HttpUtil.createReq().listBilingualByHomework(GloableParams.getCurrUserId(), homeworkId, clazzIds).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * 暑假作业-查询老师对应的综合分享列表(单元包，多选)
     * @param clazzIds
     * @param listener
     */
    public void queryHolidayShareList(String[] clazzIds,String studyType,String key, BaseHttpModelListener<HolidayShareList> listener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // When obj is null the listener gets an empty list, not null, and the second
                // argument to setListData is always 0.
                List<HolidayShareList> list = new ArrayList<>();
                if (baseCallModelItem.obj != null) {
                    list = JSON.parseArray(baseCallModelItem.obj, HolidayShareList.class);
                }
                listener.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        // The current user id is added here; the caller supplies only the class ids, study type
        // and key.
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryHolidayShareList(GloableParams.getCurrUserId(),clazzIds,studyType,key).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * 暑假作业-查询综合分享包中的内容
     * @param packageId
     * @param listener
     */
    public void queryHolidayShareDetail(String packageId, BaseHttpModelListener<PackageDetailsBean> listener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<PackageDetailsBean> list = new ArrayList<>();
                if (baseCallModelItem.obj != null) {
                    list = JSON.parseArray(baseCallModelItem.obj, PackageDetailsBean.class);
                }
                listener.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        // The package id, the current user id and a fixed "1" are sent; the reply is delivered as
        // a list of PackageDetailsBean.
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryHolidayShareDetail(packageId,GloableParams.getCurrUserId(),"1").enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }
    /**
     * 新学期分享-查询综合分享包中的内容
     * @param packageId
     * @param listener
     */
    public void querysemestersharedetail(String packageId, BaseHttpModelListener<PackageDetailsBean> listener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<PackageDetailsBean> list = new ArrayList<>();
                if (baseCallModelItem.obj != null) {
                    list = JSON.parseArray(baseCallModelItem.obj, PackageDetailsBean.class);
                }
                listener.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        // Same flow as queryHolidayShareDetail, with the same fixed "1" argument, but it calls the
        // semester endpoint.
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().querysemestersharedetail(packageId,GloableParams.getCurrUserId(),"1").enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * 查询作业包详情
     * @param packageId
     * @param listener
     */
    public void querysemesterhkdetail(String packageId, BaseHttpModelListener<ZybPackageItem> listener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Unlike listBilingualByHomework, the default here is null, so the listener gets
                // null when obj is null.
                ZybPackageItem bean = null;
                if (baseCallModelItem.obj != null) {
                    bean = JSON.parseObject(baseCallModelItem.obj, ZybPackageItem.class);
                }
                listener.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().querysemesterhkdetail(packageId,GloableParams.getCurrUserId(),"1").enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }
    /**
     * 批量修改完成之后
     * @param homeworkIds
     * @param endTime
     * @param listener
     */
    public void updateVacationEndTime2(String[] homeworkIds,String endTime,String clazzId, BaseHttpModelListener<Boolean> listener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The listener gets true whenever loadData runs; the body of the reply is not
                // inspected.
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        // The fields go in a JSON body, so the homeworkIds array is serialized as a JSON array,
        // for example ["a","b"].
        Map<String,Object> params = new HashMap<>();
        params.put("endTime",endTime);
        params.put("homeworkIds",homeworkIds);
        params.put("clazzId",clazzId);
        // The body is sent with the application/json UTF-8 media type; the endpoint takes a
        // RequestBody, not separate parameters.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params));
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().updateVacationEndTime(requestBody).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }
    /**
     * Lists the homework items in a package for one class. The caller passes userId explicitly
     * instead of taking it from GloableParams. A null obj gives an empty list.
     */
    public void queryHolidayPackageByTeacher(String userId,String packageId,String clazzId, BaseHttpModelListener<HomeworkListItem> listener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<HomeworkListItem> list = new ArrayList<>();
                if (baseCallModelItem.obj != null) {
                    list = JSON.parseArray(baseCallModelItem.obj, HomeworkListItem.class);
                }
                listener.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryHolidayPackageByTeacher(userId,packageId,clazzId).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }
    /**
     * 新学期分享-根据作业id查询学生的完成情况
     * @param homeworkId
     * @param listener
     */
    public void getsemesterhkdetaildata(String homeworkId,String userId, BaseHttpModelListener<HomeworkQuestionBean> listener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The listener gets null when obj is null, so callers must handle a missing
                // HomeworkQuestionBean.
                HomeworkQuestionBean bean = null;
                if (baseCallModelItem.obj != null) {
                    bean = JSON.parseObject(baseCallModelItem.obj, HomeworkQuestionBean.class);
                }
                listener.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().getsemesterhkdetaildata(homeworkId,userId).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }
    /**
     * 查询并(新的)绘本列表
     */
    public void queryBzzyNewPictureBookList(String userId, String bookId, String moduleUnitConfigId, String unitId, String unitName, String[] clazzIds, String classFlag, BaseHttpModelListener<BzzyPictureBookInfo> listener) {
        // bookId, moduleUnitConfigId, unitId and at least one class id are required; unitName,
        // userId and classFlag are not checked. If any check fails no request is sent.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(moduleUnitConfigId) || TextUtils.isEmpty(unitId) || clazzIds == null || clazzIds.length <= 0) {
            if (listener != null) {
                HttpErrorItem httpErrorItem = new HttpErrorItem();
                // The local error is marked with id 1000 and code "-1000" so callers can tell it
                // apart from a server error.
                httpErrorItem.setId(1000);
                httpErrorItem.setCode("-1000");
                httpErrorItem.setMsg("缺少请求参数");
                listener.onError(httpErrorItem);
            }
            return ;
        }
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (listener != null) {
                    List<BzzyPictureBookInfo> list = null;
                    // An empty string counts as no data here as well as null, so "" gives a null
                    // list rather than a parse attempt.
                    if (baseCallModelItem != null && !TextUtils.isEmpty(baseCallModelItem.obj)) {
                        list = JSON.parseArray(baseCallModelItem.obj, BzzyPictureBookInfo.class);
                    }
                    // The list may be null, so the listener must accept null from setListData.
                    listener.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        Map<String,Object> params = new HashMap<>();
        params.put("bookId",bookId);
        params.put("moduleUnitConfigId",moduleUnitConfigId);
        params.put("unitId",unitId);
        params.put("unitName",unitName);
        params.put("clazzIds",clazzIds);
        params.put("userId",userId);
        // The classFlag argument is sent under the key "grade".
        params.put("grade",classFlag);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params));
        HttpUtil.createReq().queryBzzyNewPictureBookList(requestBody).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }
    /**
     * 查询是否可发布整体作业权限
     */
    public void queryBzzyOverallHomeworkFlag(String schoolAccountId, String bookId, String unitId, BaseHttpModelListener<Boolean> listener) {
        // Only schoolAccountId and unitId are required; bookId may be empty and is still sent.
        if (TextUtils.isEmpty(schoolAccountId) || TextUtils.isEmpty(unitId)) {
            if (listener != null) {
                // This local error sets only the code "1000" and a message, and no id, unlike
                // queryBzzyNewPictureBookList.
                listener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return ;
        }
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (listener != null) {
                    // The flag is true only when obj is exactly "1"; a null item, a null obj or
                    // any other string such as "0" gives false.
                    listener.setItem(baseCallModelItem != null && "1".equals(baseCallModelItem.getObj()));
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        // Each of the three values is passed as its own argument to the call; no JSON body is
        // built here.
        HttpUtil.createReq().queryBzzyOverallHomeworkFlag(schoolAccountId, bookId, unitId).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }
}
