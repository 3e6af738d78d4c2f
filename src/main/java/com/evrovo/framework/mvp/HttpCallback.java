/*
 * Same two-method shape as the net package's HttpCallback, with the count parameter named total.
 */
package com.evrovo.framework.mvp;

import com.evrovo.framework.bean.HttpErrorItem;

import java.util.List;

/**
 * 请求结果回调：onSuccess收到单个结果、结果列表、总数(总页数等)和附加数据；onError收到错误
 */
public interface HttpCallback<T> {

    void onSuccess(T item, List<T> list, int total, Object... data);

    void onError(HttpErrorItem error);
}
