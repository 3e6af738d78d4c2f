/*
 * Shows PayCredentialDialog over the top tracked activity, filled from the name, phone, address
 * and certificateId extras. When no activity is tracked, nothing is shown.
 */
package com.evrovo.yyb.framework.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.yyb.pay.PayCredentialDialog;

public class OpenPayCredentialDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent intent) {
        // The empty-string defaults survive only when the intent is null; with an intent present,
        // each absent extra becomes null.
        String name = "";
        String phone = "";
        String address = "";
        String certificateId = "";
        if (intent != null) {
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
            address = intent.getStringExtra("address");
            certificateId = intent.getStringExtra("certificateId");
        }
        Activity activity = ActivityCollector.INSTANCE.peek();
        if(activity != null){
            PayCredentialDialog.showDialog(activity, name,phone,address,certificateId);
        }
    }
}
