/*
 * Lets CommentsPresenter deliver each page of comments to the screen, with its index and the total
 * page count.
 */
package com.evrovo.yyb.expand.expandPlay.comments.model;

import com.evrovo.framework.mvp.BaseView;

import java.util.List;

/**
 *
 */
public interface ICommentsView extends BaseView{

    void setCommentsListData(int pageIndex, int pageCount, List<ExpandPlayCommentsItem> commentsList);

}
