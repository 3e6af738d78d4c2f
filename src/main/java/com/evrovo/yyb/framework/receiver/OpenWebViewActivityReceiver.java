/*
 * Opens WebViewActivity with a fixed title on the URL from RequestModel.getFriendlyLinkUrl(), in a
 * new task from the receiver context; the broadcast's extras are not read.
 */
package com.evrovo.yyb.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.yyb.base.WebViewActivity;
import com.evrovo.yyb.framework.model.RequestModel;

public class OpenWebViewActivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = WebViewActivity.newIntent(context, "友情链接", RequestModel.getFriendlyLinkUrl(), false, true, -1);
        i.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
