/*
 * View callbacks that receive either a result with a list of the same type, or an HTTP error.
 */
package com.evrovo.book.btanswers.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface BTAnswersView<T> extends BaseView {
    void onSuccess(T answers, List<T> list, Object... obj);

    void onFailure(HttpErrorItem error, Object... obj);
}
