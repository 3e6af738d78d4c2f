/*
 * Loads pages of micro-class series for one category and hands each page to the view.
 * refreshChapterList resets the shared BasePagerItem and loadNextChapterList advances it, and both
 * then call loadChapterList. The callback of loadChapterList reads the same pager to fill in the
 * total and, when a next-page request fails, to step the index back. The pager is the only state
 * carried between calls.
 */
package com.evrovo.yyb.microclass.presenter;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.microclass.model.MicroClassModel;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.view.IMicroClassView;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课分类Presenter
 *
 */
public class MicroClassClassificationPresenter extends BasePresenter<MicroClassModel, IMicroClassView> {
    /**
     * Shared pager: its page index and total decide which page is requested and whether more
     * remain.
     */
    private BasePagerItem basePagerItem = new BasePagerItem();


    public MicroClassClassificationPresenter(IMicroClassView view) {
        setVM(new MicroClassModel(), view);
    }

    /**
     * 获取微课系列列表
     *
     * @param weiClassTypeId
     */
    private void loadChapterList(String weiClassTypeId) {
        // Captured before the request so the error handler knows which page failed, even if the
        // pager moves while the call is in flight.
        final int requestPageIndex = basePagerItem.getPageIndex();
        mModel.queryClassChapter(weiClassTypeId, GloableParams.getCurrUserId(),
                basePagerItem.getPageSize(), basePagerItem.getPageIndex(),
                new BaseHttpModelListener<MicroClassSeriesListItem>() {

                    @Override
                    public void setListData(List<MicroClassSeriesListItem> list, int count) {
                        mView.hideLoading();

                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        // The total is taken only from the first page's response; later pages
                        // reuse it for getTotalPage.
                        if (basePagerItem.getPageIndex() == 1) {
                            basePagerItem.setTotal(count);
                        }

                        // A null list has already been replaced by an empty one, so the view
                        // always receives a list.
                        mView.setMicroClassList(0, list, basePagerItem.getPageIndex(), basePagerItem.getTotalPage());
                    }

                    @Override
                    public void setItem(MicroClassSeriesListItem item) {

                    }

                    // The loading indicator is cleared. For a next-page request the page index
                    // advanced before the request is moved back and the view is told.
                    @Override
                    public void onError(HttpErrorItem item) {
                        mView.hideLoading();
                        // Only a failed next page (index above 1) whose index is still unchanged
                        // is undone. A failed first page keeps its index, and here the view gets
                        // no call besides hideLoading.
                        if (requestPageIndex > 1 && basePagerItem.getPageIndex() == requestPageIndex) {
                            basePagerItem.stepBackFrom(requestPageIndex);
                            // The failed page's index adds no rows and keeps those already shown.
                            mView.setMicroClassList(0, new ArrayList<MicroClassSeriesListItem>(), requestPageIndex, basePagerItem.getTotalPage());
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                });
    }

    /**
     * 下一页微课系列列表
     *
     * @param weiClassTypeId
     */
    public void loadNextChapterList(String weiClassTypeId) {
        if (basePagerItem.hasMore()) {
            basePagerItem.setNextPageIndex();
            loadChapterList(weiClassTypeId);
        } else {
            // With no pages left no request is made; the view is still called, with an empty list
            // and the unchanged page index.
            mView.setMicroClassList(0, new ArrayList<MicroClassSeriesListItem>(), basePagerItem.getPageIndex(), basePagerItem.getTotalPage());
        }
    }

    /**
     * 刷新微课系列列表
     *
     * @param weiClassTypeId
     */
    public void refreshChapterList(String weiClassTypeId) {
        basePagerItem.initPageIndex();
        loadChapterList(weiClassTypeId);
    }

    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }

}
