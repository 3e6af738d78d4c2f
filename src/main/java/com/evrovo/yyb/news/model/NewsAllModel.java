/*
 * Requests one page of news through the V2 HTTP client. From the loaded JSON it builds a list of
 * NewsAllListItem, a total count and a page count, and hands all three to the listener. The
 * request is queued, so results arrive later through the callback returned by getBaseHttpCallback.
 */
package com.evrovo.yyb.news.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

/**
 * 新闻动态-查看全部
 */
public class NewsAllModel extends BaseModel {

    /**
     * Adds a page-result callback to the base listener. NewsAllPresenter also implements that
     * listener's failure callbacks.
     */
    public interface OnNewsAllListener extends BaseModelListener{
        void getAppNews(List<NewsAllListItem> list,int total,int mTotalPage);
    }

    /**
     * 获取新闻动态列表
     *
     */
    public void queryAppNews(String organizationId, String topicId, String orderType, int pageSize, int pageIndex, final OnNewsAllListener listener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(@Nullable JSONObject jsonObject, @Nullable JSONObject jsonObjectExtend) {
                // A null payload gives a null list and a total of 0. The presenter replaces the
                // null list with an empty one.
                List<NewsAllListItem> list = null;
                if(jsonObject!=null){
                    String listString = jsonObject.getString("list");
                    // Parses the "list" field as a JSON array. Each element becomes an item
                    // through its setters.
                    list = JSON.parseArray(listString, NewsAllListItem.class);
                }
                int total = jsonObject != null ? jsonObject.getIntValue("count") : 0;
                // The page count is derived from the total and from the page size used for this
                // request.
                int mTotalPage = Utils.getTotalPage(total,pageSize);
                listener.getAppNews(list,total,mTotalPage);
            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }
        };
        // Queues the request. This method returns before loadJsonData runs.
        HttpUtil.createV2Req().queryAppNews(organizationId, topicId, orderType, pageSize, pageIndex).enqueue(getBaseHttpCallback(true, listener, loadSuccessData));
    }
}
