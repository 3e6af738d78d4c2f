/*
 * Pages through the user's purchased resources. Both load methods move the pager item inherited
 * from BookPresenter, then run one shared query that turns the array filters into lists and hands
 * results to the caller's HttpCallback with the pager's total page count. loadPermissions resets
 * to the first page and loadMorePermissions moves one page on, so the first load comes before any
 * more.
 */
package com.evrovo.yyb.main.book.model;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.mvp.HttpCallback;

import java.util.Arrays;
import java.util.List;

/**
 * 已购资源（权限）：按资源类型、有效期、资源id和模块id分页查询用户购买的资源
 */
public class BookPermissionPresenter extends BookPresenter {

    /**
     * Fixed per presenter; every query is made for this user.
     */
    private final String userId;

    public BookPermissionPresenter(BaseView view, String userId) {
        super(view);
        this.userId = userId;
    }

    public BasePagerItem getPageInfo() {
        return getPagerItem();
    }

    /**
     * 第一页
     */
    public void loadPermissions(String[] types, String expired, String[] resourceIds, String[] moduleIds, HttpCallback<MyResourceItem> callback) {
        getPagerItem().initPageIndex();
        queryPermissions(types, expired, resourceIds, moduleIds, callback);
    }

    /**
     * 下一页
     */
    public void loadMorePermissions(String[] types, String expired, String[] resourceIds, String[] moduleIds, HttpCallback<MyResourceItem> callback) {
        // The index moves before the request, so the query asks for the following page.
        getPagerItem().setNextPageIndex();
        queryPermissions(types, expired, resourceIds, moduleIds, callback);
    }

    private void queryPermissions(String[] types, String expired, String[] resourceIds, String[] moduleIds, final HttpCallback<MyResourceItem> callback) {
        // A null array goes on as null, not an empty list; Arrays.asList wraps the array without
        // copying it.
        queryMyResouce(types, expired, resourceIds == null ? null : Arrays.asList(resourceIds),
                moduleIds == null ? null : Arrays.asList(moduleIds), userId, new BaseHttpViewListener<MyResourceItem>() {
                    @Override
                    public void setSuccess(MyResourceItem item, List<MyResourceItem> list, int total, Object... type) {
                        // The total argument is not used; the page count comes from the pager item
                        // when the answer arrives.
                        callback.onSuccess(item, list, getPagerItem().getTotalPage());
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... type) {
                        callback.onError(error);
                    }
                });
    }
}
