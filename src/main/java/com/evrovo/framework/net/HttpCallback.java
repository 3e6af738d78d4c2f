/*
 * Same two methods as the mvp package's HttpCallback; only the third parameter, named count,
 * differs.
 */
package com.evrovo.framework.net;

import com.evrovo.framework.bean.HttpErrorItem;

import java.util.List;

/**
 * 请求结果回调：onSuccess收到单个结果、结果列表、数量(总页数等)和附加数据；onError收到错误
 */
public interface HttpCallback<T> {

    void onSuccess(T item, List<T> list, int count, Object... data);

    void onError(HttpErrorItem error);
}
