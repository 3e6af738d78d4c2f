/*
 * Opens WebActivity on Constants.WEI_CLASS_DETAIL followed by the broadcast's id extra. It starts
 * from the receiver context in a new task, since that context need not be an activity.
 */
package com.evrovo.yyb.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.base.Constants;
import com.evrovo.yyb.webpager.WebActivity;

public class OpenMicroClassificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        Intent i = WebActivity.newIntent(context, "名师微课", "", false, true, true, true, Constants.WEI_CLASS_DETAIL + id);
        i.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
