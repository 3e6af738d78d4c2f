/*
 * Presenter callback view: onSuccess gets a typed result, onFailure an HTTP error item.
 */
package com.evrovo.yyb.clazz.student.shortvideo.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

public interface ShortVideoView<T> extends BaseView{
    void onSuccess(T item, Object... args);
    void onFailure(HttpErrorItem item, Object... args);
}
