/*
 * View contract for click-read screens: homework-mode flag, rhythm content with its file path, and
 * error delivery.
 */
package com.evrovo.book.clickread.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

public interface IClickReadView extends BaseView {

    boolean isHomework();

    void setListenRectInfo(String content, String filePath);

    void setError(HttpErrorItem error);
}
