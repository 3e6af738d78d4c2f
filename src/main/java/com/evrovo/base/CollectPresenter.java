/*
 * Sits between a view and CollectModel, and each public method starts one model call. It turns the
 * model's BaseHttpModelListener callbacks into BaseHttpViewListener calls: setSuccess for results
 * and setError for failures, hiding the view's loading indicator on either outcome. Single results
 * go out as setSuccess(value, null, 0) and lists as setSuccess(null, list, count), with a null
 * list replaced by an empty one. Paged queries read the page index and size from the shared
 * basePagerItem and store the total only when page 1 loads. Nothing here advances the page;
 * whoever holds the pager does that through the getter and setter.
 */
package com.evrovo.base;

import com.evrovo.bean.CollectQueryBean;
import com.evrovo.bean.CollectWordBean;
import com.evrovo.bean.WordCourseUserCollectionBean;
import com.evrovo.bean.WordListBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.network.NetWorkCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectPresenter extends BasePresenter<CollectModel, BaseView> {
    /**
     * Resource type tags. The model's removeCollect hard-codes "word", which is the same text as
     * collectType_word.
     */
    public static String collectType_word = "word";
    public static String collectType_weiclass = "weiclass";
    public static String collectType_exp = "exp";
    public static String collectType_doubleread = "doubleread";

    /**
     * Paging state shared by queryMyCollectList and findWordListByUserId. Both read the current
     * index and size from it, and a first-page response writes the total back into it.
     */
    private BasePagerItem basePagerItem = new BasePagerItem();

    /**
     * Each presenter gets its own new CollectModel, paired with the given view.
     */
    public CollectPresenter(BaseView view) {
        setVM(new CollectModel(), view);
    }

    /**
     * Shows loading before the request and hides it in both setItem and onError, so each completed
     * call closes the indicator. The model's save hook calls only setItem, so setListData and
     * setMsg stay empty.
     */
    public void saveCollect(String expModuleId, String resourceId, String type, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        mModel.saveCollect(expModuleId, resourceId, type, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                listener.setSuccess(aBoolean, null, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Follows the same flow as saveCollect, passing collectStatus and puserId on to the model's
     * JSON body.
     */
    public void saveCollectOrCancel(String collectStatus,String expModuleId, String resourceId, String type, String puserId, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        mModel.saveCollectOrCancel(collectStatus, expModuleId, resourceId, type,puserId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                listener.setSuccess(aBoolean, null, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    public void removeCollect(String[] resourceIds,String expModuleId, String collectStatus, String puserId, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        mModel.removeCollect(resourceIds,expModuleId, collectStatus,puserId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                //删除指定路径的缓存数据
                NetWorkCacheUtils.getInstance().delCacheDate("v2/error/subject/queryMyCollectList");
                // The listener is notified only after the cache entry is dropped, so a reload
                // started from this callback cannot read the pre-removal list from that entry.
                listener.setSuccess(aBoolean, null, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * sortType maps to the server's sort key: 0 gives "asc", 1 gives "nameAsc" and 2 gives
     * "errorDesc". Any other value, for example 7, matches no case and keeps the initial "asc".
     */
    public void queryMyCollectList(String type,String userId,int sortType, final BaseHttpViewListener<WordListBean> listener) {
        String sortStr = "asc";
        switch (sortType){
            case 0:
                sortStr = "asc";
                break;
            case 1:
                sortStr = "nameAsc";
                break;
            case 2:
                sortStr = "errorDesc";
                break;
        }
        // Uses the pager's current index and size, so the caller must set the page on
        // basePagerItem before calling. Unlike the save methods, this does not show loading,
        // though it hides loading on every outcome.
        mModel.queryMyCollectList(type,userId,basePagerItem.getPageIndex(),basePagerItem.getPageSize(),sortStr, new BaseHttpModelListener<WordListBean>() {
            @Override
            public void setItem(WordListBean wordListBean) {

            }

            @Override
            public void setListData(List<WordListBean> list, int count) {
                mView.hideLoading();
                // A missing list becomes an empty one, so the view listener never receives null.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // The total is stored only for page 1. A later page, such as index 2, leaves the
                // stored total unchanged but still passes its own count to the listener.
                if (basePagerItem.getPageIndex() == 1) {
                    basePagerItem.setTotal(count);
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Follows the same paging flow as queryMyCollectList but sends no sort key. The count comes
     * from the response's "total" field, which the model reads.
     */
    public void findWordListByUserId(final BaseHttpViewListener<CollectWordBean> listener) {
        mModel.findWordListByUserId(basePagerItem.getPageIndex(), basePagerItem.getPageSize(), new BaseHttpModelListener<CollectWordBean>() {
            @Override
            public void setItem(CollectWordBean collectWordBean) {

            }

            @Override
            public void setListData(List<CollectWordBean> list, int count) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (basePagerItem.getPageIndex() == 1) {
                    basePagerItem.setTotal(count);
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
            }
        });
    }

    public void queryUserCollects(String resourceType, List<String> resourceIdList, final BaseHttpViewListener<CollectQueryBean> listener) {
        // With no ids there is nothing to query, so the method returns early and the listener is
        // never called, with either success or error.
        if (resourceIdList == null || resourceIdList.isEmpty()) {
            return;
        }
        // The list is copied into an array because the model takes ids as String[].
        String[] resourceIds = resourceIdList.toArray(new String[resourceIdList.size()]);
        mModel.queryUserCollects(GloableParams.getCurrUserId(), resourceType, resourceIds, new BaseHttpModelListener<CollectQueryBean>() {
            @Override
            public void setItem(CollectQueryBean collectQueryBean) {

            }

            @Override
            public void setListData(List<CollectQueryBean> list, int count) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                // count is always 0 here, because the model's hook for this query passes 0.
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
            }
        });
    }

    /**
     * Not paged: the model fetches for the current user from GloableParams, and its hook always
     * passes a count of 0.
     */
    public void queryUserCollection(final BaseHttpViewListener<WordCourseUserCollectionBean> listener) {
        mModel.queryUserCollection(new BaseHttpModelListener<WordCourseUserCollectionBean>() {
            @Override
            public void setItem(WordCourseUserCollectionBean WordCourseUserCollectionBean) {

            }

            @Override
            public void setListData(List<WordCourseUserCollectionBean> list, int count) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
            }
        });
    }

    /**
     * Gives callers the shared pager so they can change the page index between queries.
     */
    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }

    /**
     * Replaces the whole pager object, after which both paged queries read the new one.
     */
    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.basePagerItem = basePagerItem;
    }
}
