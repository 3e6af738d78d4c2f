/*
 * A singleton whose static getters read the current user ID, user and book straight from
 * GloableParams, keeping no state of its own.
 */
package com.evrovo.framework.base;

import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;

/**
 * 当前用户和课本，取自GloableParams
 */
public class UserManager {

    /**
     * Created eagerly; getInstance always returns it, though every member is static.
     */
    private static final UserManager sInstance = new UserManager();

    public static UserManager getInstance() {
        return sInstance;
    }

    public static String getUserId() {
        return GloableParams.getCurrUserId();
    }

    public static User getUser() {
        return GloableParams.getCurrUser();
    }

    public static BookInfoItem getCurrentBook() {
        return GloableParams.getBookInfoItem();
    }
}
