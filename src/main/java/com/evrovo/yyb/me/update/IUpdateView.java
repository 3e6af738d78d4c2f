/*
 * Callbacks through which an update check hands its view either the fetched UpdateItem or, on
 * failure, an HttpErrorItem.
 */
package com.evrovo.yyb.me.update;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.mvp.BaseView;

public interface IUpdateView extends BaseView {
    void setUpdateItem(UpdateItem updateItem);
    void setUpdateError(HttpErrorItem httpErrorItem);
}
