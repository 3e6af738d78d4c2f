/*
 * Cancel handler for the purchase prompt on the word list screen; its onClick body runs no code.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 购买提示框的“取消”：只关闭提示框
 */
class CancelPurchaseListener implements View.OnClickListener {

    private final WordsMenuActivity activity;

    CancelPurchaseListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
