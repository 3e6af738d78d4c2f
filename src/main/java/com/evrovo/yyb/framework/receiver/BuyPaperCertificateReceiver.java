package com.evrovo.yyb.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.activities.dubbingshow.ApplyPaperCertificateActivity;

public class BuyPaperCertificateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent i) {
        // Opens the paper-certificate request page on any broadcast and ignores the incoming intent. NEW_TASK is needed
        // from a receiver context.
        Intent m = new Intent(context, ApplyPaperCertificateActivity.class);
        m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(m);
    }
}
