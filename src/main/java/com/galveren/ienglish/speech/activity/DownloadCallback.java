/*
 * Listener for the purchase check started from the word list screen. Code 8006 carries the result;
 * every other code goes to the activity's onMessage unchanged.
 */
package com.galveren.ienglish.speech.activity;

import android.content.Intent;

import com.galveren.flippedjxb.activity.DownloadByModuleActivity;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;

/**
 * 登录后查询购买状态的回调：8006 带回是否已购买；已购买则继续 action（下载单元、打开整书下载或更新），
 * 未购买提示购买；其他消息交给界面
 */
class DownloadCallback implements SystemListener {

    private final WordsMenuActivity activity;
    private final WordsMenuActivity.DownloadAction action;
    private final String title;

    DownloadCallback(WordsMenuActivity activity, WordsMenuActivity.DownloadAction action, String title) {
        this.activity = activity;
        this.action = action;
        this.title = title;
    }

    @Override
    public void onMessage(int code, Object message) {
        if (code != 8006) {
            activity.onMessage(code, message);
            return;
        }
        // The loading flag and progress dialog are cleared first, so the screen is usable
        // whichever branch follows.
        activity.loading = false;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // The message must be a non-null Boolean here; anything else fails the cast or the
        // unboxing below.
        activity.purchased = (Boolean) message;
        if (!activity.purchased) {
            activity.showPurchaseDialog();
        } else if (action == WordsMenuActivity.DownloadAction.DOWNLOAD) {
            activity.showAnimationDialog(title);
        } else {
            // Any action other than DOWNLOAD reaches here. OPEN_UPDATE picks the update action and
            // title, and everything else gets the whole-book download; e.g. OPEN_UPDATE gives
            // downloadByUpdate.
            boolean update = action == WordsMenuActivity.DownloadAction.OPEN_UPDATE;
            Intent intent = new Intent(activity, DownloadByModuleActivity.class);
            intent.putExtra("action", update ? "downloadByUpdate" : "downloadByBook");
            intent.putExtra("title", update ? "记单词更新" : "记单词下载");
            intent.putExtra("bookID", activity.bookId);
            activity.startActivity(intent);
        }
    }
}
