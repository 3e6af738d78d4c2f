/*
 * Sends the listening feature's server requests and turns each reply into model objects for a
 * BaseHttpModelListener. Each public method follows one path: check a required argument if it has
 * one, build an OnBaseLoadSuccessData that parses the reply's JSON, then enqueue the request from
 * HttpUtil.createV2Req() with a callback from getBaseHttpCallback3. When a required argument is
 * empty, the listener gets onError with code 1000 ("missing required parameter") and nothing is
 * sent. Five handlers parse item.getObj() in loadData; the chapter query instead reads fields of a
 * JSON object in loadJsonData and marks free chapters.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

public class MoorListenModel extends BaseModel {
    /**
     * 首页信息查询
     * @param pageNum
     * @param userId
     * @param modelListener
     */
    public void queryMoorListenHomeInfo(String pageNum, String userId, final BaseHttpModelListener<MoorListenHomeInfo> modelListener) {
        // Only pageNum is checked; userId is sent even when empty or null.
        if(TextUtils.isEmpty(pageNum)) {
            if(modelListener != null) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onSuccess = new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem item) {
                // Parses obj as one MoorListenHomeInfo; a null item or empty obj yields
                // setItem(null), not an error, so listeners must accept null.
                if(modelListener != null) modelListener.setItem(
                        (item == null || TextUtils.isEmpty(item.getObj())) ? null : JSON.parseObject(item.getObj(), MoorListenHomeInfo.class));
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject array) {
            }
        };
        // The request is asynchronous, so this method returns before any listener call.
        HttpUtil.createV2Req().queryMoorListenHomeInfo(pageNum, userId).enqueue(
                getBaseHttpCallback3(false, modelListener,onSuccess));
    }

    /**
     * 获取分类播客列表
     * @param userId
     * @param categoryId
     * @param sortType
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    public void queryClassifyPodcastInfoList(String userId, String categoryId, String sortType, int pageNo, int pageSize,
                                             final BaseHttpModelListener<MoorListenPodcastResp> callback) {
        // Only categoryId is required; the other four values go out unchecked.
        if(TextUtils.isEmpty(categoryId)) {
            if(callback != null) callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onSuccess = new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem item) {
                // Parses obj into one MoorListenPodcastResp; a null item or empty obj delivers
                // null.
                if(callback != null) callback.setItem(
                        (item == null || TextUtils.isEmpty(item.getObj())) ? null : JSON.parseObject(item.getObj(), MoorListenPodcastResp.class));
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject array) {
            }
        };
        // The request takes its arguments in a different order from this method: pageNo, pageSize,
        // userId, categoryId, sortType.
        HttpUtil.createV2Req().querycategorypodcastlist(pageNo, pageSize, userId, categoryId, sortType).enqueue(
                getBaseHttpCallback3(false, callback,onSuccess));
    }

    /**
     * 查询所有分类
     * @param language
     * @param callback
     */
    public void queryAllClassifyInfo(String language, final BaseHttpModelListener<PodcastcategoryBean> callback) {
        // No argument is checked here, so a null or empty language is still sent.
        OnBaseLoadSuccessData onSuccess = new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem item) {
                // Parses obj as a JSON array of PodcastcategoryBean and passes it with 0 as the
                // second argument; a null item or empty obj delivers a null list.
                if(callback != null) callback.setListData(
                        (item == null || TextUtils.isEmpty(item.getObj())) ? null : JSON.parseArray(item.getObj(), PodcastcategoryBean.class), 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject array) {
            }
        };
        HttpUtil.createV2Req().querypodcastcategory(language).enqueue(
                getBaseHttpCallback3(false, callback,onSuccess));
    }

    /**
     * 每日晨听列表
     * @param pageNum
     * @param userId
     * @param callback
     */
    public void queryMoorListenMorningListening(String pageNum, String userId, final BaseHttpModelListener<MoorListenMorningListenInfo> callback) {
        // Neither argument is checked before the request goes out.
        OnBaseLoadSuccessData onSuccess = new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem item) {
                if(callback != null) callback.setListData(
                        (item == null || TextUtils.isEmpty(item.getObj())) ? null : JSON.parseArray(item.getObj(), MoorListenMorningListenInfo.class), 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject array) {
            }
        };
        HttpUtil.createV2Req().queryMoorListenMorningListening(pageNum, userId).enqueue(
                getBaseHttpCallback3(false, callback,onSuccess));
    }


    /**
     * 查询单词列表
     * @param pageNum
     * @param callback
     */
    public void queryMoorListenWordList(String pageNum, final BaseHttpModelListener<MoorListenWordInfo> callback) {
        // An empty pageNum is reported with code 1000 and no request is sent.
        if(TextUtils.isEmpty(pageNum)) {
            if(callback != null) callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onSuccess = new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem item) {
                // Parses obj as an array of MoorListenWordInfo; a null item or empty obj yields a
                // null list.
                if(callback != null) callback.setListData(
                        (item == null || TextUtils.isEmpty(item.getObj())) ? null : JSON.parseArray(item.getObj(), MoorListenWordInfo.class), 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject array) {
            }
        };
        HttpUtil.createV2Req().queryMoorListenWordList(pageNum).enqueue(
                getBaseHttpCallback3(false, callback,onSuccess));
    }
    /**
     * 根据播客id查询所有章节
     */
    public void  queryChapterInfoList(String pageNum, final BaseHttpModelListener<MoorListenChapterInfo> callback) {
        // The single argument is sent to querypodcastchapterplaylist; if it is empty, the listener
        // gets code 1000 instead.
        if(TextUtils.isEmpty(pageNum)) {
            if(callback != null) callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onSuccess = new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem item) {
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject array) {
                if(callback == null) {
                    return;
                }
                List<MoorListenChapterInfo> infos = null;
                // The chapters come from the "list" key; a null object or a missing key leaves
                // infos null, which skips the free marking and reports a size of 0.
                infos = (jsonObject != null && jsonObject.containsKey("list")) ? JSON.parseArray(jsonObject.getString("list"), MoorListenChapterInfo.class) : null;
                if(!TextTools.isEmpty(infos)) {
                    // Used only when the reply has no freeCount key.
                    int freeCount = 2;//免费章节数，0 表示全部免费
                    if(jsonObject != null && jsonObject.containsKey("freeCount")) {
                        freeCount = jsonObject.getIntValue("freeCount");
                    }
                    // A negative freeCount marks no chapter as free.
                    if(freeCount >= 0) {
                            for(int i = 0; i < infos.size(); i++) {
                                // Marks the first freeCount chapters, or all of them when
                                // freeCount is 0. With 5 chapters and freeCount 3, indices 0, 1
                                // and 2 pass (3 > i) and 3 and 4 do not. The others are never set
                                // to false here, so they keep their parsed value.
                                if(freeCount <= 0 || freeCount > i) {
                                    // Any Throwable from setFree is ignored, so one failing
                                    // element does not stop the loop.
                                    try {
                                        infos.get(i).setFree(true);
                                    } catch(Throwable thr) {
                                    }
                                }
                            }
                    }
                }
                // Unlike the other list queries, this passes the list's real size as the second
                // argument, and 0 when the list is null.
                callback.setListData(infos, infos == null ? 0 : infos.size());
            }
        };
        // Only this call passes true to getBaseHttpCallback3; the others pass false.
        HttpUtil.createV2Req().querypodcastchapterplaylist(pageNum).enqueue(
                getBaseHttpCallback3(true, callback,onSuccess));
    };
}
