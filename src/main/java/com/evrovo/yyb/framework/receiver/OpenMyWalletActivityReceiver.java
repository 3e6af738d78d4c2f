/*
 * Opens MyWalletActivity with argument 1 in a new task from the receiver context; the broadcast's
 * extras are not read.
 */
package com.evrovo.yyb.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.yyb.me.mywallet.MyWalletActivity;

public class OpenMyWalletActivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = MyWalletActivity.newIntent(context, 1);
        i.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
