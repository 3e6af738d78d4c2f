/*
 * Opens the payment screen from a broadcast, passing 2 when the isBuyDubbingTicket extra is true
 * and 3 otherwise, including when the extra is absent.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.yyb.pay.PayBaseActivity;

public class OpenBuyDubbingTickerReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Intent i = PayBaseActivity.newIntent(context, intent.getBooleanExtra("isBuyDubbingTicket", false) ? 2 : 3, null);
    // A receiver's context is not an activity, so the new-task flag is needed to start one.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }
}
