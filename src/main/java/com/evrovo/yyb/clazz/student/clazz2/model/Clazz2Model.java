/*
 * Wraps the student-side class server calls for a model-view-presenter listener. These cover
 * joined classes and class details, membership and student numbers, class dynamics and likes,
 * study-star content, family members, sensitive-word checks, joining a class and deskmates. Most
 * methods first check their required arguments, and if any is empty they report straight to the
 * listener before returning and send nothing. Otherwise each method builds a
 * BaseModel.OnBaseLoadSuccessData that turns the server item into beans, a flag or a string, may
 * build a JSON body, and enqueues the request from HttpUtil.createV2Req() through
 * getBaseHttpCallback3. The class holds no fields, so calls share no state and need no order, and
 * each guard and callback here checks the listener for null before using it.
 */
package com.evrovo.yyb.clazz.student.clazz2.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.ClazzMemberInfo;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzDeskmateInfo;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzDynamicsResp;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzMemberResp;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzStudyExampleInfo;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.FamilyMemberInfo;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 班级相关业务模块
 *
 */
public class Clazz2Model extends BaseModel {

    /**
     * 查询(加入的)班级信息列表
     */
    public void queryJoinClazzInfoList(String userId, BaseHttpModelListener<ClazzInfoBean> modelListener){
        // An empty or null userId skips the request and reports a null list with total 0 before
        // this method returns, so the listener can be called during this call as well as from the
        // queued request.
        if (TextUtils.isEmpty(userId)){
            if(modelListener != null){
                modelListener.setListData(null, 0);
            }
            return;
        }
        // Callback handed to getBaseHttpCallback3. This method fills only loadData and leaves
        // loadJsonData empty, as most methods in this class do.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    List<ClazzInfoBean> list = null;
                    // getObj() holds the payload as JSON text. A null payload is passed on as a
                    // null list without calling the parser.
                    if (item.getObj() != null) {
                        list = JSON.parseArray(item.getObj(), ClazzInfoBean.class);
                    }
                    // The second argument is always 0 here. No total count is read from the
                    // response.
                    modelListener.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // false is the first argument to getBaseHttpCallback3 for every request in this class
        // except queryClazzMemberInfoByFamily. That method passes true and is also the only one
        // that fills loadJsonData instead of loadData.
        HttpUtil.createV2Req()
                .getJoinedClazzList(userId)
                .enqueue(getBaseHttpCallback3(false,modelListener,loadSuccessData));
    }

    /**
     * 班级详情
     *
     * @param classId
     */
    public void queryClazzDetailInfo(String classId,BaseHttpModelListener<NewClazzInfoDetailBean> modelListener) {
        // An empty classId is reported through setListData(null, 0), while a server result arrives
        // through setItem. A listener for this call must watch both callbacks to notice the early
        // exit.
        if (TextUtils.isEmpty(classId)){
            if(modelListener != null){
                modelListener.setListData(null, 0);
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    NewClazzInfoDetailBean clazzInfoBean = null;
                    if (item.getObj() != null) {
                        // The payload is parsed as a single object, not an array, so the listener
                        // gets at most one bean.
                        clazzInfoBean = JSON.parseObject(item.getObj(), NewClazzInfoDetailBean.class);
                    }
                    modelListener.setItem(clazzInfoBean);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // Class details use the student endpoint, and classId is passed as a path or query
        // argument rather than in a JSON body.
        HttpUtil.createV2Req()
                .studentgetClazzInfo(classId)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 查询班级号对应的班级信息
     *
     * @param clazzNumber
     */
    public void queryClazzInfoByClazzNo(String clazzNumber,BaseHttpModelListener<ClazzInfoBean> modelListener) {
        // As with the detail query, an empty class number is reported through setListData even
        // though a real answer comes through setItem.
        if (TextUtils.isEmpty(clazzNumber)){
            if(modelListener != null){
                modelListener.setListData(null, 0);
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    ClazzInfoBean clazzInfoBean = null;
                    if (item.getObj() != null) {
                        // A class number is expected to match at most one class, so a single
                        // ClazzInfoBean is parsed.
                        clazzInfoBean = JSON.parseObject(item.getObj(), ClazzInfoBean.class);
                    }
                    modelListener.setItem(clazzInfoBean);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // The class number is sent as given. It is not trimmed or checked for format here.
        HttpUtil.createV2Req()
                .queryClassByClazzNo(clazzNumber)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 加入班级时设置优先级
     * @param classId
     */
    public void updateClazzPriority(String classId,BaseHttpModelListener<Boolean> modelListener) {
        // An empty classId reports false without any request, so a false result does not prove the
        // server was contacted.
        if (TextUtils.isEmpty(classId)){
            if(modelListener != null){
                modelListener.setItem(false);
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    // Only the item's success flag is reported. Any payload in the item is
                    // ignored.
                    modelListener.setItem(item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // The id is sent under the key clazzId in a JSON body, so the wire name differs from the
        // parameter name.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clazzId", classId);
        // okhttp3 RequestBody.create(MediaType, String) encodes the JSON text using the charset
        // named in the media type, here UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        // The same media type string is parsed again in every POST-style method of this class. No
        // shared constant is used.
        HttpUtil.createV2Req()
                .updatePriority(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 更新班级成员数据
     *
     * @param classId
     * @param userId
     * @param studentNumber 学生号，设置班级成员信息，修改学号
     * @param isIdentity  为不为班干部
     */
    public void updateStudentNum(String classId, String userId, int studentNumber,String isIdentity,BaseHttpModelListener<Boolean> modelListener) {
        // studentNumber must be positive: 0 or -3 reports false and sends nothing, while 7 is
        // sent. isIdentity is not checked and goes into the body as given.
        if (TextUtils.isEmpty(classId) ||TextUtils.isEmpty(userId) || studentNumber <= 0){
            if(modelListener != null){
                modelListener.setItem(false);
            }

            return;
        }
        // As in the other Boolean calls, only the success flag of the item reaches the listener.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    modelListener.setItem(item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clazzId", classId);
        jsonObject.put("userId", userId);
        // studentNumber is put as an int, so it is written as a JSON number, not a quoted string.
        jsonObject.put("studentNumber", studentNumber);
        jsonObject.put("isIdentity", isIdentity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        // All four fields travel in one body, so the student number and the identity flag are
        // updated together in a single request.
        HttpUtil.createV2Req()
                .upclazzstudentnum(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 退出班级
     * @param classId
     * @param studentId
     */
    public void exitClazz(String classId, String studentId,BaseHttpModelListener<Boolean> modelListener) {
        // Both ids must be non-empty. If either is missing, the listener gets false and no request
        // is made.
        if (TextUtils.isEmpty(classId) ||TextUtils.isEmpty(studentId)){
            if(modelListener != null){
                modelListener.setItem(false);
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    modelListener.setItem(item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // The body keys are clazzId and studentId, matching the two checked arguments.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clazzId", classId);
        jsonObject.put("studentId", studentId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        // Leaving a class is posted as a JSON body rather than passed in the URL.
        HttpUtil.createV2Req()
                .outClazz(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 根据学生获取班级成员信息
     * @param studentId
     * @param classId
     * @param index
     * @param pageSize
     */
    public void queryClazzMemberInfo(String studentId, String classId, String keyword, int index, int pageSize,BaseHttpModelListener<ClazzMemberResp> modelListener) {
        // Only studentId is checked. classId and keyword may be empty and are passed through, and
        // index and pageSize are not range-checked.
        if (TextUtils.isEmpty(studentId)){
            if(modelListener != null){
                modelListener.setListData(null, 0);
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    // The response is one ClazzMemberResp object, so even this paged query reports
                    // through setItem rather than setListData.
                    ClazzMemberResp clazzMemberResp= null;
                    if (item.getObj() != null) {
                        clazzMemberResp = JSON.parseObject(item.getObj(), ClazzMemberResp.class);
                    }
                    modelListener.setItem(clazzMemberResp);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // The argument order for queryMemberByStudent differs from this method's parameters:
        // keyword moves from third place to last, after index and pageSize.
        HttpUtil.createV2Req()
                .queryMemberByStudent(studentId,classId,index,pageSize,keyword)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 查找班级动态列表
     *
     * @param classId
     * @param index
     * @param pageSize
     */
    public void queryClazzClassDynamic(String classId, String studentId, int index, int pageSize,BaseHttpModelListener<ClazzDynamicsResp> modelListener) {
        // Both classId and studentId are required. The early exit reports setItem(null), the same
        // value a null payload gives later, so the listener cannot tell the two apart.
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(studentId)){
            if(modelListener != null){
                modelListener.setItem(null);
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    ClazzDynamicsResp clazzDynamicsResp= null;
                    if (item.getObj() != null) {
                        // Paged dynamics come back as one ClazzDynamicsResp object, not a bare
                        // array.
                        clazzDynamicsResp = JSON.parseObject(item.getObj(), ClazzDynamicsResp.class);
                    }
                    modelListener.setItem(clazzDynamicsResp);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // index and pageSize are passed on unchanged, with no check for zero or negative values.
        HttpUtil.createV2Req()
                .queryClazzClassDynamic(classId,studentId,index,pageSize)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 查找班级动态(学生班级动态和家长班级动态)
     *
     * @param classId
     * @param studentId
     * @param type
     * @param index
     * @param pageSize
     */
    public void queryClazzStudentDynamic(String classId, String studentId, String type, int index, int pageSize,BaseHttpModelListener<ClazzDynamicsResp> modelListener) {
        // Unlike queryClazzClassDynamic, only studentId is required here. classId and type may be
        // empty and are still sent.
        if (TextUtils.isEmpty(studentId)){
            if(modelListener != null){
                modelListener.setItem(null);
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    ClazzDynamicsResp clazzDynamicsResp= null;
                    // The parsing matches queryClazzClassDynamic, so both calls deliver the same
                    // bean type to the listener.
                    if (item.getObj() != null) {
                        clazzDynamicsResp = JSON.parseObject(item.getObj(), ClazzDynamicsResp.class);
                    }
                    modelListener.setItem(clazzDynamicsResp);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // type is placed between studentId and the paging values, the same order as this method's
        // parameters.
        HttpUtil.createV2Req()
                .queryClazzStudentDynamic(classId,studentId,type,index,pageSize)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 班级动态点赞
     *
     * @param dynamicId
     * @param userId
     */
    public void addClazzDynamicLike(String dynamicId, String userId,BaseHttpModelListener<Boolean> modelListener) {
        // Missing ids are reported as an error with code -1, not as false. dynamicId is checked
        // first, so when both ids are empty the message names the dynamic id.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(userId)){
            if(modelListener != null){
                HttpErrorItem errorItem = new HttpErrorItem();
                errorItem.setCode("-1");
                errorItem.setMsg(TextUtils.isEmpty(dynamicId) ? "动态Id为空" : "用户Id为空");
                modelListener.onError(errorItem);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    // The listener gets the item's success flag. The payload of a like response is
                    // not read.
                    modelListener.setItem(item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // The body carries just the dynamic id and the user id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamicId", dynamicId);
        jsonObject.put("userId", userId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        // The like is posted as JSON, while most query methods here pass their arguments directly
        // to the request builder.
        HttpUtil.createV2Req()
                .addClazzDynamicLike(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 查找学星范例
     *
     * @param unitId
     * @param ifOnlyhtampton
     */
    public void queryClazzStudyStarExampleInfo(String unitId, String ifOnlyhtampton,String bookId,BaseHttpModelListener<ClazzStudyExampleInfo> modelListener) {
        // No argument is checked here: unitId, ifOnlyhtampton and bookId may be null or empty and
        // are sent to getexample as given.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    List<ClazzStudyExampleInfo> clazzIndexInfoList = null;
                    if (item.getObj() != null) {
                        // The examples come back as a JSON array and are delivered as a list with
                        // total 0.
                        clazzIndexInfoList = JSON.parseArray(item.getObj(),ClazzStudyExampleInfo.class);
                    }
                    modelListener.setListData(clazzIndexInfoList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // getexample takes bookId last, the same order as this method's parameters.
        HttpUtil.createV2Req()
                .getexample(unitId,ifOnlyhtampton,bookId)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 查询学星推荐
     *
     * @param studentId
     * @param unitId
     * @param recommend
     */
    public void queryClazzStudyStarRecommendInfo(String studentId, String unitId, String recommend,String bookId,BaseHttpModelListener<StuHomeworkRecBean> modelListener) {
        // studentId, unitId and recommend are required, and a missing one is reported through
        // onError with code 1000 and a missing-parameter message. bookId is not checked.
        if (TextUtils.isEmpty(studentId) ||TextUtils.isEmpty(unitId) || TextUtils.isEmpty(recommend)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        // The recommendations are parsed into StuHomeworkRecBean, a bean from the homework
        // package, rather than into a class bean.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    List<StuHomeworkRecBean> studyStarRecommendBeanList = null;
                    if (item.getObj() != null) {
                        studyStarRecommendBeanList = JSON.parseArray(item.getObj(), StuHomeworkRecBean.class);
                    }
                    modelListener.setListData(studyStarRecommendBeanList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // queryrecommendList takes bookId second, before unitId and recommend, which is a
        // different order from this method's parameters. It also appends Utils.getVersionCode for
        // the BaseApp instance.
        HttpUtil.createV2Req()
                .queryrecommendList(studentId,bookId,unitId,recommend,Utils.getVersionCode(BaseApp.getInstance()))
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 根据班级号获取我的家庭关联班级列表
     * @param studentId
     */
    public void queryMyFamilyClassList(String studentId,BaseHttpModelListener<ClazzInfoBean> modelListener) {
        // Each family query below reports missing arguments through onError with code 1000 instead
        // of an empty result.
        if (TextUtils.isEmpty(studentId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        // This and the later family callbacks also check item for null before reading its payload.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    List<ClazzInfoBean> studyStarRecommendBeanList = null;
                    // A null item and a null payload both end as a null list with total 0.
                    if (item != null && item.getObj() != null) {
                        studyStarRecommendBeanList = JSON.parseArray(item.getObj(), ClazzInfoBean.class);
                    }
                    modelListener.setListData(studyStarRecommendBeanList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // Only studentId is sent. The classes are looked up from that one id.
        HttpUtil.createV2Req()
                .queryMyFamilyClassList(studentId)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 获取我的家庭成员，用于选择关联成员
     * @param userId
     * @param classId
     * @param keyword 关键字 可为null
     */
    public void queryClazzMemberInfoByFamily(String userId,String classId,String keyword,BaseHttpModelListener<ClazzMemberInfo> modelListener) {
        // userId and classId are required. keyword is not checked and may be null.
        if (TextUtils.isEmpty(userId) ||TextUtils.isEmpty(classId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        // This callback leaves loadData empty and does its work in loadJsonData. It is paired with
        // the true passed to getBaseHttpCallback3 below, the only such pairing in this class.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {


            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
                if(modelListener != null){
                    // The members are read from the list array inside resultObj, and allObj is not
                    // used. If resultObj is null or has no list key, the listener gets a null
                    // list.
                    JSONArray jsonArray = resultObj != null ? resultObj.getJSONArray("list") : null;
                    // toJavaList maps each array element to a ClazzMemberInfo. For example, a list
                    // of three objects yields three beans, and the total is still passed as 0.
                    modelListener.setListData(jsonArray != null ? jsonArray.toJavaList(ClazzMemberInfo.class) : null, 0);
                }
            }
        };
        // true selects the path that calls loadJsonData with the response objects rather than
        // loadData with a BaseCallModelItem.
        HttpUtil.createV2Req()
                .queryClazzMemberInfoByFamily(userId,classId,keyword)
                .enqueue(getBaseHttpCallback3(true, modelListener,loadSuccessData));
    }

    /**
     * 查询我的家庭加入班级的成员列表
     * @param userId
     * @param classId
     */
    public void queryMyFamilyJoinMemberList(String userId,String classId,BaseHttpModelListener<FamilyMemberInfo> modelListener) {
        // Both ids are required, and a missing one is reported with code 1000.
        if (TextUtils.isEmpty(userId) ||TextUtils.isEmpty(classId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    List<FamilyMemberInfo> studyStarRecommendBeanList = null;
                    if (item != null && item.getObj() != null) {
                        // The members are parsed as FamilyMemberInfo, a different bean from the
                        // ClazzMemberInfo used by the other member lookups.
                        studyStarRecommendBeanList = JSON.parseArray(item.getObj(), FamilyMemberInfo.class);
                    }
                    modelListener.setListData(studyStarRecommendBeanList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // userId and classId are passed directly, with no JSON body.
        HttpUtil.createV2Req()
                .queryMyFamilyJoinMemberList(userId,classId)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 查询我的家庭成员名称（获取已添加的学生用户名）
     * @param userId
     * @param classId
     */
    public void queryMyFamilyClassUserName(String userId,String classId,BaseHttpModelListener<String> modelListener) {
        // Both ids are required, and a missing one is reported with code 1000 rather than an empty
        // string.
        if (TextUtils.isEmpty(userId) ||TextUtils.isEmpty(classId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        // The result is a plain string taken from the item's payload, not a parsed bean.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    // The listener gets TextTools.toString of the payload, or an empty string when
                    // the item itself is null.
                    modelListener.setItem(item != null ? TextTools.toString(item.getObj()) : "");
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // This is a read-only lookup keyed by the user and the class.
        HttpUtil.createV2Req()
                .queryMyFamilyClassUserName(userId,classId)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 通过学生用户名查询我的家庭班级学生信息
     * @param userId
     * @param classId
     */
    public void queryMyFamilyClassStudentInfoByUserName(String userId,String classId,String studentUserName,BaseHttpModelListener<ClazzMemberInfo> modelListener) {
        // studentUserName is not checked and may be empty. Only the two ids are required.
        if (TextUtils.isEmpty(userId) ||TextUtils.isEmpty(classId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    // The lookup by user name can match several members, so the payload is parsed
                    // as an array.
                    List<ClazzMemberInfo> list = null;
                    if (item != null && item.getObj() != null) {
                        list = JSON.parseArray(item.getObj(), ClazzMemberInfo.class);
                    }
                    modelListener.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        HttpUtil.createV2Req()
                .queryMyFamilyClassStudentInfoByUserName(userId,classId,studentUserName)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 学生姓名关联确认
     * @param studentId
     * @param classId
     */
    public void queryMyFamilyStudentNameAssociationInfo(String studentId,String classId, String studentName ,String reUserLoginName,BaseHttpModelListener<String> modelListener) {
        // Only studentId and classId are required. studentName and reUserLoginName are not
        // checked.
        if (TextUtils.isEmpty(studentId) ||TextUtils.isEmpty(classId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    // The confirmation result is handed on as text, with an empty string for a
                    // null item.
                    modelListener.setItem(item != null ? TextTools.toString(item.getObj()) : "");
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // reUserLoginName is sent last, after studentName, in the same order as the parameters.
        HttpUtil.createV2Req()
                .queryMyFamilyStudentNameAssociationInfo(studentId,classId, studentName,reUserLoginName)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 增加家庭成员
     * @param userId
     * @param clazzId
     * @param reLoginName
     * @param reUserId
     * @param relation
     */
    public void addMyFamilyMember(String userId, String clazzId, String reLoginName, String reUserId, String relation,BaseHttpModelListener<Boolean> modelListener) {
        // Four ids are required. relation is not checked and is sent as given, even when null.
        if (TextUtils.isEmpty(userId) ||TextUtils.isEmpty(clazzId) ||TextUtils.isEmpty(reLoginName) ||TextUtils.isEmpty(reUserId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Adding a member reports only the success flag.
                if(modelListener != null){
                    modelListener.setItem(item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // The body uses clazzId for the class, and reLoginName and reUserId for the member being
        // added.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("clazzId", clazzId);
        jsonObject.put("reLoginName", reLoginName);
        jsonObject.put("reUserId", reUserId);
        jsonObject.put("relation", relation);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        // All five fields go in one JSON body.
        HttpUtil.createV2Req()
                .addMyFamilyMember(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 修改我的家庭成员
     *
     * @param userId
     * @param classId
     * @param reUserId
     * @param relation
     */
    public void updateMyFamilyMember(String userId, String classId, String reUserId, String relation,BaseHttpModelListener<Boolean> modelListener) {
        // Three ids are required. relation is not checked.
        if (TextUtils.isEmpty(userId) ||TextUtils.isEmpty(classId) ||TextUtils.isEmpty(reUserId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    modelListener.setItem(item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        // classId is sent under the key clazzId, as in the add call.
        jsonObject.put("clazzId", classId);
        jsonObject.put("reUserId", reUserId);
        jsonObject.put("relation", relation);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        // The update is posted as a JSON body with the same key names as addMyFamilyMember,
        // without reLoginName.
        HttpUtil.createV2Req()
                .updateMyFamilyMember(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 删除我的家庭成员
     *
     * @param userId
     * @param classId
     * @param reUserId
     */
    public void delMyFamilyMember(String userId, String classId, String reUserId,BaseHttpModelListener<Boolean> modelListener) {
        // All three ids are required before the delete request is made.
        if (TextUtils.isEmpty(userId) ||TextUtils.isEmpty(classId) ||TextUtils.isEmpty(reUserId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    modelListener.setItem(item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // The body uses the same keys as the update call, without relation.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("clazzId", classId);
        jsonObject.put("reUserId", reUserId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        // A delete reports only the success flag through the Boolean callback.
        HttpUtil.createV2Req()
                .delMyFamilyMember(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 查询我的家庭注意事项
     * @param clazzId
     */
    public void queryMyFamilyPrecautions(String clazzId,BaseHttpModelListener<String> modelListener) {
        // Only clazzId is needed. No user id is sent for this lookup.
        if (TextUtils.isEmpty(clazzId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    // The notes arrive as text, with an empty string for a null item.
                    modelListener.setItem(item != null ? TextTools.toString(item.getObj()) : "");
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        HttpUtil.createV2Req()
                .queryMyFamilyPrecautions(clazzId)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 查询我的家庭可添加加入班级的成员列表
     * @param userId
     */
    public void queryMyFamilyJoinClassList(String userId,BaseHttpModelListener<ClazzMemberInfo> modelListener) {
        // userId is the only input. A missing one is reported with code 1000.
        if (TextUtils.isEmpty(userId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    List<ClazzMemberInfo> list = null;
                    // The payload is parsed as an array of ClazzMemberInfo, and a null item or
                    // payload gives a null list.
                    if (item != null && item.getObj() != null) {
                        list = JSON.parseArray(item.getObj(), ClazzMemberInfo.class);
                    }
                    modelListener.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // No class id is sent, so the lookup covers the user across classes.
        HttpUtil.createV2Req()
                .queryMyFamilyJoinClassList(userId)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 敏感词过滤
     *
     * @param strings
     */
    public void checkSensitiveWord(String[] strings,BaseHttpModelListener<String> modelListener) {
        // A null or empty array reports an empty string with no request. This is also what a null
        // item gives later, so an empty result does not show whether the check ran.
        if ((strings == null) || strings.length == 0){
            if(modelListener != null){
                modelListener.setItem("");
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    // The result comes from the item's msg field, not its payload, so the listener
                    // receives the message text of the response.
                    modelListener.setItem(item != null ? TextTools.toString(item.msg): "");
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        // fastjson writes the String array as a JSON array under contentList, so two strings
        // become a two-element array.
        jsonObject.put("contentList", strings);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        // All strings are checked in one request, not one request per string.
        HttpUtil.createV2Req()
                .checksydata(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 申请加入班级
     * @param clazzNo
     * @param studentNumber -1表示可不牵扯学号名称，不为-1表示牵扯学号和名称
     * @param studentName
     */
    public void applyJoinClazz(String clazzNo, int studentNumber, String studentName, BaseHttpModelListener<String[]> modelListener) {
        // No argument is checked here: clazzNo and studentName are sent even when null or empty.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    // The listener gets a two-element array, the item's code then its msg, with
                    // empty strings in both places when the item is null. Callers read the outcome
                    // from index 0 and the message from index 1.
                    modelListener.setItem(new String[]{item != null ? item.getCode() : "",item != null ? item.getMsg() : ""});
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clazzNo", clazzNo);
        jsonObject.put("studentName", studentName);
        // -1 means no student number: for -1 the body holds only clazzNo and studentName, while 5
        // adds studentNumber 5. Any other value, including 0 or other negatives, is still sent.
        if(studentNumber != -1){
            jsonObject.put("studentNumber", studentNumber);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        // studentName is always present in the body, even when studentNumber is left out.
        HttpUtil.createV2Req()
                .applyjoinclazzstudentnumber(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 删除班级动态接口
     *
     * @param dynamicId
     * @param userType
     */
    public void deleteClazzDynamicInfo(String dynamicId, String userType,BaseHttpModelListener<Boolean> modelListener) {

        // No argument check: a null dynamicId or userType is still sent.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    // A null item gives false here, so the listener always receives a definite
                    // Boolean.
                    modelListener.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamicId", dynamicId);
        // userType is sent under the key type.
        jsonObject.put("type", userType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        // Deleting a dynamic is posted as a JSON body, like the like call.
        HttpUtil.createV2Req()
                .deleteClazzDynamicInfo(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }

    /**
     * 查询我的桌友接口
     *
     * @param clazzId
     */
    public void queryClazzMyDeskmateInfo(String clazzId,BaseHttpModelListener<ClazzDeskmateInfo> modelListener) {
        // clazzId is required, and a missing one is reported with code 1000.
        if (TextUtils.isEmpty(clazzId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }

            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null){
                    ClazzDeskmateInfo clazzDeskmateInfo = null;
                    if (item != null && item.getObj() != null) {
                        // The deskmate data is one object. A null item or payload gives
                        // setItem(null).
                        clazzDeskmateInfo = JSON.parseObject(item.getObj(), ClazzDeskmateInfo.class);
                    }
                    modelListener.setItem(clazzDeskmateInfo);
                }
            }

            @Override
            public void loadJsonData(JSONObject resultObj, JSONObject allObj) {
            }
        };
        // Only the class id is sent, so the deskmate is looked up for the current session's user
        // on that class.
        HttpUtil.createV2Req()
                .queryClazzMyDeskmateInfo(clazzId)
                .enqueue(getBaseHttpCallback3(false, modelListener,loadSuccessData));
    }
}
