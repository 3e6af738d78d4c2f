package com.evrovo.framework.mvp;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;

import java.util.List;

/**
 * On success either item or list may be null. type hands back whatever the caller passed when
 * starting the request.
 */
public interface BaseHttpViewListener<T> {

    /**
     * 接口请求成功数据列表
     * @param item 单个数据对象
     * @param list 请求成功返回的数据
     * @param currentPage 当前页数
     * @param type 备用类型
     */
    public void setSuccess(@Nullable T item, @Nullable List<T> list, int currentPage, Object... type);


    /**
     * 接口访问异常
     * @param error 错误信息
     * @param type 访问接口时传入的类型
     */
    public void setError(HttpErrorItem error, Object... type);
}
