/*
 * Wraps the teacher-side class-management server calls as asynchronous requests whose results go
 * to listener callbacks. These cover creating and editing classes, student and teacher join
 * applications, class rosters, member removal and saved comment phrases. Each method builds its
 * request arguments, often a fastjson object serialized into a JSON RequestBody, and enqueues a
 * call from HttpUtil.createV2Req(). It then either passes an OnBaseLoadSuccessData to
 * getBaseHttpCallback3 or supplies an inline HttpCallback. Success handlers parse model.obj with
 * fastjson into beans or lists and report them through setItem, setListData or setSuccess;
 * failures reach onError or setError. The class keeps no fields, so methods share no state and can
 * be called in any order; enqueue returns at once and the listener fires later.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.clazz.model.bean.SchoolClazzListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyTeacherListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzApplyStudent;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzRosterResp;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzStudentResp;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateClazzInfo;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateOrJoinNumBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.SchoolInfoBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.TeacherApplyListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.UpdateClazzSortBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.UseCommentBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Every public method here is fire-and-forget: it returns void and reports only through the
 * listener it receives, so a caller must keep that listener alive until the response arrives.
 */
public class ClassModel extends BaseModel {

    // 我的班级页面的相关接口
    public void updateStudentName(RequestBody body , final BaseHttpModelListener<Boolean> callback){
        // Success is reported as a bare true; the response payload is never read, so callers learn
        // only that the server accepted the change.
        OnBaseLoadSuccessData successData =  new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        // The RequestBody is built by the caller, so the JSON field names for the rename are
        // decided outside this method and passed through unchanged.
        HttpUtil.createV2Req().updateStudentName(body).enqueue(getBaseHttpCallback3(false , callback , successData));

    }
    /**
     * Only gradeId and gradeName reach the request below; clazzId is accepted but not forwarded.
     */
    public void updateGrade(String clazzId , String gradeId , String gradeName , final BaseHttpModelListener<Boolean> callback){
        OnBaseLoadSuccessData successData =  new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        // Same success handling as updateStudentName: loadData reports true and loadJsonData stays
        // empty.
        HttpUtil.createV2Req().updateGrade( gradeId , gradeName).enqueue(getBaseHttpCallback3(false , callback , successData));

    }
    public void createClazz(RequestBody body , final BaseHttpModelListener<CreateClazzInfo> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // A null obj hands the listener a null CreateClazzInfo rather than an error, so
                // callers must null-check the item even on success.
                CreateClazzInfo info = model.getObj() != null ? JSON.parseObject(model.getObj(),CreateClazzInfo.class) : null;
                callback.setItem(info);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        HttpUtil.createV2Req().createClazz2(body).enqueue(getBaseHttpCallback3(false, callback, successData));
    }
    public void queryMyClassByTeacher(String memberId, String schoolId, final BaseHttpModelListener<TeacherSClassList> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                TeacherSClassList info = null;
                // Both a null obj and the literal string "{}" yield a null item, so a reply
                // holding an empty object is reported the same way as no data at all, not as an
                // empty TeacherSClassList.
                if (model.obj != null && !"{}".equals(model.obj)){
                    info = JSON.parseObject(model.obj, TeacherSClassList.class);
                }
                callback.setItem(info);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        HttpUtil.createV2Req().queryMyClassByTeacher2(memberId, schoolId).enqueue(getBaseHttpCallback3(false, callback, successData));
    }
    public void queryApplyCountByTeacher(String[] clazzIds, final BaseHttpModelListener<ClazzApplyStudent> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // Starts as null, so a reply without obj reaches setListData as a null list
                // instead of an empty one.
                List<ClazzApplyStudent> items = null;
                if (model.obj != null){
                    items = JSON.parseArray(model.obj,ClazzApplyStudent.class);
                }
                // The total passed is always 0 here; the list itself carries the per-class counts.
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
            }
        };
        HttpUtil.createV2Req().queryApplyCountByTeacher(clazzIds).enqueue(getBaseHttpCallback3(false, callback, successData));
    }
    public void queryApplyByTeacher(String clazzId , int startPage , int limit,final  BaseHttpModelListener<ApplyStudentBean> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // Unlike queryApplyCountByTeacher, the list starts empty, so a missing obj still
                // reports an empty list rather than null.
                List<ApplyStudentBean> items = new ArrayList<>();
                if (model.obj != null){
                    items = JSON.parseArray(model.obj,ApplyStudentBean.class);
                }
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        // Only clazzId is sent; startPage and limit are accepted but not passed to the request, so
        // paging is left to the server.
        HttpUtil.createV2Req().queryApplyByTeacher(clazzId ).enqueue(getBaseHttpCallback3(false, callback, successData));
    }
    public void agreeApply(String userId , String teacher , final BaseHttpModelListener<Boolean> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // agreeApply and refuseApply have the same shape and differ only in which request
                // is enqueued; both report true on success.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        HttpUtil.createV2Req().agreeApply(userId,teacher).enqueue(getBaseHttpCallback3(false, callback , successData));
    }
    public void refuseApply(String userId , String teacher , final BaseHttpModelListener<Boolean> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        HttpUtil.createV2Req().refuseApply(userId,teacher).enqueue(getBaseHttpCallback3(false, callback , successData));
    }
    public void getInfoByTeacher(String teacher , final BaseHttpModelListener<NewClazzInfoDetailBean> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // A null obj leaves the item null, which is forwarded to the listener as a
                // successful result.
                NewClazzInfoDetailBean items = null;
                if (model.obj != null){
                    items = JSON.parseObject(model.obj,NewClazzInfoDetailBean.class);
                }
                callback.setItem(items);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
            }
        };
        // The request goes out through getClazzInfo with the teacher argument as its only
        // parameter.
        HttpUtil.createV2Req().getClazzInfo(teacher).enqueue(getBaseHttpCallback3(false, callback , successData));
    }

    public void queryschoolbyid(int schoolId , final BaseHttpModelListener<SchoolInfoBean> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // The ternary gives the same null-on-missing-obj behaviour as getInfoByTeacher,
                // just written inline.
                SchoolInfoBean items = model.obj!= null ?  JSON.parseObject(model.obj,SchoolInfoBean.class)
                        : null;
                callback.setItem(items);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        HttpUtil.createV2Req().queryschoolbyid(schoolId).enqueue(getBaseHttpCallback3(false, callback, successData));
    }

    public void updateClazz(String memberId , ClazzInfoBean param , final BaseHttpModelListener<ClazzInfoBean> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // The server's echo of the updated class is parsed back into a fresh
                // ClazzInfoBean; it is not the param object the caller passed in.
                ClazzInfoBean info = model.getObj() != null ? JSON.parseObject(model.getObj(),ClazzInfoBean.class) : null;
                callback.setItem(info);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
            }
        };
        // The body is assembled by hand from chosen getters, so any other ClazzInfoBean field is
        // not sent; memberId is not included either.
        com.alibaba.fastjson.JSONObject paramJ = new com.alibaba.fastjson.JSONObject();
        paramJ.put("clazzName",param.getClazzName());
        paramJ.put("grade",param.getGrade());
        paramJ.put("id",param.getId());
        paramJ.put("admission",param.getAdmission());
        paramJ.put("clazzSerial",param.getClazzSerial());
        // TextUtils.isEmpty is true for both null and "", so an empty remark leaves the key out of
        // the JSON entirely instead of sending a blank value.
        if (!TextUtils.isEmpty(param.getRemarks())){
            paramJ.put("remarks",param.getRemarks());
        }

        // Every JSON body in this class is built with this same UTF-8 JSON media type before being
        // enqueued.
        RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramJ.toString());

        HttpUtil.createV2Req().updateClazz(body).enqueue(getBaseHttpCallback3(false, callback, successData));
    }
    public void updateTeacherSort(List<UpdateClazzSortBean> sort , final BaseHttpModelListener<Boolean> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
            }
        };
        com.alibaba.fastjson.JSONObject paramJ = new com.alibaba.fastjson.JSONObject();
        // fastjson writes the list of beans as a JSON array under one key, e.g. two entries give
        // {"teacherList":[{...},{...}]}.
        paramJ.put("teacherList",sort);
        RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramJ.toString());

        HttpUtil.createV2Req().updateTeacherSort(body).enqueue(getBaseHttpCallback3(false, callback, successData));
    }
    public void dismissClazz(String memberId , String clazzId , final BaseHttpModelListener<Boolean> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
            }
        };
        // The body holds only clazzId; memberId is accepted but not sent.
        com.alibaba.fastjson.JSONObject paramJ = new com.alibaba.fastjson.JSONObject();
        paramJ.put("clazzId",clazzId);
        RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramJ.toString());

        HttpUtil.createV2Req().dismissClazz(body).enqueue(getBaseHttpCallback3(false, callback, successData));
    }

    public void teacherJoinClazz(RequestBody body, final BaseHttpModelListener<Boolean> callbackListener){
        // This is one of only two success handlers here that leave loadData empty and do their
        // work in loadJsonData instead.
        OnBaseLoadSuccessData successData= new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
                // Both msgCode "0" and "5" count as success. Any other code, including a missing
                // one (getString then returns null and neither equals call matches), becomes an
                // error item.
                if ("0".equals(jsonObject.getString("msgCode")) || "5".equals(
                        jsonObject.getString("msgCode"))){
                    callbackListener.setItem(true);
                }else {
                    // The error carries the server's own msg and msgCode with id -1, so the caller
                    // can show the server text and branch on the code.
                    callbackListener.onError(new HttpErrorItem().setMsg(jsonObject.getString("msg"))
                            .setCode(jsonObject.getString("msgCode")).setId(-1));
                }
            }
        };
        // The first argument to getBaseHttpCallback3 is true here and in querySchoolClass, the
        // same two calls whose handlers implement loadJsonData.
        HttpUtil.createV2Req().joinClazz(body).enqueue(getBaseHttpCallback3(true , callbackListener, successData));
    }

    public void queryClazzNum(String clazzId, final BaseHttpViewListener<CreateOrJoinNumBean> callbackListener) {
        // Uses an inline HttpCallback and a BaseHttpViewListener instead of getBaseHttpCallback3,
        // so success goes through setSuccess(item, list, count) and failures through setError.
        HttpUtil.createV2Req().queryClazzNum(clazzId).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem model) throws JSONException {

                // Starts empty so a null obj reports an empty list with count 0.
                List<CreateOrJoinNumBean> beanList = new ArrayList<>();
                if (model.getObj() != null) {
                    beanList = JSON.parseArray(model.getObj(), CreateOrJoinNumBean.class);
                }
                // No single item is reported; the list and its size are passed, e.g. three parsed
                // entries give setSuccess(null, list, 3).
                callbackListener.setSuccess(null,beanList,beanList.size());
            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {

                // A server-side failure is reported with code 1 and the server message.
                callbackListener.setError(new HttpErrorItem(1, "", model.msg));
            }

            @Override
            public void onMyError(String errorMsg) {
                // A transport-level error uses code 0, which lets callers tell it apart from a
                // server failure's code 1.
                callbackListener.setError(new HttpErrorItem(0, "", errorMsg));
            }
        });
    }

    public void querySchoolClass(String teacherId,String grade,int startNo,int pageSize,final BaseHttpModelListener<SchoolClazzListBean> callbackListener){
        OnBaseLoadSuccessData  successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
                // When jsonObject is null the listener receives a null list and total 0.
                List<SchoolClazzListBean> list =null;
                int total = 0;
                if (jsonObject != null){
                    // The reply is paged: "list" holds this page and "total" the overall count,
                    // e.g. {"list":[a,b,c],"total":25} reports 3 rows with total 25 so the caller
                    // can decide whether to load more.
                    list = JSON.parseArray(jsonObject.getString("list")  , SchoolClazzListBean.class);
                    total = jsonObject.getInteger("total");
                }
                callbackListener.setListData(list,total);
            }
        };
        // Argument order differs from this method's own: the current user id and school id come
        // from GloableParams, the school id is turned into a string by concatenating "", and
        // pageSize is passed before startNo.
        HttpUtil.createV2Req().queryClass(GloableParams.getCurrUserId(),
                teacherId,grade, GloableParams.getCurrUser().getSchoolId()+ "",pageSize,startNo)
                .enqueue(getBaseHttpCallback3(true , callbackListener, successData));
    }

    public void queryApplyTeacherList(String schoolId , final BaseHttpViewListener<TeacherApplyListBean> callbackListener){
        HttpUtil.createV2Req().queryApplyTeacherList(schoolId).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem model) throws JSONException {
                List<TeacherApplyListBean> list = null;
                // TextUtils.isEmpty treats both null and "" as no data, leaving the list null.
                if (!TextUtils.isEmpty(model.getObj())){
                    list = JSON.parseArray(model.getObj() , TeacherApplyListBean.class);
                }

                // The count falls back to 0 when the list is null, so the listener always gets a
                // usable number.
                callbackListener.setSuccess(null , list , list == null ? 0 : list.size());

            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {
                // Both failure paths in this method use code 1, unlike queryClazzNum, which uses 0
                // for transport errors.
                callbackListener.setError(new HttpErrorItem(1, "", model.msg));
            }

            @Override
            public void onMyError(String errorMsg) {
                callbackListener.setError(new HttpErrorItem(1, "", errorMsg));
            }
        });
    }

    public void agreeTeacherApply(List<ApplyTeacherListBean> list ,
                               final BaseHttpViewListener<Boolean> baseHttpViewListener){
        // The selected applications are sent as a JSON array under "userInfo".
        com.alibaba.fastjson.JSONObject paramsObjec = new com.alibaba.fastjson.JSONObject();
        paramsObjec.put("userInfo",list);
        RequestBody body = RequestBody.create(MediaType.
                parse("application/json; charset=UTF-8"), paramsObjec.toString());
        HttpUtil.createV2Req().agreeTeacherApply(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem model) throws JSONException {
                // Success carries true as the item with no list and a count of 0; the response
                // body is not read.
                baseHttpViewListener.setSuccess(true,null,0);
            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {
                baseHttpViewListener.setError(new HttpErrorItem(1, "", model.getMsg()));
            }

            @Override
            public void onMyError(String errorMsg) {
                baseHttpViewListener.setError(new HttpErrorItem(1, "", errorMsg));
            }
        });
    }

    public void queryApplyCount(String schoolId , final BaseHttpViewListener<Integer> callbackListener){
        HttpUtil.createV2Req().queryApplyCount(schoolId).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem model) throws JSONException {
                // The bean is parsed only when obj is non-empty.
                TeacherApplyCountBean teacherApplyCountBean = null;
                if (!TextUtils.isEmpty(model.getObj())){
                    teacherApplyCountBean = JSON.parseObject(model.getObj(),TeacherApplyCountBean.class);
                }

                // The same emptiness test chooses between reporting 0 and reading
                // getApplyTeacherCount from the parsed bean, so the bean is never dereferenced
                // when it was not parsed.
                callbackListener.setSuccess(TextUtils.isEmpty(model.getObj()) ? 0 :
                        teacherApplyCountBean.getApplyTeacherCount(),
                        null,0);
            }

            // The failure and error callbacks are empty, so on either outcome this listener is
            // never called.
            @Override
            public void onMyFailure(BaseCallModelItem model) {

            }

            @Override
            public void onMyError(String errorMsg) {

            }
        });
    }



    /**
     * 教师退出班级
     * @param clazzId 班级ID
     */
    public  void teacherExitClazz(String clazzId,
                               final BaseHttpViewListener<Boolean> listener){
        // The body is just {"clazzId": ...}; the request and its callbacks have the same shape as
        // cancelApplyClazz, differing only in the request enqueued.
        com.alibaba.fastjson.JSONObject paramsObjec = new com.alibaba.fastjson.JSONObject();
        paramsObjec.put("clazzId",clazzId);
        RequestBody body = RequestBody.create(MediaType.
                parse("application/json; charset=UTF-8"), paramsObjec.toString());
        HttpUtil.createV2Req().exitClazz(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem model) throws JSONException {
                // Success reports true and ignores the response payload.
                listener.setSuccess(true,null,0);
            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {
                listener.setError(new HttpErrorItem(1, "", model.getMsg()));
            }

            @Override
            public void onMyError(String errorMsg) {
                listener.setError(new HttpErrorItem(1, "", errorMsg));
            }
        });

    }

    /**
     * 撤销申请加入的班级
     * @param clazzId 班级ID
     * @param listener
     */
    public  void cancelApplyClazz(String clazzId,
                                   final BaseHttpViewListener<Boolean> listener){
        // Same body and callback handling as teacherExitClazz; only the enqueued request differs.
        com.alibaba.fastjson.JSONObject paramsObjec = new com.alibaba.fastjson.JSONObject();
        paramsObjec.put("clazzId",clazzId);
        RequestBody body = RequestBody.create(MediaType.
                parse("application/json; charset=UTF-8"), paramsObjec.toString());
        HttpUtil.createV2Req().cancelApplyClazz(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem model) throws JSONException {
                // True is reported on success; failures map to code 1 with either the server
                // message or the transport error text.
                listener.setSuccess(true,null,0);
            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {
                listener.setError(new HttpErrorItem(1, "", model.getMsg()));
            }

            @Override
            public void onMyError(String errorMsg) {
                listener.setError(new HttpErrorItem(1, "", errorMsg));
            }
        });

    }

    /**
     * 获取常用评论语
     */
    public  void getTeacherComments(
                               final BaseHttpModelListener<UseCommentBean> callback){

        // The request takes no arguments; the comment phrases are fetched for the session's user
        // as handled by the request layer.
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {

                // Starts empty so a null obj reports an empty list.
                List<UseCommentBean> list = new ArrayList<>();
                if (model.obj != null){
                     list = JSON.parseArray(model.obj , UseCommentBean.class);
                }
                // Total is always 0 here; the list length is the only count.
                callback.setListData(list,0);

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        HttpUtil.createV2Req().getTeacherComments().enqueue(getBaseHttpCallback3(false, callback, successData));


    }

    /**
     * The whole phrase list is sent at once, so the caller passes the full desired set rather than
     * a single change.
     */
    public  void saveTeacherCommentsList(List<UseCommentBean> list,  final BaseHttpModelListener<Boolean> callback){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };

        com.alibaba.fastjson.JSONObject paramsObjec = new com.alibaba.fastjson.JSONObject();
        // The phrases are sent as a JSON array under "teList".
        paramsObjec.put("teList",list);
        RequestBody body = RequestBody.create(MediaType.
                parse("application/json; charset=UTF-8"), paramsObjec.toString());
        HttpUtil.createV2Req().saveTeacherCommentsList(body).enqueue(getBaseHttpCallback3(false,callback,successData));
    }

    public void upclazzstudentnum(String userId , String clazzId , int studentNum , String teacherOrStudent,
                                   final BaseHttpModelListener<Boolean> callbackListener){
        // Body fields are userId, clazzId, optional studentNumber and isIdentity, which carries
        // the teacherOrStudent string as given.
        com.alibaba.fastjson.JSONObject paramsObjec = new com.alibaba.fastjson.JSONObject();
        paramsObjec.put("userId",userId);
        paramsObjec.put("clazzId",clazzId);
        // -1 means no student number: the key is omitted, e.g. (u1, c1, -1, "t") sends only
        // userId, clazzId and isIdentity.
        if (studentNum != -1){
            paramsObjec.put("studentNumber",studentNum);
        }
        paramsObjec.put("isIdentity",teacherOrStudent);
        RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramsObjec.toString());
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // Success reports true without reading the response.
                callbackListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        HttpUtil.createV2Req().upclazzstudentnum(body).enqueue(getBaseHttpCallback3(false , callbackListener , successData));
    }

    public void deleteMember(String clazzId , String[] userIds , final BaseHttpModelListener<Boolean> callbackListener){
        com.alibaba.fastjson.JSONObject paramsObjec = new com.alibaba.fastjson.JSONObject();
        paramsObjec.put("clazzId",clazzId);
        // fastjson writes the String[] as a JSON array, e.g. {"clazzId":"c1","userIds":["a","b"]}.
        paramsObjec.put("userIds",userIds);
        RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramsObjec.toString());
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // Success reports true; the same deleteMember request is also used by
                // refuseClazzRosterStudentApproved with a List in place of the array.
                callbackListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {

            }
        };
        HttpUtil.createV2Req().deleteMember(body).enqueue(getBaseHttpCallback3(false , callbackListener , successData));
    }


    public void queryClazzStudentInfoList(String clazzId ,
                                          String userId ,
                                          String sortFiled ,
                                          final BaseHttpModelListener<ClazzStudentResp> modelListener){
        // Both clazzId and userId must be non-empty; otherwise no request is sent and the listener
        // gets code "1000" with the "missing required parameter" message at once, before this
        // method returns.
        if (!TextUtils.isEmpty(clazzId) && !TextUtils.isEmpty(userId)) {
            OnBaseLoadSuccessData bao = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem netWorkItem) {
                    if (modelListener != null) {
                        // An empty or missing obj reports a null ClazzStudentResp; the listener
                        // null-check lets callers pass no listener at all.
                        modelListener.setItem(netWorkItem != null && !TextUtils.isEmpty(netWorkItem.getObj()) ? JSON.parseObject(netWorkItem.obj, ClazzStudentResp.class) : null);
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
                }
            };
            // sortFiled is not validated and is passed through as given, even when null or empty.
            HttpUtil.createV2Req().queryClazzStudentInfoList(clazzId,
                    userId,sortFiled).enqueue(getBaseHttpCallback3(false, modelListener, bao));
        } else {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        }
    }


    /**
     * 获取班级的所有花名册数据
     *
     * @param userId  用户ID
     * @param clazzId 班级ID
     */
    public void queryClazzRosterInfo(final String userId, final String clazzId, final BaseHttpModelListener<ClazzRosterResp> modelListener) {
        // Same guard as queryClazzStudentInfoList: both ids must be non-empty or an immediate code
        // "1000" error is reported.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(clazzId)) {
            OnBaseLoadSuccessData bao = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem netWorkItem) {
                    if (modelListener != null) {
                        // The whole roster arrives as one ClazzRosterResp object; an empty obj
                        // reports null.
                        modelListener.setItem(netWorkItem != null && !TextUtils.isEmpty(netWorkItem.getObj()) ? JSON.parseObject(netWorkItem.obj, ClazzRosterResp.class) : null);
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
                }
            };
            HttpUtil.createV2Req().queryClazzRosterInfo(userId, clazzId).enqueue(getBaseHttpCallback3(false, modelListener, bao));
        } else {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        }
    }


    /**
     * 修改花名册学生信息
     *
     * @param userId        用户ID
     * @param clazzId       班级ID
     * @param studentId     学生ID
     * @param studentNumber 学号
     * @param oldStudentName      老学生姓名
     * @param studentName   学生姓名

     */
    public void updateClazzRosterInfo(final String userId, final String clazzId, final String studentId, final int studentNumber, final String oldStudentName,
                                      final String studentName,
                                      final BaseHttpModelListener<String[]> modelListener) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(clazzId)) {
            OnBaseLoadSuccessData bao = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem netWorkItem) {
                    if (modelListener != null) {
                        // The roster-editing methods below report a two-element array [code, msg]
                        // taken from the response, with empty strings if the item is null, so the
                        // caller can show the server's message even on success.
                        modelListener.setItem(new String[]{netWorkItem != null ?
                                netWorkItem.getCode() : "", netWorkItem != null ? netWorkItem.getMsg() : ""});
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
                }
            };


            // The key names do not match the parameter names: userId goes into "teacherId" and
            // studentId into "userId".
            com.alibaba.fastjson.JSONObject paramsObject = new com.alibaba.fastjson.JSONObject();
            paramsObject.put("teacherId", userId);
            paramsObject.put("clazzId", clazzId);
            paramsObject.put("userId",studentId);
            // Both the old and the new name are sent, so the caller must supply the name as it
            // stood before the edit.
            paramsObject.put("originalName",oldStudentName);
            paramsObject.put("studentName",studentName);
            // -1 means no student number and drops the key, the same sentinel used by
            // upclazzstudentnum.
            if (studentNumber != -1) {
                paramsObject.put("studentNumber", studentNumber);
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramsObject.toString());


            HttpUtil.createV2Req().updateClazzRosterInfo(body).enqueue(getBaseHttpCallback3(false, modelListener, bao));
        } else {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        }
    }

    /**
     * 接口 加入班级名单
     *
     * @param userId        用户ID
     * @param clazzId       班级ID
     * @param studentNumber 学号
     * @param studentName   学生姓名

     */
    public void addClazzRosterStudentInfo(final String userId,
                                          final String clazzId,
                                          final int studentNumber,
                                          final String studentName,
                                          final BaseHttpModelListener<String[]> modelListener) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(clazzId)) {
            OnBaseLoadSuccessData bao = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem netWorkItem) {
                    if (modelListener != null) {
                        // Same [code, msg] reporting as updateClazzRosterInfo.
                        modelListener.setItem(new String[]{netWorkItem != null ?
                                netWorkItem.getCode() : "", netWorkItem != null ? netWorkItem.getMsg() : ""});
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
                }
            };


            // No student id is sent for an add; the server identifies the new entry from the name
            // and optional number.
            com.alibaba.fastjson.JSONObject paramsObject = new com.alibaba.fastjson.JSONObject();
            paramsObject.put("teacherId", userId);
            paramsObject.put("clazzId", clazzId);
            paramsObject.put("studentName", studentName);
            // Passing -1 leaves studentNumber out of the body.
            if (studentNumber != -1) {
                paramsObject.put("studentNumber", studentNumber);
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramsObject.toString());

            HttpUtil.createV2Req().addClazzRosterStudentInfo(body).enqueue(getBaseHttpCallback3(false, modelListener, bao));
        } else {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        }

    }

    /**
     * 接口 批量加入班级名单
     *
     * @param userId        用户ID
     * @param clazzId       班级ID
     * @param studentName   学生姓名

     */
    public void addClazzRosterStudentInfoByBatch(final String userId,
                                          final String clazzId,
                                          final String studentName,
                                          final BaseHttpModelListener<String[]> modelListener) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(clazzId)) {
            OnBaseLoadSuccessData bao = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem netWorkItem) {
                    if (modelListener != null) {
                        // Same [code, msg] reporting as the single-add method.
                        modelListener.setItem(new String[]{netWorkItem != null ?
                                netWorkItem.getCode() : "", netWorkItem != null ? netWorkItem.getMsg() : ""});
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
                }
            };


            // The batch is carried in one studentName string with no student number; how multiple
            // names are combined in that string is up to the caller.
            com.alibaba.fastjson.JSONObject paramsObject = new com.alibaba.fastjson.JSONObject();
            paramsObject.put("teacherId", userId);
            paramsObject.put("clazzId", clazzId);
            paramsObject.put("studentName", studentName);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramsObject.toString());

            HttpUtil.createV2Req().addClazzRosterStudentInfoByBatch(body).enqueue(getBaseHttpCallback3(false, modelListener, bao));
        } else {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        }

    }

    /**
     * 删除班级名单的学生
     *
     * @param userId              用户ID
     * @param clazzId             班级ID
     * @param studentId           学生ID
     * @param originalStudentName 学生姓名

     */
    public void delClazzRosterStudent(final String userId, final String clazzId, final String studentId,final String originalStudentName,
                                      final BaseHttpModelListener<String[]> modelListener) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(clazzId)) {
            OnBaseLoadSuccessData bao = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem netWorkItem) {
                    if (modelListener != null) {
                        // Same [code, msg] reporting as the other roster methods.
                        modelListener.setItem(new String[]{netWorkItem != null ?
                                netWorkItem.getCode() : "", netWorkItem != null ? netWorkItem.getMsg() : ""});
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
                }
            };


            // As in updateClazzRosterInfo, userId is sent as "teacherId" and studentId as
            // "userId", and the student is also identified by the name under "originalName".
            com.alibaba.fastjson.JSONObject paramsObject = new com.alibaba.fastjson.JSONObject();
            paramsObject.put("teacherId", userId);
            paramsObject.put("clazzId", clazzId);
            paramsObject.put("userId",studentId);
            paramsObject.put("originalName",originalStudentName);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramsObject.toString());

            HttpUtil.createV2Req().  delClazzRosterStudent(body).enqueue(getBaseHttpCallback3(false, modelListener, bao));
        } else {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        }

    }

    /**
     * 通过审核加入花名册
     *
     * @param userId      用户ID
     * @param clazzId     班级ID
     * @param studentId   学生id
     
     */
    public void passClazzRosterStudentApproved(final String userId,
                                              final String clazzId,
                                              final List<String> studentId,
                                              final BaseHttpModelListener<String[]> modelListener) {
        // Only userId and clazzId are checked; the studentId list is not checked here and is sent
        // as given.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(clazzId)) {
            OnBaseLoadSuccessData bao = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem netWorkItem) {
                    if (modelListener != null) {
                        // Same [code, msg] reporting as the other roster methods.
                        modelListener.setItem(new String[]{netWorkItem != null ?
                                netWorkItem.getCode() : "", netWorkItem != null ? netWorkItem.getMsg() : ""});
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
                }
            };


            com.alibaba.fastjson.JSONObject paramsObject = new com.alibaba.fastjson.JSONObject();
            paramsObject.put("teacherId", userId);
            paramsObject.put("clazzId", clazzId);
            // The list of student ids is sent as a JSON array under "userIds".
            paramsObject.put("userIds",studentId);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramsObject.toString());

            HttpUtil.createV2Req().passClazzRosterStudentApproved(body).enqueue(getBaseHttpCallback3(false, modelListener, bao));
        } else {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        }
    }

    /**
     * 拒绝审核的学生
     *
     * @param clazzId     班级ID
     * @param studentId   学生id

     */
    public void refuseClazzRosterStudentApproved(
                                              final String clazzId,
                                              final List<String> studentId,
                                              final BaseHttpModelListener<String[]> modelListener) {
        // The guard differs from the approve method: there is no userId parameter, and the student
        // id list is checked with TextTools.isEmpty alongside clazzId.
        if (!TextUtils.isEmpty(clazzId) && !TextTools.isEmpty(studentId)) {
            OnBaseLoadSuccessData bao = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem netWorkItem) {
                    if (modelListener != null) {
                        // Same [code, msg] reporting as the other roster methods.
                        modelListener.setItem(new String[]{netWorkItem != null ?
                                netWorkItem.getCode() : "", netWorkItem != null ? netWorkItem.getMsg() : ""});
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject netWorkItem) {
                }
            };


            // The body has no teacherId; it holds only clazzId and the list of ids under
            // "userIds".
            com.alibaba.fastjson.JSONObject paramsObject = new com.alibaba.fastjson.JSONObject();
            paramsObject.put("clazzId", clazzId);
            paramsObject.put("userIds",studentId);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramsObject.toString());

            // Refusal goes out through the same deleteMember request used by the deleteMember
            // method, so refusing an applicant and removing a member send the same clazzId/userIds
            // body shape.
            HttpUtil.createV2Req().deleteMember(body).enqueue(getBaseHttpCallback3(false, modelListener, bao));
        } else {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        }
    }
}
