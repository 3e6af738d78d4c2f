/*
 * Callback contract a view implements to receive a loaded result or an HTTP error, with
 * caller-chosen tags.
 */
package com.evrovo.yyb.math.aistudy.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface AiStudyView<T> extends BaseView {

    void onSuccess(T t, List<T> dataList, Object... objects);

    void onFailure(HttpErrorItem httpErrorItem, Object... objects);

}
