/*
 * A presenter that connects a new NewsAllModel to the given view and adds no behaviour of its own.
 */
package com.evrovo.yyb.news.model;

import com.evrovo.framework.mvp.BasePresenter;

public class NewsPresenter extends BasePresenter<NewsAllModel, INewsAllView> {
    public NewsPresenter(INewsAllView mView) {
        setVM(new NewsAllModel(), mView);
    }

}
