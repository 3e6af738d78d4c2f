/*
 * Callbacks the presenter drives: either a loaded, possibly empty, class list, or the HTTP error
 * when loading fails.
 */
package com.evrovo.book.newtchbzzy;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface CreateHomeworkView extends BaseView {
    void getClazzList(List<ClazzListNewBean> clazzList);

    void onGetClazzListError(HttpErrorItem httpErrorItem);
}
