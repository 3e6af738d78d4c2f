/*
 * Receives a loaded user item, or the error from that request.
 */
package com.evrovo.yyb.base.model;

import com.evrovo.framework.bean.HttpErrorItem;

public interface IUserView {

    void setUserInfo(UserItem userItem);

    void setUserError(HttpErrorItem httpErrorItem);

}
