/*
 * Wraps the server calls of the easy-words feature. Each public method builds a
 * BaseModel.OnBaseLoadSuccessData that turns the response payload into beans, starts the request
 * through HttpUtil.createReq() and getBaseHttpCallback3, and hands the result to the caller's
 * BaseHttpModelListener with setListData or setItem. Query methods pass their arguments straight
 * to the request. The save and remove methods first pack their fields into a UTF-8 JSON request
 * body. Requests are queued with enqueue, so results arrive later through the listener rather than
 * when a method returns, and since the class keeps no fields, calls share no state and need no
 * order.
 */
package com.evrovo.book.easywords.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.bean.WordListBean;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.easywords.bean.CheckpointListBean;
import com.evrovo.book.easywords.bean.EasyWordQuestionListBean;
import com.evrovo.book.easywords.bean.EasyWordRankingBean;
import com.evrovo.book.easywords.bean.EasyWordWelcomeBean;
import com.evrovo.book.easywords.bean.MyCheckpointListBean;
import com.evrovo.book.easywords.bean.PointFnishBean;
import com.evrovo.book.easywords.bean.RuleBean;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Every call here that passes true to getBaseHttpCallback3 fills in loadJsonData and leaves
 * loadData empty, and every call passing false does the reverse, so changing that flag means
 * moving the parsing code to the other method as well.
 */
public class EasyWordsModel extends BaseModel {

    /**
     * 查询所有关卡列表
     */
    public void queryCheckpointList(String userId, String bookId, String unitId, String type, final BaseHttpModelListener<CheckpointListBean> listener) {

        // Only loadData does work here; the response is read from item.obj as JSON array text.
        BaseModel.OnBaseLoadSuccessData listCallback = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // Stays null when item.obj is null, so the listener then receives a null list
                // rather than an empty one.
                List<CheckpointListBean> listBeen = null;
                if (item.obj != null) {
                    listBeen = JSON.parseArray(item.obj.toString(), CheckpointListBean.class);
                }

                // The total is given as 0 because this list is not paged.
                listener.setListData(listBeen, 0);
            }
        };

        // Arguments go to the request in the order they arrive: user, book, unit, type.
        HttpUtil.createReq().queryCheckpointList(userId, bookId, unitId, type).enqueue(getBaseHttpCallback3(false, listener, listCallback));
    }

    /**
     * 查询我完成的所有关卡列表
     */
    public void queryMyCheckpointList(String unitId, String userId, String studentId, String type, final BaseHttpModelListener<PointFnishBean> listener) {

        // Same shape as queryCheckpointList, but the items are parsed as PointFnishBean records.
        BaseModel.OnBaseLoadSuccessData listCallback = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                List<PointFnishBean> listBeen = null;
                if (item.obj != null) {
                    listBeen = JSON.parseArray(item.obj.toString(), PointFnishBean.class);
                }

                listener.setListData(listBeen, 0);
            }
        };

        // Here unitId comes first, unlike queryCheckpointList where userId leads, so argument
        // order must be checked per request method.
        HttpUtil.createReq().queryMyCheckpointList(unitId, userId, studentId, type).enqueue(getBaseHttpCallback3(false, listener, listCallback));
    }


    /**
     * 获取 试卷 单词列表
     */
    public void queryWordList(String unitId, final BaseHttpModelListener<WordDetailBean> listener) {
        BaseModel.OnBaseLoadSuccessData listCallback = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                List<WordDetailBean> words = null;
                if (item.obj != null) {
                    words = JSON.parseArray(item.obj.toString(), WordDetailBean.class);
                }
                // words is null when there is no payload; the total is 0 since the list is
                // unpaged.
                listener.setListData(words, 0);
            }
        };

        // Only the unit id is sent; the false flag matches the parsing kept in loadData.
        HttpUtil.createReq().queryWordList(unitId).enqueue(getBaseHttpCallback3(false, listener, listCallback));
    }

    /**
     * 获取 今日背诵/复习 单词列表
     */
    public void queryStudyPlanWordsList(String unitId, final BaseHttpModelListener<WordDetailBean> listener) {
        // The callback is built before the unitId check, but it is only used when the request is
        // actually sent.
        BaseModel.OnBaseLoadSuccessData listCallback = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                List<WordDetailBean> words = null;
                if (item.obj != null) {
                    words = JSON.parseArray(item.obj, WordDetailBean.class);
                }
                listener.setListData(words, 0);
            }
        };
        // An empty or null unitId ends the call with no request and no listener callback at all,
        // so a caller waiting for data hears nothing back.
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // The single unitId is wrapped in a one-element array, the form this request method takes.
        HttpUtil.createReq().queryStudyPlanWordsList(new String[]{unitId}).enqueue(getBaseHttpCallback3(false, listener, listCallback));
    }

    /**
     * 保存我背诵单词的成绩
     *
     * @param spendSeconds      花费时间
     * @param finishType        是否完成  0、1
     * @param totalCount        总单词数
     * @param details           针对错误单词的list，包含单词id和是否回答正确
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param checkpointId      关卡id
     * @param listener          回调
     */
    public void saveMyStudyWord(String spendSeconds, String finishType, String totalCount
            , String details, String startTime, String endTime
            , String checkpointId, final BaseHttpModelListener<Boolean> listener) {

        // The response content is not read; reaching loadData alone is reported as success with
        // setItem(true).
        BaseModel.OnBaseLoadSuccessData listCallback = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                listener.setItem(true);
            }
        };
        // All values, counts and times included, are sent as strings exactly as given.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("spendSeconds", spendSeconds);

        jsonObject.put("finishType", finishType);
        jsonObject.put("totalCount", totalCount);
        // details is already a string, so fastjson writes it as a quoted JSON string value rather
        // than a nested array; for example "[1,2]" goes out as the string "[1,2]".
        jsonObject.put("details", details);
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", endTime);
        jsonObject.put("checkpointId", checkpointId);

        // The charset in the media type makes OkHttp encode the body text as UTF-8.
        MediaType jsonType = MediaType.parse("application/json; charset=UTF-8");
        RequestBody body = RequestBody.create(jsonType, jsonObject.toString());
        HttpUtil.createReq().saveMyStudyWord(body).enqueue(getBaseHttpCallback3(false, listener, listCallback));
    }

    /**
     * 保存我完成关卡的成绩
     */
    public void saveMyCheckpoint(String spendSeconds, String finishType, String totalCount, String successCount, String faildCount
            , String details, String startTime, String endTime
            , String checkpointId, String ignored, String totalQuesCount, String successQuesCount, String faildQuesCount, final BaseHttpModelListener<MyCheckpointListBean> listener) {

        // The result is built in loadJsonData from the top-level JSON object, because it needs
        // fields that sit beside the record.
        BaseModel.OnBaseLoadSuccessData listCallback = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
                MyCheckpointListBean myCheckpointListBean = null;
                if (jsonObject != null) {
                    // The record object becomes the bean, and the info, currentNum and totalNum
                    // values found next to it are then copied onto that bean.
                    myCheckpointListBean = jsonObject.getObject("record", MyCheckpointListBean.class);
                    String info = jsonObject.getString("info");
                    // getIntValue gives 0 when a key is missing, so currentNum and totalNum
                    // default to 0.
                    int currentNum = jsonObject.getIntValue("currentNum");
                    int totalNum = jsonObject.getIntValue("totalNum");
                    myCheckpointListBean.setInfo(info);
                    myCheckpointListBean.setCurrentNum(currentNum);
                    myCheckpointListBean.setTotalNum(totalNum);
                }
                // Receives null when no JSON object came back.
                listener.setItem(myCheckpointListBean);
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };

        // Same fields as saveMyStudyWord plus the question and word success and fail counts; the
        // ignored parameter is not put into the body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("spendSeconds", spendSeconds);

        jsonObject.put("finishType", finishType);
        jsonObject.put("totalCount", totalCount);
        jsonObject.put("details", details);
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", endTime);
        jsonObject.put("checkpointId", checkpointId);
        jsonObject.put("totalQuesCount", totalQuesCount);
        jsonObject.put("successQuesCount", successQuesCount);
        jsonObject.put("faildQuesCount", faildQuesCount);
        jsonObject.put("successCount", successCount);
        jsonObject.put("faildCount", faildCount);

        MediaType jsonType = MediaType.parse("application/json; charset=UTF-8");
        RequestBody body = RequestBody.create(jsonType, jsonObject.toString());
        // Passes true, matching the parsing placed in loadJsonData.
        HttpUtil.createReq().saveMyCheckpoint(body).enqueue(getBaseHttpCallback3(true, listener, listCallback));
    }


    /**
     * 获取某关卡的测试题号
     */
    public void queryQuestionList(String checkpointId, final BaseHttpModelListener<EasyWordQuestionListBean> listener) {
        BaseModel.OnBaseLoadSuccessData listCallback = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                List<EasyWordQuestionListBean> listBeen = null;
                if (item.obj != null) {
                    // listBeen stays null when there is no payload.
                    listBeen = JSON.parseArray(item.obj, EasyWordQuestionListBean.class);
                }

                // The total is 0 because the question list is unpaged.
                listener.setListData(listBeen, 0);
            }
        };

        HttpUtil.createReq().queryQuestionList(checkpointId).enqueue(getBaseHttpCallback3(false, listener, listCallback));
    }


    /**
     * 获取 欢迎页 数据
     */
    public void queryWordCount(String and, String userId, String bookId, String unitId, String queryType, final BaseHttpModelListener<EasyWordWelcomeBean> callback) {

        // Expects a single JSON object, so it uses parseObject and reports with setItem instead of
        // a list.
        OnBaseLoadSuccessData dataCall = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                EasyWordWelcomeBean msg = null;
                if (item.obj != null) {
                    msg = JSON.parseObject(item.obj.toString(), EasyWordWelcomeBean.class);
                }
                callback.setItem(msg);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }
        };

        // The parameter named and is passed through unchanged as the first request argument.
        HttpUtil.createReq().queryWordCount(and, userId, bookId, unitId, queryType).enqueue(getBaseHttpCallback3(false, callback, dataCall));
    }

    /**
     * 查询某人 单词错题列表
     */
    public void findUserErrorWord(String userId, String studentId,int page,int pageSize, final BaseHttpModelListener<WordListBean> callback) {

        BaseModel.OnBaseLoadSuccessData dataCall = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {

                // Starts as an empty list with total 0, so a response lacking list or total still
                // reaches the callback with those defaults; for example, a three-item list with no
                // total gives three items and a total of 0.
                List<WordListBean> momentList = new ArrayList<>();
                int totalNum = 0;
                if (jsonObject != null) {
                    if (jsonObject.containsKey("list")) {
                        momentList = JSON.parseArray(jsonObject.getString("list"), WordListBean.class);
                    }
                    if (jsonObject.containsKey("total")) {
                        totalNum = jsonObject.getIntValue("total");
                    }
                }
                // Unlike the unpaged queries, the server's total is passed along instead of 0.
                callback.setListData(momentList,totalNum);
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };

        // Only studentId and the paging values are sent, and pageSize comes before page in the
        // argument order.
        HttpUtil.createReq().findUserErrorWord(studentId,pageSize,page).enqueue(getBaseHttpCallback3(true, callback, dataCall));
    }


    /**
     * 移除错词本词汇
     * @param userId 用户Id
     * @param wordIds 词汇Id列表
     */
    public void removeErrorWord(String userId,List<String> wordIds, final BaseHttpModelListener<Boolean> callback) {

        // Success is reported once loadData is reached; the response body is not read.
        BaseModel.OnBaseLoadSuccessData dataCall = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }
        };

        JSONObject jsonBean=new JSONObject();
        // A List value is serialized by fastjson as a JSON array, so ids "a" and "b" give
        // {"wordIds":["a","b"]}, and an empty list gives an empty array.
        jsonBean.put("wordIds",wordIds);

        MediaType jsonType = MediaType.parse("application/json; charset=UTF-8");
        RequestBody body = RequestBody.create(jsonType, jsonBean.toString());
        HttpUtil.createReq().removeErrorWord(body).enqueue(getBaseHttpCallback3(false, callback, dataCall));
    }


    //-----------------------排行榜----------------------------------------

    /**
     * 获取班级排名接口
     *
     * @param numberOfDays          时间
     * @param rankType             排名类型 xp，单词数量
     * @param classId           班级id
     * @param queryDay             时间类型  day，week，month
     * @param callback 回调
     */
    public void queryRankings(String userId, String numberOfDays, String rankType, String classId, String queryDay, int pageStart, int pageSize, final BaseHttpModelListener<EasyWordRankingBean> callback) {

        // Same list-and-total parsing as findUserErrorWord, with items read as
        // EasyWordRankingBean.
        BaseModel.OnBaseLoadSuccessData dataCall = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {

                List<EasyWordRankingBean> momentList = new ArrayList<>();
                int totalNum = 0;
                if (jsonObject != null) {
                    if (jsonObject.containsKey("list")) {
                        momentList = JSON.parseArray(jsonObject.getString("list"), EasyWordRankingBean.class);
                    }
                    if (jsonObject.containsKey("total")) {
                        totalNum = jsonObject.getIntValue("total");
                    }
                }
                callback.setListData(momentList,totalNum);
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };

        // The int paging values become strings by concatenation, so pageStart 1 is sent as "1".
        HttpUtil.createReq().queryRankings(userId, numberOfDays, rankType, classId, queryDay, pageStart+"", pageSize+"").enqueue(getBaseHttpCallback3(true, callback, dataCall));
    }



    /**
     * 根据studentId 查询单词所在班级列表
     */
    public void queryMyClassByStudent(String studentId, final BaseHttpModelListener<ClazzInfoBean> callback) {

        // Reads the joined classes as a JSON array from item.obj; a null payload gives a null list
        // and a total of 0.
        BaseModel.OnBaseLoadSuccessData listCallback = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ClazzInfoBean> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj.toString(), ClazzInfoBean.class);
                }
                callback.setListData(list, 0);
            }
        };

        // The request used is getJoinedClazzList, with only the studentId.
        HttpUtil.createReq().getJoinedClazzList(studentId).enqueue(getBaseHttpCallback3(false, callback, listCallback));
    }

    /**
     * 班级排名 根据班级 和 排名类型
     */
    public void getMyRankings(String userId, String numberOfDays, String rankType, String classId, String queryDay, final BaseHttpModelListener<EasyWordRankingBean> callback) {

        // Returns a single EasyWordRankingBean parsed as an object, unlike queryRankings, which
        // parses a paged list of the same type.
        BaseModel.OnBaseLoadSuccessData listCallback = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                EasyWordRankingBean list = null;
                if (item.obj != null) {
                    list = JSON.parseObject(item.obj.toString(), EasyWordRankingBean.class);
                }

                callback.setItem(list);
            }
        };

        HttpUtil.createReq().getMyRankings(userId, numberOfDays, rankType, classId, queryDay).enqueue(getBaseHttpCallback3(false, callback, listCallback));
    }

    /**
     * 根据 schoolId 和 teacherid 查询 老师的 班级
     */
    public void queryMyClassByTeacher(String schoolId, String teacherid, final BaseHttpModelListener<TeacherSClassList> callback) {

        // Sends the request through queryMyClassByTeacher2, with schoolId before teacherid.
        OnBaseLoadSuccessData dataCallback = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                TeacherSClassList msg = null;
                // An empty object "{}" is treated the same as no payload, so the callback gets
                // null rather than a bean with no fields set.
                if (item.obj != null && !"{}".equals(item.obj.toString())) {
                    msg = JSON.parseObject(item.obj.toString(), TeacherSClassList.class);
                }

                callback.setItem(msg);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {
            }
        };


        HttpUtil.createReq().queryMyClassByTeacher2(schoolId, teacherid).enqueue(getBaseHttpCallback3(false, callback, dataCallback));
    }


    /**
     * 获取类型为 15 的规则内容
     */
    public void queryRuleContentByType(final BaseHttpModelListener<RuleBean> callback) {

        BaseModel.OnBaseLoadSuccessData dataCall = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                RuleBean ruleBean = null;
                if (item.obj != null) {
                    // Reads the payload through item.getObj() after checking the obj field; a null
                    // payload gives a null RuleBean.
                    ruleBean = JSON.parseObject(item.getObj(), RuleBean.class);
                }
                callback.setItem(ruleBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectResult) {

            }
        };

        // The type is fixed in code as the string "15", so this method takes no query argument.
        HttpUtil.createReq().queryRuleContentByType("15").enqueue(getBaseHttpCallback3(false, callback, dataCall));
    }

}
