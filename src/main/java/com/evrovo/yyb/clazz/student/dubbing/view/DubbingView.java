/*
 * Declares the callbacks a dubbing screen receives when a request fails or succeeds, with one
 * result item and a result list.
 */
package com.evrovo.yyb.clazz.student.dubbing.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface DubbingView<T> extends BaseView {

    //请求失败回调
	void onFailure(HttpErrorItem errorItem, Object...args);

    //请求成功回调
	void onSuccess(T item, List<T> items, Object...args);
}
