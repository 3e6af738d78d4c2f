/*
 * Shows ShieldEyeDialog over the top tracked activity, or starts ShieldEyeActivity from it,
 * depending on the broadcast's type extra. Nothing happens when no activity is tracked or when the
 * top activity's name begins with com.baijiayun.ui.
 */
package com.evrovo.yyb.framework.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.base.ShieldEyeActivity;
import com.evrovo.yyb.message.ShieldEyeDialog;

public class OnlineTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = ActivityCollector.INSTANCE.peek();
        if(activity == null){
            return;
        }
        if(TextTools.toString(Utils.getTopActivity(context)).startsWith("com.baijiayun.ui")){
            return;
        }
        // A missing type extra defaults to 1, which picks the dialog; any other value, for example
        // 2, starts the activity instead.
        int type = intent.getIntExtra("type",1);
        if(type == 1){
            ShieldEyeDialog.showDialog(activity);
        }else{
            activity.startActivity(ShieldEyeActivity.newIntent(activity));
        }
    }
}
