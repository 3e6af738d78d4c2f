/*
 * Callback contract for a view that receives either an entity with its result list or an HTTP
 * error, each with optional extra values.
 */
package com.evrovo.yyb.easyword.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface EasyWordView<T> extends BaseView{

    void onSuccess(T entity, List<T> resultList, Object... works);

    void onFailure(HttpErrorItem error, Object... works);
}
