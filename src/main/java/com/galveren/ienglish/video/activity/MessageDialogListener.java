/*
 * A click finishes the VideoListActivity it holds, so after the server notice the user leaves the
 * list screen.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 服务端消息（8002）提示框的“确定”：关闭看动画界面
 */
class MessageDialogListener implements View.OnClickListener {

    private final VideoListActivity activity;

    MessageDialogListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
