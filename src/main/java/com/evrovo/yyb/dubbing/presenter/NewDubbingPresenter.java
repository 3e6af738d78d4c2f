/*
 * Presenter for the dubbing screens that passes each request to NewDubbingModel and relays the
 * model's callback to the caller's BaseHttpViewListener, showing loading before a request and
 * hiding it when the reply or error arrives. Two paged lists, the hot dubbing ranking and the
 * collection list, share one BasePagerItem. A Load call resets its page index, a loadMore call
 * advances it only while hasMore holds, and the query call sends the current index and size.
 * Because the pager is shared, working both lists at once moves each other's page index and total.
 * The remaining calls are single unpaged requests.
 */
package com.evrovo.yyb.dubbing.presenter;

import com.evrovo.activities.dubbing.model.bean.CollectionListBean;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.dubbing.model.DubbingHotRankingBean;
import com.evrovo.yyb.dubbing.model.NewDubbingModel;

import java.util.ArrayList;
import java.util.List;

public class NewDubbingPresenter extends BasePresenter<NewDubbingModel, BaseView> {
    /**
     * Shared paging state for both the ranking and the collection list; setBasePagerItem swaps it
     * for both at once.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();

    public NewDubbingPresenter(BaseView view) {
        // Binds a fresh NewDubbingModel and the given view; every request method below reaches
        // them through mModel and mView.
        setVM(new NewDubbingModel(), view);
    }

    /*获取热门配音排行*/
    public void Loaddubbinghotranking(String classId, BaseHttpViewListener<DubbingHotRankingBean> listener) {

        // Resetting the page index before querying makes this a refresh from the first page rather
        // than a continuation.
        mBasePagerItem.initPageIndex();
        querydubbinghotranking(classId, listener);

    }

    public void loadMoredubbinghotranking(String classId, BaseHttpViewListener<DubbingHotRankingBean> listener) {

        // Past the last page no request is sent: loading is hidden and the listener gets an empty
        // list with a total of 0, so a load-more still gets a completion.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            querydubbinghotranking(classId, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<>(), 0);
        }

    }

    public void querydubbinghotranking(String classId, final BaseHttpViewListener<DubbingHotRankingBean> listener) {
        mView.showLoading();
        // Captured before the asynchronous call so onError steps back from the page that was
        // actually requested, even if the pager moved meanwhile.
        final int requestPageIndex = mBasePagerItem.getPageIndex();
        mModel.querydubbinghotranking(classId, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), new BaseHttpModelListener<DubbingHotRankingBean>() {
            @Override
            public void setItem(DubbingHotRankingBean data) {
            }

            @Override
            public void setListData(List<DubbingHotRankingBean> datas, int totalCounts) {
                mView.hideLoading();
                // The server total is stored only from a first-page reply, judged by the pager's
                // index when the callback runs; replies for later pages leave it unchanged.
                if (mBasePagerItem.getPageIndex() == 1)
                    mBasePagerItem.setTotal(totalCounts);
                // The listener gets null as its item, then the page's list and the total.
                listener.setSuccess(null, datas, totalCounts);
            }

            @Override
            public void setMsg(String successTipMsg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                // A failed load-more steps the page back, so a retry asks for the same page again.
                mBasePagerItem.stepBackFrom(requestPageIndex);
                listener.setError(error);
            }
        });
    }

    /*获取热门配音排行-----end*/
    /*获取合集列表*/
    public void LoadCollectionList(BaseHttpViewListener<CollectionListBean> listener) {

        mBasePagerItem.initPageIndex();
        queryCollectionList(listener);

    }

    public void loadMoreCollectionList(BaseHttpViewListener<CollectionListBean> listener) {

        // Same paging rule as the ranking: once hasMore is false, an empty success with total 0
        // and no request.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            queryCollectionList(listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<>(), 0);
        }

    }

    public void queryCollectionList(final BaseHttpViewListener<CollectionListBean> listener) {
        mView.showLoading();
        final int requestPageIndex = mBasePagerItem.getPageIndex();
        // Unlike the ranking query, no class filter is sent, only page index and size.
        mModel.getCollectionList(mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), new BaseHttpModelListener<CollectionListBean>() {
            @Override
            public void setItem(CollectionListBean data) {
            }

            @Override
            public void setListData(List<CollectionListBean> datas, int totalCounts) {
                mView.hideLoading();
                if (mBasePagerItem.getPageIndex() == 1)
                    mBasePagerItem.setTotal(totalCounts);
                listener.setSuccess(null, datas, totalCounts);
            }

            @Override
            public void setMsg(String successTipMsg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                // A failed load-more steps the page back, so a retry asks for the same page again.
                mBasePagerItem.stepBackFrom(requestPageIndex);
                listener.setError(error);
            }
        });
    }

    /*获取合集列表----end*/

    /*查询学生是否已配音*/
    public void finduserdubbingpro(String unitId, final BaseHttpViewListener<DubbingHotRankingBean> listener) {
        mView.showLoading();
        mModel.finduserdubbingpro(unitId, new BaseHttpModelListener<DubbingHotRankingBean>() {
            @Override
            public void setItem(DubbingHotRankingBean data) {
            }

            @Override
            public void setListData(List<DubbingHotRankingBean> datas, int totalCounts) {
                mView.hideLoading();
                // The model's totalCounts is dropped and 0 passed on; this lookup neither reads
                // nor changes the pager.
                listener.setSuccess(null, datas, 0);
            }

            @Override
            public void setMsg(String successTipMsg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }
        });
    }

    /*查询学生是否已配音----end*/
    /*点赞*/
    public void addcooperaterlikes(String recordId, String creator, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        mModel.addcooperaterlikes(recordId, creator, new BaseHttpModelListener<Boolean>() {
            // The like result comes back as one Boolean through setItem, so it is passed on as the
            // item with a null list, and setListData stays empty.
            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<Boolean> datas, int totalCounts) {
            }

            @Override
            public void setMsg(String successTipMsg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }
        });
    }

    /*点赞----end*/
    /**
     * 获取绘本规则
     */
    public void loadPictureBookGradingDesc(final BaseHttpViewListener<String> listener) {
        // Unlike the other requests, this one allows a null view and a null listener, checking
        // each before use.
        if(mView!=null){
            mView.showLoading();
        }
        mModel.queryPictureBookGradingDesc(new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String data) {
            }

            @Override
            public void setListData(List<String> datas, int totalCounts) {
                if(mView!=null){
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(null, datas, totalCounts);
                }
            }

            @Override
            public void setMsg(String successTipMsg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if(mView!=null){
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(error);
                }
            }
        });
    }

    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replacing the pager changes paging for both lists, and a query already in flight that then
     * fails steps back on the new object.
     */
    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }
}
