package com.evrovo.yyb.activies.dubbingshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenBuyDubbingTickerReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing "isBuyDubbingTicket" extra is read as false.
    Intent i = BuyDubbingTicketActivity.newIntent(context, intent.getBooleanExtra("isBuyDubbingTicket", false));
    // A receiver's context is not an Activity, so starting one from it needs this flag.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }
}
