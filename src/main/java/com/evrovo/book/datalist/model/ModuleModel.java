package com.evrovo.book.datalist.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.ChineseReadBean;
import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.book.bean.ListenTextItem;
import com.evrovo.book.bean.ListreciteuserBean;
import com.evrovo.book.bean.ListtextreciteBean;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleKTPYItem;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.book.bean.ReciteUserResultBean;
import com.evrovo.book.bean.ResultInfoBean;
import com.evrovo.book.bean.SyncQuestionListBean;
import com.evrovo.book.bean.UnitDataBean;
import com.evrovo.book.bean.UnitItem;
import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.book.bean.VerAllHourBean;
import com.evrovo.book.clickread.bean.RectInfoItem;
import com.evrovo.book.datalist.model.bean.AdListBean;
import com.evrovo.book.datalist.model.bean.CZReviewPracticeInfo;
import com.evrovo.book.datalist.model.bean.CityHighErrorQnBean;
import com.evrovo.book.datalist.model.bean.ClassmateCodeBean;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.book.datalist.model.bean.FunExerciseBean;
import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.book.datalist.model.bean.PlanResourceBean;
import com.evrovo.book.datalist.model.bean.ReciteSeriesBean;
import com.evrovo.book.datalist.model.bean.StuHomeworkRecBean;
import com.evrovo.book.datalist.model.bean.SubmitErrorResultBean;
import com.evrovo.book.datalist.model.bean.TextReciteInfoBean;
import com.evrovo.book.datalist.model.bean.WordCardBean;
import com.evrovo.book.knowledge.bean.BreakTestSubmitItem;
import com.evrovo.book.knowledge.bean.PlanQuestionProgressBean;
import com.evrovo.book.knowledge.bean.ProgressDataBean;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.book.newspeech.bean.SpeechScoreBean;
import com.evrovo.book.newspeech.bean.SpeechSubmitBean;
import com.evrovo.book.newspeech.bean.UnitSpeechBean;
import com.evrovo.book.review.bean.ReviewInfoDetails;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.book.statistics.bean.UnifiedTestQuestionBean;
import com.evrovo.book.unittest.bean.QuestionbyExamBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * module公共模块、
 */
public class ModuleModel extends BaseModel {

    /**
     * 获取单元列表
     *
     * @param segmentId
     * @param grade
     * @param subject
     * @param callback
     */
    public void findAppModuleUnitList(String segmentId, String grade, String subject, final BaseHttpModelListener<ModuleItem> callback) {
        // Each method follows the same flow: build a success handler, create a Retrofit call and
        // enqueue it. The method returns at once, and results arrive later through the callback.
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> moduleItems = new ArrayList<>();
                if (item.getObj() != null)
                    moduleItems = JSON.parseArray(item.getObj().toString(), ModuleItem.class);
                // An absent obj leaves the empty list, so the callback receives an empty list
                // rather than null. The second setListData argument is always 0 in this pattern.
                callback.setListData(moduleItems, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().findAppModuleUnitList(segmentId, grade, subject);
        // Passing false makes the result arrive through loadData. loadJsonData stays empty.
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取图片中单词/短语/对话翻译列表
     * @param id
     * @param callback
     */
    public void wordDetailList(String id, final BaseHttpModelListener<ListenTextItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ListenTextItem> moduleItems = new ArrayList<>();
                if (item.getObj() != null)
                    moduleItems = JSON.parseArray(item.getObj().toString(), ListenTextItem.class);
                callback.setListData(moduleItems, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().wordDetailList(id);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取小学点读列表
     *
     * @param info
     * @param callback
     */
    public void moduleClickList(final BookInfoItem info, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> moduleItems = new ArrayList<>();
                if (item.getObj() != null)
                    moduleItems = JSON.parseArray(item.getObj(), ModuleItem.class);
                callback.setListData(moduleItems, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // info must be non-null. Its id, segment, subject, version, grade and fascicule are passed
        // in that order.
        Call<org.json.JSONObject> call = HttpUtil.createReq().moduleClickList(info.getId(), info.getSegment(), info.getSubject(), info.getVersion(), info.getGrade(), info.getFascicule());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取听力点读列表
     *
     * @param info
     * @param callback
     */
    public void moduleListenList(BookInfoItem info, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> moduleItems = new ArrayList<>();
                if (item.getObj() != null) {
                    moduleItems = JSON.parseArray(item.getObj(), ModuleItem.class);
                }
                callback.setListData(moduleItems, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // info must be non-null. Segment, subject, version, grade and fascicule are passed, but
        // the book id is not.
        Call<org.json.JSONObject> call = HttpUtil.createReq().moduleListenList(info.getSegment(), info.getSubject(), info.getVersion(), info.getGrade(), info.getFascicule());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取听力音频是否回听文件
     *
     * @param exerciseId
     * @param callback
     */
    public void moduleListenGetRectInfo(String exerciseId, String audioUrl, final BaseHttpModelListener<RectInfoItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The item starts as null, so an absent obj hands the callback null.
                RectInfoItem rectInfoItem = null;
                if (item.getObj() != null) {
                    rectInfoItem = JSON.parseObject(item.getObj().toString(), RectInfoItem.class);
                }
                callback.setItem(rectInfoItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
    }

    /**
     * 获取视频列表
     *
     * @param exerciseId
     * @param callback
     */
    public void moduleVideoList(String exerciseId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> items = new ArrayList<>();
                if (item.getObj() != null) {
                    items = JSON.parseArray(item.getObj(), ModuleItem.class);
                }
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().moduleVideoList(exerciseId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取汉王点读列表
     *
     * @param exerciseId
     * @param callback
     */
    public void moduleQwList(String exerciseId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> items = new ArrayList<>();
                if (item.getObj() != null) {
                    items = JSON.parseArray(item.getObj().toString(), ModuleItem.class);
                }
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().moduleQwList(exerciseId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 幼教单元列表
     *
     * @param unitId
     * @param callback
     */
    public void listhappypractice(String unitId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> moduleItems = new ArrayList<>();
                if (item.getObj() != null)
                    moduleItems = JSON.parseArray(item.getObj().toString(), ModuleItem.class);
                callback.setListData(moduleItems, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().listhappypractice(unitId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询测试卷
     *
     * @param unitId
     * @param callback
     */
    public void queryUnitExam(String unitId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> moduleItems = new ArrayList<>();
                if (item.getObj() != null)
                    moduleItems = JSON.parseArray(item.getObj().toString(), ModuleItem.class);
                callback.setListData(moduleItems, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().queryUnitExam(unitId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 课后背诵（云表现\背诵系列）
     *
     * @param unitId
     * @param callback
     */
    public void listUnitRecite(String unitId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> moduleItems = new ArrayList<>();
                if (item.getObj() != null)
                    moduleItems = JSON.parseArray(item.getObj().toString(), ModuleItem.class);
                callback.setListData(moduleItems, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        String type = "0";  //课后背诵\随堂背诵0
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listUnitRecite(unitId, type);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取随堂背诵或课后背诵文稿信息
     *
     * @param moduleId
     * @param callback
     */
    public void getRecite(String moduleId, final BaseHttpModelListener<ReciteTextBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                ReciteTextBean bean = null;
                if (item.getObj() != null)
                    bean = JSON.parseObject(item.getObj(), ReciteTextBean.class);
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().getRecite(moduleId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询背诵选段文件列表
     *
     * @param moduleUnitConfigId
     * @param callback
     */
    public void listreciteuser(String moduleUnitConfigId, final BaseHttpModelListener<ListreciteuserBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, not empty. An absent obj hands the callback a null
                // list.
                List<ListreciteuserBean> list = null;
                if (item.getObj() != null)
                    list = JSON.parseArray(item.getObj(), ListreciteuserBean.class);
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listreciteuser(GloableParams.getCurrUserId(), moduleUnitConfigId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 保存选段背诵
     *
     * @param moduleUnitConfigId
     * @param reciteIds
     * @param callback
     */
    public void savereciteuser(String moduleUnitConfigId, List<String> reciteIds, final BaseHttpModelListener<Boolean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("moduleUnitConfigId", moduleUnitConfigId);
        // The reciteIds list is serialized as a JSON array, and the current user id is added by
        // this method.
        object.put("reciteIds", reciteIds);
        // Bodies in this class are fastjson JSONObject text sent as application/json in UTF-8, and
        // each save call builds its own body the same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().savereciteuser(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     *
     * @param chapterId
     * @param callback
     */
    public void savereadnum(String chapterId, final BaseHttpModelListener<Boolean> callback) {
        // An empty chapterId returns at once: no handler, no request, and no callback.
        if (TextUtils.isEmpty(chapterId))
            return;
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        if (TextUtils.isEmpty(chapterId))
            return;
        JSONObject object = new JSONObject();
        object.put("chapterId", chapterId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().savereadnum(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询课后篇(随堂篇背诵)
     *
     * @param bookId
     * @param unitId
     * @param unitModuleConfigId
     * @param callback
     */
    public void listtextrecite(String bookId, String unitId, String unitModuleConfigId, final BaseHttpModelListener<ListtextreciteBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ListtextreciteBean> list = new ArrayList<>();
                if (item.getObj() != null)
                    list = JSON.parseArray(item.getObj(), ListtextreciteBean.class);
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        String type = "0";  //课后背诵\随堂背诵0
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listtextrecite(bookId, unitId, type, GloableParams.getCurrUserId(), unitModuleConfigId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 语文查询课文列表（含是否收藏）
     *
     * @param subject
     * @param callback
     */
    public void listarticle(String subject, String unitId, String unitModuleConfigId, final BaseHttpModelListener<ChineseReadBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ChineseReadBean> list = new ArrayList<>();
                if (item.getObj() != null)
                    list = JSON.parseArray(item.getObj(), ChineseReadBean.class);
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listarticle(subject, unitId, GloableParams.getCurrUserId(), unitModuleConfigId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取章节文章译文
     *
     * @param id
     * @param callback
     */
    public void getchaptertranslate(String id, final BaseHttpModelListener<ChineseReadBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // A fresh ChineseReadBean stands in when obj is null, so the callback never
                // receives null from this handler.
                ChineseReadBean bean = new ChineseReadBean();
                if (item.getObj() != null)
                    bean = JSON.parseObject(item.getObj(), ChineseReadBean.class);
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().getchaptertranslate(id);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取章节文章解析
     *
     * @param id
     * @param callback
     */
    public void getchapteranalyze(String id, final BaseHttpModelListener<ChineseReadBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // A fresh ChineseReadBean stands in when obj is null, so the callback never
                // receives null from this handler.
                ChineseReadBean bean = new ChineseReadBean();
                if (item.getObj() != null)
                    bean = JSON.parseObject(item.getObj(), ChineseReadBean.class);
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().getchapteranalyze(id);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询文稿生字词(随堂篇背诵)
     *
     * @param moduleResourceReciteId
     * @param callback
     */
    public void listreciteword(String moduleResourceReciteId, final BaseHttpModelListener<ChineseWordBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ChineseWordBean> list = new ArrayList<>();
                if (item.getObj() != null)
                    list = JSON.parseArray(item.getObj(), ChineseWordBean.class);
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listreciteword(moduleResourceReciteId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询文稿生字词(课后)
     *
     * @param chapterId
     * @param callback
     */
    public void listchapterword(String chapterId, final BaseHttpModelListener<ChineseWordBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ChineseWordBean> list = new ArrayList<>();
                if (item.getObj() != null)
                    list = JSON.parseArray(item.getObj(), ChineseWordBean.class);
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listchapterword(chapterId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取全部背诵系列
     *
     * @param callback
     */
    public void listReciteSeries(final BaseHttpModelListener<ReciteSeriesBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<ReciteSeriesBean> list = new ArrayList<>();
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), ReciteSeriesBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // This request is keyed by the member id from getOtherInfoBean, not by the current user id
        // used elsewhere in this class.
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listReciteSeries(GloableParams.getOtherInfoBean().getMemberId());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取章节文件列表 (中考英语背诵)
     *
     * @param seriesId
     * @param callback
     */
    public void listReciteChapter(String seriesId, final BaseHttpModelListener<ModuleItem> callback) {
        // An empty seriesId is reported through onError with code "1000", and no request is made.
        // A null callback is tolerated on this path only.
        if (TextUtils.isEmpty(seriesId)) {
            if (callback != null) {
                HttpErrorItem errorItem = new HttpErrorItem().setCode("1000").setMsg("缺少必要参数");
                callback.onError(errorItem);
            }
            return;
        }
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> list = new ArrayList<>();
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), ModuleItem.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listReciteChapter(seriesId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取章节下所有文稿内容（中考英语背诵）
     *
     * @param moduleResourceReciteNewId
     * @param callback
     */
    public void listRecitePart(String moduleResourceReciteNewId, final BaseHttpModelListener<ReciteTextBean.ReciteContentBean> callback) {
        // An empty id only shows a toast. The callback is never notified, so a caller waiting on
        // it gets no result.
        if (TextUtils.isEmpty(moduleResourceReciteNewId)) {
            Utils.showToast("章节id为空！");
            return;
        }
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ReciteTextBean.ReciteContentBean> list = new ArrayList<>();
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), ReciteTextBean.ReciteContentBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listRecitePart(moduleResourceReciteNewId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 保存评测结果
     *
     * @param moduleResourceReciteId
     * @param moduleUnitConfigId
     * @param mp3Url
     * @param reciteType             1全文 2 整句
     * @param resultJson
     * @param callback
     */
    public void saveReciteUserResult(String moduleResourceReciteId, String moduleUnitConfigId, String mp3Url, String reciteType,
                                     String resultJson, String reciteState, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // All three ids must be non-empty, or the method returns without a request and without
        // calling the callback. reciteType, resultJson and reciteState are not checked.
        if (TextUtils.isEmpty(moduleResourceReciteId) || TextUtils.isEmpty(moduleUnitConfigId)
                || TextUtils.isEmpty(mp3Url)) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("moduleResourceReciteId", moduleResourceReciteId);
        object.put("moduleUnitConfigId", moduleUnitConfigId);
        object.put("mp3Url", mp3Url);
        object.put("reciteType", reciteType);
        object.put("resultJson", resultJson);
        object.put("reciteState", reciteState);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().saveReciteUserResult(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 保存评测结果 中考英语背诵
     *
     * @param chapterId
     * @param partId
     * @param mp3Url
     * @param reciteType
     * @param resultJson
     * @param callback
     */
    public void saveReciteUserResult2(String chapterId, String partId, String mp3Url, String reciteType,
                                      String resultJson, final BaseHttpModelListener<Boolean> callback) {
        // Only mp3Url is required. An empty one returns silently, the callback is not called, and
        // no request is made.
        if (TextUtils.isEmpty(mp3Url))
            return;
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {

                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("chapterId", chapterId);
        object.put("partId", partId);
        object.put("mp3Url", mp3Url);
        object.put("reciteType", reciteType);
        object.put("resultJson", resultJson);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().saveReciteUserResult2(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取评测记录
     *
     * @param moduleResourceReciteId
     * @param moduleUnitConfigId
     * @param reciteType
     * @param callback
     */
    public void listReciteUserResult(String moduleResourceReciteId, String moduleUnitConfigId, String reciteType,
                                     final BaseHttpModelListener<ReciteUserResultBean> callback) {
        // With no logged-in user id, the method shows a toast and returns before any request. The
        // callback is not notified.
        if (TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            Utils.showToast("用户id为空，请重新登录！");
            return;
        }
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, so an absent obj hands the callback a null list.
                List<ReciteUserResultBean> list = null;
                if (item.getObj() != null)
                    list = JSON.parseArray(item.getObj(), ReciteUserResultBean.class);
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listReciteUserResult(GloableParams.getCurrUserId(), moduleResourceReciteId
                , moduleUnitConfigId, reciteType);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取评测结果
     *
     * @param chapterId
     * @param partId
     * @param callback
     */
    public void listReciteUserResult2(String chapterId, String partId, final BaseHttpModelListener<ReciteUserResultBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, so an absent obj hands the callback a null list.
                List<ReciteUserResultBean> list = null;
                if (item.getObj() != null)
                    list = JSON.parseArray(item.getObj(), ReciteUserResultBean.class);
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().listReciteUserResult2(GloableParams.getCurrUserId(), chapterId, partId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 根据id查询相关习题详情
     *
     * @param id
     * @param callback
     */
    public void queryReviewInfoDetails(String id, final BaseHttpModelListener<QuestionItem> callback) {
        if (TextUtils.isEmpty(id)) {
            Utils.showToast("id为空");
            return;
        }
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> items = new ArrayList<>();
                if (item.getObj() != null) {
                    items = JSON.parseArray(item.getObj(), QuestionItem.class);
                }
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().queryReviewInfoDetails(id);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 根据unitId获取考试大纲信息和收藏状态
     *
     * @param unitId
     * @param callback
     */
    public void getReviewInfoByUnitId(String unitId, final BaseHttpModelListener<ReviewInfoDetails> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                ReviewInfoDetails bean = null;
                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), ReviewInfoDetails.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().getReviewInfoByUnitId(unitId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 根据id查询模块内容
     *
     * @param id
     * @param callback
     */
    public void queryUnitList(String id, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> items = new ArrayList<>();
                if (item.getObj() != null) {
                    items = JSON.parseArray(item.getObj(), ModuleItem.class);
                }
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().queryUnitList(id);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * @param id
     * @param callback
     */
    public void moduleMicroList(String id, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> items = new ArrayList<>();
                if (item.getObj() != null)
                    items = JSON.parseArray(item.getObj().toString(), ModuleItem.class);
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().moduleMicroList(id);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取趣味练习列表
     *
     * @param segment
     * @param type
     * @param callback
     */
    public void moduleExerciseList(String segment, String type, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> items = new ArrayList<>();
                if (item.getObj() != null)
                    items = JSON.parseArray(item.getObj().toString(), ModuleItem.class);
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        //获取趣味英语数据
        String funEnglish = "26";
        Call<org.json.JSONObject> call = HttpUtil.createReq().moduleExerciseList(segment, type, funEnglish);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 寒假一小一年级
     *
     * @param info
     * @param callback
     */
    public void winterHolidayExerciseList(BookInfoItem info, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> items = new ArrayList<>();
                if (item.getObj() != null)
                    items = JSON.parseArray(item.getObj(), ModuleItem.class);
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // info must be non-null. Its five book fields are passed in the same order as in
        // moduleListenList.
        Call<org.json.JSONObject> call = HttpUtil.createReq().winterHolidayExerciseList(info.getSegment(), info.getSubject(), info.getVersion(), info.getGrade(), info.getFascicule());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询趣味练习列表
     *
     * @param exerciseId
     * @param type
     * @param callback
     */
    public void moduleExerciseDetail(String exerciseId, String type, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> items = new ArrayList<>();
                if (item.getObj() != null)
                    items = JSON.parseArray(item.getObj().toString(), QuestionItem.class);
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().moduleExerciseDetail(exerciseId, type);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询趣味练习列表
     *
     * @param exerciseId
     * @param callback
     */
    public void newModuleExerciseDetail(String exerciseId, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> items = new ArrayList<>();
                if (item.getObj() != null)
                    items = JSON.parseArray(item.getObj().toString(), QuestionItem.class);
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().newModuleExerciseDetail(exerciseId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 通过分库ID获取题信息
     *
     * @param id 分库id
     */
    public void queryScreeningQuestion(String id, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> items = new ArrayList<>();
                if (item.getObj() != null)
                    items = JSON.parseArray(item.getObj().toString(), QuestionItem.class);
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryScreeningQuestion(id);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询一小一年级寒假习题
     */
    public void winterHolidayExerciseDetail(String exerciseId, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> items = new ArrayList<>();
                if (item.getObj() != null)
                    items = JSON.parseArray(item.getObj().toString(), QuestionItem.class);
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().winterHolidayExerciseDetail(exerciseId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询趣味练习列表2
     *
     * @param exerciseId
     * @param type
     * @param callback
     */
    public void moduleExerciseDetail2(String exerciseId, String type, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> items = new ArrayList<>();
                if (item.getObj() != null)
                    items = JSON.parseArray(item.getObj().toString(), QuestionItem.class);
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().moduleExerciseDetail2(exerciseId, type);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * @param bookId
     * @param unitId
     * @param type
     * @param callback
     */
    public void moduleOralunitList(String bookId, String unitId, String type, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> items = new ArrayList<>();
                if (item.getObj() != null)
                    items = JSON.parseArray(item.getObj().toString(), ModuleItem.class);
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().moduleOralunitList(bookId, unitId, type);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * @param oralunitId
     * @param callback
     */
    public void modulemOduleDetail(String oralunitId, final BaseHttpModelListener<SpeechEvaluationDetailItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<SpeechEvaluationDetailItem> items = new ArrayList<>();
                if (item.getObj() != null)
                    items = JSON.parseArray(item.getObj().toString(), SpeechEvaluationDetailItem.class);
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
    }

    /**
     * 获取快速测试列表
     *
     * @param unitId
     * @param callback
     */
    public void moduleCoursetrain(String unitId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {
                List<ModuleItem> items = new ArrayList<>();
                // The list is read from the "coursetrainList" field of the second argument, parms,
                // not from obj. A null parms leaves the empty list, so the callback never receives
                // null here.
                if (parms != null)
                    items = JSON.parseArray(parms.getString("coursetrainList"), ModuleItem.class);
                callback.setListData(items, 0);
            }
        };
        // The Retrofit method behind this call is named getmoduleCoursetrain.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getmoduleCoursetrain(unitId);
        // This is the only list request here that passes true to getBaseHttpCallback3. Its parsing
        // lives in loadJsonData, and loadData is left empty. Every call in this class that passes
        // true does the same, and every call that passes false parses in loadData. Change the flag
        // and the filled-in method together.
        call.enqueue(getBaseHttpCallback3(true, callback, success));
    }

    /**
     * 获取单元列表和作答情况
     *
     * @param unitId
     * @param callback
     */
    public void getUnitListAnswer(String unitId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> itemList = new ArrayList<>();
                if (item.getObj() != null) {
                    itemList = JSON.parseArray(item.getObj().toString(), ModuleItem.class);
                }
                callback.setListData(itemList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().getUnitListAnswer(unitId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 一小一年级获取单元列表和作答情况
     *
     * @param info
     * @param callback
     */
    public void getWinterHolidayUnitListAnswer(BookInfoItem info, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> itemList = new ArrayList<>();
                if (item.getObj() != null) {
                    itemList = JSON.parseArray(item.getObj().toString(), ModuleItem.class);
                }
                callback.setListData(itemList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // info must be non-null. Its five book fields are passed in the same order as in
        // winterHolidayExerciseList.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getWinterHolidayUnitListAnswer(info.getSegment(), info.getSubject(), info.getVersion(), info.getGrade(), info.getFascicule());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 单元详情(测试卷)
     *
     * @param examId
     * @param callback
     */
    public void getUnit(String examId, final BaseHttpModelListener<UnitItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                UnitItem unitItem = null;
                if (item.getObj() != null) {
                    unitItem = JSON.parseObject(item.getObj(), UnitItem.class);
                    // Only the module ids matched below get their raw string fields parsed into
                    // typed objects. Entries with any other id keep their data as received. Ids 8
                    // and 32 fill the single RectInfoItem through parseObject. The rest fill lists
                    // through parseArray.
                    if (unitItem.getUnitMapList() != null && unitItem.getUnitMapList().size() > 0) {
                        for (UnitMapListBean bean : unitItem.getUnitMapList()) {
                            UnitDataBean data = bean.getData();
                            // Entries with an empty or null moduleId are skipped before the
                            // switch. A switch on a null String throws NullPointerException.
                            if (!TextUtils.isEmpty(bean.getModuleId())) {
                                // 按模块类型解析对应的资源数据
                                switch (bean.getModuleId()) {
                                    // Each case checks data for null on its own, because an entry
                                    // may carry a moduleId without a data object.
                                    case "47":
                                        if (data != null) {
                                            data.setModuleKTPYItems(JSON.parseArray(data.getResourceList(), ModuleKTPYItem.class));
                                        }
                                        break;
                                    case "25":
                                        if (data != null) {
                                            data.setModuleItemList(JSON.parseArray(data.getResourceList(), ModuleItem.class));
                                        }
                                        break;
                                    case "13":
                                        if (data != null) {
                                            data.setModuleItemList(JSON.parseArray(data.getResourceList(), ModuleItem.class));
                                        }
                                        break;
                                    case "31":
                                        if (data != null) {
                                            data.setModuleQuestionItems(JSON.parseArray(data.getQuestionList(), ModuleQuestionItem.class));
                                        }
                                        break;
                                    case "20":
                                        if (data != null) {
                                            data.setModuleSubUnitItems(JSON.parseArray(data.getSubUnit(), ModuleSubUnitItem.class));
                                        }
                                        break;
                                    case "8":
                                        if (data != null) {
                                            data.setRectInfoItem(JSON.parseObject(data.getResourceList(), RectInfoItem.class));
                                        }
                                        break;
                                    case "32":
                                        if (data != null) {
                                            data.setRectInfoItem(JSON.parseObject(data.getResourceList(), RectInfoItem.class));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
                callback.setItem(unitItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // The Retrofit method behind getUnit is named getunits.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getunits(examId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取作业信息
     *
     * @param type
     * @param unitId
     * @param grade
     * @param clazzIds      班级id
     * @param bookId
     * @param unitName      单元名称
     * @param classHourId
     * @param classHourName
     * @param callback
     */
    public void getUnitHomework(String type, String unitId, String grade, String[] clazzIds,
                                String bookId, String unitName, String classHourId, String classHourName, final BaseHttpModelListener<UnitItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                UnitItem unitItem = null;
                if (item.getObj() != null) {
                    unitItem = JSON.parseObject(item.getObj(), UnitItem.class);
                    if (unitItem.getUnitMapList() != null && unitItem.getUnitMapList().size() > 0) {
                        for (UnitMapListBean bean : unitItem.getUnitMapList()) {
                            UnitDataBean data = bean.getData();
                            if (!TextUtils.isEmpty(bean.getModuleId())) {
                                // 按模块类型解析对应的资源数据
                                switch (bean.getModuleId()) {
                                    case "47":
                                        if (data != null) {
                                            data.setModuleKTPYItems(JSON.parseArray(data.getResourceList(), ModuleKTPYItem.class));
                                        }
                                        break;
                                    case "25":
                                        if (data != null) {
                                            data.setModuleItemList(JSON.parseArray(data.getResourceList(), ModuleItem.class));
                                        }
                                        break;
                                    case "13":
                                        if (data != null) {
                                            data.setModuleItemList(JSON.parseArray(data.getResourceList(), ModuleItem.class));
                                        }
                                        break;
                                    case "31":
                                        if (data != null) {
                                            data.setModuleQuestionItems(JSON.parseArray(data.getQuestionList(), ModuleQuestionItem.class));
                                        }
                                        break;
                                    case "20":
                                    case "71":
                                        if (data != null) {
                                            data.setModuleSubUnitItems(JSON.parseArray(data.getSubUnit(), ModuleSubUnitItem.class));
                                        }
                                        break;
                                    case "8":
                                    case "32":
                                        if (data != null) {
                                            data.setRectInfoItem(JSON.parseObject(data.getResourceList(), RectInfoItem.class));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
                callback.setItem(unitItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // The unitName check runs after the handler is built but before any request. It only shows
        // a toast, so the callback is never called on this path.
        if (TextUtils.isEmpty(unitName)) {
            Utils.showToast("单元名称为空！");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("unitId", unitId);
        object.put("userId", GloableParams.getCurrUserId());
        // These are fixed values sent with every homework request from this method.
        object.put("newOr", "3");
        object.put("grade", grade);
        // The clazzIds String array is serialized as a JSON array in the body.
        object.put("clazzIds", clazzIds);
        object.put("bookId", bookId);
        object.put("unitName", unitName);
        // classHourId and classHourName are added together, and only when classHourId is
        // non-empty. A name given without an id is not sent.
        if (!TextUtils.isEmpty(classHourId)){
            object.put("classHourId",classHourId);
            object.put("classHourName",classHourName);
        }
        object.put("newSpeech","1");
        // The installed app's version code goes with the request, so the server can tell which
        // client build is asking.
        object.put("versionNum", Utils.getVersionCode(BaseApp.getInstance()));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().getUnitHomework(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询一课一练大表数据信息
     *
     * @param moduleId
     * @param type     0课时 1单元
     * @param callback
     */
    public void listoverallhour(String moduleId, String type, final BaseHttpModelListener<VerAllHourBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                VerAllHourBean bean = null;

                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), VerAllHourBean.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().listoverallhour(moduleId, type, GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询一课一练大表数据信息
     *
     * @param moduleId
     * @param type     0课时 1单元
     * @param callback
     */
    public void oneoveralldata(String moduleId, String type, String data, final BaseHttpModelListener<OneOverAllDataBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                OneOverAllDataBean bean = null;

                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), OneOverAllDataBean.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().oneoveralldata(moduleId, type, data);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * @param unitId
     * @param clazzIds
     * @param callback
     */
    public void ptoverallarranged(String unitId, String[] clazzIds, final BaseHttpModelListener<String> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, so an absent obj hands the callback a null list.
                List<String> strList = null;
                if (item.getObj() != null)
                    strList = JSON.parseArray(item.getObj(), String.class);
                callback.setListData(strList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        // unitId is sent under the key "hourId", together with the fixed type "6".
        object.put("hourId", unitId);
        object.put("type", "6");
        object.put("clazzIds", clazzIds);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().ptoverallarranged(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * @param bookId
     * @param unitId
     * @param callback
     */
    public void getDubbing(String bookId, String unitId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> unitItem = new ArrayList<>();
                if (item.getObj() != null) {
                    unitItem = JSON.parseArray(item.getObj(), ModuleItem.class);
                }
                callback.setListData(unitItem, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // The third request argument is always an empty string.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getDubbing(bookId, unitId, "");
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 测试卷试题列表
     *
     * @param examId
     * @param callback
     */
    public void queryQuestionbyExamId(String examId, final BaseHttpModelListener<QuestionbyExamBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, so an absent obj hands the callback a null list.
                List<QuestionbyExamBean> arrayList = null;
                if (item.getObj() != null)
                    arrayList = JSON.parseArray(item.getObj(), QuestionbyExamBean.class);
                callback.setListData(arrayList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().queryQuestionbyExamId(examId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取教具练习册
     *
     * @param callback
     */
    public void getAssistList(String bookId, String unitId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, so an absent obj hands the callback a null list.
                List<ModuleItem> unitItem = null;
                if (item.getObj() != null) {
                    unitItem = JSON.parseArray(item.getObj(), ModuleItem.class);
                }
                callback.setListData(unitItem, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().getAssistList(bookId, unitId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取听力原文列表
     *
     * @param callback
     */
    public void getListening(String bookId, String unitId, final BaseHttpModelListener<ModuleQuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleQuestionItem> unitItem = null;
                if (item.getObj() != null) {
                    unitItem = JSON.parseArray(item.getObj(), ModuleQuestionItem.class);
                }
                callback.setListData(unitItem, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().getListening(bookId, unitId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取作业答案
     *
     * @param examId
     * @param callback
     */
    public void getAssistAnswer(String examId, final BaseHttpModelListener<ModuleQuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleQuestionItem> unitItem = null;
                if (item.getObj() != null)
                    unitItem = JSON.parseArray(item.getObj(), ModuleQuestionItem.class);
                callback.setListData(unitItem, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        Call<org.json.JSONObject> call = HttpUtil.createReq().getAssistAnswer(examId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }


    /**
     * 查询基础和提高的关卡信息
     *
     * @param moduleId
     * @param quizId
     * @param callback
     */
    public void querybreakthroughlevel(String moduleId, String quizId, final BaseHttpModelListener<BreakThroughLevelBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<BreakThroughLevelBean> strList = null;
                if (item.getObj() != null)
                    strList = JSON.parseArray(item.getObj(), BreakThroughLevelBean.class);
                callback.setListData(strList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().querybreakthroughlevel(moduleId, GloableParams.getCurrUserId(), quizId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询应用和乐活模块题信息
     *
     * @param moduleId
     * @param quizId
     * @param callback
     */
    public void queryapplevelquestion(String moduleId, String quizId, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> itemList = null;
                if (item.getObj() != null)
                    itemList = JSON.parseArray(item.getObj(), QuestionItem.class);
                callback.setListData(itemList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryapplevelquestion(moduleId, GloableParams.getCurrUserId(), quizId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询试卷信息
     *
     * @param examId
     * @param callback
     */
    public void queryappexamPaper(String examId, final BaseHttpModelListener<AppExamPaperBean> callback) {
        if (TextUtils.isEmpty(examId)) {
            Utils.showToast("试卷id为空！");
            return;
        }
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                AppExamPaperBean bean = null;
                if (item.getObj() != null)
                    bean = JSON.parseObject(item.getObj(), AppExamPaperBean.class);
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryappexamPaper(examId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 提高根据fun获取趣味习题
     *
     * @param fun
     * @param callback
     */
    public void oneinterestdata(String fun, final BaseHttpModelListener<FunExerciseBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                FunExerciseBean bean = null;
                if (item.getObj() != null)
                    bean = JSON.parseObject(item.getObj(), FunExerciseBean.class);
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().oneinterestdata(fun);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 基础和提高测试结果提交
     *
     * @param submitItem
     * @param callback
     */
    public void submitpractice(BreakThroughLevelBean bean, BreakTestSubmitItem submitItem, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        // When the user has no grade id, "threeGrade" is sent as the default grade.
        object.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        object.put("userId", GloableParams.getCurrUserId());
        object.put("moduleId", bean.getModuleId());
        object.put("breakthroughUnitId", bean.getUnitId());
        object.put("breakthroughLevelId", bean.getId());
        object.put("exerciseUnitName", bean.getUnitName());
        object.put("gearName", bean.getName());
        object.put("levelName", bean.getLevelName());
        object.put("trueCount", submitItem.getTrueCount());
        object.put("falseCount", submitItem.getFalseCount());
        object.put("halfCount", submitItem.getHalfCount());
        object.put("tfRate", submitItem.getTfRate());
        object.put("results", submitItem.getResults());
        object.put("rightResults", submitItem.getRightResults());
        object.put("costSecond", submitItem.getCostSecond());
        object.put("everyCostSecond", submitItem.getEveryCostSecond());
        object.put("questionIds", submitItem.getQuestionIds());
        object.put("images", submitItem.getImages());
        object.put("vedios", submitItem.getVedios());
        object.put("audios", submitItem.getAudios());
        object.put("tf", submitItem.getTf());
        object.put("subject", "english");//基础和提高只有英语
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().submitpractice(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));

    }

    /**
     * 学那版复习自定义分题复习提交
     *
     * @param bean
     * @param submitItem
     * @param callback
     */
    public void savestudyplanquestionprogress(BreakThroughLevelBean bean, BreakTestSubmitItem submitItem, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        // The grade falls back to "threeGrade" when the user has none, as in the other practice
        // submits.
        object.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        object.put("userId", GloableParams.getCurrUserId());
        object.put("reviewModuleId", bean.getReviewModuleId());
        object.put("trueCount", submitItem.getTrueCount());
        object.put("falseCount", submitItem.getFalseCount());
        object.put("halfCount", submitItem.getHalfCount());
        object.put("tfRate", submitItem.getTfRate());
        object.put("results", submitItem.getResults());
        object.put("rightResults", submitItem.getRightResults());
        object.put("costSecond", submitItem.getCostSecond());
        object.put("everyCostSecond", submitItem.getEveryCostSecond());
        object.put("questionIds", submitItem.getQuestionIds());
        object.put("images", submitItem.getImages());
        object.put("vedios", submitItem.getVedios());
        object.put("audios", submitItem.getAudios());
        object.put("tf", submitItem.getTf());
        object.put("subject", "english");//只有英语
        // These three values are fixed for every submission from this method. Only reviewModuleId
        // comes from the bean.
        object.put("moduleId", "149");
        object.put("sourceType", "lx");
        object.put("specificType", "9");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().savestudyplanquestionprogress(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));

    }

    /**
     * 应用、乐活测试结果提交
     *
     * @param submitItem
     * @param callback
     */
    public void submitexam(AppExamPaperBean bean, BreakTestSubmitItem submitItem, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        // The grade falls back to "threeGrade" when the user has none.
        object.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        object.put("userId", GloableParams.getCurrUserId());
        object.put("moduleId", bean.getModuleId());
        object.put("examPaperId", bean.getId());
        object.put("examName", bean.getExamName());
        object.put("examTypeName", bean.getExamTypeName());
        object.put("jointExamineName", bean.getJointExamineName());
        // 作答结果数超过试卷题数时只提交前面的部分
        if (bean.getQuestionNum() > 0) {
            String tf = submitItem.getTf();
            // If questionNum is positive and tf is empty, no "tf" key is put at all. The else
            // branch below puts "tf" whatever its value.
            if (!TextUtils.isEmpty(tf)) {
                String[] split = tf.split(",");
                if (split.length > bean.getQuestionNum()) {
                    // The first questionNum entries are joined back with "," to keep the
                    // comma-separated form the split expects. A tf with fewer or equal entries
                    // goes out unchanged in the else branch.
                    object.put("tf", Utils.listToString(Arrays.asList(split).subList(0, bean.getQuestionNum()), ","));
                } else {
                    object.put("tf", submitItem.getTf());
                }
            }
        } else {
            object.put("tf", submitItem.getTf());
        }
        object.put("trueCount", submitItem.getTrueCount());
        object.put("falseCount", submitItem.getFalseCount());
        object.put("halfCount", submitItem.getHalfCount());
        object.put("tfRate", submitItem.getTfRate());
        object.put("results", submitItem.getResults());
        object.put("rightResults", submitItem.getRightResults());
        object.put("costSecond", submitItem.getCostSecond());
        object.put("everyCostSecond", submitItem.getEveryCostSecond());
        object.put("questionIds", submitItem.getQuestionIds());
        object.put("images", submitItem.getImages());
        object.put("vedios", submitItem.getVedios());
        object.put("audios", submitItem.getAudios());
        object.put("dedicatedRegion", bean.getDedicatedRegion());
        object.put("totalScore", bean.getTotalScore());
        // This clamps the score on the caller's submitItem itself, so the caller keeps the capped
        // value after the call returns. For example, a score of 105 against totalScore 100 is
        // stored and sent as 100.
        if (submitItem.getScore() > bean.getTotalScore()){
            submitItem.setScore(bean.getTotalScore());
        }
        object.put("score", submitItem.getScore());
        object.put("completionRate", submitItem.getCompletionRate());
        object.put("examCard", submitItem.getExamCard());
        object.put("id", submitItem.getId());
        object.put("subject", "english");//应用和乐活测试只有英语
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().submitexam(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询自定义分题复习进度
     *
     * @param unitId
     * @param quizId
     * @param callback
     */
    public void queryprogressdata(String unitId, String quizId, final BaseHttpModelListener<ProgressDataBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                ProgressDataBean bean = null;
                if (item.getObj() != null)
                    bean = JSON.parseObject(item.getObj(), ProgressDataBean.class);
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // The subject is fixed to english for this query.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryprogressdata(unitId, quizId, "english");
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取自定义分题复习进度
     *
     * @param moduleId
     * @param callback
     */
    public void getstudyplanquestionprogress(String moduleId, final BaseHttpModelListener<PlanQuestionProgressBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                PlanQuestionProgressBean bean = null;
                if (item.getObj() != null)
                    bean = JSON.parseObject(item.getObj(), PlanQuestionProgressBean.class);
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().getstudyplanquestionprogress(GloableParams.getCurrUserId(), moduleId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询基础和提高的进度
     *
     * @param moduleId
     * @param callback
     */
    public void querypartexamprogress(String moduleId, final BaseHttpModelListener<BreakTestSubmitItem> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                BreakTestSubmitItem submitItem = null;
                if (item.getObj() != null) {
                    submitItem = JSON.parseObject(item.getObj(), BreakTestSubmitItem.class);
                }
                callback.setItem(submitItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // The subject is fixed to english for this query.
        Call<org.json.JSONObject> call = HttpUtil.createReq().querypartexamprogress(moduleId, "english");
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询自定义统测进度
     *
     * @param unitId
     * @param callback
     */
    public void queryunifiedtestprogressdata(String unitId, final BaseHttpModelListener<StaProgressDataBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                StaProgressDataBean bean = null;
                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), StaProgressDataBean.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryunifiedtestprogressdata(unitId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询口語测试进度
     *
     * @param unitId
     * @param callback
     */
    public void queryoralmtestprodata(String unitId, final BaseHttpModelListener<StaProgressDataBean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                StaProgressDataBean bean = null;
                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), StaProgressDataBean.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // The subject is fixed to english for this query.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryoralmtestprodata(unitId, "english");
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询自定义统测详情进度
     *
     * @param unitId
     * @param callback
     */
    public void querypartunifiedtestprogress(String unitId, final BaseHttpModelListener<StatisticsTestSubmitItem> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                StatisticsTestSubmitItem bean = null;
                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), StatisticsTestSubmitItem.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().querypartunifiedtestprogress(unitId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询口語统测详情进度
     *
     * @param unitId
     * @param callback
     */
    public void querypartoralmtestpro(String unitId, final BaseHttpModelListener<StatisticsTestSubmitItem> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                StatisticsTestSubmitItem bean = null;
                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), StatisticsTestSubmitItem.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // The subject is fixed to english for this query.
        Call<org.json.JSONObject> call = HttpUtil.createReq().querypartoralmtestpro(unitId, "english");
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 统测测试结果提交
     *
     * @param submitItem
     * @param callback
     */
    public void submitunifiedtestexam(StatisticsTestSubmitItem submitItem, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        // The grade falls back to "threeGrade" when the user has none.
        object.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        object.put("id", submitItem.getId());
        object.put("examName", submitItem.getExamName());
        object.put("examPaperId", submitItem.getExamPaperId());
        object.put("results", submitItem.getResults());
        // userId comes from getStudentId here, not from getCurrUserId as in the other submit
        // methods.
        object.put("userId", GloableParams.getStudentId());
        object.put("falseCount", submitItem.getFalseCount());
        object.put("trueCount", submitItem.getTrueCount());
        object.put("costSecond", submitItem.getCostSecond());
        object.put("everyCostSecond", submitItem.getEveryCostSecond());
        object.put("questionIds", submitItem.getQuestionIds());
        object.put("questionScore", submitItem.getQuestionScore());
        object.put("answerScore", submitItem.getAnswerScores());
        object.put("tfRate", submitItem.getTfRate());
        object.put("rightResults", submitItem.getRightResults());
        object.put("resourcesId", submitItem.getResourcesId());
        object.put("clazzId", submitItem.getClazzId());
        object.put("halfCount", submitItem.getHalfCount());
        object.put("seriesName", submitItem.getSeriesName());
        object.put("seriesId", submitItem.getSeriesId());
        object.put("tf", submitItem.getTf());
        object.put("areaCode", submitItem.getAreaCode());
        object.put("schoolId", submitItem.getSchoolId());
        object.put("examCard", submitItem.getExamCard());
        object.put("totalScore", submitItem.getTotalScore());
        object.put("score", submitItem.getScore());
        object.put("completionRate", submitItem.getCompletionRate());
        object.put("examDuration", submitItem.getExamDuration());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().submitunifiedtestexam(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 统测测试结果提交
     *
     * @param submitItem
     * @param callback
     */
    public void submitfiveexam(StatisticsTestSubmitItem submitItem, String studentId, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        // The student id comes from the caller, and no "userId" key is sent in this body.
        object.put("studentId", studentId);
        object.put("detailId", submitItem.getDetailId());
        object.put("id", submitItem.getId());
        object.put("homeworkId", submitItem.getHomeworkId());
        object.put("costSecond", submitItem.getCostSecond());
        object.put("everyCostSecond", submitItem.getEveryCostSecond());
        object.put("clazzId", submitItem.getClazzId());
        object.put("tfRate", submitItem.getTfRate());
        object.put("rightResults", submitItem.getRightResults());
        object.put("noQns", submitItem.getNoQns());
        object.put("tf", submitItem.getTf());
        object.put("results", submitItem.getResults());
        object.put("completionRate", submitItem.getCompletionRate());
        object.put("examCard", submitItem.getExamCard());
        object.put("examDuration", submitItem.getExamDuration());
        object.put("provinceCity",GloableParams.getCurrUser().getAreaCode());
        // The grade falls back to "threeGrade" when the user has none.
        object.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        object.put("answerScore",submitItem.getAnswerScores());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().submitfiveexam(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 口語测试结果提交
     *
     * @param submitItem
     * @param callback
     */
    public void submitoralmtest(StatisticsTestSubmitItem submitItem, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("moduleId", submitItem.getModuleId());
        object.put("examPaperId", submitItem.getExamPaperId());
        object.put("examName", submitItem.getExamName());
        object.put("examTypeName", submitItem.getExamTypeName());
        object.put("jointExamineName", submitItem.getJointExamineName());
        object.put("tf", submitItem.getTf());
        object.put("falseCount", submitItem.getFalseCount());
        object.put("trueCount", submitItem.getTrueCount());
        object.put("halfCount", submitItem.getHalfCount());
        object.put("tfRate", submitItem.getTfRate());
        object.put("results", submitItem.getResults());
        object.put("rightResults", submitItem.getRightResults());
        object.put("costSecond", submitItem.getCostSecond());
        object.put("everyCostSecond", submitItem.getEveryCostSecond());
        object.put("questionIds", submitItem.getQuestionIds());
        object.put("dedicatedRegion", submitItem.getDedicatedRegion());
        object.put("totalScore", submitItem.getTotalScore());
        object.put("score", submitItem.getScore());
        object.put("completionRate", submitItem.getCompletionRate());
        object.put("examCard", submitItem.getExamCard());
        object.put("id", submitItem.getId());
        object.put("subject", "english");
        object.put("questionScore", submitItem.getQuestionScore());
        object.put("examDuration", submitItem.getExamDuration());
        object.put("answerScore", submitItem.getAnswerScores());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().submitoralmtest(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询测试结果
     *
     * @param unitId
     * @param callback
     */
    public void queryunifiedtestexam(String unitId, String examId, final BaseHttpModelListener<UnifiedTestQuestionBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, so an absent obj hands the callback a null list.
                List<UnifiedTestQuestionBean> strList = null;
                if (item.getObj() != null)
                    strList = JSON.parseArray(item.getObj(), UnifiedTestQuestionBean.class);
                callback.setListData(strList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryunifiedtestexam(unitId, examId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 根据阶段获取阶段题
     *
     * @param unitId
     * @param callback
     */
    public void querystageqns(String unitId, String grade, String subject, final BaseHttpModelListener<UnifiedTestQuestionBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<UnifiedTestQuestionBean> strList = null;
                if (item.getObj() != null)
                    strList = JSON.parseArray(item.getObj(), UnifiedTestQuestionBean.class);
                callback.setListData(strList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().querystageqns(unitId, grade, subject);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取爱课堂目录列表
     *
     * @param callback
     */
    public void getAssistantsUnitList(String bookId, String unitId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> list;
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), ModuleItem.class);
                } else {
                    list = new ArrayList<>();
                }
                // Unlike the other list calls here, this passes the list size as the second
                // argument instead of 0. list is never null at this point, because the else branch
                // fills an empty one.
                callback.setListData(list, list.size());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {
            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().getAssistantsUnitList(bookId, unitId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 首页推荐列表
     *
     * @param callback
     */
    public void listhearingplanresource(String versionlistenUrl, String moduleId, String info, final BaseHttpModelListener<PlanResourceBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject object, com.alibaba.fastjson.JSONObject parms) {
                List<PlanResourceBean> data = null;
                if (object != null) {
                    // This parses the "list" field of the first argument, object. If object is
                    // null, the callback receives a null list, not an empty one.
                    data = JSON.parseArray(object.getString("list"), PlanResourceBean.class);
                }
                callback.setListData(data, 0);
            }
        };
        // The two trailing arguments are fixed strings sent with every request. The current user
        // id is added here, not taken from the caller.
        Call<org.json.JSONObject> call = HttpUtil.createReq().listhearingplanresource(GloableParams.getCurrUserId(), versionlistenUrl, moduleId, info, "1", "50");
        // This passes true, so the result arrives through loadJsonData above, and loadData stays
        // empty.
        call.enqueue(getBaseHttpCallback3(true, callback, success));
    }

    /**
     * 首页推荐列表
     *
     * @param callback
     */
    public void listpersonalstereoresource(String type, String moduleId, final BaseHttpModelListener<PlanResourceBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<PlanResourceBean> data = null;
                if (item.getObj() != null) {
                    data = JSON.parseArray(item.getObj(), PlanResourceBean.class);
                }
                callback.setListData(data, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject object, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().listpersonalstereoresource(type, moduleId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }


    /**
     * 获取单元成就数据
     *
     * @param quizId
     * @param bookId
     * @param unitId
     * @param type
     * @param subject
     * @param clazzIds
     * @param callback
     */
    public void findjfunitdata(String quizId, String bookId, String unitId, String type, String subject, String[] clazzIds, final BaseHttpModelListener<UnitMapListBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                UnitMapListBean unitItem = null;
                if (item.getObj() != null) {
                    unitItem = JSON.parseObject(item.getObj(), UnitMapListBean.class);
                }
                callback.setItem(unitItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // The clazzIds array goes straight to the Retrofit method, and the current user id is
        // added before it.
        Call<org.json.JSONObject> call = HttpUtil.createReq().findjfunitdata(quizId, bookId, unitId, type, subject, GloableParams.getCurrUserId(), clazzIds);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * @param studyPlanId
     * @param planModuleId
     * @param resourceId
     * @param resourceName
     * @param studyTime
     * @param callback
     */
    public void saveuserrecord(String studyPlanId, String planModuleId, String resourceId, String resourceName, String studyTime, final BaseHttpModelListener<Boolean> callback) {
        // Empty strings, unlike null, are still written into the body. The server receives
        // "moduleType" and "moduleName" with empty values.
        saveuserrecord("", "", studyPlanId, planModuleId, resourceId, resourceName, studyTime, callback);
    }

    /**
     * 保存用户资源记录
     *
     * @param moduleType
     * @param moduleName
     * @param studyPlanId
     * @param planModuleId
     * @param resourceId
     * @param resourceName
     * @param studyTime
     * @param callback
     */
    public void saveuserrecord(String moduleType, String moduleName, String studyPlanId, String planModuleId,
                               String resourceId, String resourceName, String studyTime,
                               final BaseHttpModelListener<Boolean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The callback may be null here. Without it, the record is still saved and the
                // result is dropped.
                if (callback != null) {
                    callback.setItem(true);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        JSONObject object = new JSONObject();
        object.put("moduleType", moduleType);
        object.put("moduleName", moduleName);
        object.put("studyPlanId", studyPlanId);
        object.put("planModuleId", planModuleId);
        object.put("resourceId", resourceId);
        object.put("userId", GloableParams.getCurrUserId());
        object.put("resourceName", resourceName);
        object.put("studyTime", studyTime);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().saveuserrecord(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 课程完成
     *
     * @param studyPlanId
     * @param planModuleId
     * @param resourceId
     * @param reviewId
     * @param callback
     */
    public void finishPlan(String studyPlanId,String planModuleId, String resourceId,String reviewId, final BaseHttpModelListener<Boolean> callback) {
        // moduleType is null here. fastjson's JSONObject.toString leaves null-valued keys out by
        // default, so this overload sends no "moduleType" key at all.
        finishPlan(studyPlanId,planModuleId,resourceId,reviewId,null,callback);
    }

    /**
     * 课程完成
     * @param studyPlanId
     * @param planModuleId
     * @param resourceId
     * @param reviewId
     * @param moduleType
     * @param callback
     */
    public void finishPlan(String studyPlanId,String planModuleId, String resourceId,String reviewId,String moduleType, final BaseHttpModelListener<Boolean> callback) {

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("studyPlanId", studyPlanId);
        object.put("planModuleId", planModuleId);
        object.put("resourceId", resourceId);
        object.put("reviewId",reviewId);
        object.put("moduleType",moduleType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().finishPlan(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 达标预览保存任务中心
     *
     * @param planBean
     * @param callback
     */
    public void adduserjobrecord(ClassmatePlanBean planBean, final BaseHttpModelListener<ClassmateCodeBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The callback is only called when obj is present. With an empty response the
                // caller hears nothing on this path.
                if (item.getObj() != null) {
                    ClassmateCodeBean bean = JSON.parseObject(item.getObj(), ClassmateCodeBean.class);
                    callback.setItem(bean);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("studyPlanId", planBean.getStudyPlanId());
        object.put("userId", GloableParams.getCurrUserId());
        object.put("dayId", planBean.getDayId());
        object.put("stage", planBean.getStage());
        object.put("grade", planBean.getGrade());
        object.put("state", planBean.getState());
        object.put("medalId", planBean.getMedalId());
        object.put("days", planBean.getDays());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().adduserjobrecord(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }


    /**
     * 保存用户复习资源记录
     *
     * @param callback
     */
    public void saveuserreviewrecord(String studyPlanId, String reviewModuleId, String resourceId, String resourceName,
                                     final BaseHttpModelListener<Boolean> callback) {
        // Missing ids still give the caller an answer: setItem(false) is called, the failure is
        // logged, and no request is made. The success path reports true.
        if (TextUtils.isEmpty(reviewModuleId) || TextUtils.isEmpty(studyPlanId)) {
            if (callback != null) {
                callback.setItem(false);
            }
            LogUtils.e("saveuserreviewrecord: reviewModuleId or studyPlanId is null");
            return;
        }

        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("reviewModuleId", reviewModuleId);
        object.put("studyPlanId", studyPlanId);
        object.put("resourceId", resourceId);
        object.put("resourceName", resourceName);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().saveuserreviewrecord(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 复习习题列表
     *
     * @param resourceId
     * @param callback
     */
    public void listreviewplanresourcequestion(String resourceId, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> items = new ArrayList<>();
                if (item.getObj() != null) {
                    items = JSON.parseArray(item.getObj(), QuestionItem.class);
                }
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().listreviewplanresourcequestion(resourceId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 今日高频题
     *
     * @param callback
     */
    public void querytodayerrorqn(String subject, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> items = new ArrayList<>();
                if (item.getObj() != null) {
                    items = JSON.parseArray(item.getObj(), QuestionItem.class);
                }
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().querytodayerrorqn(subject, GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 城市高频错题
     *
     * @param callback
     */
    public void querycityhigherrorqn(String subject, final BaseHttpModelListener<CityHighErrorQnBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A fresh CityHighErrorQnBean stands in when obj is null, so the callback never
                // receives null.
                CityHighErrorQnBean itemBean = new CityHighErrorQnBean();
                if (item.getObj() != null) {
                    itemBean = JSON.parseObject(item.getObj(), CityHighErrorQnBean.class);
                }
                callback.setItem(itemBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().querycityhigherrorqn(subject, GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取提高和基础无课标版本的错题
     *
     * @param callback
     */
    public void querynorevisionerrorqn(String id, String subject, String sufferingType, String hierarchy,
                                       String parameter, String moduleType, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> items = new ArrayList<>();
                if (item.getObj() != null) {
                    items = JSON.parseArray(item.getObj(), QuestionItem.class);
                }
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().querynorevisionerrorqn(id, GloableParams.getCurrUserId(), subject, sufferingType, hierarchy, parameter, moduleType);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取提高和基础分类错题
     *
     * @param subject
     * @param callback
     */
    public void queryrevisionerrorqn(String subject, List<String> editionId, List<String> units, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> items = new ArrayList<>();
                if (item.getObj() != null) {
                    items = JSON.parseArray(item.getObj(), QuestionItem.class);
                }
                callback.setListData(items, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("subject", subject);
        object.put("userId", GloableParams.getCurrUserId());
        // The body keys differ from the parameter names: editionId goes out as "strList" and units
        // as "questionIds".
        object.put("strList", editionId);
        object.put("questionIds", units);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryrevisionerrorqn(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询本周考查题(基础)
     *
     * @param callback
     */
    public void queryweekqn(String subject, final BaseHttpModelListener<CityHighErrorQnBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A fresh CityHighErrorQnBean stands in when obj is null, so the callback never
                // receives null.
                CityHighErrorQnBean itemBean = new CityHighErrorQnBean();
                if (item.getObj() != null) {
                    itemBean = JSON.parseObject(item.getObj(), CityHighErrorQnBean.class);
                }
                callback.setItem(itemBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryweekqn(GloableParams.getCurrUserId(), subject);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * findsyncquestionlist
     *
     * @param callback
     */
    public void findsyncquestionlist(String moduleUnitConfigId, List<String> rightList, final BaseHttpModelListener<SyncQuestionListBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                SyncQuestionListBean itemBean = null;
                if (item.getObj() != null) {
                    itemBean = JSON.parseObject(item.getObj(), SyncQuestionListBean.class);
                }
                callback.setItem(itemBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        // The platform is always sent as the fixed string "Android".
        object.put("phonePlatform", "Android");
        object.put("moduleUnitConfigId", moduleUnitConfigId);
        // "questionIds" is only added for a non-null list. An empty list is still sent as an empty
        // array.
        if (rightList != null) {
            object.put("questionIds", rightList);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().findsyncquestionlist(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 对未作答或语音题进行审核状态修改
     *
     * @param status   1审核通过、2审核不通过
     * @param resultId 作答结果表id
     * @param reason   不通过原因
     * @param callback
     */
    public void updateappstatus(int status, String resultId, String reason, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("phonePlatform", "Android");
        // status is written as a JSON number: 1 for approved, 2 for rejected, per the parameter
        // notes.
        object.put("auditStatus", status);
        // The "reason" key is only present when a reason is given. An empty reason leaves the key
        // out entirely.
        if (!TextUtils.isEmpty(reason))
            object.put("reason", reason);
        object.put("id", resultId);
        object.put("userId", GloableParams.getCurrUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().updateappstatus(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 老师端判断对错
     *
     * @param homeworkId
     * @param clazzId
     * @param dateName
     * @param homeworkType
     * @param ids
     * @param tfResults
     * @param questionIds
     * @param callback
     */
    public void updatetfresults(String homeworkId, String clazzId, String dateName, String homeworkType, List<String> ids, List<String> tfResults, List<String> questionIds, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("dateName", dateName);
        object.put("ids", ids);
        object.put("tfResults", tfResults);
        object.put("clazzId", clazzId);
        // userId is taken from getStudentId, even though this is the teacher-side marking call.
        object.put("userId", GloableParams.getStudentId());
        object.put("homeworkId", homeworkId);
        object.put("homeworkType", homeworkType);
        object.put("questionIds", questionIds);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().updatetfresults(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 分题复习错题
     *
     * @param provinceCity
     * @param grade
     * @param subject
     * @param tf
     * @param results
     * @param questionIds
     * @param costSecond
     * @param resourceIds
     * @param callback
     */
    public void submiterrorquestions(String provinceCity, String grade, String subject, String tf, List<String> results, List<String> questionIds, String costSecond, List<String> resourceIds, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("provinceCity", provinceCity);
        object.put("grade", grade);
        object.put("userId", GloableParams.getCurrUserId());
        object.put("subject", subject);
        object.put("results", results);
        object.put("tf", tf);
        object.put("questionIds", questionIds);
        // The costSecond parameter is sent under the key "everyCostSecond".
        object.put("everyCostSecond", costSecond);
        object.put("resourceIds", resourceIds);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().submiterrorquestions(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 提交考试信息
     *
     * @param textReciteId
     * @param mp3File
     * @param coherentScore
     * @param completeScore
     * @param accuracyScore
     * @param avgScore
     * @param callback
     */
    public void submitreciteresult(String textReciteId, String mp3File, float coherentScore, float completeScore, float accuracyScore, float avgScore, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("textReciteId", textReciteId);
        object.put("userId", GloableParams.getCurrUserId());
        object.put("mp3File", mp3File);
        // The four scores are written as JSON numbers in float form.
        object.put("coherentScore", coherentScore);
        object.put("completeScore", completeScore);
        object.put("accuracyScore", accuracyScore);
        object.put("avgScore", avgScore);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().submitreciteresult(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 城市错题提交记录
     *
     * @param bean
     */
    public void submithighqnpro(SubmitErrorResultBean bean, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        // The grade falls back to "threeGrade" when the user has none. The subject is fixed to
        // english.
        object.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        object.put("userId", GloableParams.getCurrUserId());
        object.put("subject", "english");
        object.put("resourceId", bean.getResourceId());
        object.put("tfRate", bean.getTfRate());
        object.put("results", bean.getResults());
        object.put("rightResults", bean.getRightResults());
        object.put("tf", bean.getTf());
        object.put("costSecond", bean.getCostSecond());
        object.put("questionIds", bean.getQuestionIds());
        object.put("everyCostSecond", bean.getEveryCostSecond());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().submithighqnpro(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 本周考查题提交记录
     *
     * @param bean
     */
    public void submitweekqnpro(SubmitErrorResultBean bean, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        // The grade falls back to "threeGrade" when the user has none. The subject is fixed to
        // english.
        object.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        object.put("userId", GloableParams.getCurrUserId());
        object.put("subject", "english");
        object.put("resourceId", bean.getResourceId());
        object.put("tfRate", bean.getTfRate());
        object.put("results", bean.getResults());
        object.put("rightResults", bean.getRightResults());
        object.put("tf", bean.getTf());
        object.put("costSecond", bean.getCostSecond());
        object.put("questionIds", bean.getQuestionIds());
        object.put("everyCostSecond", bean.getEveryCostSecond());
        object.put("startDateStr", bean.getStartDateStr());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().submitweekqnpro(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    public void syncstrengunithomework(String type, String unitId, String grade, String[] clazzIds,
                                       String bookId, String unitName, String classHourId, String classHourName, final BaseHttpModelListener<UnitItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                UnitItem unitItem = null;
                if (item.getObj() != null) {
                    unitItem = JSON.parseObject(item.getObj(), UnitItem.class);
                    if (unitItem.getUnitMapList() != null && unitItem.getUnitMapList().size() > 0) {
                        for (UnitMapListBean bean : unitItem.getUnitMapList()) {
                            UnitDataBean data = bean.getData();
                            if (!TextUtils.isEmpty(bean.getModuleId())) {
                                // Only module 25 is parsed here. Entries with any other id,
                                // including those getUnitHomework handles, keep their data fields
                                // as received.
                                switch (bean.getModuleId()) {
                                    case "25":
                                        if (data != null) {
                                            data.setModuleItemList(JSON.parseArray(data.getResourceList(), ModuleItem.class));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
                callback.setItem(unitItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("unitId", unitId);
        object.put("userId", GloableParams.getCurrUserId());
        object.put("grade", grade);
        object.put("clazzIds", clazzIds);
        object.put("bookId", bookId);
        object.put("unitName", unitName);
        // This body uses the key "newVal". getUnitHomework sends "newOr" with the same value, and
        // also newSpeech and versionNum, which this method leaves out.
        object.put("newVal", "3");
        if (!TextUtils.isEmpty(classHourId)){
            object.put("classHourId",classHourId);
            object.put("classHourName",classHourName);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().syncstrengunithomework(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * banner
     *
     * @param type
     * @param num
     * @param provinceCity
     * @param callback
     */
    public void queryAdList(String type, String num, String provinceCity, final BaseHttpModelListener<AdListBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, so an absent obj hands the callback a null list.
                List<AdListBean> list = null;
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), AdListBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {


            }
        };
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().queryAdList(type, num, provinceCity);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询做过朗读背诵结果月份信息
     *
     * @param reciteMode
     * @param callback
     */
    public void querytextreciteinfo(String reciteMode, final BaseHttpModelListener<TextReciteInfoBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<TextReciteInfoBean> list = null;
                if (item.getObj() != null)
                    list = JSON.parseArray(item.getObj(), TextReciteInfoBean.class);
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().querytextreciteinfo(reciteMode, GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 推荐习题
     *
     * @param unitIds
     * @param deviceType
     * @param subject
     * @param handouts
     * @param callback
     */
    public void queryrecommendList(String unitIds, String deviceType, String subject, String handouts, final BaseHttpModelListener<StuHomeworkRecBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<StuHomeworkRecBean> clazzItems = new ArrayList<>();
                if (item.getObj() != null) {
                    clazzItems = JSON.parseArray(item.getObj(), StuHomeworkRecBean.class);
                }
                callback.setListData(clazzItems, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {
            }
        };
        // The argument order differs from the parameter order: handouts goes before deviceType.
        // The app version code is appended last.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryrecommendList(unitIds, handouts, deviceType, subject, Utils.getVersionCode(BaseApp.getInstance()));
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 签到
     *
     * @param callback
     */
    public void sign(final BaseHttpModelListener<Integer> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The callback may be null. A null item is reported as 0.
                if (callback != null)
                    callback.setItem(item != null ? TextTools.toInteger(item.getObj()) : 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {
            }
        };
        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().sign(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 语文查询课文列表（高中学习卡）
     *
     * @param queryIds
     * @param callback
     */
    public void queryArticleList(String[] queryIds, final BaseHttpModelListener<ChineseReadBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<ChineseReadBean> list = new ArrayList<>();
                if (item.getObj() != null)
                    list = JSON.parseArray(item.getObj(), ChineseReadBean.class);
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // The array of ids goes straight to listArticleByIds, without a JSON body.
        Call<org.json.JSONObject> call = HttpUtil.createReq().listArticleByIds(queryIds);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 提高习题
     *
     * @param practiceId
     * @param callback
     */
    public void selectquestionbypractice(String practiceId, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> itemList = null;
                if (item.getObj() != null)
                    itemList = JSON.parseArray(item.getObj(), QuestionItem.class);
                callback.setListData(itemList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // An empty practiceId is reported through setMsg instead of a request. The check runs
        // after the handler is built.
        if (TextUtils.isEmpty(practiceId)) {
            callback.setMsg("必传字段为空！");
            return;
        }
        Call<org.json.JSONObject> call = HttpUtil.createReq().selectquestionbypractice(practiceId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 提交提高练习结果
     *
     * @param breakthroughId
     * @param testId
     * @param practiceId
     * @param recordList
     * @param completeRate
     * @param callback
     */
    public void submitpracticeinfo(String breakthroughId, String testId, String practiceId, List<SubmitPracticeInfoBean> recordList, String completeRate, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // When obj is null, a fresh ResultInfoBean stands in, so the callback gets that
                // bean's default isAddPoint instead of nothing.
                ResultInfoBean submitInfo = new ResultInfoBean();
                if (item.getObj() != null)
                    submitInfo = JSON.parseObject(item.getObj(), ResultInfoBean.class);
                callback.setItem(submitInfo.isAddPoint());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("breakthroughId", breakthroughId);
        object.put("breakthroughExerciseUnitId", testId);
        object.put("practiceId", practiceId);
        object.put("recordList", recordList);
        object.put("completeRate", completeRate);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().submitpracticeinfo(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 提交考试成绩
     *
     * @param bean
     * @param callback
     */
    public void submitexaminfo(SubmitPracticeInfoBean bean, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // When obj is null, a fresh ResultInfoBean stands in, so the callback gets that
                // bean's default isAddPoint.
                ResultInfoBean submitInfoBean = new ResultInfoBean();
                if (item.getObj() != null)
                    submitInfoBean = JSON.parseObject(item.getObj(), ResultInfoBean.class);
                callback.setItem(submitInfoBean.isAddPoint());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        String breakthroughId = bean.getBreakthroughId();
        String examId = bean.getExamId();
        String examName = bean.getExamName();
        // All three of breakthroughId, examId and examName are required. If any is empty, the call
        // ends with setMsg and no request.
        if (TextUtils.isEmpty(breakthroughId) || TextUtils.isEmpty(examId) || TextUtils.isEmpty(examName)) {
            callback.setMsg("必传字段为空！");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("breakthroughId", breakthroughId);
        object.put("examId", examId);
        object.put("examName", examName);
        object.put("overall", bean.getOverall());
        object.put("score", bean.getScore());
        object.put("starsNum", bean.getStarsNum());
        object.put("spendTime", bean.getSpendTime());
        object.put("trueCount", bean.getTrueCount());
        object.put("falseCount", bean.getFalseCount());
        object.put("halfCount", bean.getHalfCount());
        object.put("tfRate", bean.getTfRate());
        object.put("completeRate", bean.getCompleteRate());
        object.put("practiceRecordList", bean.getPracticeRecordList());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().submitexaminfo(body);
        call.enqueue(getBaseHttpCallback3(false, callback, success));

    }

    /**
     * 查询提高分题练习报告
     *
     * @param breakthroughId
     * @param practiceId
     * @param practiceName
     * @param callback
     */
    public void selectpracticereport(String breakthroughId, String practiceId, String practiceName, final BaseHttpModelListener<SubmitPracticeInfoBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // A fresh SubmitPracticeInfoBean stands in when obj is null, so the callback never
                // receives null.
                SubmitPracticeInfoBean testInfoBean = new SubmitPracticeInfoBean();
                if (item.getObj() != null)
                    testInfoBean = JSON.parseObject(item.getObj(), SubmitPracticeInfoBean.class);
                callback.setItem(testInfoBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // All three ids are required. If any is empty, the call ends with setMsg and no request.
        if (TextUtils.isEmpty(breakthroughId) || TextUtils.isEmpty(practiceId) || TextUtils.isEmpty(practiceName)) {
            callback.setMsg("必传字段为空！");
            return;
        }
        Call<org.json.JSONObject> call = HttpUtil.createReq().selectpracticereport(breakthroughId, practiceId, GloableParams.getCurrUserId(), practiceName);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询考试报告
     *
     * @param examId
     * @param examName
     * @param callback
     */
    public void selectexamreport(String examId, String examName, final BaseHttpModelListener<SubmitPracticeInfoBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // A fresh SubmitPracticeInfoBean stands in when obj is null, so the callback never
                // receives null.
                SubmitPracticeInfoBean testInfoBean = new SubmitPracticeInfoBean();
                if (item.getObj() != null)
                    testInfoBean = JSON.parseObject(item.getObj(), SubmitPracticeInfoBean.class);
                callback.setItem(testInfoBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // examId and examName are both required. If either is empty, the call ends with setMsg and
        // no request.
        if (TextUtils.isEmpty(examId) || TextUtils.isEmpty(examName)) {
            callback.setMsg("必传字段为空！");
            return;
        }
        Call<org.json.JSONObject> call = HttpUtil.createReq().selectexamreport(examId, examName, GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 保存微课学习记录
     *
     * @param chapterId        章节id
     * @param chapterContentId 章节内容id
     */
    public void saveChapterModuleLearningRecord(String chapterId, String chapterContentId, final BaseHttpModelListener<Boolean> callBack) {
        // Both ids are required. Otherwise the method returns silently, with no request and no
        // callback.
        if (TextUtils.isEmpty(chapterId) || TextUtils.isEmpty(chapterContentId)) {
            return;
        }
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callBack != null) {
                    // Reports true only when the response item exists and reports success itself.
                    // Otherwise it reports false.
                    callBack.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("chapterId", chapterId);
        object.put("chapterContentId", chapterContentId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().saveChapterModuleLearningRecord(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     * 试卷统计全量题
     *
     * @param examId
     * @param callback
     */
    public void listexampaperqns(String examId, String test, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> arrayList = null;
                if (item.getObj() != null)
                    arrayList = JSON.parseArray(item.getObj(), QuestionItem.class);
                callback.setListData(arrayList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // This method calls listexamreqns. The similarly named listpaperqns below calls
        // listexampaperqns, so check the pairing before renaming either.
        Call<org.json.JSONObject> call = HttpUtil.createReq().listexamreqns(examId, test);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 试题统计
     */
    public void listpaperqns(String examId, String test, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> arrayList = null;
                if (item.getObj() != null)
                    arrayList = JSON.parseArray(item.getObj(), QuestionItem.class);
                callback.setListData(arrayList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // listpaperqns calls listexampaperqns, while listexampaperqns above calls listexamreqns.
        Call<org.json.JSONObject> call = HttpUtil.createReq().listexampaperqns(examId, test);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * LX目录信息根据目录id获取习题信息
     *
     * @param dayId
     * @param clazzId
     * @param stage
     */
    public void selectquestioninfobydayid(String dayId, String clazzId, String stage, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> arrayList = null;
                if (item.getObj() != null)
                    arrayList = JSON.parseArray(item.getObj(), QuestionItem.class);
                callback.setListData(arrayList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().selectquestioninfobydayid(dayId, clazzId, stage);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * LX目录信息根据目录id获取字卡信息
     *
     * @param dayId
     * @param clazzId
     * @param stage
     */
    public void selectwordcardinfobyid(String dayId, String clazzId, String stage, final BaseHttpModelListener<WordCardBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<WordCardBean> arrayList = null;
                if (item.getObj() != null)
                    arrayList = JSON.parseArray(item.getObj(), WordCardBean.class);
                callback.setListData(arrayList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().selectwordcardinfobyid(dayId, clazzId, stage);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 获取口语单元主页单元详情
     *
     * @param unitId  单元id
     * @param bookId  套课id
     * @param classId 班级id
     */
    public void oralunitindexlist(String unitId, String bookId, String classId, final BaseHttpModelListener<ModuleItem> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                ModuleItem moduleItem = null;
                if (item.getObj() != null)
                    moduleItem = JSON.parseObject(item.getObj(), ModuleItem.class);
                callback.setItem(moduleItem);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        // The current user id and a fixed "0" are sent with the unit and book ids.
        Call<org.json.JSONObject> call = HttpUtil.createReq().oralunitindexlist(GloableParams.getCurrUserId(), "0", unitId, bookId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 口语单元 - 朗读 结果提交
     */
    public void readresult(SpeechSubmitBean bean, final BaseHttpModelListener<String> callBack) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The raw obj is handed to the callback without parsing. Callers receive the
                // server's payload as a string.
                callBack.setItem(item.getObj());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("moduleConfigId", bean.getModuleConfigId());
        object.put("moduleUnitConfigId", bean.getModuleUnitConfigId());
        object.put("oralunitId", bean.getOralunitId());
        object.put("score", bean.getScore());
        object.put("fluency", bean.getFluency());
        object.put("accuracy", bean.getAccuracy());
        object.put("integrity", bean.getIntegrity());
        object.put("isSentence", bean.getIsSentence());
        object.put("total", bean.getTotal());
        object.put("fineTotal", bean.getFineTotal());
        object.put("badTotal", bean.getBadTotal());
        object.put("answers", bean.getAnswers());
        object.put("bookId", bean.getBookId());
        object.put("unitId", bean.getUnitId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().readresult(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     * 口语单元 - 拟考 - 背诵结果提交
     */
    public void reciteresult(SpeechSubmitBean bean, final BaseHttpModelListener<String> callBack) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(item.getObj());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("moduleConfigId", bean.getModuleConfigId());
        object.put("moduleUnitConfigId", bean.getModuleUnitConfigId());
        object.put("oralunitId", bean.getOralunitId());
        object.put("score", bean.getScore());
        object.put("answers", bean.getAnswers());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().reciteresult(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     * 口语单元 - 交际 - 结果提交
     */
    public void talkresult(SpeechSubmitBean bean, final BaseHttpModelListener<String> callBack) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(item.getObj());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("moduleConfigId", bean.getModuleConfigId());
        object.put("moduleUnitConfigId", bean.getModuleUnitConfigId());
        object.put("oralunitId", bean.getOralunitId());
        object.put("score", bean.getScore());
        object.put("answers", bean.getAnswers());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().talkresult(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     * 口语单元-累计学习时间
     */
    public void addteacherhour(String moduleConfigId, int hourNumber, final BaseHttpModelListener<Boolean> callBack) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("moduleConfigId", moduleConfigId);
        // hourNumber is written as a JSON number, not a string.
        object.put("hourNumber", hourNumber);
        object.put("userId", GloableParams.getCurrUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().addteacherhour(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     * 口语单元 - 字母柱
     */
    public void oralunitletterlist(String unitId, String bookId, final BaseHttpModelListener<UnitSpeechBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, so an absent obj hands the callback a null list.
                List<UnitSpeechBean> arrayList = null;
                if (item.getObj() != null)
                    arrayList = JSON.parseArray(item.getObj(), UnitSpeechBean.class);
                callback.setListData(arrayList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().oralunitletterlist(unitId, bookId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 口语单元 - 拼读
     */
    public void oralunitspellreadlist(String unitId, String bookId, final BaseHttpModelListener<UnitSpeechBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<UnitSpeechBean> arrayList = null;
                if (item.getObj() != null)
                    arrayList = JSON.parseArray(item.getObj(), UnitSpeechBean.class);
                callback.setListData(arrayList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().oralunitspellreadlist(unitId, bookId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 口语单元 - 词组
     */
    public void oralunitwordgrouplist(String unitId, String bookId, final BaseHttpModelListener<UnitSpeechBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<UnitSpeechBean> arrayList = null;
                if (item.getObj() != null)
                    arrayList = JSON.parseArray(item.getObj(), UnitSpeechBean.class);
                callback.setListData(arrayList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().oralunitwordgrouplist(unitId, bookId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 口语单元 - 句型
     */
    public void oralunitsentencepatternlist(String unitId, String bookId, final BaseHttpModelListener<UnitSpeechBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<UnitSpeechBean> arrayList = null;
                if (item.getObj() != null)
                    arrayList = JSON.parseArray(item.getObj(), UnitSpeechBean.class);
                callback.setListData(arrayList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().oralunitsentencepatternlist(unitId, bookId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 字母 返回结果
     */
    public void letterresult(SpeechSubmitBean bean, final BaseHttpModelListener<String> callBack) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(item.getObj());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("moduleConfigId", bean.getModuleConfigId());
        object.put("moduleUnitConfigId", bean.getModuleUnitConfigId());
        object.put("oralunitId", bean.getOralunitId());
        // The letter result differs from reciteresult and talkresult only by this extra "paramId"
        // key.
        object.put("paramId", bean.getParamId());
        object.put("score", bean.getScore());
        object.put("answers", bean.getAnswers());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().letterresult(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     * 口语纠错提交
     */
    public void savereviewkindpro(String homeworkId, String studentId, String clazzId, String detailId,
                                  String questionId, String pics, String typeStr, final BaseHttpModelListener<Boolean> callBack) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("homeworkId", homeworkId);
        object.put("studentId", studentId);
        object.put("clazzId", clazzId);
        object.put("detailId", detailId);
        object.put("questionId", questionId);
        object.put("pics", pics);
        object.put("typeStr", typeStr);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().savereviewkindpro(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     * 口语单元 - 拼读 - 评测结果提交
     */
    public void spellreadresult(SpeechSubmitBean bean, final BaseHttpModelListener<String> callBack) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(item.getObj());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("moduleConfigId", bean.getModuleConfigId());
        object.put("moduleUnitConfigId", bean.getModuleUnitConfigId());
        object.put("oralunitId", bean.getOralunitId());
        // The spell-read result carries "spellReadId" plus total, fineTotal and badTotal counts.
        object.put("spellReadId", bean.getSpellReadId());
        object.put("score", bean.getScore());
        object.put("total", bean.getTotal());
        object.put("fineTotal", bean.getFineTotal());
        object.put("badTotal", bean.getBadTotal());
        object.put("answers", bean.getAnswers());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().spellreadresult(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     * 口语单元 - 词组 - 评测结果提交
     */
    public void wordgroupresult(SpeechSubmitBean bean, final BaseHttpModelListener<String> callBack) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(item.getObj());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("moduleConfigId", bean.getModuleConfigId());
        object.put("moduleUnitConfigId", bean.getModuleUnitConfigId());
        object.put("oralunitId", bean.getOralunitId());
        // The word-group result carries "wordGroupId" plus the same count fields as the spell-read
        // result.
        object.put("wordGroupId", bean.getWordGroupId());
        object.put("score", bean.getScore());
        object.put("total", bean.getTotal());
        object.put("fineTotal", bean.getFineTotal());
        object.put("badTotal", bean.getBadTotal());
        object.put("answers", bean.getAnswers());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().wordgroupresult(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     * 口语单元 - 句型 - 结果提交
     */
    public void sentencepatternresult(SpeechSubmitBean bean, final BaseHttpModelListener<String> callBack) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(item.getObj());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject object = new JSONObject();
        object.put("moduleConfigId", bean.getModuleConfigId());
        object.put("moduleUnitConfigId", bean.getModuleUnitConfigId());
        object.put("oralunitId", bean.getOralunitId());
        // The sentence-pattern result carries "reviewCategoryId" plus the fluency, accuracy and
        // integrity scores that readresult also sends.
        object.put("reviewCategoryId", bean.getReviewCategoryId());
        object.put("score", bean.getScore());
        object.put("fluency", bean.getFluency());
        object.put("accuracy", bean.getAccuracy());
        object.put("integrity", bean.getIntegrity());
        object.put("isSentence", bean.getIsSentence());
        object.put("total", bean.getTotal());
        object.put("fineTotal", bean.getFineTotal());
        object.put("badTotal", bean.getBadTotal());
        object.put("answers", bean.getAnswers());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        Call<org.json.JSONObject> call = HttpUtil.createReq().sentencepatternresult(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     * 获取我的口语成绩
     */
    public void oralunitindexmyscore(final BaseHttpModelListener<SpeechScoreBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, so an absent obj hands the callback a null list.
                List<SpeechScoreBean> beans = null;
                if (item.getObj() != null)
                    beans = JSON.parseArray(item.getObj(), SpeechScoreBean.class);
                callback.setListData(beans, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };

        Call<org.json.JSONObject> call = HttpUtil.createReq().oralunitindexmyscore(GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询背诵选段结果
     * @param moduleUnitConfigId 单元配置id
     * @param callback
     */
    public void queryreciteresultinfo(String moduleUnitConfigId, final BaseHttpModelListener<UnitSpeechBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                UnitSpeechBean bean = null;
                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), UnitSpeechBean.class);
                }
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryreciteresultinfo(moduleUnitConfigId, GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询交际(情景交际)结果
     */
    public void querytalkresultinfo(String moduleUnitConfigId, final BaseHttpModelListener<UnitSpeechBean> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                UnitSpeechBean speechBean = null;
                if (item.getObj() != null)
                    speechBean = JSON.parseObject(item.getObj(), UnitSpeechBean.class);
                callback.setItem(speechBean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().querytalkresultinfo(moduleUnitConfigId, GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 查询用户整句模块完成进度
     * @param bookId  套课id
     * @param unitId  单元id
     */
    public void queryunitintgusercompletionprog(String bookId, String unitId, final BaseHttpModelListener<String> callback) {
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The list starts as null, so an absent obj hands the callback a null list.
                List<String> stringList = null;
                if (item.getObj() != null)
                    stringList = JSON.parseArray(item.getObj(), String.class);
                callback.setListData(stringList, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryunitintgusercompletionprog(GloableParams.getCurrUserId(), bookId, unitId);
        call.enqueue(getBaseHttpCallback3(false, callback, success));
    }

    /**
     * 根据id查询部分练习统计
     * @param id 章节id
     * @param callback
     */
    public void queryPeiShengPartExamProgressInfo(String id, final BaseHttpModelListener<StatisticsTestSubmitItem> callback) {
        if (TextUtils.isEmpty(id)) {
            if (callback != null) {
                // An empty id is reported through onError with code "1000", and no request is
                // made.
                HttpErrorItem errorItem = new HttpErrorItem().setCode("1000").setMsg("缺少必要参数");
                callback.onError(errorItem);
            }
            return;
        }
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // A null item or an empty obj string yields null rather than a parse attempt.
                    callback.setItem(item != null && !TextUtils.isEmpty(item.getObj()) ? JSON.parseObject(item.getObj(), StatisticsTestSubmitItem.class) : null);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryPeiShengPartExamProgressInfo(id);
        call.enqueue(getBaseHttpCallback3(false, callback, success));

    }

    /**
     * 中考英语提交练习结果
     * @param id 章节id
     * @param item
     * @param callBack
     */
    public void savePeiShengQuestionInfo(String id, StatisticsTestSubmitItem item, final BaseHttpModelListener<String> callBack) {
        if (item == null) {
            if (callBack != null) {
                // A null item is reported through onError with code "1000". The id parameter is
                // not checked.
                HttpErrorItem errorItem = new HttpErrorItem().setCode("1000").setMsg("缺少必要参数");
                callBack.onError(errorItem);
            }
            return;
        }
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callBack != null) {
                    // A null item is reported as an empty string. Otherwise the raw obj is passed
                    // through.
                    callBack.setItem(item != null ? TextTools.toString(item.getObj()) : "");
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {
            }
        };
        JSONObject object = new JSONObject();
        object.put("id", TextTools.toString(id));
        object.put("userId", GloableParams.getCurrUserId());
        // The item's own id is sent as "pearsonPaperId" and its exam paper id as "examId". The
        // "id" key carries the chapter id parameter instead.
        object.put("pearsonPaperId", item.getId());
        object.put("examId", item.getExamPaperId());
        object.put("examName", item.getExamName());
        object.put("tf", item.getTf());
        object.put("trueCount", item.getTrueCount());
        object.put("falseCount", item.getFalseCount());
        object.put("halfCount", item.getHalfCount());
        object.put("tfRate", item.getTfRate());
        object.put("results", item.getResults());
        object.put("rightResults", item.getRightResults());
        object.put("costSecond", item.getCostSecond());
        object.put("everyCostSecond", item.getEveryCostSecond());
        object.put("totalScore", item.getTotalScore());
        object.put("score", item.getScore());
        object.put("completionRate", item.getCompletionRate());
        object.put("examCard", item.getExamCard());
        object.put("questionScore", item.getQuestionScore());
        object.put("examDuration", item.getExamDuration());
        object.put("answerScore", item.getAnswerScores());
        object.put("questionIds", item.getQuestionIds());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), TextTools.toString(object));
        Call<org.json.JSONObject> call = HttpUtil.createReq().savePeiShengQuestionInfo(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }

    /**
     *根据模块Id获取初中复习二级模块完成次数
     * @param callback
     */
    public void queryCZReviewSubmitPracticeInfo(String fileType,String grade,String moduleId,
                                                String planId,final BaseHttpModelListener<CZReviewPracticeInfo> callback){
        // fileType, moduleId and planId are required. grade is passed through unchecked and may be
        // empty.
        if (!TextUtils.isEmpty(fileType) && !TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(planId)){
            OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    if (callback != null) {
                        callback.setItem(item != null && !TextUtils.isEmpty(item.getObj()) ? JSON.parseObject(item.getObj(), CZReviewPracticeInfo.class) : null);
                    }
                }

                @Override
                public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

                }
            };
            Call<org.json.JSONObject> call = HttpUtil.createReq().queryCZReviewSubmitPracticeInfo(fileType,grade,moduleId,planId);
            call.enqueue(getBaseHttpCallback3(false, callback, success));
        }else {
            // Missing parameters are reported through onError with code "1000", and no request is
            // made.
            if (callback != null) {
                HttpErrorItem errorItem = new HttpErrorItem().setCode("1000").setMsg("缺少必要参数");
                callback.onError(errorItem);
            }
            return;
        }
    }

    public void queryAiErrorQuestionIds(List<String> questionIds, final BaseHttpModelListener<String> callBack) {
        // An empty question id list is reported through onError with code "1000", and no request
        // is made.
        if (TextTools.isEmpty(questionIds)) {
            if (callBack != null) {
                HttpErrorItem errorItem = new HttpErrorItem().setCode("1000").setMsg("缺少必要参数");
                callBack.onError(errorItem);
            }
            return;
        }
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callBack != null) {
                    // An empty obj gives the callback a null list, not an empty one.
                    callBack.setListData(item != null && !TextUtils.isEmpty(item.getObj()) ? JSON.parseArray(item.getObj(), String.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject parms) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("questionIds", questionIds);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), TextTools.toString(jsonObject));
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryAiErrorQuestionIds(body);
        call.enqueue(getBaseHttpCallback3(false, callBack, success));
    }
}
