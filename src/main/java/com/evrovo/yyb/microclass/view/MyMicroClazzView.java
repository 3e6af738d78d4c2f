/*
 * View contract that receives paged MyMicroClassListItem data, or an HttpErrorItem through a
 * separate callback.
 */
package com.evrovo.yyb.microclass.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.microclass.model.bean.MyMicroClassListItem;

import java.util.ArrayList;

public interface MyMicroClazzView extends BaseView{

	/**
	 * Declared with a concrete ArrayList rather than List, so callers must pass that exact type.
	 */
	void setListData(ArrayList<MyMicroClassListItem> list, int page, int total);

	void onError(HttpErrorItem item);

}
