/*
 * Opens PayBaseActivity with the arguments 2 and null on any broadcast and ignores the incoming
 * intent; NEW_TASK is needed from a receiver context.
 */
package com.evrovo.yyb.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.yyb.pay.PayBaseActivity;

public class BuyDubbingTicketReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent mIntent) {
        Intent intent = PayBaseActivity.newIntent(context, 2, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
