/*
 * Callbacks the presenter uses to push list pages and per-row action results to a screen. Each
 * position is the row index the caller passed into the action.
 */
package com.evrovo.yyb.expand.manager.model;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;

import java.util.List;

public interface IExpandManagerView extends BaseView {

    void setListData(List<ExpandVideoItem> list, int pageIndex, int totalPage);

    void setSavePlayAction(int position);

    void setCollectResourceAction(int position);

    void setCancelCollectResourceAction(int position);
}
