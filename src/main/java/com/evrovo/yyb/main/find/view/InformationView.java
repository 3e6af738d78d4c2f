/*
 * Callbacks InformationPresenter uses to show a page of news items with its position, banners, and
 * list-loading errors.
 */
package com.evrovo.yyb.main.find.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.List;

public interface InformationView extends BaseView {

    /**
     * pageIndex is the presenter's current page and pageCount is the total recorded from page 1.
     */
    void loadData(List<NewsListItem> items, int pageIndex, int pageCount);

    void setBanner(List<BannerItem> itemList);

    void setInfomationError(HttpErrorItem httpErrorItem);

}
