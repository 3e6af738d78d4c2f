/*
 * Callback contract a presenter uses to report either a failed request with its error item, or a
 * result object plus a list.
 */
package com.evrovo.yyb.clazz.student.trainthought.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

/**
 *	思维训练
 */
public interface TrainThoughtView<T> extends BaseView {

	void onFailure(HttpErrorItem failureMsg, Object... other);

	void onSuccess(T t, List<T> resultList, Object... other);

}
