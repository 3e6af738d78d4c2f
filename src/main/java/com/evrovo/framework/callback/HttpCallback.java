/*
 * Subclasses must implement onSuccess, which receives one item, a list, an int and any extra
 * values as varargs. onError and onFailure do nothing unless overridden.
 */
package com.evrovo.framework.callback;

import com.evrovo.framework.bean.HttpErrorItem;

import java.util.List;

/**
 * 请求结果回调：onSuccess收到单个结果、结果列表、数量(总数、页数或请求类型)和附加数据；
 * 出错的回调默认不处理，调用方按需覆盖
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T item, List<T> list, int count, Object... data);

    /**
     * 请求出错，默认不处理
     */
    public void onError(HttpErrorItem error) {
    }

    /**
     * 请求失败(服务器返回失败)，默认不处理
     */
    public void onFailure(HttpErrorItem error) {
    }
}
