/*
 * Generic view contract whose success callback receives one item plus a list, and whose failure
 * callback receives an HttpErrorItem, each with extra params.
 */
package com.evrovo.yyb.clazz.student.clazz2.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface Clazz2View<T> extends BaseView {

    void onSuccess(T item, List<T> mData, Object... params);

    void onFailure(HttpErrorItem item, Object... params);

}
