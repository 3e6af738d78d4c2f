package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;

/**
 * Link share of the unit practice plan. With showQW the WeCom (企业微信) target is offered too.
 */
public class UnitSyncShareDialog extends ShareDialog {

    public static UnitSyncShareDialog showDialog(Activity activity, String title, String summary, String shareUrl, String imageUrl, boolean showQW) {
        UnitSyncShareDialog dialog = new UnitSyncShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("shareType", showQW ? 3 : 1);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }
}
