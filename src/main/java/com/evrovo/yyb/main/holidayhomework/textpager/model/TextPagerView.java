package com.evrovo.yyb.main.holidayhomework.textpager.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperListItem;

import java.util.List;

/**
 * View of the final test paper list (期末试卷) of one textbook.
 */
public interface TextPagerView extends BaseView {

    void showPages(List<TestPaperListItem> pagerItems);

    void showPagesError(HttpErrorItem errorItem);
}
