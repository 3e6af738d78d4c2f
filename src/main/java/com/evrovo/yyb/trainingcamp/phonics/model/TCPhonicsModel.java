/*
 * Wraps the phonics training-camp HTTP endpoints behind listener callbacks. Each public method
 * first checks its required ids, then builds a BaseModel.OnBaseLoadSuccessData that turns the
 * response into beans with fastjson, and finally enqueues the HttpUtil request through
 * getBaseHttpCallback3. Results reach the caller only through the BaseHttpModelListener: setItem
 * for single objects, setListData for arrays, and onError when parameters are missing. Read
 * methods parse item.getObj() in loadData, while the exercise save reads status and point from
 * loadJsonData instead. The class keeps no fields, so calls share no state and need no order.
 */
package com.evrovo.yyb.trainingcamp.phonics.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.common.api.HttpUtil;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseSectionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseSectionProgressInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseStudyInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsReadInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsSpellLevelInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsTrainingCampInfo;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 自然拼读  model
 */
public class TCPhonicsModel extends BaseModel {


    /**
     * 读取自然拼读训练营课程列表
     *
     * @param trainingCampId 训练营id
     * @param modelListener  数据监听
     */
    public void queryTCPhonicsCampCoursesInfo(String trainingCampId, BaseHttpModelListener<TCPhonicsTrainingCampInfo> modelListener) {
        // TextUtils.isEmpty treats both null and "" as empty. In that case the listener gets error
        // code "1000" synchronously and no request is sent.
        if (TextUtils.isEmpty(trainingCampId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        // Only loadData carries the result here, so loadJsonData is left empty.
        BaseModel.OnBaseLoadSuccessData callback = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject message) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // If the response obj is null, setItem(null) is delivered, so listeners must
                    // handle a null camp info.
                    modelListener.setItem(item.getObj() != null ? JSON.parseObject(item.getObj(), TCPhonicsTrainingCampInfo.class) : null);
                }
            }
        };

        // enqueue is asynchronous: this method returns at once and the listener is called later
        // from the callback.
        HttpUtil.createReq().queryTCPhonicsCampCoursesInfo(trainingCampId).enqueue(getBaseHttpCallback3(false, modelListener, callback));
    }


    /**
     * 查询自然拼读课程学习进度
     *
     * @param userId         用户id
     * @param trainingCampId 训练营id
     * @param modelListener  数据监听
     */
    public void queryTCPhonicsCoursesStudyProgress(String userId, String trainingCampId, BaseHttpModelListener<TCPhonicsCourseStudyInfo> modelListener) {
        // Both ids are required. For example, userId "" with a valid camp id takes the error path
        // and no request is made.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(trainingCampId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData callback = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject message) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A null obj yields setItem(null) rather than an empty progress object.
                    modelListener.setItem(item.getObj() != null ? JSON.parseObject(item.getObj(), TCPhonicsCourseStudyInfo.class) : null);
                }
            }
        };
        HttpUtil.createReq().queryTCPhonicsCoursesStudyProgress(userId, trainingCampId).enqueue(getBaseHttpCallback3(false, modelListener, callback));
    }


    /**
     * 读取自然拼读课程 章节信息
     *
     * @param courseId      课程id
     * @param modelListener 回调监听
     */
    public void queryTCPhonicsCoursesSectionInfo(String courseId, BaseHttpModelListener<TCPhonicsCourseSectionInfo> modelListener) {
        // Same guard as the other queries: an empty course id reports error "1000" and skips the
        // request.
        if (TextUtils.isEmpty(courseId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData callback = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject message) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The listener is typed to the bean, but the response is a JSON array, so
                    // parseArray delivers a list through setListData with 0 as its second
                    // argument.
                    modelListener.setListData(item.getObj() != null ? JSON.parseArray(item.getObj(), TCPhonicsCourseSectionInfo.class) : null, 0);
                }
            }
        };
        HttpUtil.createReq().queryTCPhonicsCoursesSectionInfo(courseId).enqueue(getBaseHttpCallback3(false, modelListener, callback));
    }


    /**
     * 根据  课堂模块id、训练营id 、用户id 查询课堂模块学习进度
     *
     * @param userId         用户id
     * @param trainingCampId 训练营id
     * @param tcManageId     课堂模块id
     * @param modelListener  回调监听
     */
    public void queryTCPhonicsCoursesSectionStudyProgress(String userId, String trainingCampId, String tcManageId, BaseHttpModelListener<TCPhonicsCourseSectionProgressInfo> modelListener) {
        // All three ids must be non-empty. Any single empty one short-circuits to the error
        // callback.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(trainingCampId) || TextUtils.isEmpty(tcManageId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData callback = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject message) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A single progress object is parsed, so the response obj is expected to be a
                    // JSON object, not an array.
                    modelListener.setItem(item.getObj() != null ? JSON.parseObject(item.getObj(), TCPhonicsCourseSectionProgressInfo.class) : null);
                }
            }
        };
        HttpUtil.createReq().queryTCPhonicsCoursesSectionStudyProgress(userId, trainingCampId, tcManageId).enqueue(getBaseHttpCallback3(false, modelListener, callback));
    }

    /**
     * 读取自然拼读课程 拼读信息
     *
     * @param manageId      课程id
     * @param modelListener 回调监听
     */
    public void queryTCPhonicsSpellLevelInfo(String manageId, BaseHttpModelListener<TCPhonicsSpellLevelInfo> modelListener) {
        // Despite the single-id signature, the result below is delivered as a list.
        if (TextUtils.isEmpty(manageId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData callback = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject message) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Parses an array of spell-level beans. A null obj gives setListData(null, 0)
                    // rather than an empty list.
                    modelListener.setListData(item.getObj() != null ? JSON.parseArray(item.getObj(), TCPhonicsSpellLevelInfo.class) : null, 0);
                }
            }
        };
        HttpUtil.createReq().queryTCPhonicsSpellLevelInfo(manageId).enqueue(getBaseHttpCallback3(false, modelListener, callback));
    }


    /**
     * 查询课堂单元下拼读的学习状态
     *
     * @param userId         用户id
     * @param trainingCampId 训练营id
     * @param manageId       课堂模块下拼读课程单元id
     * @param modelListener  回调监听
     */
    public void queryTCPhonicsSpellLevelStudyProgress(String userId, String trainingCampId, String manageId, BaseHttpModelListener<String> modelListener) {
        // Same three-id rule as the section progress query.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(trainingCampId) || TextUtils.isEmpty(manageId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData callback = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject message) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The study state comes back as a JSON array of plain strings, e.g. ["a","b"]
                    // becomes a two-element List<String> passed to setListData.
                    modelListener.setListData(item.getObj() != null ? JSON.parseArray(item.getObj(), String.class) : null, 0);
                }
            }
        };

        HttpUtil.createReq().queryTCPhonicsSpellLevelStudyProgress(userId, trainingCampId, manageId).enqueue(getBaseHttpCallback3(false, modelListener, callback));

    }


    /**
     * 读取自然拼读课程 拼读首讲 、讲读信息
     *
     * @param spellId       拼读课id
     * @param modelListener 回调监听
     */
    public void queryTCPhonicsReadInfo(String spellId, BaseHttpModelListener<TCPhonicsReadInfo> modelListener) {
        // An empty spell id reports error "1000" without any network call.
        if (TextUtils.isEmpty(spellId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData callback = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject message) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A null obj delivers setItem(null).
                    modelListener.setItem(item.getObj() != null ? JSON.parseObject(item.getObj(), TCPhonicsReadInfo.class) : null);
                }
            }
        };
        HttpUtil.createReq().queryTCPhonicsReadInfo(spellId).enqueue(getBaseHttpCallback3(false, modelListener, callback));
    }


    /**
     * 读取课堂练习题
     *
     * @param questionIds   练习题id列表
     * @param modelListener 回调监听
     */
    public void queryTCPhonicsQuestionInfo(List<String> questionIds, BaseHttpModelListener<TCPhonicsQuestionInfo> modelListener) {
        // The ids arrive as a List, so emptiness is checked with TextTools.isEmpty rather than
        // TextUtils; an empty list takes the error path.
        if (TextTools.isEmpty(questionIds)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData callback = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject message) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Unlike the other list queries, this also guards a null item and treats an
                    // empty-string obj like null, so both yield setListData(null, 0) instead of a
                    // parse attempt.
                    modelListener.setListData(item != null && !TextUtils.isEmpty(item.getObj()) ? JSON.parseArray(item.getObj(), TCPhonicsQuestionInfo.class) : null, 0);
                }
            }
        };

        // The question ids go in a JSON POST body rather than as call arguments.
        JSONObject params = new JSONObject();
        // The list is serialized as a JSON array under "ids", e.g. ["q1","q2"] becomes
        // {"ids":["q1","q2"]}.
        params.put("ids", questionIds);
        // The charset in the media type makes OkHttp encode the body string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createReq().queryTCPhonicsQuestionInfo(body).enqueue(getBaseHttpCallback3(false, modelListener, callback));
    }


    /**
     * 保存做题数据
     *
     * @param userId         用户id
     * @param trainingCampId 训练营id
     * @param tcManageId     课堂模块id
     * @param manageId       课堂模块下的拼读课程id
     * @param spellId        拼读课id
     * @param type           类型
     * @param watchSpeed     速度
     * @param speakNum       朗读次数
     * @param studyTime      学习时长
     * @param qusNum         答对题目数量
     * @param wordNum        答对词汇量
     * @param score          正确率
     * @param exWordNum      exWordNum
     * @param answers        用户提交的答案
     * @param modelListener  回调监听，返回 status、point
     */
    public void saveTCPhonicsDoingExercisesData(String userId, String trainingCampId, String tcManageId, String manageId, String spellId, String type,
                                                int watchSpeed, int speakNum, int studyTime, int qusNum, int wordNum, float score, int exWordNum, String answers, BaseHttpModelListener<String[]> modelListener) {
        // Only these four ids are validated. spellId, type and answers are not checked and are put
        // into the body as given.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(trainingCampId) || TextUtils.isEmpty(tcManageId) || TextUtils.isEmpty(manageId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData callback = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject message) {
                if (modelListener != null) {
                    // Builds a two-element array, index 0 being status and index 1 point.
                    // JSONObject.getString returns null for an absent key, so either slot may be
                    // null. A null data gives setItem(null).
                    modelListener.setItem(data != null ? new String[]{data.getString("status"), data.getString("point")} : null);
                }
            }

            // Left empty, so this save's result comes only from loadJsonData.
            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };

        // Each argument maps to a body key of the same name, so renaming a key here changes what
        // the server receives.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("trainingCampId", trainingCampId);
        params.put("tcManageId", tcManageId);
        params.put("manageId", manageId);
        params.put("spellId", spellId);
        params.put("type", type);
        params.put("watchSpeed", watchSpeed);
        params.put("speakNum", speakNum);
        params.put("studyTime", studyTime);
        params.put("qusNum", qusNum);
        params.put("wordNum", wordNum);
        // score is a float and is serialized as a JSON number, e.g. 0.85f becomes 0.85.
        params.put("score", score);
        params.put("exWordNum", exWordNum);
        params.put("answers", answers);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        // This is the only call here that passes true as the first argument of
        // getBaseHttpCallback3. The others pass false.
        HttpUtil.createReq().saveTCPhonicsDoingExercisesData(body).enqueue(getBaseHttpCallback3(true, modelListener, callback));
    }

    /**
     * 保存学习时长
     *
     * @param userId         用户id
     * @param trainingCampId 训练营id
     * @param tcManageId     课堂模块id
     * @param manageId       课堂模块下的拼读课程id
     * @param studyTime      学习时长
     * @param modelListener  请求监听回调  true 成功  false 失败
     */
    public void saveTCPhonicsStudyDuration(String userId, String trainingCampId, String tcManageId, String manageId, int studyTime, BaseHttpModelListener<Boolean> modelListener) {
        // Same four-id check as the exercise save. studyTime is an int and is sent even when zero
        // or negative.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(trainingCampId) || TextUtils.isEmpty(tcManageId) || TextUtils.isEmpty(manageId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData callback = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject data, JSONObject message) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The listener gets true only when the item is non-null and isSuccess()
                    // returns true. Otherwise it gets false, never null.
                    modelListener.setItem(item != null && item.isSuccess());
                }
            }
        };


        // The body holds just the four ids plus studyTime, a subset of the exercise-save keys.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("trainingCampId", trainingCampId);
        params.put("tcManageId", tcManageId);
        params.put("manageId", manageId);
        params.put("studyTime", studyTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());

        // Sent asynchronously like the other requests. The Boolean outcome arrives later through
        // loadData above.
        HttpUtil.createReq().saveTCPhonicsStudyDuration(body).enqueue(getBaseHttpCallback3(false, modelListener, callback));

    }


}
