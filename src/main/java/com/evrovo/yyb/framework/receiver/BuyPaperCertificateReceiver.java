package com.evrovo.yyb.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.yyb.activies.dubbingshow.EmptyActivity;

public class BuyPaperCertificateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent i) {
        // Opens EmptyActivity on any broadcast and ignores the incoming intent. NEW_TASK is needed
        // from a receiver context.
        Intent m = EmptyActivity.createIntent(context);
        m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(m);
    }
}
