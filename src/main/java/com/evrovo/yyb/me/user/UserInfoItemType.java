/*
 * View-type codes for user-info rows: head image, item, segment and line.
 */
package com.evrovo.yyb.me.user;

public interface UserInfoItemType {

    int USERINFO_HEADIMAGE = 0;

    int USERINFO_ITEM = 1;

    int LIST_SEGMENT = -1;

    int LIST_LINE = -2;

}
