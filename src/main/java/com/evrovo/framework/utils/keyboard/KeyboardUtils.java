/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager, ignoring any
 * Throwable so that a failing call simply does nothing.
 */
package com.evrovo.framework.utils.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @函数功能 软键盘工具类
 */
public class KeyboardUtils {

    /**
     * 隐藏系统键盘
     *
     * @param context
     * @param view
     */
    public static void hideSystemKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flags 0 hides the keyboard however it was opened; the view supplies the window
                // token, so it must be attached for the request to apply.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 显示系统键盘
     *
     * @param context
     */
    public static void showSystemKeyboard(Context context, EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT is only a request, and it takes effect only for a view that has
                // input focus.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Throwable ignored) {
        }
    }


}
