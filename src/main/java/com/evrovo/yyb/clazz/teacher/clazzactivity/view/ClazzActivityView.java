/*
 * Presenter-to-view callbacks: success delivers a single item, a list, or both, and failure an
 * HTTP error item; each also carries optional extra arguments.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.view;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface ClazzActivityView<T> extends BaseView {

    void onSuccess(@Nullable T bean, @Nullable List<T> beans, Object... parames);

    void onFailure(HttpErrorItem item, Object... parames);

}
