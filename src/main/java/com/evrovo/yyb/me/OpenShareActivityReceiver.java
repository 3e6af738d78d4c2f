/*
 * Broadcast receiver that opens ShareActivity on any broadcast it receives, without reading the
 * incoming intent.
 */
package com.evrovo.yyb.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenShareActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent shareIntent = ShareActivity.newIntent(context);
        // The flag is required because the activity is started from a receiver context rather than
        // from an Activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

}
