/*
 * Appends a pronunciation hint in the form name(z:...) after every occurrence of three fixed
 * names, matched only in all-lowercase or capitalised spelling; the added "(z:" marker later makes
 * XSEngineMgr.isSupportOffline pick the online engine.
 */
package com.evrovo.framework.speech;

import android.text.TextUtils;

/**
 * 查分引擎内部处理参数
 */
public class SpeechHelper {

    /**
     * 为部分名字追加指定发音，如 rossy、junjun、letian
     */
    public static String processNewName(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        // Example: "Hi Rossy" becomes "Hi Rossy(z:r oo s ih)", while "ROSSY" matches neither check
        // and is left unchanged.
        if (input.contains("rossy") || input.contains("Rossy")) {
            input = input.replaceAll("rossy", "rossy(z:r oo s ih)").replaceAll(
                    "Rossy", "Rossy(z:r oo s ih)");
        }
        if (input.contains("junjun") || input.contains("Junjun")) {
            input = input.replaceAll("junjun", "junjun(z:jh uw n jh uw n)")
                    .replaceAll("Junjun", "Junjun(z:jh uw n jh uw n)");
        }
        if (input.contains("letian") || input.contains("Letian")) {
            input = input.replaceAll("letian", "letian(z:l er - t y eh n)")
                    .replaceAll("Letian", "Letian(z:l er - t y eh n)");
        }
        return input;
    }
}
