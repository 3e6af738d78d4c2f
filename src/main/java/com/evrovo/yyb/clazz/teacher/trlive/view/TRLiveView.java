/*
 * Callback contract for a view with two outcomes: onSuccess takes one item, a list of the same
 * type and extra arguments, and onFailure takes an HTTP error item and extra arguments.
 */
package com.evrovo.yyb.clazz.teacher.trlive.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface TRLiveView<T> extends BaseView{
    void onSuccess(T t,List<T> list, Object... args);

    void onFailure(HttpErrorItem e, Object... args);
}
