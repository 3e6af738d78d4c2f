package com.evrovo.yyb.news.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

/**
 * 新闻动态-查看全部
 */
public interface INewsAllView extends BaseView {

    /**
     * 请求数据
     * @param list
     * @param mPageNo
     * @param mTotalPage
     */
    void setNewsAllList(List<NewsAllListItem> list, int mPageNo,int mTotalPage);


    /**
     * 失败处理
     * @param errorItem
     */
    void setError(HttpErrorItem errorItem);
}
