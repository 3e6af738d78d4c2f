/*
 * Wraps the listening feature's server calls. Each public method builds an anonymous
 * OnBaseLoadSuccessData handler, starts a request through HttpUtil.createV2Req(), and enqueues it
 * with getBaseHttpCallback3 using a boolean flag, the caller's listener and that handler. Most
 * handlers do their work in loadData: they turn the item's obj JSON text into a bean or a list
 * with fastjson, then pass it on through setItem or setListData. Write calls send a JSON body that
 * usually carries the current user id from GloableParams. The class keeps no state of its own, and
 * several methods check required arguments first, reporting an error or a null item without
 * sending any request.
 */
package com.evrovo.yyb.clazz.student.panlisten.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingCommentResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioFavoritesRankingResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenBoutiqueResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenEBeanResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFavoriteDetailResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFeaturedResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFreeCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenHomeInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenLeaderboardResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenMyAchievementInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenPlayDetailsInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenSeriesInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenSubjectInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUpdateInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUserRankingResp;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Declares no fields, so calls don't depend on each other and can run side by side. Results come
 * back later through the listener passed to each call, because every request is enqueued rather
 * than run on the spot. Callers therefore cannot read a value when the method returns.
 */
public class PanListenModel extends BaseModel {


    /**
     * 获取磐听徽章说明（标题和内容）
     * @param modelListener 回调监听
     */
    public void queryPanListenBadgeInfo(BaseHttpModelListener<String> modelListener) {
        // This handler leaves loadData empty because the result is read from the raw JSON object
        // in loadJsonData. The request below passes true as the first flag, as jxwKDXXJVerify also
        // does; in this class, those are the only two handlers whose loadJsonData has a body.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {}

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject jsonObject, com.alibaba.fastjson.JSONObject jo_data) {
                // These empty defaults are always overwritten below, and only when a listener
                // exists; otherwise the response is dropped.
                String title = "";
                String content = "";

                if (modelListener != null) {
                    List<String> stringList = new ArrayList<>();
                    // Worked case: {"frontTitle":"A","content":"B"} gives the list ["A","B"]. If
                    // jsonObject is null, the list is ["",""]. If a key is missing, fastjson's
                    // getString returns null, so that slot holds null rather than "".
                    title = jsonObject != null ? jsonObject.getString("frontTitle") : "";
                    content = jsonObject != null ? jsonObject.getString("content") : "";
                    stringList.add(title);
                    stringList.add(content);
                    // The list always has exactly two entries, title first and content second, so
                    // receivers can read them by index. The second argument is 2 here, while the
                    // list results further down pass 0.
                    modelListener.setListData(stringList, 2);
                }
            }
        };
        // The same method signature as all others: flag, listener, handler. Passing true matters
        // here because the data comes through loadJsonData, not loadData.
        HttpUtil.createV2Req().queryVIPRight("23").enqueue(getBaseHttpCallback3(true, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取磐听数据
     *
     * @param modelListener 回调监听
     */
    public void queryPanListenInfo(BaseHttpModelListener<PanListenResp> modelListener) {
        // The current user id is read fresh on each call, so after a user change the next call
        // already uses the new id.
        String userId = GloableParams.getCurrUserId();
        // With no user id, the request is never sent and the listener gets onError with code "-1"
        // instead. Nothing else in the file uses that code; the other argument checks report
        // "1000".
        if (TextUtils.isEmpty(userId)) {
            if (modelListener != null) {
                HttpErrorItem item = new HttpErrorItem();
                item.setCode("-1");
                item.setMsg("用户Id为空");
                modelListener.onError(item);
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenResp info = null;
                    // When obj is null, setItem still runs with null, so the listener must handle
                    // a null PanListenResp as the "no data" case.
                    if (item.getObj() != null) {
                        info = JSON.parseObject(item.getObj(), PanListenResp.class);
                    }
                    modelListener.setItem(info);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        HttpUtil.createV2Req().queryPanListen(userId).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取历史精选
     *
     * @param callback 回调监听
     */
    public void queryHistoryFeaturedList(BaseHttpModelListener<PanListenFeaturedResp> callback) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // comics stays null when obj is null. setListData then gets null instead of an
                    // empty list, and receivers must treat both the same way.
                    List<PanListenFeaturedResp> comics = null;
                    if (item.getObj() != null) {
                        comics = JSON.parseArray(item.getObj(), PanListenFeaturedResp.class);
                    }
                    callback.setListData(comics, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // The boolean argument to listPLHistoryFeatured is fixed at true. This request sends no
        // user id.
        HttpUtil.createV2Req().listPLHistoryFeatured(true).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 获取专辑详情
     *
     * @param albumId  专辑ID
     * @param callback 回调监听
     */
    public void queryAlbumDetailList(String albumId, BaseHttpModelListener<PanListenAudioResInfo> callback) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // The response body is a JSON array: parseArray turns each element into a
                    // PanListenAudioResInfo. A JSON object here would fail to parse.
                    List<PanListenAudioResInfo> comics = null;
                    if (item.getObj() != null) {
                        comics = JSON.parseArray(item.getObj(), PanListenAudioResInfo.class);
                    }
                    callback.setListData(comics, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // albumId is forwarded without an emptiness check, unlike the resource-id methods further
        // down.
        HttpUtil.createV2Req().listPLAlbumDetail(albumId).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 获取排行榜
     *
     * @param callback 回调监听
     */
    public void queryLeaderboardList(BaseHttpModelListener<PanListenLeaderboardResp> callback) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    PanListenLeaderboardResp comics = null;
                    if (item.getObj() != null) {
                        comics = JSON.parseObject(item.getObj(), PanListenLeaderboardResp.class);
                    }
                    callback.setItem(comics);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // The user id is passed even when it is empty. Only queryPanListenInfo refuses to send a
        // request without one.
        HttpUtil.createV2Req().listPLLeaderboard(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 查询精品合集-我的收藏-集合详情
     *
     * @param compilationId 合集id
     */
    public void favoriteDetail(String compilationId, BaseHttpModelListener<PanListenFavoriteDetailResp> callback) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    PanListenFavoriteDetailResp comics = null;
                    // Unlike most handlers here, this one also checks item for null, so a null
                    // item becomes setItem(null) and not an exception.
                    if (item != null && item.getObj() != null) {
                        comics = JSON.parseObject(item.getObj(), PanListenFavoriteDetailResp.class);
                    }
                    callback.setItem(comics);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };

        // The body is built as a fastjson JSONObject and sent as its text. For example, user "u1"
        // and compilationId "c9" produce {"userId":"u1","compilationId":"c9"}. fastjson leaves
        // null values out of that text by default, so a null compilationId drops the key entirely.
        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("compilationId", compilationId);

        // The media type names UTF-8, which tells OkHttp to encode the string as UTF-8 bytes, so
        // non-ASCII ids and text keep their form.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().panListenFavoriteDetail(body).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 我的收藏-精品合集-收藏、取消收藏
     *
     * @param compilationId 合集id
     * @param type          操作类型
     */
    public void updateFavorite(String compilationId, int type, BaseHttpModelListener<Boolean> callback) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // The result is the success field of the response item, or false when no item
                    // arrives. The listener therefore gets a plain yes/no with no detail.
                    callback.setItem(item != null ? item.success : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };

        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("compilationId", compilationId);
        // type is sent as a JSON number and is not checked here. The @param describes it as the
        // operation type: favorite or remove from favorites.
        object.put("type", type);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().panListenFavorite(body).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 保存磐听播放记录
     *
     * @param seriesId 系列id
     * @param compilationId 合集id
     * @param resourceId 资源id
     * @param todayListen 今日收听标记
     * @param callback 回调
     */
    public void addPanListenPlayRecord(String seriesId, String compilationId, String resourceId, int todayListen, BaseHttpModelListener<String[]> callback) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // The answer is a two-slot array: [response code, or "" when item is null; the
                    // resourceId this call was made with]. Carrying the resourceId back lets the
                    // receiver match the reply to its resource when several records are in flight,
                    // for example ["0","r42"].
                    callback.setItem(new String[]{item != null ? item.code : "", resourceId});
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };

        // If either the current user id or compilationId is empty, nothing is sent and the
        // callback is never called, not even with an error. Callers cannot wait for a reply in
        // that case.
        if (!TextUtils.isEmpty(GloableParams.getCurrUserId()) && !TextUtils.isEmpty(compilationId)) {
            JSONObject object = new JSONObject();
            object.put("userId", GloableParams.getCurrUserId());
            object.put("seriesId", seriesId);
            object.put("compilationId", compilationId);
            object.put("resourceId", resourceId);
            // todayListen is sent as a number exactly as given. seriesId and resourceId are not
            // checked, and fastjson drops either key from the body if it is null.
            object.put("todayListen", todayListen);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
            HttpUtil.createV2Req().panListenRecord(body).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
        }
    }

    /**
     * 获取磐听Home数据
     *
     * @param modelListener 回调监听
     */
    public void queryPanListenHomeInfo(BaseHttpModelListener<PanListenHomeInfo> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenHomeInfo info = null;
                    // A null obj gives setItem(null). The listener sees "no home data", not an
                    // error.
                    if (item.getObj() != null) {
                        info = JSON.parseObject(item.getObj(), PanListenHomeInfo.class);
                    }
                    modelListener.setItem(info);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // The user id goes in as a plain argument to the request builder, not in a JSON body as
        // the write calls below do.
        HttpUtil.createV2Req().queryPanListenHomeInfo(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取最近更新磐听数据
     *
     * @param modelListener  回调监听
     */
    public void queryPanListenRecentUpdate(BaseHttpModelListener<PanListenUpdateInfo> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenUpdateInfo info = null;
                    if (item.getObj() != null) {
                        info = JSON.parseObject(item.getObj(), PanListenUpdateInfo.class);
                    }
                    modelListener.setItem(info);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        HttpUtil.createV2Req().queryPanListenRecentUpdate(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取系列推荐磐听数据
     *
     * @param modelListener  回调监听
     */
    public void queryPanListenSeriesRecommend(BaseHttpModelListener<PanListenSeriesInfo> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    List<PanListenSeriesInfo> article = null;
                    // The series recommendation response is a JSON array, so the result goes
                    // through setListData with 0, like the other list queries.
                    if (item.getObj() != null) {
                        article = JSON.parseArray(item.getObj(), PanListenSeriesInfo.class);
                    }
                    modelListener.setListData(article, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // This request takes no arguments, so the result does not depend on the current user.
        HttpUtil.createV2Req().queryPanListenSeriesRecommend().enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取精品合集磐听数据
     *
     * @param pageNum       第几页
     * @param modelListener 回调监听
     */
    public void queryPanListenBoutiqueCompilation(int pageNum, BaseHttpModelListener<PanListenBoutiqueResp> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenBoutiqueResp article = null;
                    if (item.getObj() != null) {
                        // The page's JSON object is parsed into one PanListenBoutiqueResp, which
                        // comes back through setItem, not as a list.
                        article = JSON.parseObject(item.getObj(), PanListenBoutiqueResp.class);
                    }
                    modelListener.setItem(article);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // pageNum is sent as an int and not checked. queryPanListenCategoryCompilaltionInfo takes
        // its page number as a String instead.
        HttpUtil.createV2Req().queryPanListenBoutiqueCompilation(pageNum).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取音频收藏量排行榜磐听数据
     *
     * @param modelListener  回调监听
     */
    public void queryPanListenAudioFavoritesRanking(BaseHttpModelListener<PanListenAudioFavoritesRankingResp> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenAudioFavoritesRankingResp info = null;
                    if (item.getObj() != null) {
                        info = JSON.parseObject(item.getObj(), PanListenAudioFavoritesRankingResp.class);
                    }
                    modelListener.setItem(info);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // Like the series recommendation and category queries, this one sends no user id.
        HttpUtil.createV2Req().queryPanListenAudioFavoritesRanking().enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取用户排行榜磐听数据
     *
     * @param modelListener  回调监听
     */
    public void queryPanListenUserRanking(BaseHttpModelListener<PanListenUserRankingResp> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenUserRankingResp info = null;
                    if (item.getObj() != null) {
                        info = JSON.parseObject(item.getObj(), PanListenUserRankingResp.class);
                    }
                    modelListener.setItem(info);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // The user id is sent even when empty, so the reply for a signed-out state depends on the
        // server.
        HttpUtil.createV2Req().queryPanListenUserRanking(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取磐听分类数据
     *
     * @param modelListener  回调监听
     */
    public void queryPanListenCategoryInfo(BaseHttpModelListener<PanListenSubjectInfo> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    List<PanListenSubjectInfo> article = null;
                    // The category response is a JSON array of PanListenSubjectInfo, returned
                    // whole through setListData.
                    if (item.getObj() != null) {
                        article = JSON.parseArray(item.getObj(), PanListenSubjectInfo.class);
                    }
                    modelListener.setListData(article, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        HttpUtil.createV2Req().queryPanListenCategoryInfo().enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取磐听分类合集数据
     *
     * @param pageNum       当前页
     * @param modelListener 回调监听
     */
    public void queryPanListenCategoryCompilaltionInfo(String seriesId, String pageNum, BaseHttpModelListener<PanListenCompilationInfo> modelListener) {

        // The pageNum @param above is the only documented one. seriesId goes along with it and the
        // current user id, all unchecked.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    List<PanListenCompilationInfo> article = null;
                    if (item.getObj() != null) {
                        // Although the method name speaks of category compilations, each array
                        // element is parsed into PanListenCompilationInfo, the same bean the
                        // details call below uses for a single object.
                        article = JSON.parseArray(item.getObj(), PanListenCompilationInfo.class);
                    }
                    modelListener.setListData(article, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        HttpUtil.createV2Req().queryPanListenCategoryCompilaltionInfo(seriesId, pageNum, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取精品合集详情数据
     *
     * @param seriesId      系列ID
     * @param compilationId 合集ID
     * @param modelListener 回调监听
     */
    public void queryPanListenCompilationDetails(String seriesId, String compilationId, BaseHttpModelListener<PanListenCompilationInfo> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenCompilationInfo article = null;
                    if (item.getObj() != null) {
                        article = JSON.parseObject(item.getObj(), PanListenCompilationInfo.class);
                    }
                    modelListener.setItem(article);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // seriesId, compilationId and the current user id are passed in that order and none is
        // checked. An empty id still sends a request.
        HttpUtil.createV2Req().queryPanListenCompilationDetails(seriesId, compilationId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取系列详情数据
     *
     * @param seriesId      系列ID
     * @param modelListener 回调监听
     */
    public void queryPanListenSeriesDetails(String seriesId, BaseHttpModelListener<PanListenSeriesInfo> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenSeriesInfo article = null;
                    if (item.getObj() != null) {
                        article = JSON.parseObject(item.getObj(), PanListenSeriesInfo.class);
                    }
                    modelListener.setItem(article);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // The same PanListenSeriesInfo bean serves this single-object reply and the list from
        // queryPanListenSeriesRecommend.
        HttpUtil.createV2Req().queryPanListenSeriesDetails(seriesId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取磐听播放界面数据
     *
     * @param resourceId    资源ID 必传
     * @param modelListener 回调监听
     */
    public void queryPanListenPlayDetails(String resourceId, BaseHttpModelListener<PanListenPlayDetailsInfo> modelListener) {

        // An empty resourceId ends the call right away: setItem(null) runs before returning, and
        // no request is sent. The listener cannot tell this case from a reply with no data.
        if (TextUtils.isEmpty(resourceId)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenPlayDetailsInfo article = null;
                    if (item.getObj() != null) {
                        // Here obj is checked for null only. An empty obj string still goes to
                        // parseObject, unlike the audio-details and free-compilation handlers,
                        // which test for emptiness.
                        article = JSON.parseObject(item.getObj(), PanListenPlayDetailsInfo.class);
                    }
                    modelListener.setItem(article);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        HttpUtil.createV2Req().queryPanListenPlayDetails(resourceId).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取我的成就数据
     *
     * @param modelListener 回调监听
     */
    public void queryPanListenMyAchievement(BaseHttpModelListener<PanListenMyAchievementInfo> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenMyAchievementInfo article = null;
                    if (item.getObj() != null) {
                        article = JSON.parseObject(item.getObj(), PanListenMyAchievementInfo.class);
                    }
                    modelListener.setItem(article);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // The achievement data belongs to the current user, whose id is sent whether or not it is
        // empty.
        HttpUtil.createV2Req().queryPanListenMyAchievement(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取EBean收集信息
     *
     * @param modelListener 回调监听
     */
    public void queryPanListenEBeanCollectInfo(BaseHttpModelListener<PanListenEBeanResp> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    PanListenEBeanResp article = null;
                    if (item.getObj() != null) {
                        // A null obj gives setItem(null), so the listener must handle a missing
                        // EBean summary.
                        article = JSON.parseObject(item.getObj(), PanListenEBeanResp.class);
                    }
                    modelListener.setItem(article);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        HttpUtil.createV2Req().queryPanListenEBeanCollectInfo(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 收集EBean
     *
     * @param id       ID
     * @param callback 回调监听
     */
    public void addPanListenEBean(String id, BaseHttpModelListener<Boolean> callback) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // The result is true only when an item exists and isSuccess() reports success;
                    // a null item counts as failure. This gives the same answer shape as
                    // updateFavorite, reached through the getter instead of the field.
                    callback.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };

        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        // The body carries the current user id and the given id, for example
        // {"userId":"u1","id":"e7"}. A null id drops the key.
        object.put("id", id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().addPanListenEBean(body).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 新增EBean生成记录
     *
     * @param scoreType 得分类型
     * @param callback  回调监听
     */
    public void addPanListenEBeanGenerateRecord(String scoreType, BaseHttpModelListener<String> callback) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // The obj text is passed on raw, without parsing, because this listener is
                    // typed as String. A null item gives null.
                    callback.setItem(item != null ? item.obj : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };

        JSONObject object = new JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("scoreType", scoreType);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().addPanListenEBeanGenerateRecord(body).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 获取磐听评论列表
     *
     * @param resourceId    资源id
     * @param type          查询类型
     * @param page          页码
     * @param pageSize      每页数量
     * @param modelListener 回调监听
     */
    public void queryPanListenAudioComment(String resourceId, int type, int page, int pageSize, BaseHttpModelListener<DubbingCommentResp> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Null checks on both item and obj come before parsing. This reply uses the
                    // dubbing comment bean, DubbingCommentResp, so the same models serve both
                    // features.
                    DubbingCommentResp article = item != null && item.obj != null ? JSON.parseObject(item.obj, DubbingCommentResp.class) : null;
                    modelListener.setItem(article);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };
        // The numeric type goes out as a string, for example 2 becomes "2", while page and
        // pageSize stay ints. The request reuses the dubbing comment query, with the current user
        // id first.
        HttpUtil.createV2Req().queryDubbingComment(GloableParams.getCurrUserId(), resourceId, String.valueOf(type), page, pageSize).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 提交磐听评论
     *
     * @param type                 评论类型
     * @param articleResourceType  音频类型
     * @param resourceId           音频id
     * @param resourceName         音频名称
     * @param content              评论内容
     * @param modelListener        回调监听
     */
    public void submitPanListenAudioComment(int type, int articleResourceType, String resourceId, String resourceName, String content, BaseHttpModelListener<Boolean> modelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The result is the response item's success field, reported as the comment
                    // submit's outcome.
                    modelListener.setItem(item.success);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };

        // The body holds only the five arguments: type, articleResourceType, resourceId,
        // resourceName and content. There is no userId key, unlike the other write calls here.
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("articleResourceType", articleResourceType);
        object.put("resourceId", resourceId);
        object.put("resourceName", resourceName);
        object.put("content", content);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        // Submission reuses the dubbing review endpoint, matching the comment list query above.
        HttpUtil.createV2Req().submitDubbingReview(body).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 查询磐听音频详情
     *
     * @param resourceId 音频ID，必填
     * @param callback   回调
     */
    public void queryPanListenAudioDetails(String resourceId, BaseHttpModelListener<PanListenAudioResInfo> callback) {
        // An empty resourceId gives setItem(null) at once and sends no request, the same rule as
        // queryPanListenPlayDetails.
        if (TextUtils.isEmpty(resourceId)) {
            if (callback != null) {
                callback.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // TextUtils.isEmpty covers both null and "", so an empty obj string gives null
                    // without calling the parser. Any other text is parsed into
                    // PanListenAudioResInfo.
                    callback.setItem(item != null && !TextUtils.isEmpty(item.getObj()) ? JSON.parseObject(item.getObj(), PanListenAudioResInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {

            }
        };
        HttpUtil.createV2Req().queryPanListenAudioDetails(resourceId).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * 保存音频播放记录
     *
     * @param userId         必填，用户id
     * @param seriesId       系列id
     * @param compilationId  合集id
     * @param resourceId     必填，资源id
     * @param resourceName   资源名称
     * @param isFreeRecord   是否免费资源
     * @param isListen       是否收听
     * @param modelListener  回调监听
     */
    public void saveAudioRecordBySNDD(String userId, String seriesId, String compilationId, String resourceId, String resourceName,
                                      String isFreeRecord, String isListen, BaseHttpModelListener<Boolean> modelListener) {
        // userId and resourceId are required. If either is empty, onError gets code "1000" with a
        // missing-parameter message, and nothing is sent.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(resourceId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item.success);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {

            }
        };

        JSONObject object = new JSONObject();
        // The user id comes from the caller, not from GloableParams, so a record can be saved for
        // any id the caller supplies.
        object.put("userId", userId);
        object.put("seriesId", seriesId);
        object.put("compilationId", compilationId);
        object.put("resourceId", resourceId);
        object.put("resourceName", resourceName);
        // isFreeRecord and isListen are sent as strings exactly as given, so their format is left
        // to the caller.
        object.put("isFreeRecord", isFreeRecord);
        object.put("isListen", isListen);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().saveAudioRecordBySNDD(body).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 校验 mic，返回 status 是否为 1
     *
     * @param vendorType    必填
     * @param micEncrypt    必填，mic 密文
     * @param mic           必填，mic 明文
     * @param modelListener 回调监听
     */
    public void jxwKDXXJVerify(String vendorType, String micEncrypt, String mic, BaseHttpModelListener<Boolean> modelListener) {
        // All three arguments must be non-empty. If any is empty, onError gets code "1000" with no
        // request, the same as the other required-argument checks.
        if (TextUtils.isEmpty(vendorType) || TextUtils.isEmpty(micEncrypt) || TextUtils.isEmpty(mic)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            // The result is read from the raw JSON in loadJsonData below, so this method has
            // nothing to do.
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jo_data) {
                if (modelListener != null) {
                    try {
                        // The check is status equal to 1. {"status":1} or {"status":"1"} gives
                        // true; {"status":0}, a missing status (getIntValue yields 0) or a null
                        // jsonObject gives false.
                        boolean res = jsonObject != null ? jsonObject.getIntValue("status") == 1 : false;
                        modelListener.setItem(res);
                    } catch (Throwable e) {
                        modelListener.setItem(false);
                        LogUtils.e(e);
                    }
                }
            }
        };

        JSONObject object = new JSONObject();
        object.put("vendorType", vendorType);
        object.put("micEncrypt", micEncrypt);
        object.put("mic", mic);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        // The flag passed is true, as in queryPanListenBadgeInfo, the other method whose result
        // comes through loadJsonData.
        HttpUtil.createV2Req().jxwKDXXJVerify(body).enqueue(getBaseHttpCallback3(true, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取精品合集免费资源列表
     *
     * @param compilationId 合集ID
     * @param callback      回调
     */
    public void queryPanListenFreeCompilationInfo(String compilationId, BaseHttpModelListener<PanListenFreeCompilationInfo> callback) {
        // An empty compilationId gives onError code "1000" and no request. This differs from the
        // audio-details check, which hands back a null item instead.
        if (TextUtils.isEmpty(compilationId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // A null item or an empty obj gives setItem(null). Otherwise the text is
                    // parsed into one PanListenFreeCompilationInfo.
                    callback.setItem(item != null && !TextUtils.isEmpty(item.getObj()) ? JSON.parseObject(item.getObj(), PanListenFreeCompilationInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {

            }
        };
        HttpUtil.createV2Req().queryPanListenFreeCompilationInfo(compilationId).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }
}
