/*
 * Wraps the homework-package endpoints of HttpUtil.createV2Req() for students and teachers. Most
 * public methods follow the same steps: build an OnBaseLoadSuccessData, parse the response with
 * fastjson into beans, and hand the result to an OnZzyListener or a BaseHttpModelListener. Calls
 * that take an OnZzyListener are enqueued through getBaseHttpCallback2, and the generic-listener
 * calls go through getBaseHttpCallback3. The POST calls send a JSON body built with fastjson, and
 * several of them fill in the user or student id from GloableParams instead of from their
 * arguments. getDataByStudent and getDataByStudent2 chain two requests: one fetches the package
 * structure, the other fetches progress, and loadCompleteData merges the progress into the
 * structure by detail id. The class declares no fields, so each call owns its own handler and
 * shares no state with other calls.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.dialog.bean.ShareHolidayPlanDataBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.RevisionDataBean;
import com.evrovo.yyb.main.holidayhomework.bean.RevisionQuestionsBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ConsultBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ConsultSumBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ListIceBreakerBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.PageHomeworkBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ReceiveHolidayPackageBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 助作业Model
 */
public class ZzyModel extends BaseModel {

    /**
     * Callback set for the OnZzyListener-based queries. A successful response leads to at most one
     * of these methods being called. The same object is also passed to getBaseHttpCallback2 as its
     * listener argument, which is why it extends BaseModelListener.
     */
    public interface OnZzyListener extends BaseModelListener {

        /**
         * Filled by queryHomeworkByStudent. When parts of the response are missing, list and
         * holiday may be null, total is 0, pages is 1 and nowTime is the empty string.
         */
        void queryHomeworkByStudent(List<HomeworkListItem> list, int total,
                                    int pages, String nowTime, List<HomeworkListItem> holiday);

        /**
         * Called by queryFinishByStudent with null when the response carries no obj string.
         */
        void queryFinishByStudent(List<HomeworkListItem> list);

        /**
         * Called by both getDetailByStudent and getDetailByTeacher, so an implementation receives
         * items from either query here. The item may be null.
         */
        void getDetailByStudent(ZybPackageItem zybPackageItem);

        /**
         * Shared by queryDetailFinishByStudent, queryDetailFinishByTeacher and
         * queryDetailFinishByTeacher2. All three parse the same HomeworkDetailFinishItem list
         * shape.
         */
        void getDetailFinishByStudent(List<HomeworkDetailFinishItem> list);

        /**
         * Signalled by studentSubmit once the submit call succeeds. No payload is passed because
         * the response body is not read.
         */
        void submitHomework();

        /**
         * Receives the merged item from loadCompleteData and the unmerged items from
         * getsemesterdatabystudent and the three-argument getreceivedatabystudent.
         */
        void getNewDetails(ZybPackageItem zybPackageItem);

        /**
         * Called only when the response obj is non-null. A missing value produces no call at all,
         * not a default of 0.
         */
        void queryPackageFinishRateByStudent(double completeRate);

        /**
         * @param list
         * @param activityId
         */
        void queryHolidayPackageByStudent(List<HomeworkListItem> list, String activityId);
    }

    /**
     * 学生/老师查询我的作业列表
     *
     * @param userId
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public void queryHomeworkByStudent(String userId, int pageNum, int pageSize, String module, String type, boolean isNew, final OnZzyListener callback) {
        // The handler leaves loadData empty and does all parsing in loadJsonData. It is enqueued
        // with the true flag, the same pairing queryHolidayPackageByStudent uses.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {
                // These defaults are what the listener sees when json is null or pageHomework is
                // absent: a null list, total 0, pages 1 and nowTime "".
                PageHomeworkBean pageHomeworkBean = null;
                int pages = 1, total = 0;
                String nowTime = "";
                List<HomeworkListItem> list = null;
                List<HomeworkListItem> holidayList = null;
                if (json != null) {
                    // pageHomework is re-parsed from its string form into PageHomeworkBean.
                    // holidayHomework is parsed as a separate array, so the holiday list does not
                    // depend on the paged bean being present.
                    pageHomeworkBean = JSON.parseObject(json.getString("pageHomework"), PageHomeworkBean.class);
                    holidayList = JSON.parseArray(json.getString("holidayHomework"), HomeworkListItem.class);
                    nowTime = json.getString("nowTime");
                }
                // Only the paged bean supplies list, total and pages. The holiday list and nowTime
                // pass through even when pageHomework is missing.
                if (pageHomeworkBean != null) {
                    list = pageHomeworkBean.getList();
                    total = pageHomeworkBean.getTotal();
                    pages = pageHomeworkBean.getPages();
                }

                // For example, {pageHomework:{list:[a,b],total:12,pages:2}, holidayHomework:[h],
                // nowTime:"t"} becomes list [a,b], total 12, pages 2, nowTime "t" and holiday [h].
                callback.queryHomeworkByStudent(list, total, pages, nowTime, holidayList);
            }
        };
        // The request carries the literal "10" followed by pageNum and pageSize. The true flag
        // goes with the loadJsonData-based handler above.
        HttpUtil.createV2Req().queryByStudent("10", pageNum, pageSize).enqueue(getBaseHttpCallback2(true, callback, callBack));
    }

    /**
     * 学生/老师查询完成作业列表
     *
     * @param type
     * @param callback
     */
    public void queryFinishByStudent(String userId, String type, boolean isNew, String subject, final OnZzyListener callback) {
        // The finish list arrives as a JSON array string in obj and is parsed into
        // HomeworkListItem. A null obj leaves the list null, and the listener is still called.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<HomeworkListItem> list = null;
                if (mBaseCallModelItem.obj != null) {
                    list = JSON.parseArray(mBaseCallModelItem.obj, HomeworkListItem.class);
                }
                callback.queryFinishByStudent(list);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        // isNew selects the endpoint. The new variant also sends subject. Both variants share one
        // handler, so their responses must have the same array shape.
        if (isNew) {
            HttpUtil.createV2Req().queryFinishByStudentNew(userId, type, subject).enqueue(
                    getBaseHttpCallback2(false, callback, callBack));

        } else {
            HttpUtil.createV2Req().queryFinishByStudent(userId, type).enqueue(
                    getBaseHttpCallback2(false, callback, callBack));
        }
    }

    public void getDetailByStudent(String zybId, String type, boolean isNew, final OnZzyListener callback) {
        // Parses the obj string as a single ZybPackageItem. A null obj forwards null to
        // getDetailByStudent.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                ZybPackageItem zybPackageItem = null;
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(mBaseCallModelItem.obj, ZybPackageItem.class);
                }
                callback.getDetailByStudent(zybPackageItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        HttpUtil.createV2Req().getDetailByStudent(zybId).enqueue(
                getBaseHttpCallback2(false, callback, callBack));
    }

    public void getDetailByTeacher(String zybId, boolean isNew, final OnZzyListener callback) {
        // Calls the teacher endpoint getDetailByTeacherNew but reports through getDetailByStudent,
        // so the listener handles both student and teacher detail results in that one method.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                ZybPackageItem zybPackageItem = null;
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(mBaseCallModelItem.obj, ZybPackageItem.class);
                }
                callback.getDetailByStudent(zybPackageItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        HttpUtil.createV2Req().getDetailByTeacherNew(zybId).enqueue(
                getBaseHttpCallback2(false, callback, callBack));
    }

    /**
     * 查询学生作业完成情况
     *
     * @param userId
     * @param detailId
     * @param type
     * @param callback
     */
    public void queryDetailFinishByStudent(String userId, String detailId, String clazzId,
                                           String type, String subject, final OnZzyListener callback) {
        // Parses a HomeworkDetailFinishItem array. A null obj reports a null list through
        // getDetailFinishByStudent.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<HomeworkDetailFinishItem> list = null;
                if (mBaseCallModelItem.obj != null) {
                    list = JSON.parseArray(mBaseCallModelItem.obj, HomeworkDetailFinishItem.class);
                }
                callback.getDetailFinishByStudent(list);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        // userId, detailId and clazzId go to the New endpoint in that order.
        HttpUtil.createV2Req().queryDetailFinishByStudentNew(userId, detailId, clazzId).enqueue(
                getBaseHttpCallback2(false, callback, callBack));
    }

    /**
     * 查询老师作业完成情况
     *
     * @param homeworkId
     * @param callback
     */
    public void queryDetailFinishByTeacher(String homeworkId, String clazzId, final OnZzyListener callback) {
        // Same parsing as the student variant. The request passes homeworkId and clazzId and fills
        // the endpoint's last two arguments with null.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<HomeworkDetailFinishItem> list = null;
                if (mBaseCallModelItem.obj != null) {
                    list = JSON.parseArray(mBaseCallModelItem.obj, HomeworkDetailFinishItem.class);
                }
                callback.getDetailFinishByStudent(list);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        HttpUtil.createV2Req().queryDetailFinishByTeacher(homeworkId, clazzId, null, null).enqueue(
                getBaseHttpCallback2(false, callback, callBack));
    }

    public void queryDetailFinishByTeacher2(String homeworkId, String clazzId, String subject, final OnZzyListener callback) {
        // Same list parsing and listener method as the other finish queries, but the request goes
        // to queryDetailFinishByTeacher3 and adds subject after clazzId.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<HomeworkDetailFinishItem> list = null;
                if (mBaseCallModelItem.obj != null) {
                    list = JSON.parseArray(mBaseCallModelItem.obj, HomeworkDetailFinishItem.class);
                }
                callback.getDetailFinishByStudent(list);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        HttpUtil.createV2Req().queryDetailFinishByTeacher3(homeworkId, clazzId, subject).enqueue(
                getBaseHttpCallback2(false, callback, callBack));
    }

    /**
     * 提交作业
     *
     * @param item
     * @param callback
     */
    public void studentSubmit(HomeworkSubmitItem item, final OnZzyListener callback) {
        // The response body is ignored on success, and the only effect is the submitHomework
        // signal.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.submitHomework();
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        // All payload fields are read from item through its Str getters before the call is built,
        // so item must be non-null or the method throws before anything is sent. The argument
        // order must match the endpoint's parameter order exactly.
        HttpUtil.createV2Req().studentSubmit(item.getType(), item.getUserId(),
                item.getImagesStr(), item.getVediosStr(), item.getAudiosStr(), item.getResultsStr(),item.getTfStr(),
                item.getDetailIdsStr(), item.getHomeworkId(), item.getModuleId(), item.getRightResultsStr(), item.getCostSecond()).enqueue(
                getBaseHttpCallback2(false, callback, callBack));
    }

    /**
     * 查询学生选学完成率
     *
     * @param type
     * @param subject
     * @param callback
     */
    public void queryPackageFinishRateByStudent(String userId, String type, String subject, final OnZzyListener callback) {
        // The rate arrives as a plain numeric string in obj. For example, "0.85" is reported as
        // 0.85.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                if (mBaseCallModelItem.obj != null) {
                    // Double.parseDouble throws NumberFormatException for a non-numeric obj such
                    // as "", and that exception is raised inside loadData with no listener call
                    // made.
                    callback.queryPackageFinishRateByStudent(Double.parseDouble(mBaseCallModelItem.obj));
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        HttpUtil.createV2Req().queryPackageFinishRateByStudent(userId, type, subject).enqueue(
                getBaseHttpCallback2(false, callback, callBack));
    }

    /**
     * @param userId
     * @param type
     * @param subject
     * @param version
     * @param onZzyListener
     */
    public void queryHolidayPackageByStudent(String userId, String type, String subject, String version
            , final OnZzyListener onZzyListener) {
        // loadData is left empty for this call. Parsing happens in loadJsonData, which matches the
        // true flag used at enqueue.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {
                JSONArray jsonArray = null;
                if (null != json) {
                    // The list is read from the "list" key of the json object. A null json skips
                    // the read and falls through to the empty-list branch.
                    jsonArray = json.getJSONArray("list");
                }
                List<HomeworkListItem> list = null;
                String activityId = "";
                if (null != jsonArray) {
                    list = jsonArray.toJavaList(HomeworkListItem.class);
                    // activityId is read only when the list is present, so a response with no list
                    // reports activityId "" even if the key exists.
                    activityId = json.getString("activityId");
                } else {
                    // The listener never receives a null list from this method. For example,
                    // {activityId:"x"} with no list yields an empty list and activityId "".
                    list = new ArrayList<>();
                }
                onZzyListener.queryHolidayPackageByStudent(list, activityId);
            }

            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {

            }

        };

        HttpUtil.createV2Req().queryHolidayPackageByStudent(userId, type, subject, version).enqueue(
                getBaseHttpCallback2(true, onZzyListener, callBack));
    }

    /**
     * @param homeworkId
     * @param clazzId
     * @param userId
     * @param onZzyListener
     */
    public void getDataByStudent(String homeworkId, String clazzId, String userId, final OnZzyListener onZzyListener) {
        // First of two chained requests. querydetaildata is keyed by homeworkId only, and clazzId
        // and userId are kept for the progress request made in loadCompleteData.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                // A null parse result is still handed on, so the second request is issued
                // regardless. The null then simply reaches getNewDetails unmerged.
                ZybPackageItem zybPackageItem = null;
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(mBaseCallModelItem.obj, ZybPackageItem.class);
                }
                //根据返回的数据重新赋值
                loadCompleteData(zybPackageItem, homeworkId, clazzId, userId, onZzyListener, null);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        HttpUtil.createV2Req().querydetaildata(homeworkId).enqueue(getBaseHttpCallback2(false, onZzyListener, onBaseLoadSuccessData));
    }

    /**
     * @param zybPackageItem
     * @param homeworkId
     * @param clazzId
     * @param studentId
     * @param onZzyListener
     */
    private void loadCompleteData(ZybPackageItem zybPackageItem, String homeworkId, String clazzId, String studentId,
                                  final OnZzyListener onZzyListener, final BaseHttpModelListener<ZybPackageItem> listener) {
        // Second stage of getDataByStudent and getDataByStudent2. It fetches per-student progress
        // and writes it into the structure item from the first stage, mutating that item in place.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                ZybPackageItem zybPackageItemServer = null;
                if (mBaseCallModelItem.obj != null) {
                    // zybPackageItemServer carries the progress view of the same homework. Only
                    // its detail list and package-level result fields are used below.
                    zybPackageItemServer = JSON.parseObject(mBaseCallModelItem.obj, ZybPackageItem.class);
                }

                // The merge runs only when both items exist. Otherwise the first-stage item, or
                // null, is delivered unchanged, with no progress copied.
                if (zybPackageItem != null && zybPackageItemServer != null) {
                    // listServer is flat, with one entry per detail id. Locally, details are
                    // either grouped into packages or held in the top-level listReal, and the
                    // branches below pick one of the two.
                    List<ZybDetailItem> listServer = zybPackageItemServer.getHomeworkdetailList();
                    List<ZybPackageItem.PackageBean> packageEachBeanList = zybPackageItem.getPackages();
                    List<ZybDetailItem> listReal = zybPackageItem.getHomeworkdetailList();
                    // A null or empty server list skips the per-detail merge, but the
                    // package-level fields further down are still copied from the server item.
                    if (null != listServer && listServer.size() > 0) {
                        //重新赋值答题记录
                        if (null != packageEachBeanList && packageEachBeanList.size() > 0) {
                            //拿本地的每一步与服务器进行循环匹配
                            for (int i = 0; i < packageEachBeanList.size(); i++) {
                                // When packages exist, only the details inside packages are
                                // merged. The top-level homeworkdetailList of the local item is
                                // left as the first stage returned it.
                                List<ZybDetailItem> listReal2 = packageEachBeanList.get(i).getHomeworkdetailList();
                                // Each package's detail list is iterated directly, so every
                                // package must carry a non-null list.
                                for (int j = 0; j < listReal2.size(); j++) {
                                    ZybDetailItem zybDetailItemReal = listReal2.get(j);
                                    // The scan over listServer does not stop at the first match.
                                    // If the server lists id "7" twice, both entries are merged in
                                    // order and the later one's values win.
                                    for (int k = 0; k < listServer.size(); k++) {
                                        ZybDetailItem zybDetailItemServer = listServer.get(k);
                                        // equals is called on the local id, so every local detail
                                        // needs a non-null id. A server id may be null and simply
                                        // never matches.
                                        if (zybDetailItemReal.getId().equals(zybDetailItemServer.getId())) {
                                            //更新真实数据
                                            zybParamsMerger(zybDetailItemReal, zybDetailItemServer);
                                        }
                                    }
                                }

                            }
                        } else {
                            // Fallback used when the local item has no packages: the top-level
                            // detail list is matched against the server list by id in the same
                            // way.
                            if (null != listReal && listReal.size() > 0) {
                                //拿本地的每一步与服务器进行循环匹配
                                for (int i = 0; i < listReal.size(); i++) {
                                    ZybDetailItem zybDetailItemReal = listReal.get(i);
                                    for (int k = 0; k < listServer.size(); k++) {
                                        ZybDetailItem zybDetailItemServer = listServer.get(k);
                                        // This is the same id match as the packaged branch, and
                                        // duplicate server ids resolve the same way, with the last
                                        // match winning.
                                        if (zybDetailItemReal.getId().equals(zybDetailItemServer.getId())) {
                                            //更新真实数据
                                            zybParamsMerger(zybDetailItemReal, zybDetailItemServer);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //重新赋值已完成作业整体状况参数
                    zybPackageItem.setTfRate(zybPackageItemServer.getTfRate());
                    // The package-level result fields are copied unconditionally, so a null or
                    // zero value from the server overwrites whatever the first stage held.
                    zybPackageItem.setFinishRate(zybPackageItemServer.getFinishRate());
                    zybPackageItem.setCostSecond(zybPackageItemServer.getCostSecond());
                    zybPackageItem.setCompletionTimeStr(zybPackageItemServer.getCompletionTimeStr());
                    zybPackageItem.setRankName(zybPackageItemServer.getRankName());
                    zybPackageItem.setDateName(zybPackageItemServer.getDateName());
                    zybPackageItem.setReaded(zybPackageItemServer.getReaded());
                    zybPackageItem.setConsultStatus(zybPackageItemServer.getConsultStatus());
                    // daObj, the message fields, the media lists and the marks all come from the
                    // progress response. After this block the first-stage values of these fields
                    // are gone.
                    zybPackageItem.setDaObj(zybPackageItemServer.getDaObj());
                    zybPackageItem.setStudentName(zybPackageItemServer.getStudentName());
                    zybPackageItem.setResitMessage(zybPackageItemServer.getResitMessage());
                    zybPackageItem.setResitVal(zybPackageItemServer.getResitVal());
                    zybPackageItem.setAudios(zybPackageItemServer.getAudios());
                    zybPackageItem.setPics(zybPackageItemServer.getPics());
                    zybPackageItem.setUpMark(zybPackageItemServer.getUpMark());
                    zybPackageItem.setLeaveMessage(zybPackageItemServer.getLeaveMessage());
                    zybPackageItem.setPoint(zybPackageItemServer.getPoint());
                    zybPackageItem.setRePointState(zybPackageItemServer.getRePointState());
                    // The rePoint fields are copied along with the point and mark fields below,
                    // keeping the whole scoring group from one response.
                    zybPackageItem.setRePoint(zybPackageItemServer.getRePoint());
                    zybPackageItem.setRePointTimeStr(zybPackageItemServer.getRePointTimeStr());
                    zybPackageItem.setMark(zybPackageItemServer.getMark());
                    zybPackageItem.setTeacherMessage(zybPackageItemServer.getTeacherMessage());
                    zybPackageItem.setKindNum(zybPackageItemServer.getKindNum());
                    zybPackageItem.setRevisionTfRate(zybPackageItemServer.getRevisionTfRate());
                }
                // onZzyListener takes priority. listener is used only when onZzyListener is null,
                // and if both are null the merged item is dropped.
                if (onZzyListener != null) {
                    onZzyListener.getNewDetails(zybPackageItem);
                } else if (listener != null) {
                    listener.setItem(zybPackageItem);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        // The progress request is keyed by homeworkId, clazzId and studentId. Because of the
        // enqueue order, the merge always runs after the structure response has been parsed.
        HttpUtil.createV2Req().querydetailprodata(homeworkId, clazzId, studentId).enqueue(getBaseHttpCallback2(false, onZzyListener, onBaseLoadSuccessData));
    }


    /**
     * @param zybDetailItemReal
     * @param zybDetailItemServer
     */
    private void zybParamsMerger(ZybDetailItem zybDetailItemReal, ZybDetailItem zybDetailItemServer) {
        // Overwrites each progress and answer field of the local detail with the server's value,
        // nulls included. A server entry with no studentResult therefore clears a local one.
        zybDetailItemReal.setStatus(zybDetailItemServer.getStatus());
        zybDetailItemReal.setTf(zybDetailItemServer.getTf());
        zybDetailItemReal.setTfRate(zybDetailItemServer.getTfRate());
        zybDetailItemReal.setFalseCount(zybDetailItemServer.getFalseCount());
        zybDetailItemReal.setTrueCount(zybDetailItemServer.getTrueCount());
        zybDetailItemReal.setStudentResult(zybDetailItemServer.getStudentResult());
        zybDetailItemReal.setAudios(zybDetailItemServer.getAudios());
        zybDetailItemReal.setVedios(zybDetailItemServer.getVedios());
        zybDetailItemReal.setImages(zybDetailItemServer.getImages());
        zybDetailItemReal.setCostSecond(zybDetailItemServer.getCostSecond());
        // progressId and updateDate are copied with the answer data, so the local detail reflects
        // the server's latest progress record.
        zybDetailItemReal.setProgressId(zybDetailItemServer.getProgressId());
        zybDetailItemReal.setUpdateDate(zybDetailItemServer.getUpdateDate());
        zybDetailItemReal.setCompletionRate(zybDetailItemServer.getCompletionRate());
        zybDetailItemReal.setHavUpPro(zybDetailItemServer.getHavUpPro());
        zybDetailItemReal.setHavUpPy(zybDetailItemServer.getHavUpPy());
        // The teacher feedback fields (kindMarks and the py fields) are replaced as a group from
        // the same server entry.
        zybDetailItemReal.setKindMarks(zybDetailItemServer.getKindMarks());
        zybDetailItemReal.setPyAudioLists(zybDetailItemServer.getPyAudioLists());
        zybDetailItemReal.setPyAudios(zybDetailItemServer.getPyAudios());
        zybDetailItemReal.setPyImageLists(zybDetailItemServer.getPyImageLists());
        zybDetailItemReal.setPyMessage(zybDetailItemServer.getPyMessage());
        zybDetailItemReal.setPyPics(zybDetailItemServer.getPyPics());
        zybDetailItemReal.setPyMoreJson(zybDetailItemServer.getPyMoreJson());
        zybDetailItemReal.setVedioLists(zybDetailItemServer.getVedioLists());
        zybDetailItemReal.setTfs(zybDetailItemServer.getTfs());
        // The system result fields, scores and counters follow the same unconditional copy rule as
        // the fields above.
        zybDetailItemReal.setSysResult(zybDetailItemServer.getSysResult());
        zybDetailItemReal.setSysResults(zybDetailItemServer.getSysResults());
        zybDetailItemReal.setAnswerScore(zybDetailItemServer.getAnswerScore());
        zybDetailItemReal.setScoreDou(zybDetailItemServer.getScoreDou());
        zybDetailItemReal.setQnTfDou(zybDetailItemServer.getQnTfDou());
        zybDetailItemReal.setDubbingTimes(zybDetailItemServer.getDubbingTimes());
        zybDetailItemReal.setQnTimes(zybDetailItemServer.getQnTimes());
        zybDetailItemReal.setExamCard(zybDetailItemServer.getExamCard());
        zybDetailItemReal.setRemainingTime(zybDetailItemServer.getRemainingTime());
        // typeStr is the exception to that rule. An empty or null server value keeps the local
        // one, while "a" from the server replaces a local "b".
        if (!TextUtils.isEmpty(zybDetailItemServer.getTypeStr())) {
            zybDetailItemReal.setTypeStr(zybDetailItemServer.getTypeStr());
        }
        // qyType is replaced only when the server value is non-zero. A server value of 0 keeps a
        // local 3, while a server value of 5 replaces it.
        if (0 != zybDetailItemServer.getQyType()) {
            zybDetailItemReal.setQyType(zybDetailItemServer.getQyType());
        }
    }

    /**
     * @param code
     * @param gradeId
     * @param subject
     * @param studentId
     * @param onZzyListener
     */
    public void getsemesterdatabystudent(String code, String gradeId, String subject, String studentId
            , final OnZzyListener onZzyListener) {
        // Unlike getDataByStudent, this single request goes straight to getNewDetails with no
        // progress merge. A null obj reports null.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                ZybPackageItem zybPackageItem = null;
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(mBaseCallModelItem.obj, ZybPackageItem.class);
                }
                onZzyListener.getNewDetails(zybPackageItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        HttpUtil.createV2Req().getsemesterdatabystudent(code, gradeId, subject, studentId).enqueue(
                getBaseHttpCallback2(false, onZzyListener, callBack));
    }

    /**
     * Generic-listener variant. It has no studentId parameter and sends
     * GloableParams.getCurrUserId() in that position instead.
     */
    public void getsemesterdatabystudent2(String code, String gradeId, String subject, final BaseHttpModelListener<ZybPackageItem> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                ZybPackageItem zybPackageItem = null;
                if (baseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(baseCallModelItem.obj, ZybPackageItem.class);
                }
                baseHttpModelListener.setItem(zybPackageItem);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        // Uses getBaseHttpCallback3 because the receiver is a BaseHttpModelListener rather than an
        // OnZzyListener.
        HttpUtil.createV2Req().getsemesterdatabystudent(code, gradeId, subject, GloableParams.getCurrUserId()).enqueue
                (getBaseHttpCallback3(false, baseHttpModelListener, callBack));
    }

    /**
     * @param code
     * @param gradeId
     * @param onZzyListener
     */
    public void getreceivedatabystudent(String code, String gradeId, final OnZzyListener onZzyListener) {
        // Parses a single ZybPackageItem and reports it unmerged through getNewDetails. A null obj
        // reports null.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                ZybPackageItem zybPackageItem = null;
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(mBaseCallModelItem.obj, ZybPackageItem.class);
                }
                onZzyListener.getNewDetails(zybPackageItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject json, JSONObject dataJson) {

            }
        };
        HttpUtil.createV2Req().getreceivedatabystudent(code, gradeId).enqueue(
                getBaseHttpCallback2(false, onZzyListener, callBack));
    }

    /**
     * 获取新版作业题目（作业盘详细内容信息）
     *
     * @param homeworkId
     * @param studentId
     * @param callback
     */
    public void gethomeworkdetaildata(String homeworkId, String studentId, final BaseHttpModelListener<HomeworkQuestionBean> callback) {
        // Parses the obj string as HomeworkQuestionBean and passes it, or null, to setItem.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                HomeworkQuestionBean zybPackageItem = null;
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(mBaseCallModelItem.obj, HomeworkQuestionBean.class);
                }
                callback.setItem(zybPackageItem);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().gethomeworkdetaildata(homeworkId, studentId).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * 获取新版作业讨论详细内容
     *
     * @param discourseId
     * @param callback
     */
    public void onehkdiscourse(String discourseId, final BaseHttpModelListener<DisCourseBean> callback) {
        // Fetches one discourse by id and delivers a parsed DisCourseBean, or null when obj is
        // absent.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                DisCourseBean discourseBean = null;
                if (mBaseCallModelItem.obj != null) {
                    discourseBean = JSON.parseObject(mBaseCallModelItem.obj, DisCourseBean.class);
                }
                callback.setItem(discourseBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req()
                .onehkdiscourse(discourseId)
                .enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param code
     * @param gradeId
     * @param callback
     */
    public void getsemesterhkdetaildata(String code, String gradeId, final BaseHttpModelListener<HomeworkQuestionBean> callback) {
        // Same HomeworkQuestionBean parsing as gethomeworkdetaildata, but keyed by code and
        // gradeId.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                HomeworkQuestionBean zybPackageItem = null;
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(mBaseCallModelItem.obj, HomeworkQuestionBean.class);
                }
                callback.setItem(zybPackageItem);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().getsemesterhkdetaildata(code, gradeId).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param packageId
     * @param userId
     * @param callback
     */
    public void getreceivehkdetaildata(String packageId, String userId, final BaseHttpModelListener<HomeworkQuestionBean> callback) {
        // Same parsing again, keyed by packageId and userId.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                HomeworkQuestionBean zybPackageItem = null;
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(mBaseCallModelItem.obj, HomeworkQuestionBean.class);
                }
                callback.setItem(zybPackageItem);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().getreceivehkdetaildata(packageId, userId).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param id
     * @param studentId
     * @param callback
     */
    public void listexampaperqns(String id, String studentId, final BaseHttpModelListener<QuestionItem> callback) {
        // Parses a QuestionItem array and delivers it through setListData with 0 as the second
        // argument. Every list-returning method in this class passes that same 0.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<QuestionItem> zybPackageItem = null;
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseArray(mBaseCallModelItem.obj, QuestionItem.class);
                }
                callback.setListData(zybPackageItem, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().listexampaperqns(id, studentId).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param callback
     */
    public void querytfraterank(final BaseHttpModelListener<LevelRuleBean> callback) {
        // Takes no request arguments. A LevelRuleBean array is parsed and delivered through
        // setListData, or null when obj is absent.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<LevelRuleBean> list = null;
                if (mBaseCallModelItem.obj != null) {
                    list = JSON.parseArray(mBaseCallModelItem.obj, LevelRuleBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().querytfraterank().enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param subject
     * @param modeId
     * @param callback
     */
    public void queryscorerank(String subject, String modeId, final BaseHttpModelListener<LevelRuleBean> callback) {
        // Same LevelRuleBean list parsing as querytfraterank, but filtered by subject and modeId
        // on the request.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<LevelRuleBean> list = null;
                if (mBaseCallModelItem.obj != null) {
                    list = JSON.parseArray(mBaseCallModelItem.obj, LevelRuleBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().queryscorerank(subject, modeId).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param homeworkId
     * @param clazzId
     * @param studentId
     * @param callback
     */
    public void getDataByStudent2(String homeworkId, String clazzId, String studentId, final BaseHttpModelListener<ZybPackageItem> callback) {
        // Same two-stage flow as getDataByStudent. Passing a null OnZzyListener makes
        // loadCompleteData deliver the merged item through callback.setItem.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                ZybPackageItem zybPackageItem = null;
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(mBaseCallModelItem.obj, ZybPackageItem.class);
                }
                loadCompleteData(zybPackageItem, homeworkId, clazzId, studentId, null, callback);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().querydetaildata(homeworkId).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param id
     * @param userId
     * @param type
     * @param callback
     */
    public void queryhkrevisiondata(String id, String userId, String type, final BaseHttpModelListener<RevisionDataBean> callback) {
        // Parses a single RevisionDataBean. A null obj delivers null.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                RevisionDataBean bean = null;
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseObject(mBaseCallModelItem.obj, RevisionDataBean.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        // GloableParams.getStudentId() is inserted between userId and type, so the request carries
        // both ids.
        HttpUtil.createV2Req().queryhkrevisiondata(id, userId, GloableParams.getStudentId(), type).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param id
     * @param userId
     * @param dateName
     * @param type
     * @param ids
     * @param results
     * @param callback
     */
    public void updatetfresults(String id, String userId, String dateName, String type, List<String> ids
            , List<String> results, final BaseHttpModelListener<Boolean> callback) {
        // Success is reported as true without reading the response body.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.setItem(true);

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        // ids and tfResults are sent as two separate JSON arrays in the order given. The code does
        // not check that their lengths match.
        JSONObject param = new JSONObject();
        param.put("dateName", dateName);
        param.put("ids", ids);
        param.put("tfResults", results);
        param.put("clazzId", userId);
        param.put("userId", GloableParams.getStudentId());
        param.put("homeworkId", id);
        param.put("homeworkType", type);

        // The body is the fastjson string form of param, sent with a UTF-8 JSON media type. The
        // list arguments serialize as JSON arrays.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createV2Req().updatetfresults(body).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param id
     * @param moduleId
     * @param homeworkType
     * @param type
     * @param year
     * @param term
     * @param subject
     * @param callback
     */
    public void updateconsultstatus(String id, String moduleId, String homeworkType, String type, String year, String term
            , String subject, final BaseHttpModelListener<String> callback) {
        // Forwards the raw obj string, which may be null, to setItem. A null BaseCallModelItem
        // results in no callback at all.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                if (null != mBaseCallModelItem) {
                    String data = mBaseCallModelItem.obj;
                    callback.setItem(data);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        // The body keys are filled from the method's parameters as written, and the student id
        // comes from GloableParams rather than an argument.
        JSONObject param = new JSONObject();
        param.put("clazzId", moduleId);
        param.put("userId", GloableParams.getStudentId());
        param.put("homeworkId", id);
        param.put("type", homeworkType);
        param.put("subject", type);
        param.put("academicYear", year);
        param.put("fascicule", term);
        param.put("idType", subject);


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createV2Req().updateconsultstatus(body).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param id
     * @param clazzId
     * @param homeworkType
     * @param useIds
     * @param callback
     */
    public void sendrevisionuserids(String id, String clazzId, String homeworkType, List<String> useIds, final BaseHttpModelListener<String> callback) {
        // Same raw-string delivery as updateconsultstatus. The callback is skipped only when the
        // item itself is null.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                if (null != mBaseCallModelItem) {
                    String data = mBaseCallModelItem.obj;
                    callback.setItem(data);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        JSONObject param = new JSONObject();
        param.put("clazzId", clazzId);
        param.put("userIds", useIds);
        param.put("homeworkId", id);
        param.put("type", homeworkType);
        // The teacher name is read from the current user's nick name, so
        // GloableParams.getCurrUser() must be non-null when this runs.
        param.put("teacherName",GloableParams.getCurrUser().getNickName());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createV2Req().sendrevisionuserids(body).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param moduleId
     * @param type
     * @param callback
     */
    public void addconsultmoduleclicknum(String moduleId, String type, final BaseHttpModelListener<Boolean> callback) {
        // Reports true on success and ignores the response body.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        JSONObject param = new JSONObject();
        // The click is recorded against the student id from GloableParams together with moduleId,
        // and type is sent under the subject key.
        param.put("userId", GloableParams.getStudentId());
        param.put("moduleId", moduleId);
        param.put("subject", type);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createV2Req().addconsultmoduleclicknum(body).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param homeworkId
     * @param studentId
     * @param dateName
     * @param isInTime
     * @param callback
     */
    public void queryhkrevisionquestions(String homeworkId, String studentId, String dateName, String isInTime, final BaseHttpModelListener<RevisionQuestionsBean> callback) {
        // Parses a RevisionQuestionsBean array. The request adds the global student id after
        // studentId.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<RevisionQuestionsBean> bean = null;
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseArray(mBaseCallModelItem.obj, RevisionQuestionsBean.class);
                }
                callback.setListData(bean, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().queryhkrevisionquestions(homeworkId, studentId, GloableParams.getStudentId(), dateName, isInTime).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param homeworkId
     * @param studentId
     * @param dateName
     * @param isInTime
     * @param callback
     */
    public void queryerrorqnreview(String homeworkId, String studentId, String dateName, String isInTime, final BaseHttpModelListener<RevisionQuestionsBean> callback) {
        // Same argument shape and parsing as queryhkrevisionquestions, sent to the
        // queryerrorqnreview endpoint.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<RevisionQuestionsBean> bean = null;
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseArray(mBaseCallModelItem.obj, RevisionQuestionsBean.class);
                }
                callback.setListData(bean, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().queryerrorqnreview(homeworkId, studentId, GloableParams.getStudentId(), dateName, isInTime).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param homeworkId
     * @param studentId
     * @param new_prodata
     * @param idType
     * @param moduleId
     * @param type
     * @param subject
     * @param dateName
     * @param sortType
     * @param callback
     */
    public void getconsultsum(String homeworkId, String studentId, String new_prodata, String idType, String moduleId
            , String type, String subject, String dateName, String sortType, final BaseHttpModelListener<ConsultBean> callback) {
        // Parses a single ConsultBean from obj. A null obj delivers null.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                ConsultBean bean = null;
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseObject(mBaseCallModelItem.obj, ConsultBean.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        // The date parameter is sent as a long. It stays 0 when dateName is empty, and also when
        // parsing fails, in which case the stack trace is printed and the request still goes out.
        long date = 0;
        if (!TextUtils.isEmpty(dateName)) {
            try {
                // dateName must match the pattern "yyyy-MM-dd HH:mm:ss". Any other layout throws
                // ParseException and leaves date at 0.
                date = Utils.stringToLong(dateName, "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        HttpUtil.createV2Req().getconsultsum(homeworkId, studentId, GloableParams.getStudentId(), new_prodata, idType, moduleId, type, subject, date, sortType).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param homeworkId
     * @param studentId
     * @param new_prodata
     * @param idType
     * @param moduleId
     * @param type
     * @param subject
     * @param dateName
     * @param sortType
     * @param callback
     */
    public void getconsultsum2(String homeworkId, String studentId, String new_prodata, String idType, String moduleId
            , String type, String subject, String dateName, String sortType, final BaseHttpModelListener<ConsultSumBean> callback) {
        // Hits the same getconsultsum endpoint with the same arguments as getconsultsum, but reads
        // the response as a ConsultSumBean array delivered through setListData.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<ConsultSumBean> bean = null;
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseArray(mBaseCallModelItem.obj, ConsultSumBean.class);
                }
                callback.setListData(bean, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        // Uses the same date conversion as getconsultsum: empty or unparsable input sends 0.
        long date = 0;
        if (!TextUtils.isEmpty(dateName)) {
            try {
                date = Utils.stringToLong(dateName, "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        HttpUtil.createV2Req().getconsultsum(homeworkId, studentId, GloableParams.getStudentId(), new_prodata, idType, moduleId, type, subject, date, sortType).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param userId
     * @param clazzId
     * @param tab
     * @param moduleId
     * @param callback
     */
    public void queryrecommendList(String userId, String clazzId, String tab, String moduleId, final BaseHttpModelListener<StuHomeworkRecBean> callback) {
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                // Starts from an empty list, so a null obj delivers [] rather than null.
                List<StuHomeworkRecBean> bean = new ArrayList<>();
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseArray(mBaseCallModelItem.obj, StuHomeworkRecBean.class);
                }
                callback.setListData(bean, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        // The endpoint takes moduleId before clazzId, which is the reverse of this method's
        // parameter order. The app version code is appended from the application instance.
        HttpUtil.createV2Req().queryrecommendList(userId, moduleId, clazzId, tab, Utils.getVersionCode(BaseApp.getInstance())).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param bean
     * @param name
     * @param callback
     */
    public void clickRecommend(StuHomeworkRecBean bean, String name, final BaseHttpModelListener<Boolean> callback) {
        // Both handler methods are empty, so callback receives no value from this handler on
        // success.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        // The body copies grade, id, name and subject from bean, so bean must be non-null. name is
        // sent as recommendPoint and the current user id as userId.
        JSONObject param = new JSONObject();
        param.put("grade", bean.getGrade());
        param.put("id", bean.getId());
        param.put("name", bean.getName());
        param.put("subject", bean.getSubject());
        param.put("recommendPoint", name);
        param.put("userId", GloableParams.getCurrUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createV2Req().clickRecommend(body).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param userId
     * @param callback
     */
    public void addreceiveholidayshare(String userId, final BaseHttpModelListener<Boolean> callback) {
        // No result is read from the response. The handler bodies are empty, as in clickRecommend.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        // The body holds two keys: the userId parameter under "type", and the current user id
        // under "userId".
        JSONObject param = new JSONObject();
        param.put("type", userId);
        param.put("userId", GloableParams.getCurrUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createV2Req().addreceiveholidayshare(body).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * 保存破冰信息
     *
     * @param mData
     * @param callback
     */
    public void ptlisthkicebreaker(List<ListIceBreakerBean> mData, final BaseHttpModelListener<ListIceBreakerBean> callback) {
        // The reply is parsed as a ListIceBreakerBean array, with an empty list when obj is null.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                List<ListIceBreakerBean> bean = new ArrayList<>();
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseArray(mBaseCallModelItem.obj, ListIceBreakerBean.class);
                }
                callback.setListData(bean, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        JSONObject param = new JSONObject();
        // mData is serialized by fastjson into a JSON array under "list", alongside the global
        // student id.
        param.put("list", mData);
        param.put("userId", GloableParams.getStudentId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createV2Req().ptlisthkicebreaker(body).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param id
     * @param callback
     */
    public void queryreceiveholidaypackage(String id, final BaseHttpModelListener<ReceiveHolidayPackageBean> callback) {
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                // A fresh bean is the default, so a null obj delivers an empty
                // ReceiveHolidayPackageBean instead of null.
                ReceiveHolidayPackageBean bean = new ReceiveHolidayPackageBean();
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseObject(mBaseCallModelItem.obj, ReceiveHolidayPackageBean.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        HttpUtil.createV2Req().queryreceiveholidaypackage(id, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param callback
     */
    public void oneasactivity(final BaseHttpModelListener<HomeworkListItem> callback) {
        // Parses one HomeworkListItem for the global student id. A null obj delivers null.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                HomeworkListItem bean = null;
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseObject(mBaseCallModelItem.obj, HomeworkListItem.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        HttpUtil.createV2Req().oneasactivity(GloableParams.getStudentId()).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param packageId
     * @param callback
     */
    public void getreceivedatabystudent(String packageId, final BaseHttpModelListener<ZybPackageItem> callback) {
        // Unlike the three-argument overload, this one defaults to a new ZybPackageItem, so a null
        // obj never delivers null. It also sends the current user id.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                ZybPackageItem zybPackageItem = new ZybPackageItem();
                if (mBaseCallModelItem.obj != null) {
                    zybPackageItem = JSON.parseObject(mBaseCallModelItem.obj, ZybPackageItem.class);
                }
                callback.setItem(zybPackageItem);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().getreceivedatabystudent(packageId, GloableParams.getCurrUserId()).enqueue
                (getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * 分享假期计划数据
     *
     * @param id
     * @param studentId
     * @param homeworkId
     * @param moduleId
     * @param moduleType
     * @param subject
     * @param callback
     */
    public void shareholidayplandata(String id, String studentId, String homeworkId, String moduleId, String moduleType
            , String subject, String type, final BaseHttpModelListener<ShareHolidayPlanDataBean> callback) {
        // Parses ShareHolidayPlanDataBean, defaulting to a new instance when obj is null.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                ShareHolidayPlanDataBean bean = new ShareHolidayPlanDataBean();
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseObject(mBaseCallModelItem.obj, ShareHolidayPlanDataBean.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        // No request is sent when id, studentId or homeworkId is empty. In that case null is
        // delivered synchronously, before this method returns.
        if (TextUtils.isEmpty(id)
                || TextUtils.isEmpty(studentId)
                || TextUtils.isEmpty(homeworkId)) {
            LogUtils.e("参数为空！");
            callback.setItem(null);
        } else if (TextUtils.isEmpty(moduleId) && TextUtils.isEmpty(moduleType)) {
            // Also skipped when moduleId and moduleType are both empty. Either one alone is
            // enough, so moduleId "" with moduleType "2" still sends the request.
            callback.setItem(null);
        } else {
            // The current user id is inserted after id, ahead of the studentId argument.
            HttpUtil.createV2Req().shareholidayplandata(id, GloableParams.getCurrUserId(), studentId, homeworkId, moduleId, moduleType, subject, type).enqueue(getBaseHttpCallback3(false, callback, callBack));
        }

    }

    /**
     * @param subject
     * @param userId
     * @param moduleId
     * @param callback
     */
    public void findhkicebreaker(String subject, String userId, String moduleId, final BaseHttpModelListener<ListIceBreakerBean> callback) {
        // Parses a single ListIceBreakerBean. A null obj delivers null.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                ListIceBreakerBean bean = null;
                if (mBaseCallModelItem.obj != null) {
                    bean = JSON.parseObject(mBaseCallModelItem.obj, ListIceBreakerBean.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };


        // The endpoint takes the global student id first, then moduleId, subject and userId. This
        // order differs from the parameter order.
        HttpUtil.createV2Req().findhkicebreaker(GloableParams.getStudentId(), moduleId, subject, userId).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param id
     * @param userId
     * @param moduleId
     * @param pyDetailsStr
     * @param resitMessage
     * @param callback
     */
    public void resithkdetails(String id, String userId, String moduleId, List<String> pyDetailsStr
            , String resitMessage, final BaseHttpModelListener<Boolean> callback) {
        // Reports true on success without reading the body.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        // The body carries the ids list as a JSON array together with the current user id and the
        // teacher's nick name. getCurrUser() must therefore be non-null.
        JSONObject param = new JSONObject();
        param.put("homeworkId", id);
        param.put("clazzId", userId);
        param.put("studentId", moduleId);
        param.put("ids", pyDetailsStr);
        param.put("userId", GloableParams.getCurrUserId());
        param.put("teacherName", GloableParams.getCurrUser().getNickName());
        param.put("resitMessage", resitMessage);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createV2Req().resithkdetails(body).enqueue(getBaseHttpCallback3(false, callback, callBack));
    }

    /**
     * @param id
     * @param userId
     * @param moduleId
     * @param callback
     */
    public void submitnomusthk(String id, String userId, String moduleId, final BaseHttpModelListener<Boolean> callback) {
        // Reports true on success. The three string arguments are the only payload sent.
        BaseModel.OnBaseLoadSuccessData callBack = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem mBaseCallModelItem) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };

        // The body keys are filled from the parameters exactly as written. No global id is added
        // for this call.
        JSONObject param = new JSONObject();
        param.put("studentId", moduleId);
        param.put("homeworkId", id);
        param.put("clazzId", userId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());

        HttpUtil.createV2Req().submitnomusthk(body).enqueue(getBaseHttpCallback3(false, callback, callBack));


    }
}
