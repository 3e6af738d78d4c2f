/*
 * Loads and posts the data behind a listening-training screen set: a paged listening list,
 * ear-training questions and words, answer records, podcast albums, categories, chapters and play
 * records. Every method builds its own OnBaseLoadSuccessData hook and starts a request through
 * HttpUtil.createV2Req(). It then passes the hook and the caller's listener to
 * getBaseHttpCallback3. The hook turns the response into beans with fastjson and delivers them
 * through setListData or setItem. In this class, methods that pass true to getBaseHttpCallback3
 * parse in loadJsonData and leave loadData empty, and methods that pass false do the reverse. The
 * only state they share is the current user id read from GloableParams.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Declares no fields of its own; each public method creates a fresh hook bound to the listener it
 * was given, so several requests can be in flight at once without sharing parse state.
 */
public class RefinementModel extends BaseModel {


    /**
     * 获取首页精品听列表
     *
     * @param typeId    id
     * @param userId    用户id
     * @param startPos  开始页
     * @param maxResult 每页条数
     */
    public void getMoorList(String typeId, String userId, String startPos, String maxResult, final BaseHttpModelListener<RefinementListBean> callback) {

        // The flag passed below is false, so parsing lives in loadData and loadJsonData stays
        // empty.
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                // Starting from an empty list means the listener gets an empty list, never null,
                // when the response carries no obj; the count argument is always 0, so callers
                // cannot learn a total from this call.
                List<RefinementListBean> list = new ArrayList<>();
                if (model.obj != null) {
                    list = JSON.parseArray(model.obj, RefinementListBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };

        // The method returns at once; the parsed list reaches the listener only through the hook
        // above.
        HttpUtil.createV2Req().getMoorList(typeId, userId, startPos, maxResult)
                .enqueue(this.<RefinementListBean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 耳力训练题目
     *
     * @param pageId
     * @param resourceId
     * @param callback   QuestionItem
     */
    public void earQuestion(String pageId, String resourceId, final BaseHttpModelListener<QuestionItem> callback) {

        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                // Same pattern as getMoorList: a missing obj yields an empty list and a count of
                // 0.
                List<QuestionItem> list = new ArrayList<>();
                if (model.obj != null) {
                    list = JSON.parseArray(model.obj, QuestionItem.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };

        HttpUtil.createV2Req().earQuestion(pageId, resourceId)
                .enqueue(this.<QuestionItem>getBaseHttpCallback3(false, callback, mOnSuccess));
    }


    /**
     * 耳力训练单词
     *
     * @param pageId
     * @param resourceId
     * @param callback   WordDetailBean
     */
    public void earWord(String pageId, String resourceId, final BaseHttpModelListener<WordDetailBean> callback) {

        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                // A missing obj again gives an empty list, not null, with count 0.
                List<WordDetailBean> list = new ArrayList<>();
                if (model.obj != null) {
                    list = JSON.parseArray(model.obj, WordDetailBean.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };

        HttpUtil.createV2Req().earWord(pageId, resourceId)
                .enqueue(this.<WordDetailBean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 保存答题记录
     *
     * @param bean
     * @param callback 是否成功
     */
    public void saveQuestionUser(EarQuestionUserBean bean, final BaseHttpModelListener<Boolean> callback) {
        // With no logged-in user the method returns silently: no request is sent and the listener
        // is never called, so a caller waiting on it gets no answer.
        if (TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            return;
        }
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                // This hook only ever reports true; it has no path that sets false.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };
        // The user id is taken from GloableParams, not from the bean, so it is the id at the time
        // of this call; every other field is copied from the bean as is.
        com.alibaba.fastjson.JSONObject postBodyJsonObject = new com.alibaba.fastjson.JSONObject();
        postBodyJsonObject.put("userId", GloableParams.getCurrUserId());
        postBodyJsonObject.put("earId", bean.getEarId());
        postBodyJsonObject.put("resourceId", bean.getResourceId());
        postBodyJsonObject.put("tf", bean.getTf());
        postBodyJsonObject.put("falseCount", bean.getFalseCount());
        postBodyJsonObject.put("trueCount", bean.getTrueCount());
        postBodyJsonObject.put("halfCount", bean.getHalfCount());
        postBodyJsonObject.put("tfRate", bean.getTfRate());
        postBodyJsonObject.put("costSecond", bean.getCostSecond());
        postBodyJsonObject.put("studentResult", bean.getStudentResult());
        postBodyJsonObject.put("sysResult", bean.getSysResult());


        // The fastjson object is serialized to a JSON string and sent as a UTF-8 application/json
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postBodyJsonObject.toString());

        HttpUtil.createV2Req().saveQuestionUser(body)
                .enqueue(this.<Boolean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }


    /**
     * 获取答题记录
     *
     * @param pageId
     * @param resourceId
     * @param callback   EarQuestionUserBean
     */
    public void getQuestionUser(String pageId, String resourceId, final BaseHttpModelListener<EarQuestionUserBean> callback) {
        // Unlike saveQuestionUser, this path shows a toast before returning, but it likewise sends
        // nothing and never calls the listener.
        if (TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            Utils.showToast("用户id为空，请重新登录！");
            return;
        }
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                // A missing obj produces setItem(null), so the listener must accept a null record.
                EarQuestionUserBean bean = model.obj != null ? JSON.parseObject(model.obj, EarQuestionUserBean.class) : null;
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };

        // The current user id is sent as the third request argument, after the page and resource
        // ids.
        HttpUtil.createV2Req().getQuestionUser(pageId, resourceId, GloableParams.getCurrUserId())
                .enqueue(this.<EarQuestionUserBean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }


    /**
     * 根据作者id获取作者详情
     *
     * @param id       作者id
     * @param callback MoorHomePageBean
     */
    public void queryhomepage(String id, final BaseHttpModelListener<MoorHomePageBean> callback) {
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // Passes null to the listener when the response has no obj.
                MoorHomePageBean bean = model.obj != null ? JSON.parseObject(model.obj, MoorHomePageBean.class) : null;
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {

            }
        };
        HttpUtil.createV2Req().queryhomepage(id)
                .enqueue(this.<MoorHomePageBean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 全部专辑
     *
     * @param pageNum
     * @param pageSize
     * @param sortby
     * @param cateIds  分类id
     * @param categoryId
     * @param callback PodcastlistBean
     */
    public void querycategorypodcastlist(int pageNum, int pageSize, String sortby, String cateIds, String categoryId, final BaseHttpModelListener<PodcastlistBean> callback) {
        // The flag passed below is true, so this hook parses in loadJsonData and leaves loadData
        // empty.
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
                // The page items come from the "list" field and the total from "total".
                // getIntValue yields 0 when "total" is absent, and both stay null and 0 when obj
                // is null.
                List<PodcastlistBean> list = null;
                int count = 0;
                if (obj != null) {
                    list = JSON.parseArray(obj.getString("list"), PodcastlistBean.class);
                    count = obj.getIntValue("total");
                }
                callback.setListData(list, count);
            }
        };
        HttpUtil.createV2Req().querycategorypodcastlist(pageNum, pageSize, sortby, cateIds, categoryId)
                .enqueue(this.<PodcastlistBean>getBaseHttpCallback3(true, callback, mOnSuccess));
    }


    /**
     * 获取分类标签（分类id传空）
     *
     * @param callback list
     */
    public void querypodcastcategory(final BaseHttpModelListener<PodcastcategoryBean> callback) {
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // Unlike getMoorList, a missing obj hands the listener null rather than an empty
                // list.
                List<PodcastcategoryBean> list = model.obj != null ? JSON.parseArray(model.obj, PodcastcategoryBean.class) : null;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };
        HttpUtil.createV2Req().querypodcastcategory("")
                .enqueue(this.<PodcastcategoryBean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }


    /**
     * 获取分类标签列表
     *
     * @param categoryId 分类id
     * @param callback   List
     */
    public void querypodcastcategorylist(String categoryId, final BaseHttpModelListener<PodcastcategoryBean> callback) {
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // As in querypodcastcategory, a missing obj gives the listener a null list with
                // count 0.
                List<PodcastcategoryBean> list = model.obj != null ? JSON.parseArray(model.obj, PodcastcategoryBean.class) : null;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };
        HttpUtil.createV2Req().querypodcastcategorylist(categoryId)
                .enqueue(this.<PodcastcategoryBean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 查询音频详情
     *
     * @param podcastId
     */
    public void querypodcastdetail(String podcastId, final BaseHttpModelListener<MoorListenPodcastInfo> callback) {
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                // The listener is null-checked before use, so callers may pass null and only fire
                // the request.
                MoorListenPodcastInfo albumInfo = model.obj != null ? JSON.parseObject(model.obj, MoorListenPodcastInfo.class) : null;
                if (callback != null) {
                    callback.setItem(albumInfo);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };
        HttpUtil.createV2Req().querypodcastdetail(podcastId)
                .enqueue(this.<MoorListenPodcastInfo>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 通过系列id获取音频列表
     *
     * @param pageNum
     * @param pageSize
     * @param categoryId
     * @param callback
     */
    public void queryseriespodcastlist(int pageNum, int pageSize, String categoryId, final BaseHttpModelListener<MoorListenPodcastInfo> callback) {
        // Same shape as querycategorypodcastlist: the flag is true and the page is read from
        // "list" and "total".
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
                List<MoorListenPodcastInfo> list = null;
                int count = 0;
                if (obj != null) {
                    list = JSON.parseArray(obj.getString("list"), MoorListenPodcastInfo.class);
                    count = obj.getIntValue("total");
                }
                callback.setListData(list, count);
            }
        };
        HttpUtil.createV2Req().queryseriespodcastlist(pageNum, pageSize, categoryId)
                .enqueue(this.<MoorListenPodcastInfo>getBaseHttpCallback3(true, callback, mOnSuccess));
    }

    /**
     * 根据专辑id获取所有章节列表
     *
     * @param podcastId
     * @param callback
     */
    public void querypodcastchapterlist(String podcastId, final BaseHttpModelListener<MoorListenChapterInfo> callback) {
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                // Delivers the whole chapter list at once with count 0, and null when obj is
                // missing.
                List<MoorListenChapterInfo> list = model.obj != null ? JSON.parseArray(model.obj, MoorListenChapterInfo.class) : null;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };
        HttpUtil.createV2Req().querypodcastchapterlist(podcastId)
                .enqueue(this.<MoorListenChapterInfo>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 根据专辑id获取播放章节列表，并按freeCount标记免费章节（缺省2，0表示全部免费，负数表示不标记）
     *
     * @param podcastId
     * @param callback
     */
    public void querypodcastchapterplaylist(String podcastId, final BaseHttpModelListener<MoorListenChapterInfo> callback) {
        // The flag is true, so all the work happens in loadJsonData.
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {

            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
                // With no listener there is nothing to deliver, so the parse and the marking are
                // skipped.
                if (callback == null) {
                    return;
                }
                List<MoorListenChapterInfo> list = null;
                // The list is read only when the "list" key exists; otherwise it stays null.
                if (obj != null && obj.containsKey("list")) {
                    list = JSON.parseArray(obj.getString("list"), MoorListenChapterInfo.class);
                }
                // obj is only dereferenced inside this block, and a non-empty list can only come
                // from a non-null obj.
                if (!TextTools.isEmpty(list)) {
                    // With no "freeCount" key the default is 2, so the first two chapters are
                    // marked free.
                    int freeCount = 2;
                    if (obj.containsKey("freeCount")) {
                        freeCount = obj.getIntValue("freeCount");
                    }
                    // A negative freeCount skips marking entirely, and each chapter keeps the free
                    // state it was parsed with.
                    if (freeCount >= 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // A failure on one item is swallowed and the loop goes on to the next
                            // index.
                            try {
                                // Example: with freeCount 2, indices 0 and 1 are marked and the
                                // loop stops at i = 2. With freeCount 0 this test never passes, so
                                // every chapter is marked free.
                                if (freeCount > 0 && freeCount <= i) {
                                    break;
                                }
                                list.get(i).setFree(true);
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
                // The count passed on is the number of parsed chapters, not a server total, and it
                // is 0 when the list is null.
                callback.setListData(list, list == null ? 0 : list.size());
            }
        };
        HttpUtil.createV2Req().querypodcastchapterplaylist(podcastId)
                .enqueue(this.<MoorListenChapterInfo>getBaseHttpCallback3(true, callback, mOnSuccess));
    }

    /**
     * 通过章节id查询章节详情
     *
     * @param chapterId
     * @param callback
     */
    public void querypodcastchapterinfo(String chapterId, final BaseHttpModelListener<MoorListenChapterInfo> callback) {
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // A missing obj gives setItem(null); this listener is not null-checked, unlike
                // queryPodcastChapterInfo.
                MoorListenChapterInfo bean = model.obj != null ? JSON.parseObject(model.obj, MoorListenChapterInfo.class) : null;
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };
        HttpUtil.createV2Req().querypodcastchapterinfo(chapterId)
                .enqueue(this.<MoorListenChapterInfo>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 记录播放历史
     *
     * @param pageId   章节id
     * @param callback 是否成功
     */
    public void incrplayrecord(String pageId, final BaseHttpModelListener<Boolean> callback) {

        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                // Like saveQuestionUser's hook, this only ever reports true.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };

        com.alibaba.fastjson.JSONObject postBodyJsonObject = new com.alibaba.fastjson.JSONObject();
        // No check for an empty user id is made here, unlike saveQuestionUser, so the request is
        // sent with whatever id GloableParams returns.
        postBodyJsonObject.put("userId", GloableParams.getCurrUserId());
        postBodyJsonObject.put("chapterId", pageId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postBodyJsonObject.toString());

        HttpUtil.createV2Req().incrplayrecord(body)
                .enqueue(this.<Boolean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 获取系列的详细内容
     *
     * @param seriesId 系列id
     * @param callback PodcastseriesdetailBean
     */
    public void querypodcastseriesdetail(String seriesId, final BaseHttpModelListener<PodcastseriesdetailBean> callback) {
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // Passes null to the listener when the response has no obj.
                PodcastseriesdetailBean bean = model.obj != null ? JSON.parseObject(model.obj, PodcastseriesdetailBean.class) : null;
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {

            }
        };
        HttpUtil.createV2Req().querypodcastseriesdetail(seriesId)
                .enqueue(this.<PodcastseriesdetailBean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 查看习题
     *
     * @param pageId
     * @param callback QuestionItem
     */
    public void queryquestioninfo(String pageId, final BaseHttpModelListener<QuestionItem> callback) {
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                // A missing obj gives the listener a null list with count 0.
                List<QuestionItem> list = model.obj != null ? JSON.parseArray(model.obj, QuestionItem.class) : null;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };
        HttpUtil.createV2Req().queryquestioninfo(pageId)
                .enqueue(this.<QuestionItem>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 学生答题并记录
     *
     * @param bean
     * @param callback 是否成功
     */
    public void submitmooranswer(EarQuestionUserBean bean, final BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };
        // The user id is not checked before sending, unlike saveQuestionUser.
        com.alibaba.fastjson.JSONObject postBodyJsonObject = new com.alibaba.fastjson.JSONObject();
        postBodyJsonObject.put("userId", GloableParams.getCurrUserId());
        // The bean's ear id is sent under the key "chapterId", and no resource id is sent, unlike
        // saveQuestionUser, which posts the same bean fields.
        postBodyJsonObject.put("chapterId", bean.getEarId());
        postBodyJsonObject.put("tf", bean.getTf());
        postBodyJsonObject.put("falseCount", bean.getFalseCount());
        postBodyJsonObject.put("trueCount", bean.getTrueCount());
        postBodyJsonObject.put("halfCount", bean.getHalfCount());
        postBodyJsonObject.put("tfRate", bean.getTfRate());
        postBodyJsonObject.put("costSecond", bean.getCostSecond());
        postBodyJsonObject.put("studentResult", bean.getStudentResult());
        postBodyJsonObject.put("sysResult", bean.getSysResult());


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postBodyJsonObject.toString());

        HttpUtil.createV2Req().submitmooranswer(body)
                .enqueue(this.<Boolean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }


    /**
     * 根据id获取学生答题记录
     *
     * @param pageId
     * @param callback EarQuestionUserBean
     */
    public void queryquestionbyuser(String pageId, final BaseHttpModelListener<EarQuestionUserBean> callback) {

        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem model) {
                // A missing obj produces setItem(null).
                EarQuestionUserBean bean = model.obj != null ? JSON.parseObject(model.obj, EarQuestionUserBean.class) : null;
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };

        // The current user id is passed straight through, with no empty check and no toast, unlike
        // getQuestionUser.
        HttpUtil.createV2Req().queryquestionbyuser(pageId, GloableParams.getCurrUserId())
                .enqueue(this.<EarQuestionUserBean>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

    /**
     * 根据章节id获取章节详情
     *
     * @param chapterId
     * @param callback
     */
    public void queryPodcastChapterInfo(String chapterId, final BaseHttpModelListener<MoorListenChapterInfo> callback) {
        OnBaseLoadSuccessData mOnSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                // The listener is null-checked here, unlike querypodcastchapterinfo, so a null
                // listener just drops the result.
                if (callback != null) {
                    MoorListenChapterInfo bean = model.obj != null ? JSON.parseObject(model.obj, MoorListenChapterInfo.class) : null;
                    callback.setItem(bean);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject jsonObject) {
            }
        };
        // This calls queryPodcastChapterInfo on the request object, a different request method
        // from the lowercase querypodcastchapterinfo used above.
        HttpUtil.createV2Req().queryPodcastChapterInfo(chapterId)
                .enqueue(this.<MoorListenChapterInfo>getBaseHttpCallback3(false, callback, mOnSuccess));
    }

}
