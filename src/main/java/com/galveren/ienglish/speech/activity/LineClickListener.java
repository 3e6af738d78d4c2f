/*
 * Click handler for one dialogue line; each instance is bound to a fixed line index and forwards
 * it to onLineClick.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 扮角色界面一行台词的点击
 */
class LineClickListener implements View.OnClickListener {

    private final RoleTalkActivity activity;
    private final int index;

    LineClickListener(RoleTalkActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.onLineClick(index);
    }
}
