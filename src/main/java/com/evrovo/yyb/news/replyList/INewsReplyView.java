/*
 * View contract for a paged reply list: it receives each loaded page with its page count, and a
 * signal when a reply has been submitted.
 */
package com.evrovo.yyb.news.replyList;

import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface INewsReplyView extends BaseView {
    void loadData(int pager,int totalPage,List<NewsReplyItem> list);
    void addReplySuccess();
}
