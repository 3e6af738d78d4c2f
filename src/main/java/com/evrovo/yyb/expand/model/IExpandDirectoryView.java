/*
 * Callbacks through which ExpandDirectoryPresenter delivers results to the screen. Each paged list
 * arrives together with its page index and the total page count recorded from page one.
 */
package com.evrovo.yyb.expand.model;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.expand.TeachingCourseItemDirectoryBean;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.util.List;

public interface IExpandDirectoryView extends BaseView {

    void setExpandDirectoryList(int pageIndex, int mTotalPage, List<TeachingCourseItemDirectoryBean> list);

    void setList(int pageIndex, int mTotalPage, List<ModelThemeItem> data);

    void setVideoModule(List<VideoModuleItem> data);
}
