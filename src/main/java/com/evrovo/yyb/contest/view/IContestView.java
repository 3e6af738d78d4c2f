package com.evrovo.yyb.contest.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.contest.module.bean.ContestItemBean;

import java.util.List;

/**
 * The find page's contest part: gets the contest list or the error.
 */
public interface IContestView extends BaseView {

    void onContestLoaded(List<ContestItemBean> list);

    void onContestError(HttpErrorItem errorItem);
}
