/*
 * View callback with one method, which reports a data error as a message.
 */
package com.evrovo.yyb.book.mistakes.view;

import com.evrovo.framework.mvp.BaseView;

public interface MistakesView extends BaseView{

    void onDataError(String msg);

}
