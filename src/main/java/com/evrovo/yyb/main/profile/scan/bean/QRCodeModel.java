/*
 * Wraps the backend requests used by the scan and profile screens. Each public method builds an
 * OnBaseLoadSuccessData listener, gets one request from HttpUtil, and enqueues it through
 * getBaseHttpCallback3, so results arrive asynchronously at the caller's BaseHttpModelListener.
 * Query methods parse the payload with fastjson into beans and pass them to setItem or
 * setListData. Submit methods first assemble a fastjson JSONObject and send it as a UTF-8 JSON
 * RequestBody. Methods that pass true to getBaseHttpCallback3 do their work in loadJsonData, and
 * those that pass false do it in loadData, leaving the other hook empty.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.cclive.activity.CourseEvaluateAnswerBean;
import com.evrovo.yyb.clazz.student.clock.model.ClockDetailBean;
import com.evrovo.yyb.clazz.student.clock.model.ClockSubmitBean;
import com.evrovo.yyb.clazz.student.clock.model.MyProgressBean;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Declares no fields of its own, so each method call builds its own listener and request and
 * shares nothing with other calls from this class.
 */
public class QRCodeModel extends BaseModel {

    /**
     * 分页查询打卡记录
     */
    public void listclock(final int page, final int limit, final BaseHttpModelListener<MHWClockinInfo> callback) {

        // Paged list: only loadJsonData does work. It reads the "list" array and the "total" count
        // from the data object, and a null data object yields an empty list with total 0 rather
        // than a null list.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {
                List<MHWClockinInfo> dataList;
                int total = 0;
                if (data != null) {
                    dataList = data.getJSONArray("list").toJavaList(MHWClockinInfo.class);
                    // fastjson's getIntValue gives 0 when "total" is absent, so a response without
                    // a count reaches the caller as total 0.
                    total = data.getIntValue("total");
                } else {
                    dataList = new ArrayList<>();
                }

                callback.setListData(dataList, total);
            }
        };

        // Passes true to getBaseHttpCallback3, matching a listener whose parsing lives in
        // loadJsonData; page and limit are forwarded unchanged.
        HttpUtil.createReq().listclock(page, limit).enqueue(getBaseHttpCallback3(true, callback, listener));
    }




    /**
     * 查询已加入的班级
     */
    public void queryMyClassByStudent(final BaseHttpModelListener<ClazzInfoBean> callback) {

        // Unlike listclock, the payload here is a raw JSON array string in item.obj, parsed with
        // JSON.parseArray.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<ClazzInfoBean> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, ClazzInfoBean.class);
                }
                // A null obj hands the callback a null list, not an empty one, and total is fixed
                // at 0.
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // The student is identified by the current user id from GloableParams, not by a parameter.
        HttpUtil.createV2Req().getJoinedClazzList(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 查询单元列表
     */
    public void listvolumeunit(String bookId, final BaseHttpModelListener<ListvolumeunitBean> callback) {

        // Single-object response: item.obj is parsed into one ListvolumeunitBean, and a null obj
        // reaches the callback as setItem(null).
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                ListvolumeunitBean listvolumeunitBean = null;
                if (item.obj != null) {
                    listvolumeunitBean = JSON.parseObject(item.obj, ListvolumeunitBean.class);
                }
                callback.setItem(listvolumeunitBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // Only bookId is sent; no user id is added for this query.
        HttpUtil.createV2Req().listvolumeunit(bookId).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 查询单元内容
     */
    public void mpvolumeunitmd(String unitId, final BaseHttpModelListener<MpvolumeunitmdBean> callback) {

        // Same single-object pattern as listvolumeunit; a null obj gives setItem(null).
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                MpvolumeunitmdBean mpvolumeunitmdBean = null;
                if (item.obj != null) {
                    mpvolumeunitmdBean = JSON.parseObject(item.obj, MpvolumeunitmdBean.class);
                }
                callback.setItem(mpvolumeunitmdBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // Sends the current user id from GloableParams along with unitId.
        HttpUtil.createV2Req().mpvolumeunitmd(unitId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 查询单元的试卷信息
     */
    public void querypapervolumexam(String unitId, String volumeId, final BaseHttpModelListener<PapervolumexamBean> callback) {

        // Parses one PapervolumexamBean from item.obj, or reports null when obj is null.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                PapervolumexamBean papervolumexamBean = null;
                if (item.obj != null) {
                    papervolumexamBean = JSON.parseObject(item.obj, PapervolumexamBean.class);
                }
                callback.setItem(papervolumexamBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // Both unitId and volumeId are forwarded as given.
        HttpUtil.createV2Req().querypapervolumexam(unitId, volumeId).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 查询单元绘本
     */
    public void selectbookread(String bookId, final BaseHttpModelListener<KanTuPeiYinListItem> callback) {

        // Parses one KanTuPeiYinListItem from item.obj; a null obj reaches the callback as null.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                KanTuPeiYinListItem kanTuPeiYinListItem = null;
                if (item.obj != null) {
                    kanTuPeiYinListItem = JSON.parseObject(item.obj, KanTuPeiYinListItem.class);
                }
                callback.setItem(kanTuPeiYinListItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        HttpUtil.createV2Req().selectbookread(bookId).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 查询模考试卷
     */
    public void queryappexamPaper(String details, final BaseHttpModelListener<AppExamPaperBean> callback) {

        // Parses one AppExamPaperBean from item.obj, or passes null when obj is null.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                AppExamPaperBean appExamPaperBean = null;
                if (item.obj != null) {
                    appExamPaperBean = JSON.parseObject(item.obj, AppExamPaperBean.class);
                }
                callback.setItem(appExamPaperBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // The check runs after the listener is built but before any request. A null or empty id
        // only shows a toast and returns, so no request is sent and the callback receives neither
        // data nor an error.
        if(TextUtils.isEmpty(details))
        {
            Utils.showToast("试卷id为空！");
            return;
        }

        HttpUtil.createV2Req().queryappexamPaper(details).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 查询班级练习记录
     */
    public void querypapervolumeprodata(String bookId, String xyid, final BaseHttpModelListener<StaProgressDataBean> callback) {

        // Parses one StaProgressDataBean from item.obj, or passes null when obj is null.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                StaProgressDataBean staProgressDataBean = null;
                if (item.obj != null) {
                    staProgressDataBean = JSON.parseObject(item.obj, StaProgressDataBean.class);
                }
                callback.setItem(staProgressDataBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // Forwards bookId and xyid as given, with no user id added.
        HttpUtil.createV2Req().querypapervolumeprodata(bookId, xyid).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 查询字典标题
     */
    public void getDictTitle(String key, final BaseHttpModelListener<CourseEvaluateAnswerBean> callback) {

        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Starts as an empty list, so a null obj gives setListData an empty list, unlike
                // queryMyClassByStudent, which passes null.
                List<CourseEvaluateAnswerBean> listdata = new ArrayList<>();
                if (item.obj != null) {
                    listdata = JSON.parseArray(item.obj, CourseEvaluateAnswerBean.class);
                }
                callback.setListData(listdata, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        HttpUtil.createV2Req().getDictTitle(key).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 查询打卡计划
     */
    public void listplan(String keyWord, int page, int limit, final BaseHttpModelListener<ClockDetailBean.PlansBean> callback) {

        // Parses a JSON array of ClockDetailBean.PlansBean. A null obj passes a null list, and
        // total is fixed at 0 even though page and limit are sent.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<ClockDetailBean.PlansBean> clockDetailBean = null;
                if (item.obj != null) {
                    clockDetailBean = JSON.parseArray(item.obj, ClockDetailBean.PlansBean.class);
                }
                callback.setListData(clockDetailBean, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // Uses the student id from GloableParams, whereas most other queries here use the current
        // user id.
        HttpUtil.createV2Req().listplan(keyWord, page, limit, GloableParams.getStudentId()).enqueue(getBaseHttpCallback3(false, callback, listener));
    }


    /**
     * 查询打卡进度
     */
    public void clockrate(String studentId, final BaseHttpModelListener<MHWClockinInfo> callback) {

        // Parses one MHWClockinInfo from item.obj. The same bean type is listed page by page in
        // listclock, but here a single object is reported through setItem.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                MHWClockinInfo mhwClockinInfo = null;
                if (item.obj != null) {
                    mhwClockinInfo = JSON.parseObject(item.obj, MHWClockinInfo.class);
                }
                callback.setItem(mhwClockinInfo);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // Takes studentId from the caller instead of reading it from GloableParams.
        HttpUtil.createV2Req().clockrate(studentId).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 远程登录查询接口
     */
    public void getinstallrequestrecord(final String devicesId,final BaseHttpModelListener<RemoteLoginBean> callback) {

        // Parses the remote-login record into a RemoteLoginBean; a null obj gives setItem(null).
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                RemoteLoginBean remoteLoginBean = null;
                if (item.obj != null) {
                    remoteLoginBean = JSON.parseObject(item.obj, RemoteLoginBean.class);
                }
                callback.setItem(remoteLoginBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        HttpUtil.createV2Req().getinstallrequestrecord(devicesId).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 查询班级练习/模考成绩
     */
    public void listmyprogress(int page,int limit,String typeCode,final BaseHttpModelListener<MyProgressBean> callback) {
        // Same paged shape as listclock: "list" becomes MyProgressBean items and "total" the
        // count, and null data gives an empty list with total 0.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {
                List<MyProgressBean> dataList;
                int total = 0;
                if (data != null) {
                    dataList = data.getJSONArray("list").toJavaList(MyProgressBean.class);
                    total = data.getIntValue("total");
                } else {
                    dataList = new ArrayList<>();
                }

                callback.setListData(dataList, total);
            }
        };

        // Adds the current user id after typeCode, and passes true because parsing happens in
        // loadJsonData.
        HttpUtil.createV2Req().listmyprogress(page,limit,typeCode,GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(true, callback, listener));
    }

    /**
     * 提交打卡
     */

    public void submitclock(ClockSubmitBean bean, final BaseHttpModelListener<Integer> callback) {
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {
                // Reports the "day" value from the response data. It stays 0 when data is null,
                // and getIntValue also yields 0 for a missing key, so 0 covers both cases.
                int day = 0;
                if (data != null) {
                    day = data.getIntValue("day");
                }
                callback.setItem(day);
            }
        };



        // The body copies the bean's fields unchanged, except studentId, which comes from
        // GloableParams and not from the bean.
        com.alibaba.fastjson.JSONObject post = new com.alibaba.fastjson.JSONObject();
        post.put("id", bean.getId());
        post.put("studentId",GloableParams.getStudentId());
        post.put("status", bean.getStatus());
        post.put("title", bean.getTitle());
        post.put("clazzId", bean.getClazzId());
        post.put("planTime", bean.getPlanTime());
        post.put("vedios", bean.getVedios());
        post.put("images", bean.getImages());
        post.put("audios", bean.getAudios());
        post.put("details", bean.getDetails());
        // The JSONObject is serialised with toString and sent as an application/json body in
        // UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), post.toString());


        HttpUtil.createV2Req().submitclock(body).enqueue(getBaseHttpCallback3(true, callback, listener));
    }


    /**
     * 提交远程记录
     */

    public void submitinstallrequestrecord(String devicesId,String installPath,String grade,String clazzName,
                                           String dotNetVersion,final BaseHttpModelListener<Boolean> callback) {
        // The response content is ignored; reaching loadData is reported to the callback as true.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // Only these five fields are sent, all taken straight from the parameters.
        com.alibaba.fastjson.JSONObject post = new com.alibaba.fastjson.JSONObject();
        post.put("devicesId", devicesId);
        post.put("installPath",installPath);
        post.put("grade", grade);
        post.put("clazzName", clazzName);
        post.put("dotNetVersion", dotNetVersion);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), post.toString());

        HttpUtil.createV2Req().submitinstallrequestrecord(body).enqueue(getBaseHttpCallback3(false, callback, listener));
    }

    /**
     * 取消远程安装请求
     */

    public void cencelinstall(String devicesId, final BaseHttpModelListener<Boolean> callback) {
        // Reaching loadData is reported as true, and the payload is not read.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // The body carries only the device id.
        com.alibaba.fastjson.JSONObject post = new com.alibaba.fastjson.JSONObject();
        post.put("devicesId", devicesId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), post.toString());

        HttpUtil.createV2Req().cencelinstall(body).enqueue(getBaseHttpCallback3(false, callback, listener));
    }


    // 提交试卷练习记录
    public void submitpapervolumepro(StatisticsTestSubmitItem body, final BaseHttpModelListener<Boolean> callback) {
        // Success is reported as true from loadData, and the response body is not parsed.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // userId is taken from GloableParams; every other field except subject is copied from the
        // submitted item.
        com.alibaba.fastjson.JSONObject post = new com.alibaba.fastjson.JSONObject();
        post.put("userId", GloableParams.getCurrUserId());
        post.put("examPaperId", body.getExamPaperId());
        post.put("examName", body.getExamName());
        post.put("tf", body.getTf());
        post.put("falseCount", body.getFalseCount());
        post.put("trueCount", body.getTrueCount());
        post.put("halfCount", body.getHalfCount());
        post.put("tfRate", body.getTfRate());
        post.put("results", body.getResults());
        post.put("rightResults", body.getRightResults());
        post.put("costSecond", body.getCostSecond());
        post.put("everyCostSecond", body.getEveryCostSecond());
        post.put("questionIds", body.getQuestionIds());
        post.put("totalScore", body.getTotalScore());
        post.put("score", body.getScore());
        post.put("completionRate", body.getCompletionRate());
        post.put("examCard", body.getExamCard());
        // subject is always sent as "english", regardless of the item's contents.
        post.put("subject", "english");
        post.put("questionScore", body.getQuestionScore());
        post.put("examDuration", body.getExamDuration());
        // The key is "answerScore" while the getter is getAnswerScores; the key is what the server
        // receives.
        post.put("answerScore", body.getAnswerScores());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), post.toString());

        HttpUtil.createV2Req().submitpapervolumepro(requestBody).enqueue(getBaseHttpCallback3(false, callback, listener));
    }
    // 提交单元练习记录
    public void submitexerciseunitpro(StatisticsTestSubmitItem body, ExerciseUnitBean item,List<String> errorQuestionIds, final BaseHttpModelListener<SubmitExerciseBean> callback) {
        // Inside loadData, the name item refers to the BaseCallModelItem parameter, which shadows
        // the outer ExerciseUnitBean item, so the exercise unit cannot be reached under that name
        // within this listener.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item)
            {
                SubmitExerciseBean submitExerciseBean = null;
                if (item.obj != null)
                {
                    submitExerciseBean = JSON.parseObject(item.obj,SubmitExerciseBean.class);
                }
                callback.setItem(submitExerciseBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONObject object) {

            }
        };

        // The body merges three sources: the user and area code from GloableParams, the
        // exercise-unit fields from item plus errorQuestionIds, and the same result fields that
        // submitpapervolumepro sends from body.
        com.alibaba.fastjson.JSONObject post = new com.alibaba.fastjson.JSONObject();
        post.put("userId", GloableParams.getCurrUserId());
        // Requires GloableParams.getCurrUser() to be non-null, because its area code is read
        // without a check.
        post.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        post.put("dateName", item.getDateName());
        // moduleId is a fixed string, not taken from item.
        post.put("moduleId", "365");
        post.put("grade", item.getGrade());
        post.put("exerciseBookId", item.getExerciseBookId());
        post.put("exerciseBookDate", item.getExerciseBookDate());
        post.put("exerciseUnitId", item.getExerciseUnitId());
        post.put("errorQuestionIds", errorQuestionIds);

        post.put("examPaperId", body.getExamPaperId());
        post.put("examName", body.getExamName());
        post.put("tf", body.getTf());
        post.put("falseCount", body.getFalseCount());
        post.put("trueCount", body.getTrueCount());
        post.put("halfCount", body.getHalfCount());
        post.put("tfRate", body.getTfRate());

        post.put("results", body.getResults());
        post.put("rightResults", body.getRightResults());
        post.put("costSecond", body.getCostSecond());
        post.put("everyCostSecond", body.getEveryCostSecond());
        post.put("questionIds", body.getQuestionIds());
        post.put("totalScore", body.getTotalScore());

        post.put("score", body.getScore());
        post.put("completionRate", body.getCompletionRate());
        post.put("examCard", body.getExamCard());
        // As in submitpapervolumepro, subject is always "english".
        post.put("subject", "english");
        post.put("questionScore", body.getQuestionScore());
        post.put("examDuration", body.getExamDuration());
        post.put("answerScore", body.getAnswerScores());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), post.toString());

        // A successful response's obj is parsed into a SubmitExerciseBean; a null obj reaches the
        // callback as null.
        HttpUtil.createV2Req().submitexerciseunitpro(requestBody).enqueue(getBaseHttpCallback3(false, callback, listener));
    }
}
