/*
 * Static facade over GloableParams: each getter and setter calls straight into that shared store
 * and caches nothing. Several members are aliases that reach the same GloableParams call under
 * different names.
 */
package com.evrovo.framework.base;

import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;

/**
 * 当前会话：用户、课本、签到积分、配音券、升级信息，取自GloableParams
 */
public class UserSession {

    /**
     * getInstance always returns this one object, though no member reads instance state.
     */
    private static final UserSession sInstance = new UserSession();

    public static UserSession getInstance() {
        return sInstance;
    }

    public static String getUserId() {
        return GloableParams.getCurrUserId();
    }

    /**
     * 当前用户的ID
     */
    public static String getCurrent() {
        return GloableParams.getCurrUserId();
    }

    /**
     * 当前用户的ID
     */
    public static String getCurrentUser() {
        return GloableParams.getCurrUserId();
    }

    public static User getUser() {
        return GloableParams.getCurrUser();
    }

    public static boolean isTeacher() {
        return GloableParams.isIsTeacherApp();
    }

    public static SignPointInfo getSignPointInfo() {
        return GloableParams.getSignPointInfo();
    }

    public static BookInfoItem getBookInfo() {
        return GloableParams.getBookInfoItem();
    }

    public static void setBookInfo(BookInfoItem bookInfo) {
        GloableParams.setBookInfoItem(bookInfo);
    }

    public static UpdateItem getUpdateInfo() {
        return GloableParams.getUpdateItem();
    }

    /**
     * 配音券数量
     */
    public static int getTicketCount() {
        return GloableParams.getDubbingNum();
    }

    public static int getDubbingTicketCount() {
        return GloableParams.getDubbingNum();
    }

    /**
     * Same write as setDubbingNum; either name stores the count through
     * GloableParams.setDubbingNum.
     */
    public static void setDubbingTicketCount(int count) {
        GloableParams.setDubbingNum(count);
    }

    public static void setDubbingNum(int count) {
        GloableParams.setDubbingNum(count);
    }
}
