/*
 * Wraps the Chinese-course and ladder-reading HTTP endpoints as asynchronous calls that report
 * results to a BaseHttpModelListener. Each method builds an OnBaseLoadSuccessData whose hook turns
 * the response into a bean, a list, a flag or a string, then enqueues the request with a callback
 * from the inherited getBaseHttpCallback3. Queries pass their values as call arguments, while
 * writes fill a fastjson JSONObject, serialize it into a JSON RequestBody and post that. Many
 * methods read the current user id or member code from GloableParams at call time, and three
 * choose between HttpUtil and PocketHttpUtil by the pocket model type.
 */
package com.evrovo.yyb.main.chinese.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.framework.server.PocketHttpUtil;
import com.evrovo.yyb.main.book.model.BookAnalysisItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ChineseInterestBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * In this class every call that passes true to getBaseHttpCallback3 pairs it with a listener that
 * parses in loadJsonData and leaves loadData empty, and every call passing false does the reverse.
 * Keep that pairing when adding a method, because the other hook here is a no-op.
 */
public class ChineseModel extends BaseModel {

    /**
     * 小学语文首页课程列表
     *
     * @param memberId
     * @param offset
     * @param termId
     * @param gradeId
     * @param pageSize
     * @param callback
     */
    public void queryChineseCourse(String memberId, String offset, String termId, String gradeId, String pageSize, final BaseHttpModelListener<ChineseCourseBean> callback) {
        // The list starts empty rather than null, so a response whose obj is null still reaches
        // setListData as an empty list with count 0, unlike listsynchroread and the other list
        // getters below, which deliver null in that case.
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                List<ChineseCourseBean> list = new ArrayList<>();
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), ChineseCourseBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }
        };
        // Pocket model type 0 uses the regular HttpUtil service with gradeId as the third
        // argument. Any other value goes to PocketHttpUtil, which receives an edition code in that
        // same argument position instead.
        if (GloableParams.getPocketModelType() == 0) {
            HttpUtil.createV2Req().queryChineseCourse(memberId, termId, gradeId, offset, pageSize).enqueue(getBaseHttpCallback3(false, callback, successListener));
        } else {
            String pmEditionCode;
            // Type 1 maps to the base edition code and type 2 to the code ending in _m. Every
            // other nonzero value, including negatives and anything above 2, falls through to the
            // code ending in _h.
            if (GloableParams.getPocketModelType() == 1) {
                pmEditionCode = "chinese_student_android_001_kd";
            } else if (GloableParams.getPocketModelType() == 2) {
                pmEditionCode = "chinese_student_android_001_kd_m";
            } else {
                pmEditionCode = "chinese_student_android_001_kd_h";
            }
            PocketHttpUtil.createV2Req().queryChineseCourse(memberId, termId, pmEditionCode, offset, pageSize).enqueue(getBaseHttpCallback3(false, callback, successListener));
        }
    }

    /**
     * 获取精选整本书统计
     */
    public void listBookAnalysis(String gradeId, String termId, String offset, String pageSize, String memberId, final BaseHttpModelListener<BookAnalysisItem> callback) {
        // Same empty-list default as queryChineseCourse. This request ignores the pocket model
        // type and always goes through HttpUtil; note that the service method takes memberId last,
        // matching this method's own parameter order.
        final OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                List<BookAnalysisItem> list = new ArrayList<>();
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), BookAnalysisItem.class);
                }
                callback.setListData(list, 0);
            }
        };
        HttpUtil.createV2Req().listBookAnalysis(gradeId, termId, offset, pageSize, memberId).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }


    /**
     * 天天阅读首页
     *
     * @param callback
     */
    public void homepage(final BaseHttpModelListener<LadderreadHomepageBean> callback) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // bean stays null when obj is null, so the listener can receive setItem(null) and
                // has to handle that case.
                LadderreadHomepageBean bean = null;
                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), LadderreadHomepageBean.class);
                }
                callback.setItem(bean);
            }
        };
        // The member code and user id are both read from GloableParams when this line runs, so the
        // result belongs to whichever user is current at call time.
        HttpUtil.createV2Req().homepage(GloableParams.getCurrUser().getMemberCode(), GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 设置阅读计划
     *
     * @param planType
     * @param readTime
     * @param readNum
     * @param id
     * @param callBack
     */
    public void saveladderreaduserplan(String planType, String readTime, String readNum, String id, final BaseHttpModelListener<Boolean> callBack) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // Success is reported as a constant true. The response body is not inspected, so
                // any value the server puts in obj is discarded.
                callBack.setItem(true);
            }
        };
        // Values go into the body exactly as passed. Because these parameters are Strings,
        // fastjson writes them as JSON strings, so a readTime of "30" is sent as "30" rather than
        // the number 30.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("planType", planType);
        jsonObject.put("readTime", readTime);
        jsonObject.put("readNum", readNum);
        jsonObject.put("id", id);
        // This is the okhttp3 RequestBody.create overload that takes the media type first; the
        // charset in the type string makes the JSON text encode as UTF-8. Every write method below
        // builds its body the same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveladderreaduserplan(body).enqueue(getBaseHttpCallback3(false, callBack, successListener));
    }

    /**
     * 天天阅读列表
     *
     * @param callback
     */
    public void listsynchroread(final BaseHttpModelListener<ListSynReadBean> callback) {
        final OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // Here null is the default, so a missing obj gives setListData(null, 0); listeners
                // of this call must accept a null list.
                List<ListSynReadBean> list = null;
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), ListSynReadBean.class);
                }
                callback.setListData(list, 0);
            }
        };
        // Only the current member code is sent; no user id or paging arguments are passed.
        HttpUtil.createV2Req().listsynchroread(GloableParams.getCurrUser().getMemberCode()).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 查询单个阶梯阅读
     *
     * @param ladderReadId
     */
    public void getladderread(String ladderReadId, final BaseHttpModelListener<LadderReadBean> callback) {
        final OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {
            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // A null obj leaves bean null, and the listener still receives setItem(null)
                // rather than an error.
                LadderReadBean bean = null;
                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), LadderReadBean.class);
                }
                callback.setItem(bean);
            }
        };
        HttpUtil.createV2Req().getladderread(ladderReadId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 文章列表
     *
     * @param ladderReadId
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public void listladderarticle(String ladderReadId, String pageNum, String pageSize, final BaseHttpModelListener<LadderArticleListBean> callback) {
        // Parsing lives in loadJsonData because the request below passes true; loadData is
        // intentionally empty.
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {
                List<LadderArticleListBean> list = null;
                int totalCount = 0;
                if (object != null) {
                    // object is expected to hold a list array and a total field. For
                    // {"list":[a,b],"total":37} the listener gets the two parsed beans and 37;
                    // fastjson getIntValue returns 0 when total is absent.
                    list = JSON.parseArray(object.getString("list"), LadderArticleListBean.class);
                    // Unlike the other paged calls here, which pass the pages value, this one
                    // passes the total item count as the second argument of setListData, so
                    // callers must not read it as a page count.
                    totalCount = object.getIntValue("total");
                }
                callback.setListData(list, totalCount);
            }
        };
        HttpUtil.createV2Req().listladderarticle(ladderReadId, GloableParams.getCurrUserId(), pageNum, pageSize).enqueue(getBaseHttpCallback3(true, callback, successListener));
    }

    /**
     * 查看文章详情
     *
     * @param articleId
     * @param callback
     */
    public void getladderarticle(String articleId, final BaseHttpModelListener<LadderArticleListBean> callback) {

        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // The detail response is parsed into the same bean type used for list rows; a null
                // obj leads to setItem(null).
                LadderArticleListBean articleListBean = null;
                if (item.getObj() != null) {
                    articleListBean = JSON.parseObject(item.getObj(), LadderArticleListBean.class);
                }
                callback.setItem(articleListBean);
            }
        };
        // Only the article id is sent; this request carries no user id.
        HttpUtil.createV2Req().getladderarticle(articleId).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 点赞,现在点赞取消点赞都用这接口
     *
     * @param callBack
     */
    public void saveladderreaduserlike(String ladderReadId, final BaseHttpModelListener<String> callBack) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // Only the server's response code string is forwarded and getObj is ignored, so
                // any distinction between the outcomes of this single like endpoint has to come
                // from that code.
                callBack.setItem(item.getCode());
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("ladderReadId", ladderReadId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveladderreaduserlike(body).enqueue(getBaseHttpCallback3(false, callBack, successListener));
    }

    /**
     * 点击阅读
     */
    public void saveladderreaduser(String ladderReadId, String pageIndex, int pageNum, int pageSize, final BaseHttpModelListener<Boolean> callBack) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(true);
            }
        };
        // pageIndex is sent under the seriesType key and the member code under userLevel. pageNum
        // and pageSize are ints, so they serialize as JSON numbers, unlike the String page
        // arguments of the query methods.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("ladderReadId", ladderReadId);
        jsonObject.put("seriesType", pageIndex);
        jsonObject.put("userLevel", GloableParams.getCurrUser().getMemberCode());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageSize", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveladderreaduser(body).enqueue(getBaseHttpCallback3(false, callBack, successListener));
    }

    /**
     * 重置当前阅读
     */
    public void resetladderreaduser(String id, final BaseHttpModelListener<Boolean> callBack) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // Success is a constant true; the reset response body is not read.
                callBack.setItem(true);
            }
        };
        // Only the record id goes into the body; no user id is added.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().resetladderreaduser(body).enqueue(getBaseHttpCallback3(false, callBack, successListener));
    }

    /**
     * 名言警句列表
     *
     * @param callback
     */
    public void listtwoquotations(String articleId, final BaseHttpModelListener<QuotationsBean> callback) {
        final OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // A null obj yields setListData(null, 0); the count argument is always 0 because
                // this endpoint is not paged.
                List<QuotationsBean> list = null;
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), QuotationsBean.class);
                }
                callback.setListData(list, 0);
            }
        };
        HttpUtil.createV2Req().listtwoquotations(articleId).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 保存语句
     */
    public void saveuserquotations(String articleId, String content, final BaseHttpModelListener<Boolean> callBack) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(true);
            }
        };
        // The body combines the current user id with the article id and the free-text content as
        // given.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("articleId", articleId);
        jsonObject.put("content", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveuserquotations(body).enqueue(getBaseHttpCallback3(false, callBack, successListener));
    }

    /**
     * 字句列表
     *
     * @param callback
     */
    public void listuserquotations(String pageNum, String pageSize, final BaseHttpModelListener<UserQuotationsBean> callback) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {
                // The second argument is the page count from the pages field. For
                // {"list":[...],"pages":4} the listener learns there are four pages; it gets 0
                // when object is null or pages is absent.
                List<UserQuotationsBean> list = null;
                int pageCount = 0;
                if (object != null) {
                    list = JSON.parseArray(object.getString("list"), UserQuotationsBean.class);
                    pageCount = object.getIntValue("pages");
                }
                callback.setListData(list, pageCount);
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };
        // Passes true so the paged object reaches loadJsonData above; user id and page values are
        // sent as query arguments.
        HttpUtil.createV2Req().listuserquotations(GloableParams.getCurrUserId(), pageNum, pageSize).enqueue(getBaseHttpCallback3(true, callback, successListener));
    }

    /**
     * 删除语句
     *
     * @param callBack
     */
    public void deleteuserquotations(List<String> ids, final BaseHttpModelListener<Boolean> callBack) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(true);
            }
        };
        JSONObject jsonObject = new JSONObject();
        // The list is embedded as a JSON array, so ids ["a","b"] produce {"ids":["a","b"]}, and an
        // empty list sends an empty array.
        jsonObject.put("ids", ids);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().deleteuserquotations(body).enqueue(getBaseHttpCallback3(false, callBack, successListener));
    }

    /**
     * 文章分类
     */
    public void listthemeread(String ladderReadId, String typeCode, String pageNum, String pageSize, final BaseHttpModelListener<ThemeReadListBean> callback) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {
                // Same paged shape as listuserquotations: list parsed from the list field, count
                // taken from pages, defaulting to 0 when object is null.
                List<ThemeReadListBean> list = null;
                int pageCount = 0;
                if (object != null) {
                    list = JSON.parseArray(object.getString("list"), ThemeReadListBean.class);
                    pageCount = object.getIntValue("pages");
                }
                callback.setListData(list, pageCount);
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };
        // Sends the current user id and member code ahead of the caller's ladderReadId, typeCode
        // and paging values.
        HttpUtil.createV2Req().listthemeread(GloableParams.getCurrUserId(), GloableParams.getCurrUser().getMemberCode(), ladderReadId, typeCode, pageNum, pageSize).enqueue(getBaseHttpCallback3(true, callback, successListener));
    }

    /**
     * 每一本的阅读用户值
     */
    public void listladderreaduser(String pageNum, String pageSize, String pageType, final BaseHttpModelListener<LaddeRreadUserBean> callback) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {
                // Paged parsing identical to the other pages-based calls; the count is a page
                // count, not an item count.
                List<LaddeRreadUserBean> list = null;
                int pageCount = 0;
                if (object != null) {
                    list = JSON.parseArray(object.getString("list"), LaddeRreadUserBean.class);
                    pageCount = object.getIntValue("pages");
                }
                callback.setListData(list, pageCount);
            }

            @Override
            public void loadData(BaseCallModelItem item) {

            }
        };
        // pageType is placed before the paging values in the service call, in a different position
        // from this method's parameter list.
        HttpUtil.createV2Req().listladderreaduser(GloableParams.getCurrUserId(), pageType, pageNum, pageSize).enqueue(getBaseHttpCallback3(true, callback, successListener));
    }

    /**
     * 删除阅读
     */
    public void deleteladderreaduser(String id, String pageIndex, int pageNum, int pageSize, final BaseHttpModelListener<Boolean> callBack) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(true);
            }
        };
        // Same body shape as saveladderreaduser: pageIndex travels as seriesType and the int
        // paging values as JSON numbers, but the target is identified by id rather than
        // ladderReadId and no member code is sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("seriesType", pageIndex);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageSize", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().deleteladderreaduser(body).enqueue(getBaseHttpCallback3(false, callBack, successListener));
    }

    /**
     * 保存阅读卡片
     */
    public void savereadusercard(String id, String tittle, String imgPath, final BaseHttpModelListener<Boolean> callBack) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(true);
            }
        };
        // The parameter names do not match the keys: id is sent as ladderReadUserId, tittle as
        // ladderReadId and imgPath as articleId, so callers must pass values by the key they
        // belong to.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("ladderReadUserId", id);
        jsonObject.put("ladderReadId", tittle);
        jsonObject.put("articleId", imgPath);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().savereadusercard(body).enqueue(getBaseHttpCallback3(false, callBack, successListener));
    }

    /**
     * 当前阅读统计
     */
    public void getreaduserstatistics(final BaseHttpModelListener<ReadUserStatisticsBean> callback) {

        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // A null obj leads to setItem(null); only the current user id is sent.
                ReadUserStatisticsBean bean = null;
                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), ReadUserStatisticsBean.class);
                }
                callback.setItem(bean);
            }
        };
        HttpUtil.createV2Req().getreaduserstatistics(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 签到/打卡
     */
    public void listladderreadusersign(String ladderReadId, final BaseHttpModelListener<LadderReadUserSignBean> callback) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // A null obj yields setListData(null, 0); the request pairs the current user id
                // with the given ladderReadId.
                List<LadderReadUserSignBean> list = null;
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), LadderReadUserSignBean.class);
                }
                callback.setListData(list, 0);
            }
        };
        HttpUtil.createV2Req().listladderreadusersign(GloableParams.getCurrUserId(), ladderReadId).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 阅读记录
     *
     * @param ladderReadId
     * @param callback
     */
    public void listladderreaduserrecord(String ladderReadId, final BaseHttpModelListener<LadderReadUserRecordBean> callback) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // Same shape as listladderreadusersign: a flat list with count 0, or null when obj
                // is null.
                List<LadderReadUserRecordBean> list = null;
                if (item.getObj() != null) {
                    list = JSON.parseArray(item.getObj(), LadderReadUserRecordBean.class);
                }
                callback.setListData(list, 0);
            }
        };
        HttpUtil.createV2Req().listladderreaduserrecord(GloableParams.getCurrUserId(), ladderReadId).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * @param threadId
     * @param title
     * @param content
     * @param callBack
     */
    public void savereaduserrecord(String threadId, String title, String content, final BaseHttpModelListener<Boolean> callBack) {

        // The guard runs before any listener is built. A null or empty threadId reports false at
        // once when callBack is non-null, logs an error and returns without sending a request.
        if (TextUtils.isEmpty(threadId)) {
            if (callBack != null) {
                callBack.setItem(false);
            }
            LogUtils.e("savereaduserrecord: ladderReadUserId is null");
            return;
        }

        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                callBack.setItem(true);
            }
        };
        // Keys follow the body, not the parameter names: threadId becomes ladderReadUserId, title
        // becomes ladderReadId and content becomes articleId, the same body shape as
        // savereadusercard.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("ladderReadUserId", threadId);
        jsonObject.put("ladderReadId", title);
        jsonObject.put("articleId", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().savereaduserrecord(body).enqueue(getBaseHttpCallback3(false, callBack, successListener));
    }

    /**
     * 分享图片
     *
     * @param callback
     */
    public void shareimage(final BaseHttpModelListener<String> callback) {

        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // obj is passed through Common.getOssUrl before it is delivered, whereas
                // sharereadusercard forwards obj unchanged.
                callback.setItem(Common.getOssUrl(item.getObj()));
            }
        };
        JSONObject jsonObject = new JSONObject();
        // The body carries only the current user id.
        jsonObject.put("userId", GloableParams.getCurrUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().shareimage(body).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 学一周加积分
     */
    public void updatePointLadderArticle(final BaseHttpModelListener<String> callback) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // Forwards the response code string rather than obj, so the listener decides from
                // the code alone.
                callback.setItem(item.getCode());
            }
        };
        HttpUtil.createV2Req().updatePointLadderArticle(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * @param callback
     */
    public void sharereadusercard(final BaseHttpModelListener<String> callback) {
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // obj is handed to the listener as returned, with no URL conversion.
                callback.setItem(item.getObj());
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().sharereadusercard(body).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 学而优配音查看截止时间
     *
     * @param callback
     */
    public void querychineseinterest(final BaseHttpModelListener<ChineseInterestBean> callback) {
        // When the current member code is empty the method shows a toast and returns without
        // touching the callback, so the listener receives neither setItem nor onError and sees no
        // response at all.
        if (TextUtils.isEmpty(GloableParams.getCurrUser().getMemberCode())) {
            Utils.showToast("用户等级为空！");
            return;
        }
        OnBaseLoadSuccessData successListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }

            @Override
            public void loadData(BaseCallModelItem item) {
                // Starting from a new empty bean means a null obj yields a default
                // ChineseInterestBean rather than null, unlike the other single-item getters in
                // this class.
                ChineseInterestBean bean = new ChineseInterestBean();
                if (item.getObj() != null) {
                    bean = JSON.parseObject(item.getObj(), ChineseInterestBean.class);
                }
                callback.setItem(bean);
            }
        };
        // Sends the member code, the app menu id looked up under the key chinese, the current user
        // id and the installed app version code from Utils.getVersionCode.
        HttpUtil.createV2Req().querychineseinterest(GloableParams.getCurrUser().getMemberCode(), GloableParams.getBaseConstants().getAppMenuId("chinese"), GloableParams.getCurrUserId(), Utils.getVersionCode(BaseApp.getInstance())).enqueue(getBaseHttpCallback3(false, callback, successListener));
    }

    /**
     * 首页展开4张子信息
     *
     * @param gradeCode
     * @param termId
     * @param memType   会员等级
     * @param pageType  类型分类
     * @param callback
     */
    public void queryChineseHomeExpandInfo(String gradeCode, String termId, String memType, String pageType, BaseHttpModelListener<ChineseHomeFuncCategoryInfo> callback) {
        // gradeCode and pageType are required. If either is null or empty the listener gets
        // onError with code 1000 and no request is made; termId and memType may be empty.
        if (TextUtils.isEmpty(gradeCode) || TextUtils.isEmpty(pageType)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        // callback is a plain parameter captured by the anonymous class, which compiles because it
        // is never reassigned; the hook checks it for null before use.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    List<ChineseHomeFuncCategoryInfo> list = null;
                    // TextUtils.isEmpty also skips parsing for an empty-string obj, so both null
                    // and "" lead to setListData(null, 0).
                    if (item != null && !TextUtils.isEmpty(item.getObj())) {
                        list = JSON.parseArray(item.getObj(), ChineseHomeFuncCategoryInfo.class);
                    }
                    callback.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }
        };
        // Same pocket model choice as queryChineseCourse; here the edition code takes the argument
        // position that pageType fills in the regular branch.
        if (GloableParams.getPocketModelType() == 0) {
            HttpUtil.createV2Req().queryChineseHomeExpandInfo(gradeCode, termId, memType, pageType).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
        } else {
            String pmEditionCode;
            if (GloableParams.getPocketModelType() == 1) {
                pmEditionCode = "chinese_student_android_001_kd";
            } else if (GloableParams.getPocketModelType() == 2) {
                pmEditionCode = "chinese_student_android_001_kd_m";
            } else {
                pmEditionCode = "chinese_student_android_001_kd_h";
            }
            PocketHttpUtil.createV2Req().queryChineseHomeExpandInfo(gradeCode, termId, memType, pmEditionCode).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
        }
    }

    /**
     * 查询同步、专项、精选视频列表
     *
     * @param gradeCode 年级ID
     * @param termId    学期ID
     * @param memType   会员等级
     * @param offset    当前页
     * @param pageSize  每页最大值
     */
    public void queryChineseVideoInfo(String gradeCode, String termId, String memType, String offset, String pageSize, BaseHttpModelListener<ChineseCourseBean> callback) {
        // gradeCode and pageSize are required and checked the same way, with onError code 1000
        // when either is null or empty.
        if (TextUtils.isEmpty(gradeCode) || TextUtils.isEmpty(pageSize)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    List<ChineseCourseBean> list = null;
                    // A null item or an empty obj skips parsing and delivers a null list with
                    // count 0.
                    if (item != null && !TextUtils.isEmpty(item.getObj())) {
                        list = JSON.parseArray(item.getObj(), ChineseCourseBean.class);
                    }
                    callback.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject pageObject) {

            }
        };
        // Same pocket model choice; in the pocket branch the edition code takes the argument
        // position that pageSize fills in the regular branch.
        if (GloableParams.getPocketModelType() == 0) {
            HttpUtil.createV2Req().queryChineseVideoInfo(gradeCode, termId, memType, offset, pageSize).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
        } else {
            String pmEditionCode;
            if (GloableParams.getPocketModelType() == 1) {
                pmEditionCode = "chinese_student_android_001_kd";
            } else if (GloableParams.getPocketModelType() == 2) {
                pmEditionCode = "chinese_student_android_001_kd_m";
            } else {
                pmEditionCode = "chinese_student_android_001_kd_h";
            }
            PocketHttpUtil.createV2Req().queryChineseVideoInfo(gradeCode, termId, memType, offset, pmEditionCode).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
        }
    }
}
