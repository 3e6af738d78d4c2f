/*
 * Fetches math course, textbook, unit, knowledge-point, video and wrong-question data over HTTP,
 * and posts view and watch records back. Each public method builds an OnBaseLoadSuccessData
 * handler that turns the response's JSON string (object.obj) into beans with fastjson. It then
 * sends one Retrofit-style call and hands that handler, with the caller's listener, to
 * getBaseHttpCallback3. Results reach the caller only through the BaseHttpModelListener: list
 * endpoints call setListData and single-object endpoints call setItem. Global state comes from
 * GloableParams, such as the current user id and the pocket model type read at call time.
 */
package com.evrovo.yyb.main.math.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.book.MathDictListBean;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.bean.book.UserQuestionBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.framework.server.PocketHttpUtil;
import com.evrovo.yyb.main.book.model.BookAnalysisItem;
import com.evrovo.yyb.main.math.bean.KnowledgeBean;
import com.evrovo.yyb.main.math.bean.MathLearnCourseVideoInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds no fields of its own. Every method is a self-contained async request, so calls can overlap
 * and complete in any order.
 */
public class MathModel extends BaseModel {

    /**
     * When the pocket model type is 0 the request goes through HttpUtil with the caller's menuId.
     * Otherwise it goes through PocketHttpUtil with a fixed menu id chosen by the type. appId is
     * accepted but not sent in either branch.
     */
    public void queryMathCourse(
            String keyword,
            String appId,
            String memberId,
            String menuId,
            BaseHttpModelListener<MathCourseBean> callback) {
        // Only loadData does any work here, so the result is always delivered as a list with page
        // 0.
        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem object) {
                List<MathCourseBean> resultData = new ArrayList<>();  //构造一个空数据的model用来返回
                String json = object.obj;
                // A null payload leaves the empty list in place, so the listener gets an empty
                // list rather than null.
                if (json != null) {
                    resultData = JSON.parseArray(json, MathCourseBean.class);
                }
                callback.setListData(resultData, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject retDataObj) {
            }
        };

        // The type is read again further down for each branch. A change to GloableParams between
        // these reads would only affect which pocket id is picked.
        if (GloableParams.getPocketModelType() == 0) { //uc模式，走v2
            HttpUtil.createV2Req()
                    .queryMathCourse(keyword, memberId, menuId)
                    .enqueue(getBaseHttpCallback3(false, callback, jsonSuccess));
        } else { //pocket模式，走pocket
            // Type 1 and type 2 each map to their own fixed id. Any other nonzero type, for
            // example 3 or -1, falls to the last else and gets the third id.
            String pocketMenuId = "";
            if(GloableParams.getPocketModelType()==1)
            {
                pocketMenuId = "math_student_android_001_kd";
            }else if(GloableParams.getPocketModelType()==2)
            {
                pocketMenuId = "math_student_android_001_kd_m";
            }else
            {
                pocketMenuId = "math_student_android_001_kd_h";
            }
            // The caller's menuId is dropped on this path and replaced by pocketMenuId.
            PocketHttpUtil.createV2Req()
                    .queryMathCourse(keyword, memberId, pocketMenuId)
                    .enqueue(getBaseHttpCallback3(false, callback, jsonSuccess));
        }
    }

    /**
     * Sends the five filter strings through unchanged and returns the parsed BookAnalysisItem
     * list, or an empty list when the payload is null.
     */
    public void listBookAnalysis(String mathType,String memberId,String schoolId,String mathSubjectType,String menuId, BaseHttpModelListener<BookAnalysisItem> callback) {
        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem object) {
                List<BookAnalysisItem> resultData = new ArrayList<>();  //构造一个空数据的model用来返回
                String json = object.obj;
                if (json != null) {
                    resultData = JSON.parseArray(json, BookAnalysisItem.class);
                }
                callback.setListData(resultData, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject retDataObj) {
            }
        };

        HttpUtil.createV2Req()
                .listBookAnalysis(mathType,memberId,schoolId,mathSubjectType,menuId)
                .enqueue(getBaseHttpCallback3(false, callback, jsonSuccess));
    }

    /**
     * 教材查询
     * @param callback
     */
    public void selectdictlistbytype(BaseHttpModelListener<MathDictListBean> callback) {

        // Takes no parameters and returns the dictionary list as MathDictListBean entries. A null
        // payload yields an empty list.
        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem object) {
                List<MathDictListBean> resultData = new ArrayList<>();  //构造一个空数据的model用来返回
                String json = object.obj;
                if (json != null) {
                    resultData = JSON.parseArray(json, MathDictListBean.class);
                }
                callback.setListData(resultData, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject retDataObj) {
            }
        };
        HttpUtil.createV2Req()
                .selectdictlistbytype()
                .enqueue(getBaseHttpCallback3(false, callback, jsonSuccess));
    }

    /**
     * 单元查询
     * @param bookId
     * @param callback
     */
    public void selectunitlistbybook(String bookId,BaseHttpModelListener<MathDictListBean> callback) {

        // Same parsing as the textbook query, but scoped by bookId. The listener always gets a
        // non-null list from this handler.
        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem object) {
                List<MathDictListBean> resultData = new ArrayList<>();  //构造一个空数据的model用来返回
                String json = object.obj;
                if (json != null) {
                    resultData = JSON.parseArray(json, MathDictListBean.class);
                }
                callback.setListData(resultData, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject retDataObj) {
            }
        };

        HttpUtil.createV2Req()
                .selectunitlistbybook(bookId)
                .enqueue(getBaseHttpCallback3(false, callback, jsonSuccess));
    }
    /**
     * 知识点查询
     * @param bookId
     * @param unitId
     * @param callback
     */
    public void selecttwoandthreeunit(String bookId, String unitId,BaseHttpModelListener<MathDictListBean> callback) {

        // Both ids are forwarded in the order bookId then unitId. Like the other dictionary
        // queries, the result is a MathDictListBean list.
        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem object) {
                List<MathDictListBean> resultData = new ArrayList<>();  //构造一个空数据的model用来返回
                String json = object.obj;
                if (json != null) {
                    resultData = JSON.parseArray(json, MathDictListBean.class);
                }
                callback.setListData(resultData, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject retDataObj) {
            }
        };
        HttpUtil.createV2Req()
                .selecttwoandthreeunit(bookId,unitId)
                .enqueue(getBaseHttpCallback3(false, callback, jsonSuccess));
    }

    /**
     * 获取视频资源
     * @param bookId
     * @param unitId
     * @param callback
     */
    public void selectvideoresourcelist(String bookId, String unitId,BaseHttpModelListener<MathVideoBean> callback) {

        // Unlike the list queries, a null payload here delivers null to setItem, so callers must
        // handle a null MathVideoBean.
        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem object) {
                MathVideoBean resultData = null;
                String json = object.obj;
                if (json != null) {
                    resultData = JSON.parseObject(json, MathVideoBean.class);
                }
                callback.setItem(resultData);
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject retDataObj) {
            }
        };
        // The user id is not a parameter. It is read from GloableParams when the request is built,
        // so it reflects whoever is logged in at that moment.
        HttpUtil.createV2Req()
                .selectvideoresourcelist(bookId,unitId,GloableParams.getCurrUserId())
                .enqueue(getBaseHttpCallback3(false, callback, jsonSuccess));
    }

    /**
     * 知识点查询
     * @param bookId
     * @param callback
     */
    public void selectknowledgelist(String bookId, int viewRate,int userAside, BaseHttpModelListener<KnowledgeBean> callback) {

        // Returns one KnowledgeBean. A null payload yields a freshly constructed, empty bean
        // rather than null.
        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem object) {
                KnowledgeBean resultData = new KnowledgeBean();  //构造一个空数据的model用来返回
                String json = object.obj;
                if (json != null) {
                    resultData = JSON.parseObject(json, KnowledgeBean.class);
                }
                callback.setItem(resultData);
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject retDataObj) {
            }
        };

        // viewRate and userAside are forwarded as given. MathPresenter fills them with its pager's
        // index and size.
        HttpUtil.createV2Req()
                .selectknowledgelist(bookId,viewRate,userAside)
                .enqueue(getBaseHttpCallback3(false, callback, jsonSuccess));
    }

    /**
     * 观看记录保存
     * @param bookId
     * @param oneUnitId
     * @param knowLedgeId
     * @param viewRate
     * @param name
     * @param modelListener
     */
    public void insertuserviewrecord(String bookId, String oneUnitId, String knowLedgeId, int viewRate,String name,BaseHttpModelListener<Boolean> modelListener) {

        // Reports true as soon as loadData runs and ignores the response body. The listener learns
        // nothing beyond completion.
        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                modelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonobj, JSONObject retData) {

            }
        };

        // Builds the JSON body by hand. userId comes from GloableParams, not from the caller, and
        // viewRate is stored as a number.
        JSONObject json=new JSONObject();
        json.put("bookId",bookId);
        json.put("oneUnitId",oneUnitId);
        json.put("knowLedgeId",knowLedgeId);
        json.put("userId",GloableParams.getCurrUserId());
        json.put("viewRate",viewRate);
        json.put("name",name);

        // Uses the okhttp3 RequestBody.create(MediaType, String) form, which encodes the JSON text
        // with the UTF-8 charset named in the media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());

        HttpUtil.createV2Req()
                .insertuserviewrecord(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener, jsonSuccess));
    }

    /**
     * 查询错题
     * @param bookId
     * @param unitId
     * @param callback
     */
    public void selectuserquestionrecord(String bookId, String unitId,int page,int pageNum, BaseHttpModelListener<UserQuestionBean> callback) {

        // Paging is driven by page and pageNum, which are forwarded after the current user id read
        // from GloableParams.
        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem object) {
                // Default keeps the result non-null when the payload is null.
                UserQuestionBean resultData = new UserQuestionBean();  //构造一个空数据的model用来返回
                String json = object.obj;
                if (json != null) {
                    resultData = JSON.parseObject(json, UserQuestionBean.class);
                }
                callback.setItem(resultData);
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject retDataObj) {
            }
        };
        HttpUtil.createV2Req()
                .selectuserquestionrecord(bookId,unitId,GloableParams.getCurrUserId(),page,pageNum)
                .enqueue(getBaseHttpCallback3(false, callback, jsonSuccess));
    }

    /**
     * v2 数学学课程详情
     *
     * @param courseVideoId
     * @param callback
     */
    public void queryMathLearnCourseVideoInfo(String courseVideoId, BaseHttpModelListener<MathLearnCourseVideoInfo> callback) {
        // Short-circuits an empty or null id without any network call. A non-null callback gets
        // setItem(null) synchronously on the caller's thread.
        if(TextUtils.isEmpty(courseVideoId)){
            if(callback!=null){
                callback.setItem(null);
            }
            return ;
        }

        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem object) {
                MathLearnCourseVideoInfo resultData = null;

                // Both a null wrapper and an empty payload string leave resultData null. So the
                // listener can receive null from this early guard or from a successful response.
                if (object != null && !TextUtils.isEmpty(object.obj)) {
                    resultData = JSON.parseObject(object.obj,MathLearnCourseVideoInfo.class);
                }

                if(callback!=null){
                    callback.setItem(resultData);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject retDataObj) {
            }
        };


        HttpUtil.createV2Req()
                .queryMathLearnCourseVideoInfo(courseVideoId)
                .enqueue(getBaseHttpCallback3(false, callback, jsonSuccess));
    }

    /**
     * v2 数学学课程视频提交观看记录
     * 回调结果为 {status, point}
     */
    public void submitMathLearnCourseVideoWatchRecord(String trainingCampId,String tcManageId,String manageId,String userId,int watchSpeed,int watchTime, final BaseHttpModelListener<String[]> modelListener) {
        // An empty userId skips the request entirely and reports null to the listener immediately.
        if(TextUtils.isEmpty(userId)){
            if(modelListener!=null){
                modelListener.setItem(null);
            }
            return ;
        }
        // The result is built in loadJsonData from the top-level JSON object, and loadData is left
        // empty. This is the reverse of every other handler in this class.
        BaseModel.OnBaseLoadSuccessData jsonSuccess = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject jsonobj, JSONObject retData) {
                if(modelListener!=null){
                    // For a response object with status "1" and point "5", the listener gets
                    // {"1","5"}. Each field goes through TextTools.toString, and a null jsonobj
                    // yields a null array.
                    modelListener.setItem(jsonobj!=null ? new String[]{
                            TextTools.toString(jsonobj.getString("status")),
                            TextTools.toString(jsonobj.getString("point")),
                    } : null);
                }
            }


            @Override
            public void loadData(BaseCallModelItem callModelItem) {
            }
        };

        // All six values are sent as given, including userId, which the caller supplies here
        // rather than it being read from GloableParams.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("trainingCampId",trainingCampId);
        jsonObj.put("tcManageId",tcManageId);
        jsonObj.put("manageId",manageId);
        jsonObj.put("userId",userId);
        jsonObj.put("watchSpeed",watchSpeed);
        jsonObj.put("watchTime",watchTime);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObj.toString());

        // This is the only request in this class that passes true as the first argument to
        // getBaseHttpCallback3; every other one passes false.
        HttpUtil.createV2Req()
                .submitMathLearnCourseVideoWatchRecord(requestBody)
                .enqueue(getBaseHttpCallback3(true, modelListener, jsonSuccess));

    }
}
