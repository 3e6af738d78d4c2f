/*
 * Passes a tap on a sentence row to the fragment with the row index, which equals the sentence
 * index.
 */
package com.galveren.ienglish.speech.fragment;

import android.view.View;

/**
 * 评测页一句的点击
 */
class SentenceClickListener implements View.OnClickListener {

    private final SpeechBaseFragment fragment;
    private final int index;

    SentenceClickListener(SpeechBaseFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        fragment.onSentenceClick(index);
    }
}
