/*
 * Connects ExpandDirectoryModel to an IExpandDirectoryView and keeps the paging state for three
 * lists. The first theme list uses pageIndex and mTotalPage, and the directory list uses
 * pageIndex2 and mTotalPage2. Both lists ask for 20 items per page and deliver their results
 * through onExpandDirectoryListener to the view. The second theme query and the search share a
 * single mBasePagerItem and report to a BasePagerItem listener passed in on each call. Refresh
 * methods reset the page before requesting, and load-next methods move the page forward first.
 */
package com.evrovo.yyb.expand.model;

import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.expand.TeachingCourseItemDirectoryBean;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.util.ArrayList;
import java.util.List;

public class ExpandDirectoryPresenter extends BasePresenter<ExpandDirectoryModel, IExpandDirectoryView> {

    /**
     * Page counters start at 1. Each total is recorded only from an answer that arrives while its
     * index is 1.
     */
    private int pageIndex = 1;
    private int mTotalPage = 1;
    private int pageIndex2 = 1;
    private int mTotalPage2 = 1;
    /**
     * Shared by queryThemesV2 and searchList, so switching from one of these lists to the other
     * needs a refresh call to reset the page index.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();

    public ExpandDirectoryPresenter(IExpandDirectoryView view) {
        setVM(new ExpandDirectoryModel(), view);
    }

    public void queryThemes(String subjectCode, String moduleId, String seriesId) {
        // Sends an empty sectionId and a fixed page size of 20.
        mModel.queryThemes(subjectCode, moduleId, seriesId, "", 20, pageIndex, onExpandDirectoryListener);
    }

    public ExpandDirectoryModel.OnExpandDirectoryListener onExpandDirectoryListener = new ExpandDirectoryModel.OnExpandDirectoryListener() {
        @Override
        public void getExpandDirectoryList(int count, int totalPage, List<TeachingCourseItemDirectoryBean> data) {
            mView.hideLoading();
            // The total is taken only from a first-page answer, so answers for later pages cannot
            // change it.
            if (pageIndex2 == 1) {
                mTotalPage2 = totalPage;
            }
            mView.setExpandDirectoryList(pageIndex2, mTotalPage2, data);
        }

        @Override
        public void queryThemes(int count, int totalPage, List<ModelThemeItem> data) {
            mView.hideLoading();
            if (pageIndex == 1) {
                mTotalPage = totalPage;
            }
            // A null list reaches the view as an empty list.
            mView.setList(pageIndex, mTotalPage, data == null ? new ArrayList<ModelThemeItem>() : data);
        }

        @Override
        public void setVideoModule(List<VideoModuleItem> data) {
            mView.hideLoading();
            mView.setVideoModule(data == null ? new ArrayList<VideoModuleItem>() : data);
        }

        @Override
        public void onFailed(String errMsg) {
            mView.hideLoading();
            mView.showToast(errMsg);
        }

        @Override
        public void onError(HttpErrorItem item) {
            mView.showToast(item.getMsg());
            mView.hideLoading();
        }

        // Nothing is done on success, and the loading indicator is not hidden on this path.
        @Override
        public void onSuccess(String success) {

        }
    };


    public void refreshList(String subjectCode, String moduleId, String seriesId) {
        pageIndex = 1;
        queryThemes(subjectCode, moduleId, seriesId);
    }

    /**
     * Caps the page at one past the last page instead of leaving it unbounded, and the request is
     * still sent. For example, with mTotalPage = 3 and pageIndex = 4, the index becomes 5, then is
     * reset to 4.
     */
    public void loadNextList(String subjectCode, String moduleId, String seriesId) {
        pageIndex += 1;
        if (pageIndex > mTotalPage) {
            pageIndex = mTotalPage + 1;
        }
        queryThemes(subjectCode, moduleId, seriesId);
    }

    public void queryModulesBySubjectId(String subjectId) {
        mModel.queryModulesBySubjectId(subjectId, onExpandDirectoryListener);
    }

    public void getExpandDirectoryList(String seriesId, String subjectId) {
        // Pages are 20 items long, and the current pageIndex2 is sent with the request.
        mModel.getExpandDirectoryList(seriesId, subjectId, 20, pageIndex2, onExpandDirectoryListener);
    }

    public void refreshDirectoryList(String seriesId, String subjectId) {
        pageIndex2 = 1;
        getExpandDirectoryList(seriesId, subjectId);
    }

    /**
     * Uses the same cap as loadNextList. With mTotalPage2 = 2, repeated calls settle on page 3.
     */
    public void loadNextDirectoryList(String seriesId, String subjectId) {
        pageIndex2 += 1;
        if (pageIndex2 > mTotalPage2) {
            pageIndex2 = mTotalPage2 + 1;
        }
        getExpandDirectoryList(seriesId, subjectId);
    }


    /**
     * Passes the series list on with a page count of 0. setItem and setMsg are left empty because
     * findSeriesList only ever calls setListData.
     */
    public void findSeriesList(String subjectId, final BaseHttpViewListener<ExpandDirectoryItem> callback) {
        mModel.findSeriesList(subjectId, new BaseHttpModelListener<ExpandDirectoryItem>() {
            @Override
            public void setItem(ExpandDirectoryItem item) {

            }

            @Override
            public void setListData(List<ExpandDirectoryItem> list, int pages) {
                mView.hideLoading();
                callback.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    /**
     * Resets the shared pager to its first page before requesting, so the total is recorded again
     * from the new answer.
     */
    public void refershThemesV2List(String subjectCode, String moduleId, String seriesId, final BaseHttpViewListener<ModelThemeItem> baseHttpViewListener) {
        mBasePagerItem.initPageIndex();
        queryThemesV2(subjectCode, moduleId, seriesId, baseHttpViewListener);
    }

    public void refreshSearchList(String subjectId, String moduleId, String seriesId, final BaseHttpViewListener<ModelThemeItem> baseHttpViewListener) {
        mBasePagerItem.initPageIndex();
        searchList(subjectId, moduleId, seriesId, baseHttpViewListener);
    }

    public void queryNextThemesV2List(String subjectCode, String moduleId, String seriesId, final BaseHttpViewListener<ModelThemeItem> baseHttpViewListener) {
        // When the pager reports no more pages, no request is sent. The listener instead gets an
        // empty list with 0 pages, and the loading indicator is hidden.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            queryThemesV2(subjectCode, moduleId, seriesId, baseHttpViewListener);
        } else {
            mView.hideLoading();
            baseHttpViewListener.setSuccess(null, new ArrayList<ModelThemeItem>(), 0);
        }
    }

    public void querySearchList(String subjectId, String moduleId, String seriesId, final BaseHttpViewListener<ModelThemeItem> baseHttpViewListener) {
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            searchList(subjectId, moduleId, seriesId, baseHttpViewListener);
        } else {
            mView.hideLoading();
            baseHttpViewListener.setSuccess(null, new ArrayList<ModelThemeItem>(), 0);
        }
    }


    public void queryThemesV2(String subjectCode, String moduleId, String seriesId, final BaseHttpViewListener<ModelThemeItem> baseHttpModelListener) {
        // The pager supplies the page index and page size that are sent with this request.
        mModel.queryThemesV2(subjectCode, moduleId, seriesId, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), new BaseHttpModelListener<ModelThemeItem>() {
            @Override
            public void setItem(ModelThemeItem item) {

            }

            @Override
            public void setListData(List<ModelThemeItem> list, int pages) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                // The total page count is stored only from a first-page answer. hasMore in
                // queryNextThemesV2List and querySearchList relies on that stored total.
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(pages);
                }
                baseHttpModelListener.setSuccess(null, list, pages);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                baseHttpModelListener.setError(error);
            }
        });
    }

    public void searchList(String subjectCode, String moduleId, String seriesId, final BaseHttpViewListener<ModelThemeItem> baseHttpModelListener) {
        mModel.searchVideo(subjectCode, moduleId, seriesId, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), new BaseHttpModelListener<ModelThemeItem>() {
            @Override
            public void setItem(ModelThemeItem item) {
                // A single search hit is passed on as the item, with a null list and 0 pages. This
                // path does not hide the loading indicator.
                baseHttpModelListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ModelThemeItem> list, int pages) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                // As in queryThemesV2, only a first-page answer sets the pager total.
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(pages);
                }
                baseHttpModelListener.setSuccess(null, list, pages);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                baseHttpModelListener.setError(error);
            }
        });
    }

    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replaces the pager that both queryThemesV2 and searchList read and update.
     */
    public void setBasePagerItem(BasePagerItem basePagerItem) {
        mBasePagerItem = basePagerItem;
    }
}
