/*
 * View callback contract: success brings a typed result with a same-typed list, failure an HTTP
 * error item.
 */
package com.evrovo.yyb.listentext.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface ListenTextView<T> extends BaseView{
    void onSuccess(T lists,List<T> stringHashMap, Object... obj);
    void onFailure(HttpErrorItem errItem, Object... obj);
}
