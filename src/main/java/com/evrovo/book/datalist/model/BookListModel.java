/*
 * Fetches one string from the server for the current user and a given book, and hands it to a
 * caller's HttpCallback. getWysLoginId builds a listener that forwards setItem and onError to the
 * callback. It then enqueues the request with a BaseModel callback whose loadData passes the
 * response's obj field to that listener. List and message results are dropped.
 */
package com.evrovo.book.datalist.model;

import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

/**
 * 外研点读书本的数据：点读 SDK 登录用的账号
 */
public class BookListModel extends BasePresenter<BaseModel, BaseView> {

    /**
     * setVM must run here, before getWysLoginId is called, because that method reads mModel to
     * build the request callback.
     */
    public BookListModel(BaseView view) {
        setVM(new BaseModel(), view);
    }

    /**
     * 当前用户在点读 SDK 的登录账号；服务端给 "0" 表示该书已下架。结果为 onSuccess 的第一个参数
     */
    public void getWysLoginId(String bookId, final HttpCallback<String> callback) {
        // The listener only adapts callbacks. setItem calls onSuccess with null and 0 as its
        // second and third arguments, and onError is passed straight through.
        final BaseHttpModelListener<String> listener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                callback.onSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> dataList, int currPage) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                callback.onError(error);
            }
        };
        // The user id is read from GloableParams when the call is made, so a request made after a
        // user change carries the new id.
        HttpUtil.createReq().getWysLoginId(GloableParams.getCurrUserId(), bookId)
                .enqueue(mModel.getBaseHttpCallback3(false, listener, new BaseModel.OnBaseLoadSuccessData() {
                    @Override
                    public void loadData(BaseCallModelItem item) {
                        // item.obj is forwarded as it is, and loadJsonData is left empty, so this
                        // is the only path by which a result reaches the callback.
                        listener.setItem(item.obj);
                    }

                    @Override
                    public void loadJsonData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject attributes) {
                    }
                }));
    }
}
