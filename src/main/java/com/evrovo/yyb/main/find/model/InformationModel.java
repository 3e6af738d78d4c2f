/*
 * Wraps the network requests for the find page: paged news, banners, micro-class series videos,
 * bilingual questions and single-word lookups. Each method starts an asynchronous request through
 * HttpUtil, parses the JSON text in the response's obj field with fastjson, and hands the result
 * to a listener the caller supplies. News and banners report through OnFindListener. The other
 * three report through a generic BaseHttpModelListener, routed by BaseModel's getBaseHttpCallback3
 * helper, which receives an OnBaseLoadSuccessData. The class declares no fields, so its requests
 * do not depend on each other or on call order.
 */
package com.evrovo.yyb.main.find.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 资讯
 */

public class InformationModel extends BaseModel {

    /**
     * Requests one page of news with getNewsList(pageIndex, pageSize) and reports the parsed list
     * with its total count and page count. The type argument is not sent with the request; it is
     * handed back unchanged to onFindListener.loadData so the caller can tell which list the
     * result belongs to.
     */
    public void loadData(String companyId, InformationPresenter.InformationType type ,  int pageIndex, int pageSize , final OnFindListener
            onFindListener) {
        HttpUtil.createReq().getNewsList(pageIndex, pageSize).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                // obj must be a JSON object with "total", "pages" and "list" keys; getIntValue
                // yields 0 for a missing key, so {"list":[]} reports total 0 and pages 0.
                if(item.obj != null){
                    JSONObject object = JSONObject.parseObject(item.obj);
                    int total = object.getIntValue("total");
                    int pages = object.getIntValue("pages");
                    List<NewsListItem> modelList = JSONArray.parseArray(object.getString("list"), NewsListItem.class);
                    onFindListener.loadData(type,modelList, total, pages);
                }else {
                    // A missing obj is still reported through loadData, as a null list with total
                    // 0 and one page, rather than through onFailed.
                    onFindListener.loadData(type, null,  0, 1);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                // A server-side failure passes only its message text on.
                onFindListener.onFailed(item.msg);
            }

            @Override
            public void onMyError(String t) {
                // Transport errors are wrapped in an HttpErrorItem with code 0 and an empty second
                // field, carrying the raw error text t.
                onFindListener.onError(new HttpErrorItem(0, "", t));
            }
        });
    }


    /**
     * 发现页查询轮播图
     */
    public void queryBanner(String companyId , String position, final OnFindListener callback) {
        // Parses obj as a JSON array of BannerItem; when obj is null the list stays null, so
        // loadBanner can receive null rather than an empty list.
        BaseModel.OnBaseLoadSuccessData successData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<BannerItem> list = null;
                if (item.obj != null) {
                    list = JSONArray.parseArray(item.obj, BannerItem.class);
                }
                callback.loadBanner(list);
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject obj) {
            }
        };
        // Sends companyId and position to the v2 service; response handling is delegated to
        // BaseModel.getBaseHttpCallback2, which is given callback and successData.
        HttpUtil.createV2Req().queryBanner(companyId , position).enqueue(getBaseHttpCallback2(false, callback, successData));
    }


    /**
     * 发现页-英语课堂视频(微课系列)
     * @param baseHttpModelListener
     */
    public void  queryClassSystemVideo( BaseHttpModelListener<MicroClassSeriesListItem> baseHttpModelListener ){
        BaseModel.OnBaseLoadSuccessData successData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Starting from an empty list means setListData never gets null; a null or empty
                // obj reports an empty list with count 0.
                List<MicroClassSeriesListItem> list = new ArrayList<>();
                if (!TextUtils.isEmpty(item.obj)) {
                    list.addAll(JSONArray.parseArray(item.getObj(), MicroClassSeriesListItem.class));
                }
                // The count is the number of parsed series, so three items give setListData(list,
                // 3).
                baseHttpModelListener.setListData(list, list.size());
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject obj) {

            }
        };

        HttpUtil.createV2Req().queryClassSystemVideo().enqueue(getBaseHttpCallback3(false, baseHttpModelListener, successData));
    }

    /**
     * 双语题目列表
     * @param baseHttpModelListener
     */
    public void   getBilingualQuestion( String languageType ,BaseHttpModelListener<QuestionItem> baseHttpModelListener ){
        BaseModel.OnBaseLoadSuccessData successData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Unlike queryClassSystemVideo, an empty obj triggers no setListData call at all,
                // and a non-empty one reports a count of 0 whatever the list size.
                if (!TextUtils.isEmpty(item.obj)) {
                    List<QuestionItem> list  = JSONArray.parseArray(item.obj ,QuestionItem.class);
                    baseHttpModelListener.setListData( list ,0 );
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject obj) {

            }
        };

        HttpUtil.createV2Req().getBilingualQuestion( languageType).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, successData));
    }


    /**
     * 根据单词名称 查询单词
     * @param baseHttpModelListener
     */
    public void    findByName(  String wordName , BaseHttpModelListener<WordDetailBean> baseHttpModelListener ){

        BaseModel.OnBaseLoadSuccessData successData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (!TextUtils.isEmpty(item.obj)) {
                    // obj here is one JSON object, not an array, so it becomes a single
                    // WordDetailBean; an empty obj leaves setItem uncalled.
                    WordDetailBean wordDetailBean  = JSON.parseObject(item.obj ,WordDetailBean.class);
                    baseHttpModelListener.setItem( wordDetailBean );
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject obj) {

            }
        };

        HttpUtil.createV2Req().findByName( wordName ).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, successData));
    }

    /**
     * Callbacks for loadData and queryBanner; onFailed and onError, which loadData also calls,
     * come from BaseModelListener.
     */
    public interface OnFindListener extends BaseModelListener {

        void loadBanner(List<BannerItem> list);

        /**
         * totalData and totalPage are the server's "total" and "pages" values, or 0 and 1 when the
         * response had no obj.
         */
        void loadData(InformationPresenter.InformationType type, List<NewsListItem> modelList,  int totalData, int totalPage);

    }

}
