/*
 * View contract that receives a test paper's detail items as a list through getTestPaperByTeacher.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperDetailListItem;

import java.util.List;

public interface TestPaperListView extends BaseView {
    void getTestPaperByTeacher(List<TestPaperDetailListItem> result);

}
