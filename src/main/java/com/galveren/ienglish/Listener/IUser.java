package com.galveren.ienglish.Listener;

/**
 * SDK 入口的用户服务
 */
public interface IUser {

    /**
     * 以宿主的手机号和用户 ID 登录 SDK 用户
     */
    void loginByPhoneAndUserID(String phone, String userID);
}
