/*
 * View contract the main screen presenter uses to show a returned message.
 */
package com.evrovo.yyb.main.main;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.message.MessageItem;

public interface IMainView extends BaseView {

    void setMessage(MessageItem item);

}
