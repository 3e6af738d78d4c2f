/*
 * Wraps the class-related server calls for the teacher and student sides and turns each response
 * into typed beans delivered to a listener the caller supplies. Each public method builds a
 * request through HttpUtil.createV2Req(), enqueues it asynchronously, and in the response callback
 * parses the obj or attributes payload with fastjson before calling one matching method on
 * OnClazzListener or BaseHttpViewListener. Most methods hand a BaseModel.OnBaseLoadSuccessData to
 * the inherited getBaseHttpCallback2; the ones passing true do their work in loadJsonData, and the
 * ones passing false do it in loadData. Three requests send a JSON body built in a fastjson
 * JSONObject, and the rest pass plain arguments. The model holds no fields, so calls are
 * independent and results arrive in whatever order the responses complete.
 */
package com.evrovo.yyb.clazz.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * 班级相关接口
 */
public class ClazzModel extends BaseModel {

    /**
     * Callback contract for the model: each request method here reports its parsed result through
     * exactly one of these methods, while failures reported through getBaseHttpCallback2 or
     * onMyFailure/onMyError go to the inherited onFailed.
     */
    public interface OnClazzListener extends BaseModelListener {

        /**
         * 老师端-查询班级列表
         */
        void queryMyClassByTeacher(List<ClazzInfoBean> classList);

        /**
         * 学生端-查询加入的班级列表
         */
        void queryMyClassByStudent(List<ClazzInfoBean> classList, String studentName);

        /**
         * 查询班级信息
         */
        void getMyClassInfo(ClazzInfoBean classInfo);

        /**
         * 学生端-取消加入班级申请
         */
        void cancelApplySuccess();

        /**
         * 学生端-获取被申请加入班级信息
         */
        void studentQueryClazzInfoData(ClazzInfoBean clazzInfo);

        /**
         * 学生端-获取申请状态
         */
        void getApplyStatusByStudent(ApplyStateBean applyInfo , ClazzInfoBean clazzInfo);

        /**
         * 学生端-退出班级
         */
        void outClazzSuccess();

        /**
         * 学生端-查询班级成员列表
         */
        void studentQueryMember(NewStudentClassMemberListBean memberData, int pageIndex, int totalPage);

        /**
         * 教师端-查询班级成员列表
         */
        void queryMember(NewClassAddressListBean memberData, int pageIndex, int totalPage,int teacherCount,int studentCount);

        /**
         * 老师端-删除成员
         */
        void deleteMemberSuccess();

        /**
         * 老师端-获取班级申请列表
         * @param list
         * @param totalPage
         * @param pageIndex
         */
        void getApplyList(List<ApplyStudentBean> list,int totalPage,int pageIndex);

        /**
         * 老师端-同意加入班级
         */
        void agreeApplySuccess();

        /**
         * 老师端-拒绝加入班级
         */
        void refuseApplySuccess();

        /**
         * 更新学生姓名成功
         */
        void updateStudentNameSuccess();
    }

    /**
     * 老师端-查询班级列表
     */
    public void queryMyClassByTeacher(String schoolId, String teacherId, OnClazzListener callback) {

        // loadData is the hook used here because getBaseHttpCallback2 is called with false below;
        // loadJsonData is left empty.
        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Starts as an empty list, so the teacher callback receives an empty list rather
                // than null when the response has no obj; the student query below starts from null
                // instead.
                List<ClazzInfoBean> classInfoList = new ArrayList<>();
                if (item.obj != null) {
                    classInfoList = JSON.parseArray(item.obj, ClazzInfoBean.class);
                }
                callback.queryMyClassByTeacher(classInfoList);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
            }
        };

        // The request is asynchronous; the callback runs later, after this method has already
        // returned.
        HttpUtil.createV2Req().queryMyClassByTeacher(schoolId, teacherId).enqueue(getBaseHttpCallback2(false, callback, listener));
    }

    /**
     * 学生端-查询班级列表
     */
    public void queryMyClassByStudent(String studentId, OnClazzListener callback) {

        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Stays null when obj is absent, so queryMyClassByStudent can receive a null list
                // as well as an empty one.
                List<ClazzInfoBean> classInfoList = null;
                if (item.obj != null) {
                    classInfoList = JSON.parseArray(item.obj, ClazzInfoBean.class);
                }
                String studentName = null;
                // The student name is read from attributes only when at least one class came back;
                // with no classes, or no attributes, studentName is passed as null.
                if (item.attributes != null && classInfoList != null && classInfoList.size() > 0) {
                    JSONObject jsonObject = JSON.parseObject(item.attributes);
                    studentName = jsonObject.getString("studentName");
                }
                callback.queryMyClassByStudent(classInfoList,studentName);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
            }
        };

        HttpUtil.createV2Req().getJoinedClazzList(studentId).enqueue(getBaseHttpCallback2(false, callback, listener));
    }

    /**
     * 老师端-查询班级信息
     */
    public void getInfoByTeacher(String teacherId, String clazzId, OnClazzListener callback) {

        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Null when the response carries no obj, and getMyClassInfo is then called with
                // null rather than being skipped.
                ClazzInfoBean classInfo = null;
                if (item.obj != null) {
                    classInfo = JSON.parseObject(item.obj, ClazzInfoBean.class);
                }
                callback.getMyClassInfo(classInfo);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
            }
        };

        HttpUtil.createV2Req().getInfoByTeacher(teacherId, clazzId).enqueue(getBaseHttpCallback2(false, callback, listener));
    }

    /**
     * 学生端-取消加入班级申请
     */
    public void cancelApplyClazz(String recordId, String studentId, OnClazzListener callback) {

        // The cancel response body is ignored; reaching loadData is enough to report success.
        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.cancelApplySuccess();
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
            }
        };

        HttpUtil.createV2Req().cancelApply(recordId, studentId).enqueue(getBaseHttpCallback2(false, callback, listener));
    }

    /**
     * 学生端-根据班级号获取被申请加入的班级信息
     */
    public void studentQueryClazzInfoData(String classNo, OnClazzListener callback) {

        // Uses HttpCallback directly instead of getBaseHttpCallback2, so failures and errors are
        // routed to onFailed by the two overrides below.
        HttpUtil.createV2Req().queryClassByClazzNo(classNo).enqueue(new HttpCallback<org.json.JSONObject>() {

            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                // Whether or not obj is present, studentQueryClazzInfoData is called exactly once,
                // with null standing for "no class found for this number".
                if (item.obj != null) {
                    ClazzInfoBean clazzInfo = JSON.parseObject(item.obj, ClazzInfoBean.class);
                    callback.studentQueryClazzInfoData(clazzInfo);
                } else {
                    callback.studentQueryClazzInfoData(null);
                }
            }

            // Server-reported failure and transport error both end in onFailed, the first with the
            // message from the response item and the second with the error text.
            @Override
            public void onMyFailure(BaseCallModelItem item) {
                callback.onFailed(item.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                callback.onFailed(errorMsg);
            }
        });
    }

    /**
     * 学生端-据学生ID获取申请状态
     */
    public void queryApplyInfoByStudent(String studentId, OnClazzListener onClazzListener) {

        // Everything useful comes from attributes in loadJsonData, matching the true flag passed
        // to getBaseHttpCallback2; loadData stays empty.
        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
                // Both results default to null and are filled independently, so the callback can
                // get an apply record without a class, a class without an apply record, or
                // neither.
                ApplyStateBean applyStateBean = null;
                ClazzInfoBean classInfo = null;
                if (attributes != null) {
                    // The apply and clazz entries are nested JSON; each is re-read as a string and
                    // parsed into its bean, and a missing key leaves that bean null.
                    if (attributes.containsKey("apply")) {
                        applyStateBean = JSON.parseObject(attributes.getString("apply"), ApplyStateBean.class);
                    }
                    if (attributes.containsKey("clazz")) {
                        classInfo = JSON.parseObject(attributes.getString("clazz"), ClazzInfoBean.class);
                    }
                }
                onClazzListener.getApplyStatusByStudent(applyStateBean, classInfo);
            }
        };
        HttpUtil.createV2Req().queryApplyInfoByStudent(studentId).enqueue(getBaseHttpCallback2(true, onClazzListener, listener));
    }

    /**
     * 学生端-退出班级
     */
    public void outClazz(String clazzId, String studentId, OnClazzListener callback) {

        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.outClazzSuccess();
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
            }
        };

        // The class id and student id are sent in a JSON body rather than as separate parameters.
        JSONObject postData = new JSONObject();
        postData.put("clazzId", clazzId);
        postData.put("studentId", studentId);

        // The body is serialised from the fastjson object and sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());

        HttpUtil.createV2Req().outClazz(requestBody).enqueue(getBaseHttpCallback2(false, callback, listener));
    }

    /**
     * 学生端-查询班级成员列表
     */
    public void queryMemberByStudent(String clazzId, int page, int pageSize, String selKey, OnClazzListener
            callback) {
        // Member data is read from obj in loadJsonData, matching the true flag passed to
        // getBaseHttpCallback2.
        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
                // Defaults used when obj is null: no member data, a count of 0, and one total
                // page.
                NewStudentClassMemberListBean memberData = null;
                int count = 0;
                int totalPage = 1;
                if (obj != null) {
                    memberData = JSON.parseObject(obj.toString(), NewStudentClassMemberListBean.class);
                    // count is the total member number from the response, and together with
                    // pageSize it gives totalPage through Utils.getTotalPage; count is then passed
                    // as the second callback argument.
                    count = memberData.getTotal();
                    totalPage = Utils.getTotalPage(count, pageSize);
                }
                callback.studentQueryMember(memberData, count, totalPage);
            }
        };
        // The current user's id from GloableParams is sent with the class id, paging values and
        // search key, so callers do not pass it.
        HttpUtil.createV2Req().queryMemberByStudent(clazzId, GloableParams.getCurrUserId(), page, pageSize, selKey).enqueue(getBaseHttpCallback2(true, callback, listener));
    }


    /**
     * 老师端-查询班级成员列表
     */
    public void queryMemberByTeacher(String clazzId,
                                     String teacherId,
                                     String type,
                                     int teacherPage,
                                     int studentPage,
                                     String keyWord,
                                     String sort,
                                     OnClazzListener callback) {

        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
                // count and totalPage are never updated below, so queryMember always receives 0
                // and 1 for them.
                NewClassAddressListBean memberData = null;
                int count = 0;
                int totalPage = 1;
                if (obj != null) {
                    // obj is converted back to a string before fastjson parses it into the bean.
                    memberData = JSON.parseObject(obj.toString(), NewClassAddressListBean.class);
                }
                // Teacher and student counts come from the parsed bean, falling back to 0 for both
                // when obj was null.
                callback.queryMember(memberData, count, totalPage, memberData != null ? memberData.getTeacherCount() :
                        0, memberData != null ? memberData.getStudentCount() : 0);
            }
        };
        HttpUtil.createV2Req().queryMemberByTeacher(clazzId, teacherId, type, teacherPage, studentPage, keyWord,
                sort).enqueue(getBaseHttpCallback2(true, callback, listener));
    }

    /**
     * 老师端-删除成员
     */
    public void deleteMember(String clazzId, String[] userIds, OnClazzListener callback) {

        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.deleteMemberSuccess();
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
            }
        };

        // Builds the JSON body with the class id and the ids of the users to remove.
        JSONObject postData = new JSONObject();
        postData.put("clazzId", clazzId);
        // fastjson writes the String array as a JSON array, so the body looks like
        // {"clazzId":...,"userIds":[...]}.
        postData.put("userIds", userIds);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());

        HttpUtil.createV2Req().deleteMember(requestBody).enqueue(getBaseHttpCallback2(false, callback, listener));
    }

    //老师端-获取班级申请列表
    public void queryApplyByTeacher(String clazzId, int page, int pageSize, OnClazzListener callback) {

        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // An absent obj yields an empty list rather than null, and the callback receives 0
                // for both the total page and the page index.
                List<ApplyStudentBean> list = new ArrayList<>();
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, ApplyStudentBean.class);
                }
                callback.getApplyList(list, 0, 0);
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
            }
        };

        // Only clazzId is sent with this request.
        HttpUtil.createV2Req().queryApplyByTeacher(clazzId).enqueue(getBaseHttpCallback2(false, callback, listener));
    }

    //老师端-同意加入班级
    public void agreeApply(String recordId, String teacherId, OnClazzListener callback) {

        // As with refusal below, success carries no data: the record id and teacher id are sent
        // and the response body is not read.
        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.agreeApplySuccess();
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
            }
        };

        HttpUtil.createV2Req().agreeApply(recordId, teacherId).enqueue(getBaseHttpCallback2(false, callback, listener));
    }

    //老师端-拒绝加入班级
    public void refuseApply(String recordId, String teacherId, OnClazzListener callback) {

        // Success is reported as soon as loadData runs; nothing from the response is parsed.
        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.refuseApplySuccess();
            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject attributes) {
            }
        };
        HttpUtil.createV2Req().refuseApply(recordId, teacherId).enqueue(getBaseHttpCallback2(false, callback, listener));
    }

    /**
     * 获取班级信息
     */
    public void stdentQueryClassDetail(String clazzId, BaseHttpViewListener<NewClazzInfoDetailBean> baseHttpViewListener) {
        // Uses HttpCallback directly and delivers the result through BaseHttpViewListener instead
        // of OnClazzListener.
        HttpUtil.createV2Req().studentgetClazzInfo(clazzId).enqueue(new HttpCallback<org.json.JSONObject>() {

            @Override
            public void onMySuccess(BaseCallModelItem item) throws org.json.JSONException {
                NewClazzInfoDetailBean newClazzInfoDetailBean = null;
                if (item.obj != null) {
                    // Null when the response has no obj, and setSuccess is still called with that
                    // null.
                    newClazzInfoDetailBean = JSON.parseObject(item.obj, NewClazzInfoDetailBean.class);
                }
                // The second and third setSuccess arguments are fixed as null and 0 here.
                baseHttpViewListener.setSuccess(newClazzInfoDetailBean, null, 0);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
            }

            @Override
            public void onMyError(String errorMsg) {
            }
        });
    }

    /**
     * Sends the class id in a JSON body to the priority endpoint and reports a plain true through
     * the view listener once the server answers with success.
     */
    public void updatePriority(String classId, BaseHttpViewListener<Boolean> baseHttpViewListener) {
        JSONObject postData = new JSONObject();
        postData.put("clazzId", classId);
        // Same JSON body encoding as outClazz and deleteMember: a UTF-8 JSON object built from the
        // fastjson JSONObject.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());
        HttpUtil.createV2Req().updatePriority(requestBody).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws org.json.JSONException {
                // Success is reported as true without reading anything from the response item.
                baseHttpViewListener.setSuccess(true, null, 0);
            }
            @Override
            public void onMyFailure(BaseCallModelItem item) {
            }
            @Override
            public void onMyError(String errorMsg) {
            }
        });
    }
}
