/*
 * Callback contract for style-show screens: results arrive as a bean, and params carry a request
 * tag plus any extras.
 */
package com.evrovo.yyb.clazz.teacher.styleshow.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

/**
 * 风采秀Activity接口
 */
public interface StyleShowView<T> extends BaseView {

    void onSuccess(T t, List<T> list, Object... params);
    void onFailure(HttpErrorItem errorItem, Object... params);

}
