/*
 * View callback contract: onSuccess receives a T response, a list of T and extra objects;
 * onFailure receives an HttpErrorItem and extra objects.
 */
package com.evrovo.yyb.chinese.pointread.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface PointReadView<T extends Object> extends BaseView {

    void onSuccess(T response, List<T> result, Object... object);

    void onFailure(HttpErrorItem item, Object... s);
}
