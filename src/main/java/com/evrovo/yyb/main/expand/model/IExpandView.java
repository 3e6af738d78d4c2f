/*
 * The view contract the presenter feeds with the built row list, or with an error after a failed
 * request.
 */
package com.evrovo.yyb.main.expand.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface IExpandView extends BaseView {

    void setExpandList(List<ExpandCategoryItem> categoryItems);
    void setError(HttpErrorItem httpErrorItem);
}
