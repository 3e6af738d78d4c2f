/*
 * Callbacks a contest list screen receives: the loaded contest items through loadList, or the
 * error item of a failed request through setContestError.
 */
package com.evrovo.yyb.contest.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.contest.module.bean.ContestItemBean;

import java.util.List;

public interface ContestView extends BaseView {

    void loadList(List<ContestItemBean> object);

    void setContestError(HttpErrorItem errorItem);

}
