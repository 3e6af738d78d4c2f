/*
 * Receives each computed soft keyboard height together with the screen orientation.
 */
package com.evrovo.framework.utils.keyboard;

public interface KeyboardHeightObserver {

    /** 键盘高度发生改变(keyBoardHeight: 键盘高度, orientation：方向) */
    void onKeyboardHeightChanged(int keyboardHeight, int orientation);
}
