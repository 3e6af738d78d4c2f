/*
 * Phone authorization callbacks. BookService.b calls onUseModuleString with unit names mapped to
 * "1" and an empty isUser string.
 */
package com.galveren.flippedjxb.sdk.Listener;

import java.util.HashMap;

/**
 * 手机号授权的结果；onUseModuleString 报告用户可用的模块
 */
public interface PhoneAuthListener {
    void onPhoneAuthSuccess(String message);

    void onPhoneAuthError(String message);

    void onPhoneAuthCancle();

    void onUseModuleString(HashMap<String, String> useModuleMap, String isUser);
}
