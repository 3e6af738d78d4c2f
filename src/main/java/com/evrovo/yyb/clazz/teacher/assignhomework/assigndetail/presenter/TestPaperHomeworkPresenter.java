/*
 * Drives paged test paper queries for a TestPaperHomeworkView. It keeps the current page number,
 * asks the model for 20 items per page, and forwards each returned list straight to the view.
 * Refresh resets to page 1 before querying, and the next-page call only advances while pageIndex
 * is below totalPager.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperHomeworkModel;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view.TestPaperHomeworkView;

import java.util.List;

public class TestPaperHomeworkPresenter extends BasePresenter<TestPaperHomeworkModel, TestPaperHomeworkView>{


    private int pageIndex = 1;
    private int totalPager;
    private int total;


    public TestPaperHomeworkPresenter(TestPaperHomeworkView mView) {
        setVM(new TestPaperHomeworkModel(), mView);

    }

    /**
     * Only list results are forwarded to the view; error, failure and success messages are ignored
     * here.
     */
    TestPaperHomeworkModel.TestPaperHomeworkListener testPaperHomeworkListener = new TestPaperHomeworkModel.TestPaperHomeworkListener() {
        @Override
        public void queryTestPaperByTeacher(List<TestPaperListItem> list) {
            mView.queryTestPaperByTeacher(list);
        }
        @Override
        public void onError(HttpErrorItem error) {
        }

        @Override
        public void onFailed(String msg) {
        }

        @Override
        public void onSuccess(String msg) {
        }
    };

    /**
     * 试卷查询
     */
    public void queryTestPaperByTeacher(String paperName, String[] taskTypes) {
        // Page size is fixed at 20, and pageIndex is 1-based, starting at 1.
        mModel.queryTestPagerByTeacher(paperName,taskTypes,pageIndex, 20, testPaperHomeworkListener);
    }

    public void refreshTestPaperByTeacher(String paperName, String[] taskTypes) {
        pageIndex = 1;
        queryTestPaperByTeacher(paperName,taskTypes);
    }

    public void nextTestPaperByTeacher(String paperName, String[] taskTypes) {
        // For example, with totalPager 3, calls made from page 1 fetch pages 2 and 3, and any
        // later calls do nothing.
        if (pageIndex<totalPager) {
            pageIndex++;
            queryTestPaperByTeacher(paperName,taskTypes);
        }
    }

}
