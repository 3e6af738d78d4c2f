/*
 * Network requests behind the web page screen: the web module list, extra evaluation questions, a
 * student's homework detail, stage exam data and paged exam questions. Each method builds an
 * OnBaseLoadSuccessData whose loadData parses resultJson.obj with fastjson. It then passes the
 * result to the caller's listener through setListData with count 0, or through setItem. The
 * loadJsonData overrides are empty, so results are handled only in loadData. getDataByStudent
 * chains two requests: it fetches the homework detail, then the student's progress with
 * querydetailprodata. It merges the progress into the detail by matching item ids before calling
 * setItem once.
 */
package com.evrovo.yyb.webpager.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.webpager.bean.WebPagerBean;

import java.util.ArrayList;
import java.util.List;

public class WebPagerModel extends BaseModel {

    /**
     * 得到h5资源文件
     *
     * @param mModelListener
     */
    public void getHtmlZip(BaseHttpModelListener<WebPagerBean> mModelListener) {
        // List parsing used by getHtmlZip: a blank or null obj gives an empty list rather than
        // null, so setListData always receives a list.
        BaseModel.OnBaseLoadSuccessData mLoadJson = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject resultJson) {
            }

            @Override
            public void loadData(BaseCallModelItem resultJson) {
                List<WebPagerBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(resultJson.obj)) {
                    list = JSON.parseArray(resultJson.obj, WebPagerBean.class);
                }
                mModelListener.setListData(list, 0);
            }
        };
        // The current time in milliseconds, as a string, is the only request argument, so every
        // call sends a different value. The request goes through HttpNoVerifyUtil rather than the
        // HttpUtil client the other methods use.
        HttpNoVerifyUtil.createReq().getHtmlZip(String.valueOf(TimeUtils.currentTimeMillis()))
                .enqueue(getBaseHttpCallback3(false, mModelListener, mLoadJson));
    }

    /**
     * 查询更多测评题目
     *
     * @param ruid
     * @param mModelListener
     */
    public void queryMoreRecordQuestion(String ruid, BaseHttpModelListener<QuestionItem> mModelListener) {
        BaseModel.OnBaseLoadSuccessData mLoadJson = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject resultJson) {
            }

            @Override
            public void loadData(BaseCallModelItem resultJson) {
                // Same pattern as getHtmlZip: an empty or null obj yields an empty list, never
                // null.
                List<QuestionItem> list = new ArrayList<>();
                if (!TextUtils.isEmpty(resultJson.obj)) {
                    list = JSON.parseArray(resultJson.obj, QuestionItem.class);
                }
                mModelListener.setListData(list, 0);
            }
        };
        HttpUtil.createV2Req().queryMoreRecordQuestion(ruid)
                .enqueue(getBaseHttpCallback3(false, mModelListener, mLoadJson));
    }

    /**
     * 查询作业详情，并合并学生的完成数据
     *
     * @param homeworkId 作业ID
     * @param clazzId    班级ID
     * @param userId     用户ID
     * @param callBack
     */

    public void getDataByStudent(String homeworkId, String clazzId, String userId, BaseHttpModelListener<ZybPackageItem> callBack) {
        BaseModel.OnBaseLoadSuccessData mLoadJson = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject resultJson) {
            }

            @Override
            public void loadData(BaseCallModelItem resultJson) {
                // Only a null obj skips parsing; item may still end up null. Even then
                // loadCompleteData runs, and the listener's setItem is only reached after the
                // second request completes.
                ZybPackageItem item = null;
                if (resultJson.obj != null) {
                    item = JSON.parseObject(resultJson.obj, ZybPackageItem.class);
                }
                loadCompleteData(item, homeworkId, clazzId, userId, callBack);
            }
        };
        // Only homeworkId goes to the detail request. clazzId and userId are carried in the
        // closure for the follow-up progress request.
        HttpUtil.createV2Req().querydetaildata(homeworkId)
                .enqueue(getBaseHttpCallback3(false, callBack, mLoadJson));
    }

    /**
     * 按学生获取阶段测评的答题数据（班级作业的学生报告）：学生在这份作业里的完成数据，按试卷解析
     */
    public void getExamDataByStudent(String homeworkId, String clazzId, String userId, BaseHttpModelListener<AppExamPaperBean> callBack) {
        BaseModel.OnBaseLoadSuccessData mLoadJson = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject resultJson) {
            }

            @Override
            public void loadData(BaseCallModelItem resultJson) {
                AppExamPaperBean item = null;
                // Uses the same querydetailprodata endpoint as loadCompleteData, but parses the
                // whole response as an AppExamPaperBean with no merging.
                if (resultJson.obj != null) {
                    item = JSON.parseObject(resultJson.obj, AppExamPaperBean.class);
                }
                callBack.setItem(item);
            }
        };
        HttpUtil.createV2Req().querydetailprodata(homeworkId, clazzId, userId)
                .enqueue(getBaseHttpCallback3(false, callBack, mLoadJson));
    }

    /**
     * 请求完成数据，并合并到作业详情中
     *
     * @param zybItem    作业详情
     * @param homeworkId
     * @param clazzId
     * @param userId
     * @param callback
     */
    private void loadCompleteData(final ZybPackageItem zybItem, String homeworkId, String clazzId, String userId, BaseHttpModelListener<ZybPackageItem> callback) {
        // Second stage of getDataByStudent. zybItem is the already parsed homework detail, and
        // this request's result is copied onto it in place, so the listener receives the detail
        // object enriched with progress data.
        BaseModel.OnBaseLoadSuccessData mLoadJson = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject resultJson) {
            }

            @Override
            public void loadData(BaseCallModelItem resultJson) {
                ZybPackageItem resultItem = null;
                if (resultJson.obj != null) {
                    resultItem = JSON.parseObject(resultJson.obj, ZybPackageItem.class);
                }

                // If either side is null nothing is merged, and zybItem is passed on unchanged,
                // possibly as null.
                if (zybItem != null && resultItem != null) {
                    List<ZybDetailItem> detailList = zybItem.getHomeworkdetailList();
                    List<ZybDetailItem> resultDetailList = resultItem.getHomeworkdetailList();
                    if (detailList != null && detailList.size() > 0 && resultDetailList != null && resultDetailList.size() > 0) {
                        // Nested scan, detail size times result size comparisons. For each detail
                        // item the first result item with an equal id is merged, then break stops
                        // the inner loop. Detail items with no match keep their original values,
                        // and result items with no match are ignored. Example: detail ids [a, b,
                        // c] and result ids [c, b] merge b and c, while a is untouched.
                        for (int i = 0; i < detailList.size(); i++) {
                            ZybDetailItem item = detailList.get(i);
                            for (int j = 0; j < resultDetailList.size(); j++) {
                                ZybDetailItem resultDetailItem = resultDetailList.get(j);
                                if (item.getId().equals(resultDetailItem.getId())) {
                                    zybParamsMerger(item, resultDetailItem);
                                    break;
                                }
                            }
                        }
                    }
                    // Package-level student fields are copied unconditionally, so a null or zero
                    // in the progress response overwrites whatever the detail response held.
                    zybItem.setTfRate(resultItem.getTfRate());
                    zybItem.setFinishRate(resultItem.getFinishRate());
                    zybItem.setCostSecond(resultItem.getCostSecond());
                    zybItem.setCompletionTimeStr(resultItem.getCompletionTimeStr());
                    zybItem.setRankName(resultItem.getRankName());
                    zybItem.setDateName(resultItem.getDateName());
                    zybItem.setReaded(resultItem.getReaded());
                    zybItem.setConsultStatus(resultItem.getConsultStatus());
                    zybItem.setDaObj(resultItem.getDaObj());
                    zybItem.setStudentName(resultItem.getStudentName());
                    zybItem.setResitMessage(resultItem.getResitMessage());
                    zybItem.setResitVal(resultItem.getResitVal());
                    zybItem.setAudios(resultItem.getAudios());
                    zybItem.setPics(resultItem.getPics());
                    zybItem.setUpMark(resultItem.getUpMark());
                    zybItem.setLeaveMessage(resultItem.getLeaveMessage());
                    zybItem.setPoint(resultItem.getPoint());
                    zybItem.setRePointState(resultItem.getRePointState());
                    zybItem.setRePoint(resultItem.getRePoint());
                    zybItem.setRePointTimeStr(resultItem.getRePointTimeStr());
                    zybItem.setMark(resultItem.getMark());
                    zybItem.setTeacherMessage(resultItem.getTeacherMessage());
                    zybItem.setKindNum(resultItem.getKindNum());
                }
                // Always reached after a successful response, whether or not merging happened, so
                // the caller gets exactly one setItem.
                callback.setItem(zybItem);
            }
        };

        // Same three identifiers as getExamDataByStudent; here the response is read as a
        // ZybPackageItem for merging.
        HttpUtil.createV2Req().querydetailprodata(homeworkId, clazzId, userId)
                .enqueue(getBaseHttpCallback3(false, callback, mLoadJson));
    }

    /**
     * 参数合并
     *
     * @param zybDetailItem
     * @param zybDetailItem1
     */
    private void zybParamsMerger(ZybDetailItem zybDetailItem, ZybDetailItem zybDetailItem1) {
        // Copies the student's answer state for one question from zybDetailItem1, the progress
        // item, onto zybDetailItem, the detail item. Every field below is copied as is, including
        // nulls, apart from the last two guarded ones.
        zybDetailItem.setStatus(zybDetailItem1.getStatus());
        zybDetailItem.setTf(zybDetailItem1.getTf());
        zybDetailItem.setTfRate(zybDetailItem1.getTfRate());
        zybDetailItem.setFalseCount(zybDetailItem1.getFalseCount());
        zybDetailItem.setTrueCount(zybDetailItem1.getTrueCount());
        zybDetailItem.setStudentResult(zybDetailItem1.getStudentResult());
        zybDetailItem.setAudios(zybDetailItem1.getAudios());
        zybDetailItem.setVedios(zybDetailItem1.getVedios());
        zybDetailItem.setImages(zybDetailItem1.getImages());
        zybDetailItem.setCostSecond(zybDetailItem1.getCostSecond());
        zybDetailItem.setProgressId(zybDetailItem1.getProgressId());
        zybDetailItem.setUpdateDate(zybDetailItem1.getUpdateDate());
        zybDetailItem.setCompletionRate(zybDetailItem1.getCompletionRate());
        zybDetailItem.setHavUpPro(zybDetailItem1.getHavUpPro());
        zybDetailItem.setHavUpPy(zybDetailItem1.getHavUpPy());
        zybDetailItem.setKindMarks(zybDetailItem1.getKindMarks());
        zybDetailItem.setPyAudioLists(zybDetailItem1.getPyAudioLists());
        zybDetailItem.setPyAudios(zybDetailItem1.getPyAudios());
        zybDetailItem.setPyImageLists(zybDetailItem1.getPyImageLists());
        zybDetailItem.setPyMessage(zybDetailItem1.getPyMessage());
        zybDetailItem.setPyPics(zybDetailItem1.getPyPics());
        zybDetailItem.setPyMoreJson(zybDetailItem1.getPyMoreJson());
        zybDetailItem.setVedioLists(zybDetailItem1.getVedioLists());
        zybDetailItem.setTfs(zybDetailItem1.getTfs());
        zybDetailItem.setSysResult(zybDetailItem1.getSysResult());
        zybDetailItem.setSysResults(zybDetailItem1.getSysResults());
        zybDetailItem.setAnswerScore(zybDetailItem1.getAnswerScore());
        zybDetailItem.setScoreDou(zybDetailItem1.getScoreDou());

        zybDetailItem.setQnTfDou(zybDetailItem1.getQnTfDou());
        zybDetailItem.setDubbingTimes(zybDetailItem1.getDubbingTimes());
        zybDetailItem.setQnTimes(zybDetailItem1.getQnTimes());
        zybDetailItem.setExamCard(zybDetailItem1.getExamCard());
        zybDetailItem.setRemainingTime(zybDetailItem1.getRemainingTime());
        // typeStr and qyType are only taken from the progress item when it actually carries them.
        // Otherwise the detail's own values survive: a detail qyType of 3 stays 3 when the
        // progress item reports 0.
        if (!TextUtils.isEmpty(zybDetailItem1.getTypeStr())) {
            zybDetailItem.setTypeStr(zybDetailItem1.getTypeStr());
        }
        if (zybDetailItem1.getQyType() != 0) {
            zybDetailItem.setQyType(zybDetailItem1.getQyType());
        }
    }

    /**
     * 根据id查询题目
     *
     * @param id             id
     * @param pageId         分页id
     * @param mModelListener 数据回调
     */
    public void listexampaperqns(String id, String pageId, BaseHttpModelListener<QuestionItem> mModelListener) {
        BaseModel.OnBaseLoadSuccessData mLoadJson = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject resultJson) {
            }

            @Override
            public void loadData(BaseCallModelItem resultJson) {
                // Unlike the other list requests, a null obj leaves list null. The presenter's
                // listexampaperqns forwards it without replacing it, so callers must handle null.
                List<QuestionItem> list = null;
                if (resultJson.obj != null) {
                    list = JSON.parseArray(resultJson.obj, QuestionItem.class);
                }
                mModelListener.setListData(list, 0);
            }
        };

        HttpUtil.createV2Req().listexampaperqns(id, pageId)
                .enqueue(getBaseHttpCallback3(false, mModelListener, mLoadJson));
    }
}
