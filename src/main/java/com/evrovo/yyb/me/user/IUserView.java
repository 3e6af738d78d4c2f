/*
 * Callbacks a user screen's view implements so its presenter can report refreshes, password
 * results, contact info and a changed login phone.
 */
package com.evrovo.yyb.me.user;

import com.evrovo.framework.mvp.BaseView;

public interface IUserView extends BaseView {
    void refreshView(int flag);
    void setChangePass(String result);

    void setDubbingUserContactInfo(UserRealItem result);

    void dubbingUserContactInfoAdded();

    void changeLoginPhoneSuccess(String phone);
}
