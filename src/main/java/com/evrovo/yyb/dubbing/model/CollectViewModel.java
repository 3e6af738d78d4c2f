/*
 * Fetches the user's collected "dubbing" items page by page over HTTP and publishes each page, the
 * loading flag and the error text through LiveData. LoadCollectionList resets the shared pager and
 * requests from the start, while loadMoreCollectionList advances the pager only while it reports
 * more pages. Both go through queryCollectionList, whose callback either updates the pager total
 * and the list or steps the page back on failure.
 */
package com.evrovo.yyb.dubbing.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbing.model.bean.CollectionListBean;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.mvvm.viewmodel.BaseViewModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectViewModel extends BaseViewModel {

    /**
     * Paging state shared by both load entry points and the async callback; setBasePagerItem swaps
     * the object, so a swap during a request changes which pager the callback updates.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();
    /**
     * Holds only the latest page's items, not the accumulated list, so observers decide whether to
     * replace or append.
     */
    private final MutableLiveData<List<CollectionListBean>> collectionListData = new MutableLiveData<>();



    public CollectViewModel(@NonNull @NotNull Application application) {
        super(application);
    }

    public void LoadCollectionList() {
        mBasePagerItem.initPageIndex();
        queryCollectionList();
    }

    public void loadMoreCollectionList() {
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            queryCollectionList();
        } else {
            // No request is made on this path, so the flag is cleared here to stop any loading
            // indicator.
            getUC().getIsLoading().setValue(false);
        }
    }

    private void queryCollectionList() {
        getUC().getIsLoading().setValue(true);
        // Captured before the async call so a failure can step back from the page this request
        // asked for.
        final int requestPageIndex = mBasePagerItem.getPageIndex();
        HttpUtil.createV2Req().getCollectionList("dubbing",mBasePagerItem.getPageIndex(),mBasePagerItem.getPageSize()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                int total;
                List<CollectionListBean> listBean;
                // A null payload counts as an empty page with total 0; when the pager is on page 1
                // that resets the stored total to 0.
                if (item.obj != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(item.obj);
                    listBean = jsonObject.getJSONArray("list").toJavaList(CollectionListBean.class);
                    total = jsonObject.getIntValue("total");
                } else {
                    listBean = new ArrayList<>();
                    total = 0;
                }
                getUC().getIsLoading().setValue(false);
                // 总数只在第一页时更新
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(total);
                }
                collectionListData.setValue(listBean);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                // The page is stepped back, the loading flag cleared and the error info published.
                // The list value keeps whatever it held before.
                mBasePagerItem.stepBackFrom(requestPageIndex);
                getUC().getIsLoading().setValue(false);
                getUC().getErrorInfo().setValue(item.msg);
            }

            @Override
            public void onMyError(String error) {
                // Same rollback and flag handling as onMyFailure, with the raw error string as the
                // message.
                mBasePagerItem.stepBackFrom(requestPageIndex);
                getUC().getIsLoading().setValue(false);
                getUC().getErrorInfo().setValue(error);
            }
        });
    }




    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    public MutableLiveData<List<CollectionListBean>> getCollectionListData() {
        return collectionListData;
    }

    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.mBasePagerItem = basePagerItem;
    }
}
