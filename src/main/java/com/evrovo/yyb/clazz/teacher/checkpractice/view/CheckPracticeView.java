/*
 * View contract for the practice-check screen: the presenter reports each result or failure along
 * with tags that name the request.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.view;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface CheckPracticeView<T> extends BaseView {

    void onFailure(HttpErrorItem errorItem, Object... tags);

    void onSuccess(@Nullable T result, @Nullable List<T> items, Object... tags);
}
