/*
 * Wraps the course and lesson endpoints of HttpUtil.createV2Req() in callback-style methods. Each
 * method combines caller-supplied course and period ids with the current user id from
 * GloableParams, and for some calls the plan id as well. It then enqueues the call with a handler
 * built by getBaseHttpCallback3. Query methods decode item.obj with fastjson into one bean, passed
 * on through setItem, or into a list, passed on through setListData. Write methods post a JSON
 * body and report setItem(true) to the listener.
 */
package com.evrovo.yyb.main.wordcourse.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.SubmitKnowlegeMarkBean;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Declares no fields, so each method depends only on its arguments and on what GloableParams
 * returns at the moment of the call.
 */
public class WordCourseModel extends BaseModel {

    /**
     * 获取推荐导学
     *
     * @param courseId
     * @param periodId
     * @param callback
     */
    public void queryAppPeriodGuide(
            String courseId,
            String periodId,
            final BaseHttpModelListener<WordCourseGuideBean> callback) {
        // The user and plan ids are read while the request is being built, so switching user or
        // plan afterwards does not change a call that is already enqueued.
        HttpUtil.createV2Req().queryAppPeriodGuide(
                courseId,
                periodId,
                GloableParams.getCurrUserId(),
                GloableParams.getPlanId()
        ).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // When item.obj is null the entity stays null and setItem(null) is still called,
                // so listeners must accept a null guide.
                WordCourseGuideBean entity = null;
                if (item.obj != null) {
                    entity = JSON.parseObject(item.obj, WordCourseGuideBean.class);
                }
                callback.setItem(entity);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 课时列表查询
     *
     * @param courseId
     * @param callback
     */
    public void queryAppPeriodList(
            String courseId,
            final BaseHttpModelListener<WordCoursePeriodBean> callback) {
        // Only the course id is sent; this request carries neither the user id nor the plan id.
        HttpUtil.createV2Req().queryAppPeriodList(
                courseId
        ).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A null item.obj leaves listData null, and setListData is still called with null
                // and 0. A JSON array holding two objects becomes a two-element list of
                // WordCoursePeriodBean, filled through its setters.
                List<WordCoursePeriodBean> listData = null;
                if (item.obj != null) {
                    listData = JSON.parseArray(item.obj, WordCoursePeriodBean.class);
                }
                callback.setListData(listData, 0);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 查询课程完成情况
     */
    public void queryCourseHomeResult(String courseId, BaseHttpModelListener<WordCoursePeriodBean> listener) {
        HttpUtil.createV2Req().queryCourseHomeResult(
                courseId,
                GloableParams.getCurrUserId()
        ).enqueue(getBaseHttpCallback3(false, listener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {

            }
        }));
    }

    public void queryPeriodKnowledgeList(String courseId, String periodId, BaseHttpModelListener<PeriodKnowledgeListBean> callback) {
        // The argument order here is courseId, userId, periodId, planId, which differs from
        // queryAppPeriodGuide's courseId, periodId, userId, planId. Keep each order as the
        // createV2Req() method declares it.
        HttpUtil.createV2Req().queryPeriodKnowledgeList(
                courseId,
                GloableParams.getCurrUserId(),
                periodId,
                GloableParams.getPlanId()
        ).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Same null handling as the period list: setListData receives null when item.obj
                // is null.
                List<PeriodKnowledgeListBean> listData = null;
                if (item.obj != null) {
                    listData = JSON.parseArray(item.obj, PeriodKnowledgeListBean.class);
                }
                callback.setListData(listData, 0);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 查询课程学习报告
     *
     * @param courseId
     * @param periodId
     * @param callback
     */
    public void queryCourseStudyReportIndex(String courseId, String periodId, final BaseHttpModelListener<StudyReportIndexBean> callback) {
        // Sends the course, user and period ids but no plan id, as getKnowledgeAnswerResult and
        // getCourseEvaluate also do.
        HttpUtil.createV2Req().queryCourseStudyReportIndex(
                courseId,
                GloableParams.getCurrUserId(),
                periodId
        ).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                StudyReportIndexBean entity = null;
                if (item.obj != null) {
                    entity = JSON.parseObject(item.obj, StudyReportIndexBean.class);
                }
                callback.setItem(entity);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 获取知识点答题记录
     *
     * @param courseId
     * @param periodId
     * @param callback
     */
    public void getKnowledgeAnswerResult(String courseId, String periodId, final BaseHttpModelListener<KnowledgeAnswerResultBean> callback) {
        HttpUtil.createV2Req().getKnowledgeAnswerResult(
                courseId,
                GloableParams.getCurrUserId(),
                periodId
        ).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                KnowledgeAnswerResultBean entity = null;
                if (item.obj != null) {
                    entity = JSON.parseObject(item.obj, KnowledgeAnswerResultBean.class);
                }
                callback.setItem(entity);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 获取模块完成标识
     */
    public void getModuleFinishMark(String courseId, String periodId, final BaseHttpModelListener<WordCourseGuideBean.FinishMarkListBean> callback) {
        // Parses into the same FinishMarkListBean type that is nested in WordCourseGuideBean, so
        // this call and the guide yield finish marks of one element type.
        HttpUtil.createV2Req().getModuleFinishMark(
                courseId,
                GloableParams.getCurrUserId(),
                periodId,
                GloableParams.getPlanId()
        ).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<WordCourseGuideBean.FinishMarkListBean> listData = null;
                if (item.obj != null) {
                    listData = JSON.parseArray(item.obj, WordCourseGuideBean.FinishMarkListBean.class);
                }
                callback.setListData(listData, 0);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 获取课程评价
     *
     * @param courseId
     * @param periodId
     * @param callback
     */
    public void getCourseEvaluate(String courseId, String periodId, final BaseHttpModelListener<CourseEvaluateBean> callback) {
        HttpUtil.createV2Req().getCourseEvaluate(
                courseId,
                GloableParams.getCurrUserId(),
                periodId
        ).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                CourseEvaluateBean entity = null;
                if (item.obj != null) {
                    entity = JSON.parseObject(item.obj, CourseEvaluateBean.class);
                }
                callback.setItem(entity);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 添加课程评价
     */
    public void addCourseEvaluate(String courseId, String periodId, String courseName, String periodName,
                                  String evaluateContent, String answer, final BaseHttpModelListener<Boolean> callback) {
        // The body is built key by key. The key names are exactly what the server receives, and
        // userId comes from GloableParams rather than from the caller.
        JSONObject json = new JSONObject();
        json.put("courseId", courseId);
        json.put("courseName", courseName);
        json.put("userId", GloableParams.getCurrUserId());
        json.put("periodId", periodId);
        json.put("periodName", periodName);
        json.put("evaluateContent", evaluateContent);
        json.put("answer", answer);

        // Because the media type names a UTF-8 charset, OkHttp encodes json.toString() as UTF-8,
        // so non-ASCII evaluation text is sent intact.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().addCourseEvaluate(
                requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The handler ignores item and always reports true. The Boolean therefore only
                // signals that this handler ran, not anything read from the response.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 课程点赞
     *
     * @param courseId
     * @param periodId
     * @param likesType
     * @param callback
     */
    public void addPeriodLikes(String courseId, String periodId, int likesType, final BaseHttpModelListener<Boolean> callback) {
        JSONObject json = new JSONObject();
        json.put("courseId", courseId);
        json.put("userId", GloableParams.getCurrUserId());
        json.put("periodId", periodId);
        // likesType is an int and is serialised as a JSON number, for example 1 rather than "1".
        json.put("likesType", likesType);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().addPeriodLikes(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));

    }

    /**
     * 课程收藏
     *
     * @param courseId
     * @param periodId
     * @param type
     * @param callback
     */
    public void addPeriodMark(String courseId, String periodId, String type, final BaseHttpModelListener<Boolean> callback) {
        JSONObject json = new JSONObject();
        json.put("courseId", courseId);
        json.put("userId", GloableParams.getCurrUserId());
        json.put("periodId", periodId);
        // type is a String here, so it is written as a JSON string, for example "1", unlike the
        // numeric likesType in addPeriodLikes.
        json.put("type", type);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().addPeriodMark(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 添加课程课时统计
     */
    public void addPeriodCensus(String courseId, String periodId, final BaseHttpModelListener<Boolean> callback) {
        JSONObject json = new JSONObject();
        json.put("courseId", courseId);
        json.put("userId", GloableParams.getCurrUserId());
        json.put("periodId", periodId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        // Posts just the course, user and period ids; no plan id is included in this body.
        HttpUtil.createV2Req().addPeriodCensus(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 互动收藏
     *
     * @param resourceId
     * @param interactiveId
     * @param collectStatus
     */
    public void addInteractiveCollection(String resourceId, String interactiveId, int collectStatus, final BaseHttpModelListener<Boolean> callback) {
        JSONObject json = new JSONObject();
        json.put("resourceId", resourceId);
        // This body names the user key puserId and the interaction key id, unlike the userId key
        // in the like, mark and census bodies. Each body's keys must stay as its endpoint expects
        // them.
        json.put("puserId", GloableParams.getCurrUserId());
        json.put("id", interactiveId);
        json.put("collectStatus", collectStatus);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().addInteractiveCollection(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 知识点已掌握/未掌握
     */
    public void addPeriodKnowlegeMark(SubmitKnowlegeMarkBean submitBean, final BaseHttpModelListener<Boolean> callback) {
        // The single bean is wrapped in a one-element list under paramsKey, giving a body of the
        // form {"paramsKey":[{...}]}. fastjson writes the bean's fields from its getters.
        ArrayList<SubmitKnowlegeMarkBean> paramsKey = new ArrayList<>();
        paramsKey.add(submitBean);

        JSONObject json = new JSONObject();
        json.put("paramsKey", paramsKey);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().addPeriodKnowlegeMark(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 答题结果（积分获取）
     *
     * @param type
     * @param courseId
     * @param periodId
     * @param callback
     */
    public void addPointResult(int type, String courseId, String periodId, final BaseHttpModelListener<Boolean> callback) {
        JSONObject json = new JSONObject();
        json.put("userId", GloableParams.getCurrUserId());
        // type is serialised as a JSON number next to the user, course and period ids.
        json.put("type", type);
        json.put("courseId", courseId);
        json.put("periodId", periodId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().addPointResult(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 添加用户数据
     */
    public void addCourseUserInfo(String courseId, String periodId, final BaseHttpModelListener<Boolean> callback) {
        JSONObject json = new JSONObject();
        // getCurrUser() must return a user here: a null user throws a NullPointerException at
        // getName() before any request is built or enqueued.
        User currUser = GloableParams.getCurrUser();
        json.put("courseId", courseId);
        json.put("periodId", periodId);
        json.put("name", currUser.getName());
        // The photo goes under the key pictureFile, and the user id under puserId rather than
        // userId.
        json.put("pictureFile", currUser.getPhoto());
        json.put("puserId", GloableParams.getCurrUserId());
        json.put("planId", GloableParams.getPlanId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().addCourseUserInfo(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 查看更新播放记录
     *
     * @param courseId
     * @param periodId
     * @param callback
     */
    public void updateSuggestVideoDate(String courseId, String periodId, final BaseHttpModelListener<Boolean> callback) {
        // The body holds only ids, puserId and planId; it carries no time value of its own.
        JSONObject json = new JSONObject();
        json.put("courseId", courseId);
        json.put("periodId", periodId);
        json.put("puserId", GloableParams.getCurrUserId());
        json.put("planId", GloableParams.getPlanId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().updateSuggestVideoDate(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 添加课时标记信息
     *
     * @param courseId
     * @param periodId
     * @param type
     * @param callback
     */
    public void addPeriodMarkInfo(String courseId, String periodId, String type, final BaseHttpModelListener<Boolean> callback) {
        // Uses the same keys as addPeriodMark plus planId, with the user under userId.
        JSONObject json = new JSONObject();
        json.put("courseId", courseId);
        json.put("periodId", periodId);
        json.put("planId", GloableParams.getPlanId());
        json.put("type", type);
        json.put("userId", GloableParams.getCurrUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().addPeriodMarkInfo(requestBody ).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }

    /**
     * 答题
     */
    public void addCourseKnowledgeAnswer(KnowledgeAnswerResultBean answerResultBean, final BaseHttpModelListener<Boolean> callback) {
        JSONObject json = new JSONObject();
        // Uses the same paramsKey envelope as addPeriodKnowlegeMark, so each call submits exactly
        // one answer bean inside a one-element list.
        ArrayList<KnowledgeAnswerResultBean> paramsKey = new ArrayList<>();
        paramsKey.add(answerResultBean);
        json.put("paramsKey", paramsKey);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().addCourseKnowledgeAnswer(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject rootItem, JSONObject dataJson) {
            }
        }));
    }
}
