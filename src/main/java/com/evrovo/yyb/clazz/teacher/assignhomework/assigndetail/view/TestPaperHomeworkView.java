/*
 * View contract for paged test paper queries; TestPaperHomeworkPresenter delivers each fetched
 * page's list through queryTestPaperByTeacher.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperListItem;

import java.util.List;

public interface TestPaperHomeworkView extends BaseView {
    void queryTestPaperByTeacher(List<TestPaperListItem> list);

}
