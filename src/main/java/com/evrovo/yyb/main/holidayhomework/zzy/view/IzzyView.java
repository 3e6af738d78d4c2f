/*
 * Callbacks a presenter uses to push holiday homework data to the screen: package lists with a
 * status string, per-student finish lists and finish details, class info, package detail items,
 * and HTTP errors. It also covers requests to open the two homework detail screens and a notice
 * after a submit.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.view;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.List;

public interface IzzyView extends BaseView {
    void setHolidayWorkPackage(List<HomeworkListItem> mHwList, String holidayHomeworkStatus);

    void openZzyDetailActivity(HomeworkListItem item);

    void openPublicHomeworkDetailsActivity(HomeworkListItem item);

    void setFinishByStudent(List<HomeworkListItem> datas);

    void setFinishDetailByStudent(List<HomeworkDetailFinishItem> data);

    void setError(HttpErrorItem httpErrorItem);

    /**
     * Delivers one page of homework with counts of unfinished and finished items, the total page
     * count as a string, and a separate holiday homework list.
     */
    void setHomeworkList(List<HomeworkListItem> datas,int noFinishCount, int finishCount, String totalPages,List<HomeworkListItem> poofholidayHomeworkList);

    void setClazzInfo(ClazzInfoBean clazzInfoItems);

    void setSubmitHomework();

    void setHomeworkDetail(ZybPackageItem item);

    void setNewDetail(ZybPackageItem item);
}
