/*
 * Callbacks for a pan-listen view: onSuccess receives one T and a List<T>, onFailure an
 * HttpErrorItem; both accept extra arguments.
 */
package com.evrovo.yyb.clazz.student.panlisten.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface PanListenView<T> extends BaseView {

    void onSuccess(T data, List<T> dataList, Object... objects);

    void onFailure(HttpErrorItem error, Object... objects);

}
