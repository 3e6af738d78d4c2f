/*
 * Receives SDK system messages after a purchase check, for one pending list action and unit name.
 * Only code 8006 is handled here. It clears the activity's loading state and progress dialog and
 * stores the purchase flag on the activity. It then either asks the user to buy or carries out the
 * pending action.
 */
package com.galveren.ienglish.video.activity;

import android.content.Intent;

import com.galveren.flippedjxb.activity.DownloadByModuleActivity;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;

/**
 * 登录后查询购买状态的回调：8006 带回是否已购买；已购买则继续 action（下载单元、看视频、
 * 打开整书下载或更新），未购买提示购买；其他消息交给界面
 */
class OpenModuleCallback implements SystemListener {

    private final VideoListActivity activity;
    private final VideoListActivity.ListAction action;
    private final String moduleName;

    OpenModuleCallback(VideoListActivity activity, VideoListActivity.ListAction action, String moduleName) {
        this.activity = activity;
        this.action = action;
        this.moduleName = moduleName;
    }

    @Override
    public void onMessage(int code, Object message) {
        // Any other code goes unchanged to the activity's onMessage and ends here, leaving the
        // loading flag and the dialog as they are.
        if (code != 8006) {
            activity.onMessage(code, message);
            return;
        }
        activity.loading = false;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // The 8006 payload is cast to Boolean and kept on the activity before the branch below
        // reads it.
        activity.bookPurchased = (Boolean) message;
        if (!activity.bookPurchased) {
            activity.showBuyBookDialog();
        } else if (action == VideoListActivity.ListAction.DOWNLOAD) {
            activity.showDownloadDialog(moduleName);
        } else if (action == VideoListActivity.ListAction.OPEN_VIDEO) {
            // Reopens the previously selected row by calling the list click handler with null
            // views, so onItemClick must rely only on the position.
            activity.onItemClick(null, null, activity.selectedPosition, 0);
        } else {
            // Every remaining action opens the whole-book download screen: OPEN_UPDATE selects the
            // update mode and title, and any other action selects the full-book mode.
            boolean update = action == VideoListActivity.ListAction.OPEN_UPDATE;
            Intent intent = new Intent(activity, DownloadByModuleActivity.class);
            intent.putExtra("action", update ? "downloadByUpdate" : "downloadByBook");
            intent.putExtra("title", update ? "看动画更新" : "看动画下载");
            intent.putExtra("bookID", activity.bookId);
            activity.startActivity(intent);
        }
    }
}
