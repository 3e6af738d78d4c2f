/*
 * View callbacks: onSuccess receives one item, a list of the same type and extra values, and
 * onFailure receives an HTTP error item plus extras.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface MentalArithmeticView<T> extends BaseView {

    void onSuccess(T data, List<T> list, Object... object);

    void onFailure(HttpErrorItem errorItem, Object... object);
}
