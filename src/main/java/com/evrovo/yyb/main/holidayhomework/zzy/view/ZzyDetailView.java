/*
 * Lists the calls a homework package detail screen must accept: loading state from BaseView, an
 * empty or error state, homework pages, lists and items, class info, the package and its finish
 * records.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.view;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.List;

/**
 * View of one homework package's detail (ZzyDetailActivity): the package, the finish records of its items, errors.
 */
public interface ZzyDetailView extends BaseView {

    /**
     * ZzyDetailPresenter calls this when the loaded package is null.
     */
    void onNoData();

    void showError(HttpErrorItem error);

    void showHomeworkPage(List<HomeworkListItem> list, int pageNum, int totalPage);

    void showHomeworkList(List<HomeworkListItem> list);

    void showHomeworkItem(HomeworkListItem homeworkItem);

    void showHomeworkDetail(HomeworkListItem homeworkDetail);

    void showClazzInfo(ClazzInfoBean clazzInfo);

    void showPackage(ZybPackageItem zybPackageItem);

    /**
     * ZzyDetailPresenter passes an empty list here rather than null.
     */
    void updateFinishStatus(List<HomeworkDetailFinishItem> finishList);
}
