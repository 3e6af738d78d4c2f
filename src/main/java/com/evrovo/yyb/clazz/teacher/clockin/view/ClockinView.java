/*
 * Declares the view callback a teacher check-in screen uses to receive one result object or a list
 * on success, or an HTTP error item.
 */
package com.evrovo.yyb.clazz.teacher.clockin.view;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface ClockinView<T> extends BaseView {

    void onSuccess(@Nullable T object, @Nullable List<T> objectList, Object... objects);

    void onFailure(HttpErrorItem item, Object... objects);
}
