/*
 * View callbacks for picture-book loads: one item plus a list on success, an HttpErrorItem on
 * failure, each with extra arguments.
 */
package com.evrovo.yyb.picturebook.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface PictureBookView<T> extends BaseView {
    void onSuccess(T itemData, List<T> leftData, Object... param1);
    void onFailure(HttpErrorItem error, Object... param1);

}
